/*
 * Describes a VIP gift page: the gift list with each gift's content and unlock conditions, banner
 * entries, the user's VIP status, an open id and a link. The nested classes only carry data; there
 * is no parsing or logic here.
 */
package app.game.model;

import com.tencent.mirora.model.graphql.V1Banner;

import java.util.List;

public class VipGiftData {
    public List<GiftItem> GiftList;
    /**
     * Starts at 1 when no value is assigned.
     */
    public int totalDays = 1;
    public List<V1Banner> zennoRioNomQueueBeans;
    public VipUser user;// vip信息
    public String openId;
    public String link;

    public static class GiftItem {
        public int id;
        public int status;
        public GiftContentInfo baseInfo;
        public List<ConditionValue> conditionInfo;
    }

    public static class GiftContentInfo {
        public int type;
        public String name;
        public String content;
        public long endTime;
        public int contentTempletType;
        public String serviceType;
        public String icon;
        public String tag;
        public String conditionDesc;
    }

    public static class ConditionValue {
        public int id;
        /**
         * Typed as Object, so the runtime type of the value depends on how the object was filled.
         */
        public Object value;
    }

    public static class VipUser {
        public int uid;
        public VipInfo vipInfo;
    }

    public static class VipInfo {
        public int isVip;
        public String endTime;
    }
}
