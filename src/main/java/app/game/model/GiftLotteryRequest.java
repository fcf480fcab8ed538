/*
 * Request data for a game gift lottery: activity, module and package group IDs, game account and
 * role details, service type and tokens. Two nested request shapes cover the open ID lookup and
 * the role info query.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏抽奖需要的数据
 */
public class GiftLotteryRequest {

    public String amsActivityID;

    public String amsModuleID;

    public String amsPkgGrpID;

    public String appID;

    public int area;

    public String giftID;

    public int giftType;

    public int isAutoGetGameOpenID;

    public int isGopenID;

    public int isNeedGOpenID;

    public String openID;

    public String partition;

    public String platID;

    public String roleID;

    public String srvType;

    public String xyAccessToken;

    public String xyOpenID;

    @Override
    public String toString() {
        // Builds a single-line text of the fields, labelled GiftLotteryRequestBean; null strings
        // show as null inside the quotes.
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

    public static class OpenIdQuery {
        public int area;
        public String open_id;
        public String app_id;
        /**
         * is_auto starts at 0 and id_list starts as an empty list, so a query sent without setting
         * them still carries both.
         */
        public int is_auto = 0;
        public List<Integer> id_list = new ArrayList<Integer>();
        public String plat_id;
    }

    /**
     * The snake_case fields hold the role lookup keys; every number defaults to 0 and every string
     * to null until set.
     */
    public static class RoleInfoRequest {
        public int area;
        public String plat_id;
        public String partition;
        public String role_id;
        public int client_type;
        public String game_open_id;
        public int gift_id;

        public String open_app_id;

        public int is_auto;
    }

}
