/*
 * Join-group response: a numeric iRspCode plus an accompanying szReason text.
 */
package com.tencent.mirora.model.bean;

public class QQGroupJoinResultBean {

    /**
     * iRspCode : 0
     * szReason :
     */

    public int iRspCode;
    public String szReason;
}
