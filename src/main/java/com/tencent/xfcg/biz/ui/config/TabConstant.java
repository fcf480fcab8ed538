/*
 * Holds the int keys that identify tabs, main tabs and settings items, grouped in blocks of plain
 * int constants that callers compare with == or a switch. Values are not unique across groups:
 * SETTING_KEY_SHOW_SHOP and TAB_KEY_DOWNLOAD are both 21, so a key only has meaning together with
 * the group it was taken from.
 */
package com.tencent.xfcg.biz.ui.config;

public class TabConstant {
    /**
     * Tab keys take 1 to 7 and 21 to 30, while the setting keys further down take 11 to 21.
     */
    public static final int TAB_KEY_SHARE = 1;
    public static final int TAB_KEY_WINDOW = 2;
    public static final int TAB_KEY_RESTART = 3;
    public static final int TAB_KEY_QUIT = 4;
    public static final int TAB_KEY_MORE = 5;
    public static final int TAB_KEY_OTHER = 6;
    public static final int TAB_KEY_EXPAND = 7;
    public static final int TAB_KEY_DOWNLOAD = 21;
    public static final int TAB_KEY_MORE_TIME = 22;
    public static final int TAB_KEY_PERF = 23;
    public static final int TAB_KEY_MIDAS = 24;
    public static final int TAB_KEY_DEBUG_PANG = 25;
    public static final int TAB_KEY_OPEN_WEB = 26;
    public static final int TAB_KEY_PREF_LOG = 27;
    public static final int TAB_KEY_LAST_POS = 28;
    public static final int TAB_KEY_REBACK = 29;
    public static final int TAB_SETKEY_LEFTTIME = 30;

    /**
     * Main tab keys are not consecutive: they are 31, 32, 34, 37, 38 and 46, and 37 and 38 are
     * declared further down.
     */
    public static final int MAIN_TAB_KEY_SETTING = 31;
    public static final int MAIN_TAB_KEY_GIFT = 32;
    public static final int MAIN_TAB_KEY_DEBUG = 34;
    public static final int MAIN_TAB_KEY_DOWNLOAD = 46;

    public static final int TAB_SETKEY_LIVENAME = 35;
    public static final int TAB_SETKEY_LIVETITLE = 36;
    public static final int MAIN_TAB_KEY_ARTICLE = 37;
    public static final int MAIN_TAB_KEY_VIDEO = 38;
    public static final int KEY_CHANGE_VIP = 43;
    public static final int TAB_KEY_FORCUS_CHANGE = 40;
    public static final int TAB_KEY_BOT = 41;
    public static final int TAB_KEY_SHOW_DOWNLOAD_SPEED = 42;


    //下载
    public static final int TAB_DOWNLOAD_STATE = 47;

    /**
     * Setting keys run from 11 to 21, and 19 is not assigned.
     */
    public static final int SETTING_KEY_GRAVITY_LEFT = 11;
    public static final int SETTING_KEY_GRAVITY_RIGHT = 12;
    public static final int SETTING_KEY_GRAVITY_TOP = 13;
    public static final int SETTING_KEY_RTT_SWITCH = 14;
    public static final int SETTING_KEY_SHOW_BOAT = 15;
    public static final int SETTING_KEY_BITRATE = 16;
    public static final int SETTING_KEY_ASSISTANT_DAILY_NOTIFY_SWITCH = 17;
    public static final int SETTING_KEY_OPEN_ASSISTANT = 18;
    public static final int SETTING_KEY_GOOD_VIDEO_SWITCH = 20;
    public static final int SETTING_KEY_SHOW_SHOP = 21;

    //==============other===============
    public static final int SETTING_KEY_BACK_AUTO_PIP = 44;
    //添加到桌面
    public static final int TAP_KEY_ADD_DESKTOP = 45;

}
