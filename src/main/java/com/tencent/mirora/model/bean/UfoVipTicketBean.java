/*
 * Describes a coupon dialog: whether to show it, its content and button, and the coupons offered;
 * getCardIdString flattens the coupons' card IDs into one string.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class UfoVipTicketBean {
    public boolean show;
    public DialogueInfo dialogueInfo;
    public List<Coupons> coupons;

    public class Coupons {
        public String batchID;
        public String cardId;
        public String logo;
        public String title;
        public String tips;
        public String price;
        public String endTime;
    }

    public class DialogueInfo {
        // 0：V领
        // 1：V购
        public String action;
        public String backgroundPic;
        public String title;
        public String subTitle;
        public Btn btn;
    }

    public class Btn {
        public String text;
        public String link;
    }

    /**
     * Appends each card ID followed by an underscore, so IDs "a" and "b" give "a_b_", and an empty
     * list gives an empty string.
     */
    public String getCardIdString(){
        StringBuilder builder = new StringBuilder();
        for(Coupons coupons: coupons){
            builder.append(coupons.cardId + "_");
        }
        return builder.toString();
    }

}
