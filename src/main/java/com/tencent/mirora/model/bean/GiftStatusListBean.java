package com.tencent.mirora.model.bean;

import java.util.List;

public class GiftStatusListBean {

    public List<GiftStatus> lists;

    public static class GiftStatus{
        public String giftID;
        public int status;
    }

}
