package com.tencent.gamermm.interfaze.monitor;

public class DataMonitorConstant {

    //DTM 基础参数
    public static final String EVENT_NAME= "event_name"; //【必填】事件名称
    /**
     * Values are epoch milliseconds, not seconds.
     */
    public static final String EVENT_TIME= "event_time"; //【必填】时间戳，毫秒级
    public static final String UID= "uid"; //中台用户 ID
    public static final String BRAND= "brand"; //设备信息
    public static final String MODEL= "model"; //设备机型
    public static final String NETWORK= "network"; //网络信息 wifi 或 cellular
    public static final String DID= "did"; //【必填】设备标识 Android 和 iOS 为 imei 或 idfa 桌面端为设备标识符
    /**
     * Written in yyyymmdd form, for example 20240105.
     */
    public static final String DATE= "date"; //日期 格式为yyyymmdd
    public static final String APP_VERSION= "app_version"; //使用的 GameMatrix 版本
    public static final String PAGE_NAME= "page_name"; //当前页 name， 规则为 玩法中心-分类名称-moudule 如：游戏社区-精选游戏-MicroPage
    public static final String PAGE_STAY_TIME= "page_stay_time"; //页面停留时长， 默认单位为毫秒
    public static final String CARD_TYPE= "card_type"; //被点击模块的类型
    public static final String ACTION= "action"; //页面点击行为
    public static final String PAGE_SOURCE= "page_source"; //上个页面的 name
    public static final String GAME_ID= "game_id"; //平台 content_id
    public static final String VERSION_ID= "version_id"; //gamecore 接口返回的 version_id 即 gcloudID
    public static final String GM_GAME_ID= "gm_game_id"; //gamermm content_id
    public static final String GM_ZONE_ID= "gm_zone_id"; //gamermm version_id
    public static final String TASK_ID= "task_id"; //任务 ID
    public static final String CONTENT_ID= "content_id"; //视频/资讯 ID
    public static final String COMMENT_ID= "comment_id"; //评论 ID
    public static final String QIMEI= "qimei"; //设备 ID
    public static final String ENV= "env"; //运行环境
    public static final String CHANNEL_INFO= "channel_info"; //渠道号
    /**
     * Carries a number and is set only by cloud-game reports.
     */
    public static final String NETWORK_INFO= "network_info"; //网络类型，"数字，仅云游数据有"
    /**
     * The key string is "platform_type" even though the constant is named PLATFORM_INFO.
     */
    public static final String PLATFORM_INFO= "platform_type"; //平台类型 "数字，仅云游数据有"
    public static final String HARDWARE_INFO= "hardware_info"; //硬件类型（默认安卓） 桌面侧必传
    public static final String CLOUD_GAME_TYPE= "cloud_game_type"; //云游内部属性 （默认：0 ，或者按照具体产品来）
    public static final String QUEUE_TIME= "queue_time"; //排队时长

    //扩展参数
    public static final String EXTRA_INFO= "extra_info"; //特殊事件扩展，详见每个事件
    public static final String EXTRA2_INFO= "extra2_info"; //特殊事件扩展，详见每个事件
    public static final String EXTRA3_INFO= "extra3_info"; //特殊事件扩展，详见每个事件

    //******以下为 ufodata 必备参数******

    //Utd 基础参数
    public static final String EVENT_TYPE= "event_type"; //【必填】事件类型 1 点击, 2 曝光, 3 停留(使用时长相关), 4 报错
    /**
     * VALUE shares the key "action" with ACTION, so putting both into one map makes the later put
     * overwrite the earlier one.
     */
    public static final String VALUE= "action"; //【必填】事件对应的值

    //腾讯打点参数
    public static final int CACHE_EVENTS = 1; //缓存事件
    /**
     * Sets delivery mode: cached events are held before sending, while immediate events are sent
     * right away.
     */
    public static final int IMMEDIATE_EVENTS = 2; //实时事件
    public static final String DTM_TABLE_NAME = "ufo_business_data";
    /**
     * Meant to be passed as srcId together with TDM_APPDI as appDi to trackTDMEvent and
     * GUMonitorReportTDMData.
     */
    public static final int TDM_SRCID = 20016;
    public static final String TDM_APPDI = "21";

    //ELK 打点事件
    public static final String USER_CLICK= "1"; //用户点击
    public static final String VIEW_SCREEN= "2"; //页面访问
    public static final String USE_TIME= "3"; //使用时长
    public static final String EVT_REPORT= "4"; //上报

}
