/*
 * Parsed shape of a result made of a check flag plus a paged list. The list has a total count and
 * rows of records, each with an id and created and end time strings.
 */
package com.tencent.xfcg.biz.bean;

import java.util.ArrayList;

public class ExpireVipBaseBean {
    public boolean check;
    public ExpireVipListBean list;

    public static class ExpireVipListBean {
        public int total;
        public ArrayList<ExpireVipBean> rows;
    }

    public static class ExpireVipBean {
        public int id;
        public String createdTime;
        public String endTime;
    }
}
