/*
 * Response model for a game key map request: a code and message plus a Data payload. Data carries
 * the big-screen stream type, the ownership and 16:9 flags, the client and login types, and the
 * nested check and QQ login configs. The check and login config classes are Serializable, so the
 * Serializable launcher result can hold them, while the response, Data and OwnershipConfig are
 * not.
 */
package com.tencent.gamematrix.gmcg.api.model;

import java.io.Serializable;
import java.util.List;

public class GmCgGameKeyMap {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        /**
         * Defaults to 0 when not assigned.
         */
        public int bigScreenGameStreamType = 0;
        /**
         * 是否需要检测归属
         */
        public boolean needCheckOwnerShip;

        /**
         * 是否需要切成16V9
         */
        public boolean needChangeInto16V9;

        public OwnershipConfig ownershipConfig;

        /**
         * 大屏游戏输出的端
         */
        public String bigScreenGameClientType;

        /**
         * 大屏游戏登录方式
         */
        public String bigScreenGameLoginType;

        /**
         * 返回是否需要在windows平台登录
         */
        public boolean transferWindowsPlatform;

        /**
         * 大屏游戏检查配置
         */
        public BigScreenGameCheckConfig bigScreenGameCheckConfig;

        /**
         * 大屏游戏QQ透明登录配置
         */
        public QQTransparentLoginConfig bigScreenQQTransparentLoginConfig;

        /**
         * 外链渠道的大屏游戏登录方式
         */
        public String outerChannelBigScreenGameLoginType;
    }


    /**
     * Ownership check settings: a payment URL used on failure plus a game id, an account type and
     * an internal key game id.
     */
    public static class OwnershipConfig {
        public String fail_pay_url;
        public String rail_game_id;
        public String rail_account_type;
        public String rail_internal_key_game_id;
    }

    public static class BigScreenGameCheckConfig implements Serializable {
        /**
         * 登录前检查
         */
        public GameCheckConfig check_before_launch;
        /**
         * 登陆完后检测
         */
        public GameCheckConfig check_after_login;
        /**
         * 开始串流后检测
         */
        public GameCheckConfig check_after_stream;
    }

    /**
     * One check stage: a type string and a list of operation tips.
     */
    public static class GameCheckConfig implements Serializable {
        public String check_type;
        public List<GameCheckOperationTip> operation_tips;
    }

    /**
     * Each tip has a title and separate content URLs for night and day themes.
     */
    public static class GameCheckOperationTip implements Serializable {
        public String title;
        public String content_url_night;
        public String content_url_day;
    }

    public static class QQTransparentLoginConfig implements Serializable {
        /**
         * 是否使用QQ登录方式
         */
        public boolean isUseQQLogin;

        /**
         * 用于QQ登录的APP名称
         */
        public String QQLoginDialogName;

        /**
         * 用于QQ登录的APP小图标
         */
        public String QQLoginDialogIcon;
    }
}
