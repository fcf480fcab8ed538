/*
 * Holds the game class, page number and page size for a paged anchor request, all set through the
 * constructor.
 */
package com.tencent.mirora.model.bean;

public class ZennoRioAnchorRequestBean {
    public String gameClass;
    public int pageNum;
    public int pageSize;

    public ZennoRioAnchorRequestBean(String gameClass, int pageNum, int pageSize) {
        this.gameClass = gameClass;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
