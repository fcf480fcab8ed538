/*
 * Integer codes naming tab, main-tab, live and setting entries, grouped by their name prefix.
 */
package com.tencent.gamereva.zennorio.config;

public class TabConstant {

    /**
     * No two constants share a value across the groups, so codes from different groups can be
     * compared directly. Values 17 to 20 and 39 are not used.
     */
    public static final int TAB_KEY_SHARE = 1;
    public static final int TAB_KEY_WINDOW = 2;
    public static final int TAB_KEY_RESTART = 3;
    public static final int TAB_KEY_QUIT = 4;
    public static final int TAB_KEY_MORE = 5;

    public static final int TAB_KEY_OTHER = 6;
    public static final int TAB_KEY_EXPAND = 7;
    /**
     * MORE_TIME is declared before DOWNLOAD but has the higher value, 22 against 21.
     */
    public static final int TAB_KEY_MORE_TIME = 22;
    public static final int TAB_KEY_DOWNLOAD = 21;
    public static final int TAB_KEY_PERF = 23;
    public static final int TAB_KEY_MIDAS = 24;

    //debug入口
    public static final int TAB_KEY_DEBUG_PANG = 25;
    //webview打开
    public static final int TAB_KEY_OPEN_WEB = 26;
    public static final int TAB_KEY_PREF_LOG = 27;
    public static final int TAB_KEY_LAST_POS = 28;
    public static final int TAB_KEY_REBACK = 29;

    /**
     * This uses the SETKEY prefix although its value, 30, follows the TAB_KEY block.
     */
    public static final int TAB_SETKEY_LEFTTIME = 30;

    //tabkey设置
    public static final int MAIN_TAB_KEY_SETTING = 31;
    public static final int MAIN_TAB_KEY_GIFT = 32;
    public static final int MAIN_TAB_KEY_LIVE = 33;
    public static final int MAIN_TAB_KEY_DEBUG = 34;
    public static final int TAB_SETKEY_LIVENAME = 35;
    public static final int TAB_SETKEY_LIVETITLE = 36;
    public static final int MAIN_TAB_KEY_ARTICLE = 37;
    public static final int MAIN_TAB_KEY_VIDEO = 38;

    /**
     * Takes 40, leaving 39 unused after the main-tab keys end at 38.
     */
    public static final int TAB_KEY_FORCUS_CHANGE = 40;

    /**
     * Live keys take 8 to 10, between the first tab block, which ends at 7, and the setting keys.
     */
    public static final int LIVE_KEY_OPEN = 8;
    public static final int LIVE_KEY_VOICE = 9;
    public static final int LIVE_KEY_BULLET_CHAT = 10;

    /**
     * Setting keys run from 11 to 16.
     */
    public static final int SETTING_KEY_GRAVITY_LEFT = 11;
    public static final int SETTING_KEY_GRAVITY_RIGHT = 12;
    public static final int SETTING_KEY_GRAVITY_TOP = 13;
    public static final int SETTING_KEY_RTT_SWITCH = 14;
    public static final int SETTING_KEY_SHOW_BOAT = 15;
    public static final int SETTING_KEY_BITRATE = 16;
}
