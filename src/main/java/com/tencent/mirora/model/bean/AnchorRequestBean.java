/*
 * Paged query for anchors of one game class on one platform; the constructor passes pageNum and
 * pageSize through unchecked.
 */
package com.tencent.mirora.model.bean;

public class AnchorRequestBean {
    public String gameClass;
    public int pageNum;
    public int pageSize;
    public String platCode;

    public AnchorRequestBean(String gameClass, int pageNum, int pageSize, String platCode) {
        this.gameClass = gameClass;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.platCode = platCode;
    }
}
