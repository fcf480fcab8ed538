/*
 * Holds app-wide constants as public static final fields: the URI scheme and file-provider
 * authority, tag strings, timing and page sizes, storage and preference keys, route and
 * interceptor names, error codes and user-facing permission tips. There are no methods or state.
 * Primitive and String values are compile-time constants that other classes inline, so changing
 * one needs those classes recompiled. Renaming a key string means values stored under the old key
 * are no longer found.
 */
package com.tencent.mirora.constant;

public class UfoConstant {

    /**
     * The scheme includes the "://" separator, so text added after it must not repeat that
     * separator.
     */
    public static final String APP_SCHEME = "mirora://";
    /**
     * Android resolves a FileProvider by this authority, so it must equal the authority declared
     * for the provider in the manifest, or building content URIs with it fails.
     */
    public static final String APP_AUTHORITIES = "com.tencent.mirora.fileprovider";

    public static final String TAG = "ufo";
    public static final String TAG_X5 = "x5";

    public static final String TAG_STATISTICS = "statistics";


    public static final String TAG_PERF = "perf";
    /**
     * This value carries no unit, unlike CLICK_INTERVAL_TIME, whose comment gives milliseconds.
     */
    public static final int UFO_AUTO_SCROLL_INTERVAL = 200;

    public static final String USER_HEADER = "szHeader";
    public static final String USER_NAME = "szName";


    public static final int UFO_LATER_PLAY_POS = 2;
    /**
     * These are stored-key strings used exactly as spelled; changing either value orphans flags
     * already saved under it.
     */
    public static final String FIST_SHOW_DETAIL = "fistShowDetail";
    public static final String FIST_DIALOG_SHOW = "fistDialogShow";
    /**
     * A fraction, not a pixel count: applied to a 100 px icon it gives 22.
     */
    public static final float UFO_ICON_ROUND_RATE = 0.22f;
    /**
     * This is the general page size of 20, separate from the comment list's own request size in
     * CommentConstant.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 2000 ms, which is the two seconds in the note.
     */
    public static final int CLICK_INTERVAL_TIME = 2000;//用户操作间隔时间2s
    /**
     * Android identifies a notification channel by its id, so changing it creates a new channel
     * and leaves the old one behind; the name is the text users see in system settings.
     */
    public static final String GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID = "GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID";
    public static final String GMCG_ALLOCATION_NOTIFICATION_CHANNEL_NAME = "云游戏通知";
    public static final String EVENT_VIDEO_CHANGE = "event.video.change";

    //路由统计相关
    public static final String ROUTE_URL_PARAM_SOURCE_BBS = "bbs";
    public static final String ROUTE_URL_PARAM_SOURCE_MESSAGE = "message";
    public static final String ROUTE_URL_PARAM_SOURCE_OUTER = "outer";
    public static final String ROUTE_URL_PARAM_EXTERNAL_URL = "extlink";
    public static final String ROUTE_PAGE_SOURCE = "route_page_source";

    public static final String PLATFORM_POLICY_CONFIG_KEY = "PlatformPolicyConfigKey";
    public static final String PLATFORM_POLICY_KEY = "PlatformPolicyKey";

    /**
     * These are plain int codes, 2 and 3, to be compared by value rather than read as a boolean.
     */
    public static final int NO_SHOW_RED_BAG = 2;//不可显示红包
    public static final int SHOW_RED_BAG = 3;//可以显示红包
    public static final String SZ_RED_PACKET_OPEN = "szRedPacketOpen";
    public static final String SZ_RED_PACKET_URL = "szRedPacketUrl";
    public static final String SZ_ACTIVITY_START_TIME = "szActivityStartTime";
    public static final String SZ_ACTIVITY_END_TIME = "szActivityEndTime";
    public static final String SZ_RED_PACKET_END_TIME = "szRedPacketEndTime";
    public static final String EXTRA_SUBSCRIBED = "EXTRA_SUBSCRIBED";

    public static final String TAG_SHOW_NEWER_GUIDE = "TAG_SHOW_NEWER_GUIDE";

    /**
     * 专区广告位 key
     */
    public static final String LOCATION_PAGE_FLOAT_AD = "android-float-ball";

    public static final String GAME_BUBBLE_DIRECTION_LANDSCAPE = "game_bubble_direction_landscape";
    public static final String GAME_BUBBLE_DIRECTION_PORTRAIT = "game_bubble_direction_portrait";

    public static final String KEY_CLOUD_GAME_EXIT_AD = "cloud_game_exit_ad";
    public static final String GAME_ROLE_BINDING_INFO = "game_role_binding_info";

    public static final String KEY_AUTO_HIDE_BALL = "auto_hide_suspended_ball";
    public static final String KEY_AUTO_PLAY = "auto_play";

    public static final String KEY_X5_WITHOUT_WIFI = "KEY_X5_WITHOUT_WIFI";

    //图文评论错误码
    public static final int ERROR_CODE_TEXT_ERROR = -48;//图文评论内容违规。如：您发表的评论存在低俗色情词汇，请您重新编辑
    public static final int ERROR_CODE_IMAGE_ERROR = -50500;//图文评论图片违规

    public static final String KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG = "KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG";


    public static final String KEY_SHOW_TRACK_TOAST = "KEY_SHOW_TRACK_TOAST";
    public static final String KEY_USER_OPEN_APP_DATE = "key_user_open_app_date";
    /**
     * Status 2 marks the data from a status update as valid.
     */
    public static final int ENABLE_STATUS_UPDATE = 2;//状态更新数据有效
    /**
     * Both tips are shown to users word for word, so editing them changes what appears on screen.
     */
    public static final String TIP_STORAGE_PERMISSION_REQUEST = "在设置-应用-腾讯先锋-权限中开启存储空间权限，以正常使用在图文评论、设置头像、上传意见反馈截图、用户反馈等功能中图片和日志查看和选择能力";

    public static final String TIP_CAMERA_PERMISSION_REQUEST = "在设置-应用-腾讯先锋-权限中开启摄像头权限，以正常使用在评论，设置头像，意见反馈等功能中的照片拍摄功能";
    public static final String KEY_USER_HEADER_URL = "key_userinfo_headurl";


    public static final String KEY_SHOW_CLOUD_GAME_FLOAT_WINDOW_TIPS = "KEY_SHOW_CLOUD_GAME_FLOAT_WINDOW_TIPS";
    public static final String COUPONS_COUNT = "CouponsCount";
    public static final String INTERCEPTOR_LOGIN_CHECK = "LoginCheckInterceptor";
    public static final String INTERCEPTOR_FLUTTER_PAGE = "FlutterPageInterceptor";
    public static final String INTERCEPTOR_CLOUD_GAME_LAUNCH = "ZennoRioLaunchInterceptor";
    public static final String INTERCEPTOR_IMMERSE_WEB = "ImmerseWebInterceptor";
    public static final String INTERCEPTOR_SEARCH_PAGE = "SearchPageInterceptor";
    public static final String INTERCEPTOR_KAI_HEI_PAGE = "ZennoRioKaiHeiInterceptor";

    public static final String KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME = "KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME";

    //key-是否显示引导
    public static final String KEY_CLOUD_GAME_BUBBLE_TUTORIAL = "KEY_CLOUD_GAME_BUBBLE_TUTORIAL";
    public static final String KEY_REMIND_OPEN_NOTIFY = "KEY_REMIND_OPEN_NOTIFY";

    public static final String KEY_UFO_APP_CONFIG_IDS = "KEY_UFO_APP_CONFIG_IDS";

    /**
     * The leading dot is part of the key; dropping it gives a different key.
     */
    public static final String KEY_UFO_NEED_ENABLE_REMOTE_LOG = ".ufo.need.enable.remote.log";

    //首页底部导航立即游戏系统活动banner
    public static final String KEY_BOTTOM_NAV_IMAGE = "KEY_BOTTOM_NAV_IMAGE";
    //购买新人loading地址
    public static final String KEY_BUY_NEW_USER = "key.buy.new.user.url";
    public static final String KEY_VIP_TICKET_IDS = "KEY_VIP_TICKET_IDS";
    public static final String KEY_VIP_TICKET_LATEST_TIME = "KEY_VIP_TICKET_LATEST_TIME";
    public static final String KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS = "KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS";
    public static final String KEY_MIDAS_INIT = "KEY_MIDAS_INIT";
    public static final String UPLOAD_NATIVE_LOG_TIME = "UPLOAD_NATIVE_LOG_TIME";
    public static final String KEY_HAS_PUSH_TIPS_SHOWED = "KEY_HAS_PUSH_TIPS_SHOWED";//推送通知提示是否已显示

    //防沉迷相关
    public static final String KEY_NONAGE_PROTECT_NOTICE_DIALOG="KEY_NONAGE_PROTECT_NOTICE_DIALOG";
    public static final String KEY_NEED_PERM_SYSTEM_ALERT_WINDOW="KEY_NEED_PERM_SYSTEM_ALERT_WINDOW";
    public static final String KEY_CLOUD_GAME_BIZ_INFO="KEY_CLOUD_GAME_BIZ_INFO";
    public static final String KEY_CLOUD_GAME_WIDTH="KEY_CLOUD_GAME_WIDTH";
    public static final String KEY_CLOUD_GAME_HEIGHT="KEY_CLOUD_GAME_HEIGHT";
    /**
     * Each of these keys names one Android permission and stores whether it has been requested
     * before.
     */
    public static final String KEY_FIRST_REQUEST_PERMISSION_READ_PHONE_STATE="KEY_FIRST_REQUEST_PERMISSION_READ_PHONE_STATE";
    public static final String KEY_FIRST_REQUEST_PERMISSION_EXTERNAL_STORAGE="KEY_FIRST_REQUEST_PERMISSION_EXTERNAL_STORAGE";
    public static final String KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION="KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION";
    public static final String KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE="KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE";
    public static final String KEY_FIRST_REQUEST_PERMISSION_CAMERA="KEY_FIRST_REQUEST_PERMISSION_CAMERA";
    public static final String KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO="KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO";
    public static final String KEY_GMCG_PLAY_DC_EVENT_TGPA_SCENE_5 = "KEY_GMCG_PLAY_DC_EVENT_TGPA_SCENE_5";
    public static final String KEY_USER_CLICK_ORDER = "KEY_USER_CLICK_ORDER";
    public static final String KEY_USER_LAST_ORDER_TIME = "KEY_USER_LAST_ORDER_TIME";
    public static final String KEY_TOAST_CHANNEL_CLOUD_GAME = "KEY_TOAST_CHANNEL_CLOUD_GAME";
    /**
     * The name suggests a counter rather than a flag.
     */
    public static final String KEY_TIME_NOT_ENOUGH_TIPS_COUNT = "KEY_TIME_NOT_ENOUGH_TIPS_COUNT";
    public static final String KEY_LIVELINK_USER_LAST_PID = "KEY_LIVELINK_USER_LAST_PID";
}
