/*
 * Paging request for a target user: page number, page size and target user id, all set by the
 * constructor.
 */
package com.tencent.mirora.model.bean;

public class FocusGameRequestBean {


    public FocusGameRequestBean(int iPageNum, int iPageSize, long iTargetUID) {
        this.iPageNum = iPageNum;
        this.iPageSize = iPageSize;
        this.iTargetUID = iTargetUID;
    }

    public int iPageNum;
    public int iPageSize;
    public long iTargetUID;
}
