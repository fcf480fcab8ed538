/*
 * Holds shared keys and codes for analytics events: the report target table and source id, map
 * keys for event fields, the two queuing modes and the event type values.
 */
package com.tencent.xfcg.biz.util.data;

public class DataMonitorConstant {

    //TDM
    public static final String DTM_TABLE_NAME = "ufo_business_data";
    public static final String TDM_APPDI = "21"; // 产品分配的appdi 用于在tdw上查询
    /**
     * trackTDMEvent reports every event with this source id and DTM_TABLE_NAME.
     */
    public static final int TDM_SRCID = 20016; // 定义好的SRCID
    //event对应的key
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_NAME = "event_name";
    //值对应的key
    public static final String VALUE = "action";
    //数据库字段
    public static final String UID = "uid";
    /**
     * Same key string as VALUE, so both constants address the same map entry.
     */
    public static final String ACTION = "action"; // 用户动作数据
    public static final String PAGE_NAME = "page_name";
    /**
     * Written twice per event: with the current time at creation, then replaced on the work thread
     * by addBaseInfo.
     */
    public static final String EVENT_TIME = "event_time";
    public static final String PAGE_SOURCE = "page_source";
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA2_INFO = "extra2_info";
    public static final String EXTRA3_INFO = "extra3_info";
    /**
     * Filled by addBaseInfo with a yyyyMMdd day string.
     */
    public static final String DATE = "date";
    public static final String CHANNEL_INFO = "channel_info";
    public static final String PLATFORM_INFO = "platform_type";
    /**
     * Holds the numeric network code (1 Wi-Fi, 2 to 5 mobile, 6 none, 7 other mobile); NETWORK
     * holds its remapped string.
     */
    public static final String NETWORK_INFO = "network_info";
    public static final String NETWORK = "network";
    public static final String GM_ZONE_ID = "gm_zone_id";
    public static final String GM_GAME_ID = "gm_game_id";
    public static final String VERSION_ID = "version_id";
    public static final String CLOUD_GAME_TYPE = "cloud_game_type";
    public static final String TASK_ID = "task_id";
    public static final String DID = "did";
    public static final String COMMENT_ID = "comment_id";
    public static final String BRAND = "brand"; // 用户硬件数据
    public static final String MODEL = "model";
    public static final String HARDWARE_INFO = "hardware_info";
    public static final String APP_VERSION = "app_version"; // 应用版本数据
    public static final String QIMEI = "qimei";
    public static final String GAME_ID = "game_id"; // 游戏id
    public static final String CONTENT_ID = "content_id"; // 内容ID
    /**
     * Filled from MonitorReport.setEnv and null until that is called.
     */
    public static final String ENV = "env"; //数据环境
    public static final String PAGE_STAY_TIME = "page_stay_time";
    public static final String CARD_TYPE = "card_type";
    public static final String QUEUE_TIME = "queue_time";


    //功能划分
    public static final int CACHE_EVENTS = 1; // 事件缓存
    /**
     * These equal MonitorReport's ENQUEUE_CACHE_EVENTS and ENQUEUE_IMMEDATE_EVENTS codes, which
     * lets trackTDMEvent pass IMMEDIATE_EVENTS as a message type.
     */
    public static final int IMMEDIATE_EVENTS=2; // 立即发送事件


    //事件类型
    public static final String USER_CLICK = "1";
    public static final String VIEW_SCREEN = "2";
    public static final String USE_TIME = "3";
    public static final String EVT_REPORT = "4";
}
