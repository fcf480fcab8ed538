/*
 * Request body for one page of favourites; the constructor sets the page number, page size and
 * type together.
 */
package com.tencent.mirora.model.bean;

/**
 * 查询收藏列表的请求体：页码、每页条数和收藏类型
 */
public class FavListRequestBean {
    public int pageNum;
    public int pageSize;
    public int type;

    public FavListRequestBean(int pageNum, int pageSize, int type) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
    }
}
