/*
 * Paged list of QQ groups: total is the count sent with the page, and rows holds each group's
 * index ID, name and description.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class QQGroupBean {

    /**
     * total : 1
     * rows : [{"iIndexID":1,"szGroupName":"GG2游戏体验群","szGroupDesc":"GG2核心用户交流群"}]
     */

    public int total;
    public List<RowsBean> rows;

    /**
     * Static nested class, so row entries can be created without an enclosing QQGroupBean
     * instance.
     */
    public static class RowsBean {
        /**
         * iIndexID : 1
         * szGroupName : GG2游戏体验群
         * szGroupDesc : GG2核心用户交流群
         */

        public long iIndexID;
        public String szGroupName;
        public String szGroupDesc;
    }
}
