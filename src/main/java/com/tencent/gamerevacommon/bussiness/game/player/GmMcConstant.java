/*
 * Collects a string key and groups of string and int codes used by the player screens. Each group
 * is an annotation type with SOURCE retention, so the annotations themselves are dropped at
 * compile time. Their constants stay usable as ordinary compile-time constants.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GmMcConstant {

    /**
     * String key under which a game device id is stored or passed.
     */
    public static final String KEY_GAME_DEVICE_ID = "gmmc.key.game.device.id";

    /**
     * Names the places where a guide can be shown. Values are compared as strings, so spelling and
     * case must match exactly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuidePos{
        public static final String MENUBAR = "menuBar";
        public static final String STATUSBAR = "statusBar";
        public static final String GAMECARD = "gameCard";
        public static final String MINE = "mine";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GuideIndex{
        public static final String index1 = "index1";
        public static final String index2 = "index2";
        public static final String index3 = "index3";
    }

    /**
     * Values 0, 1 and 2 match the meanings given for GmCgGameInfo.iEnableGuide, so that field can
     * be compared against these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface gameOperateGuideType{
        public static final int NONE = 0;//不显示游戏引导
        public static final int CUSTOM_TYPE = 1;//自定义游戏引导
        public static final int IS_LOADING_SAME_TYPE = 2;//与loading一起显示相同的引导
    }

    /**
     * Both this group and personInfoPage start at 0, so their values overlap. A value is
     * meaningful only within its own group.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabFragmentActivityType{
        public static final int PERSON_INFO_ACTIVITY = 0;
        public static final int HELP_ANSWER_ACTIVITY = 1;
        public static final int SETTING_ACTIVITY = 2;
    }

    /**
     * Four sequential values from 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface personInfoPage{
        public static final int GAME_TIME_RECORD_PAGE = 0;
        public static final int VIP_RECORD_PAGE = 1;
        public static final int ADDRESS_MANAGER_PAGE = 2;
        public static final int DEVICE_INFO_PAGE = 3;
    }

}
