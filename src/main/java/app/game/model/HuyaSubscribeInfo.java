/*
 * Huya live reminder data: the subscriber's room and account fields, plus nested shapes for the
 * subscribe check status and the subscribed-room list. Each list item may carry live line info.
 */
package app.game.model;

import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;

import java.util.List;

/**
 * 说明：虎牙开播提醒信息
 */
public class HuyaSubscribeInfo {
    public String room_id;
    public String user_openid;
    public String user_token;
    public String user_nick;
    public String user_avatar;

    public static class SubscribeCheck {
        public SubscribeStatus huya_check_subscribe;
    }

    public static class SubscribeStatus {
        public int status;
    }

    public static class SubscribeList {
        public List<SubscribeItem> huya_subscribe_list;
    }


    public static class SubscribeItem {
        public String room_id;
        public String profile_avatar;
        public String profile_nick;
        public String profile_uid;
        public int query_live_info;
        /**
         * Reuses the live line type nested in HuyaLiveInfoBaseBean.
         */
        public HuyaLiveInfoBaseBean.HuyaLiveLineBean live_info;
    }

}
