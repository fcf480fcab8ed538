/*
 * Holds whether coupons were issued, the list of coupon entries and the dialogue (title, subtitle,
 * background and one button) that presents them. joinCardIds flattens the card ids of those
 * entries into a single string.
 */
package app.game.model;

import java.util.List;

public class CouponBean {

    //是否发了优惠券
    public boolean show;

    public List<CouponInfo> coupons;

    public DialogueInfo dialogueInfo;

    public static class CouponInfo {
        public String endTime;
        public String price;
        public String title;
        public String tips;
        public String cardId;
        public String logo;
        public String batchID;
    }

    public static class DialogueInfo {
        public String action; //弹窗动作
        public String title; //弹窗标题
        public String subTitle; //弹窗副标题
        public String backgroundPic; //弹窗背景图
        public ButtonInfo btn;//按钮
    }

    public static class ButtonInfo {
        public String text; //按钮文案
        public String link; //按钮跳转
    }


    /**
     * Appends every card id followed by an underscore, so ids "a" and "b" give "a_b_" with a
     * trailing separator. An empty list gives "", a null cardId is appended as "null", and a null
     * coupons list throws NullPointerException.
     */
    public String joinCardIds() {
        StringBuilder sb = new StringBuilder();
        for(CouponInfo couponInfo : coupons) {
            sb.append(couponInfo.cardId).append("_");
        }

        return sb.toString();
    }

}
