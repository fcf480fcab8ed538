/*
 * Immutable event passed through RxEventBus: an integer type code plus an untyped payload, both
 * fixed at construction. The constants group the codes by area (user, common, file download,
 * video, network, home, IM). Several codes share a value, so a receiver comparing type alone
 * cannot tell those events apart.
 */
package com.tencent.gamermm.comm.localbus;

public class EventObject {

    public static final int EVT_USER_LOGIN = 1;

    public static final int EVT_USER_LOGOUT = 2;

    public static final int EVT_USER_LOGIN_RETURN = 3;

    /**
     * Shares value 3 with EVT_USER_LOGIN_RETURN.
     */
    public static final int EVT_COMMON_SERVER_ERROR = 3;

    public static final int EVT_COMMON_HTTP_ERROR = 4;

    public static final int EVT_COMMON_NET_ERROR = 5;

    public static final int EVT_COMMON_NET_RECOVER = 6;

    public static final int EVT_COMMON_DATA_ISDIRTY = 7;

    public static final int EVT_COMMON_SERVER_CLOSE_NOTICE = 8;

    public static final int EVT_COMMON_SERVER_CLOSED = 9;

    public static final int EVT_COMMON_SERVER_CLOSE_RECOVER = 10;

    public static final int EVT_COMMON_UI_THEME_MODE_SWITCH = 11;

    /**
     * File download codes run from 19 to 35, while the decrypt codes just below sit apart at 64 to
     * 66.
     */
    public static final int EVT_FILE_DOWNLOAD_PROGRESS = 19;

    public static final int EVT_FILE_DOWNLOAD_DECRYPT_PROGRESS = 64;

    /**
     * 包解密完成
     */
    public static final int EVT_FILE_DOWNLOAD_DECRYPT_COMPLETED = 65;

    public static final int EVT_FILE_DOWNLOAD_DECRYPT_ERR = 66;

    public static final int EVT_FILE_DOWNLOAD_COMPLETED = 20;

    public static final int EVT_FILE_DOWNLOAD_ERROR = 21;

    public static final int EVT_FILE_DOWNLOAD_PAUSED = 22;

    public static final int EVT_FILE_DOWNLOAD_RUNNING = 23;

    public static final int EVT_FILE_DOWNLOAD_FAILED = 24;

    public static final int EVT_FILE_DOWNLOAD_VERIFYING = 25;

    public static final int EVT_FILE_VERIFY_FAILED = 32;

    public static final int EVT_FILE_GAME_RECOMMEND_MOVE_OBB_FAILED = 33;

    public static final int EVT_FILE_DOWNLOAD_INSTALLED = 34;

    public static final int EVT_FILE_DOWNLOAD_PENDING = 35;


    /**
     * The video codes reuse values from the file group: 32 equals EVT_FILE_VERIFY_FAILED, 33
     * equals EVT_FILE_GAME_RECOMMEND_MOVE_OBB_FAILED, and 35 equals EVT_FILE_DOWNLOAD_PENDING.
     */
    public static final int EVT_VIDEO_SHOW_INFO_FIXED = 32;

    public static final int EVT_VIDEO_SHOW_INFO_REALTIME = 33;

    public static final int EVT_VIDEO_PLAY_START = 35;

    public static final int EVT_VIDEO_PLAY_STOP = 36;

    public static final int EVT_VIDEO_PLAY_ERROR = 37;

    public static final int EVT_NETWORK_WIFI = 48;

    public static final int EVT_NETWORK_MOBILE = 49;

    public static final int EVT_USER_HOME_RECOMMEND = 80;

    public static final int EVT_USER_HOME_CALLINFO= 81;

    public static final int EVT_IM_SDK_INIT_RESULT = 96;

    /**
     * Any object or null. Receivers must cast it according to the type code.
     */
    private Object payload;

    private int type;

    /**
     * The type is not validated, so any int, including ones not listed above, can be posted.
     */
    public EventObject(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }
}
