/*
 * Parameters for a gift claim request, covering AMS activity, module and group ids, account and
 * role ids, and open-id flags. Two nested classes hold snake_case request bodies: one for claiming
 * a gift and one for querying the states of several gifts by numeric id.
 */
package com.tencent.xfcg.biz.bean;

import java.util.ArrayList;
import java.util.List;

public class GiftLotteryRequestBean {
    public String amsActivityID;//活动 id（领取礼包时必填）

    public String amsModuleID;//模块 id（领取礼包时必填）

    public String amsPkgGrpID;//礼包组 id（领取礼包时必填）

    public String appID;

    public int area;//大区 id（领取礼包时必填）

    public String giftID;//礼包 id（领取礼包时必填）

    public int giftType;//礼包类型，    AMS礼包：1   非AMS礼包：2

    public int isAutoGetGameOpenID;//当前账号是否需要自动返回游戏 OpenID（领取礼包时）

    public int isGopenID;//领取礼包请求返回的openid类型:      0：open id     1：gopen id

    public int isNeedGOpenID;//判断请求是否需要gopenid: 0:不需要, 1：优先赋值Gopenid

    public String openID;//open id（领取礼包时必填）

    public String partition;//渠道号（领取礼包时必填）

    public String platID;//平台id（领取礼包时必填）

    public String roleID;//角色id（领取礼包时必填）

    public String srvType;//服务类型（领取礼包时必填）

    public String xyAccessToken;

    public String xyOpenID;

    /**
     * Claim body in snake_case field names, where gift_id is an int although the outer giftID is a
     * String.
     */
    public static class GiftRequestBean {
        public String game_open_id;
        public String open_app_id;
        public String partition;
        public String plat_id;
        public String role_id;
        public int is_auto;
        public int area;
        public int gift_id;
        public int client_type;
    }

    /**
     * is_auto starts at 0, and id_list starts as an empty list, so callers can add ids directly.
     */
    public static class GiftStateRequestBean {
        public String open_id;
        public String app_id;
        public String plat_id;
        public int is_auto = 0;
        public int area;
        public List<Integer> id_list = new ArrayList<>();
    }

    /**
     * Prints every field except appID.
     */
    @Override
    public String toString() {
        return "GiftLotteryRequestBean{" +
                "amsActivityID='" + amsActivityID + '\'' +
                ", amsModuleID='" + amsModuleID + '\'' +
                ", amsPkgGrpID='" + amsPkgGrpID + '\'' +
                ", area=" + area +
                ", giftID='" + giftID + '\'' +
                ", giftType=" + giftType +
                ", isAutoGetGameOpenID=" + isAutoGetGameOpenID +
                ", isGopenID=" + isGopenID +
                ", isNeedGOpenID=" + isNeedGOpenID +
                ", openID='" + openID + '\'' +
                ", partition='" + partition + '\'' +
                ", platID='" + platID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", srvType='" + srvType + '\'' +
                ", xyAccessToken='" + xyAccessToken + '\'' +
                ", xyOpenID='" + xyOpenID + '\'' +
                '}';
    }
}
