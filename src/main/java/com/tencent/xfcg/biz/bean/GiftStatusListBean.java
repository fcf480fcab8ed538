/*
 * Gift status holders: a list of string-id/status pairs, and a response list of numeric-id/status
 * entries.
 */
package com.tencent.xfcg.biz.bean;

import java.util.List;

public class GiftStatusListBean {
    public List<GiftStatus> lists;

    public static class GiftStatus {
        public String giftID;
        public int status;
    }


    /**
     * Not static, so each instance needs an enclosing GiftStatusListBean.
     */
    public class GiftStatusReponseBean {
        public List<GiftStatusDetailBean> GiftList;
    }

    public static class GiftStatusDetailBean {
        public int id;
        public int status;
    }

}
