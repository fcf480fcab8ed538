/*
 * Holds the app's shared constant values in one place: log tags, string keys, route parameter
 * values, interceptor names, request codes, priority levels, user-facing text and an OkHttp JSON
 * media type. Only class initialization runs code here, and it builds the media type once. The
 * other final String and primitive fields are compile-time constants, so javac copies their values
 * into each class that reads them, and changing one requires recompiling those readers. A few
 * statics are not final, which makes them process-wide mutable values that any code can reassign.
 */
package com.tencent.xfcg.biz.base;

import okhttp3.MediaType;

/**
 * Has only static members and declares no constructor, so Java supplies a public no-argument one
 * whose instances carry no state.
 */
public class UfoConstant {

    /**
     * cg
     */
    public static final String KEY_TIME_NOT_ENOUGH_TIPS_COUNT = "KEY_TIME_NOT_ENOUGH_TIPS_COUNT";

    //x5不用wifi下载
    public static final String KEY_X5_WITHOUT_WIFI = "KEY_X5_WITHOUT_WIFI";

    /**
     * 常规定义
     */
    public static final String TAG = "ufo";
    public static final String TAG_X5 = "x5";
    public static final String TAG_MID_GAME = "MidGame";
    public static final String TAG_PERF = "perf";
    public static final String TAG_FLOAT_WINDOW = "FloatWindow";
    public static final String TAG_WEB = "Web";
    public static final String TAG_SCREEN_ROTATION = "ScreenRotation";
    public static final String TAG_LIFE = "Life";
    public static final String TAG_STATISTICS = "statistics";

    public static final String OS = "Android";
    public static final int PAGE_SIZE = 20;

    /**
     * MediaType.parse runs once when the class is initialized and returns null for a malformed
     * string. This literal is well formed, so the field holds application/json with a UTF-8
     * charset. It is not a compile-time constant, so it is read from this class at run time rather
     * than inlined, and the first read triggers this class's initialization.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 托管链接相关
     */
    public static final String ROUTE_URL_PARAM_SOURCE_BBS = "bbs";
    public static final String ROUTE_URL_PARAM_SOURCE_MESSAGE = "message";
    public static final String ROUTE_URL_PARAM_SOURCE_OUTER = "outer";
    public static final String ROUTE_URL_PARAM_EXTERNAL_URL = "extlink";
    public static final String ROUTE_PAGE_SOURCE = "route_page_source";

    public static final String PLATFORM_POLICY_KEY = "PlatformPolicyKey";
    public static final String PLATFORM_POLICY_CONFIG_KEY = "PlatformPolicyConfigKey";

    public static final String APP_NAME = "腾讯先锋";
    /**
     * The value already ends in "://", so appending a host and path such as "host/path" forms a
     * full URI without adding a separator.
     */
    public static final String APP_SCHEME = "mirora://";
    /**
     * If this string is passed to Android's FileProvider, it must equal the authority declared for
     * the provider in the manifest, or no URI is granted. Any change then has to be made in both
     * places.
     */
    public static final String APP_AUTHORITIES = "com.tencent.mirora.fileprovider";
    public static final String ORIGIN_PKG = "com.tencent.mirora";
    /**
     * If this string is used as a notification channel ID, Android keeps the channel and the
     * user's settings for it under that ID. Changing the value then creates a separate channel
     * instead of renaming the existing one.
     */
    public static final String GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID = "GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID";
    public static final String GMCG_ALLOCATION_NOTIFICATION_CHANNEL_NAME = "云游戏通知";
    /**
     * The four priority values are distinct and rise from 10 to 20 with gaps (11, 13, 14, 16 to
     * 19). A new level can go between two existing ones without renumbering them.
     */
    public static final int PRIORITY_FLOAT_HOME_PAGE_AD = 10;
    public static final int PRIORITY_FLOAT_HOME_PAGE_USER_TASK = 12;
    public static final int PRIORITY_FLOAT_GAME_PAGE_AD = 15;
    public static final int PRIORITY_FLOAT_CLOUD_GAME_BOT = 20;
    public static final String TENCENT_PIONEER_PKG_DOWNLOAD_URL = "https://download.example/gamerdownload/appd5.html";

    // 支持二维码扫描
    public static final int PERM_QRSCAN_REQ_CODE = 201;

    // 通过jsbridge调用授权相关
    public static final int BIZ_AUTH_REQ_CODE = 243;
    /**
     * Together with 201 and 243, these codes are all distinct, so an activity-result or permission
     * callback that switches on the code can tell the requests apart. A new code must avoid these
     * values, and all of them fit in the lower 16 bits that androidx FragmentActivity accepts for
     * request codes.
     */
    public static final int BIZ_AUTH_JSB_LUBAN_SWITCH = 244;
    public static final int BIZ_AUTH_JSB_QQ = 245;
    public static final int BIZ_AUTH_JSB_WX = 246;

    public static final String KEY_TOAST_CHANNEL_CLOUD_GAME = "KEY_TOAST_CHANNEL_CLOUD_GAME";

    public static final int UFO_LATER_PLAY_POS = 2;

    public static final String KEY_AUTO_PLAY = "auto_play";
    public static final String KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG = "KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG";
    public static final String KEY_SHOW_CLOUD_GAME_FLOAT_WINDOW_TIPS = "KEY_SHOW_CLOUD_GAME_FLOAT_WINDOW_TIPS";
    public static final String KEY_NEED_PERM_SYSTEM_ALERT_WINDOW = "KEY_NEED_PERM_SYSTEM_ALERT_WINDOW";
    /**
     * Unlike the keys around it, this field and the next are not final. They are read at run time
     * rather than inlined, and any code can reassign them, which changes the key seen by every
     * later reader in the process.
     */
    public static String KEY_SHOW_NEICE_GROUP = "key_show_neice_group";
    public static String KEY_SHOW_NEICE_APPLY = "key_show_neice_apply";

    public static final String ONCE_CMD_JOIN_QQ_GROUP = "join_qq_group";
    public static final String LOCATION_PAGE_FLOAT_AD = "android-float-ball";
    public static final String KEY_USER_OPEN_APP_DATE = "key_user_open_app_date";
    public static final String KEY_USER_NEED_SHOW_NEW_USER_GUIDE = "key_user_need_show_new_user_guide";
    public static final String KEY_USER_HASH_SHOW_USER_GUIDE = "key_user_has_show_new_user_guide";
    /**
     * The string differs from the field name. Any lookup sees only the string value, so renaming
     * the field changes nothing at run time, while editing the string points readers at a
     * different entry.
     */
    public static final String KEY_USER_SHOW_TASK_FLOAT_WINDOW = "key_user_show_task_bottom_sheet";
    public static final String KEY_USER_FIRST_GO_LOGIN = "key_user_first_go_login";
    public static final String KEY_USER_HAS_REQUEST_TASK_FLOAT_WINDOW = "key_user_has_request_task_float_window";
    public static final String KEY_HAS_PUSH_TIPS_SHOWED = "KEY_HAS_PUSH_TIPS_SHOWED";

    public static final String KEY_REMIND_OPEN_NOTIFY = "KEY_REMIND_OPEN_NOTIFY";
    public static final String KEY_BACK_AUTO_PIP = "KEY_BACK_AUTO_PIP";

    public static final String INTERCEPTOR_WEB_VIEW = "WebViewInterceptor";
    public static final String INTERCEPTOR_LOGIN_CHECK = "LoginCheckInterceptor";
    public static final String INTERCEPTOR_XDANCE = "XdanceInterceptor";
    public static final String INTERCEPTOR_SEARCH_PAGE = "SearchPageInterceptor";
    public static final String INTERCEPTOR_QR_CODE_SCAN = "QrCodeScanInterceptor";
    public static final String INTERCEPTOR_CLOUD_GAME_LAUNCH = "ZennoRioLaunchInterceptor";
    public static final String INTERCEPTOR_FLUTTER_PAGE = "FlutterPageInterceptor";
    public static final String INTERCEPTOR_WX_MINI_PROGRAM_LAUNCH = "WxMiniProgramInterceptor";
    public static final String INTERCEPTOR_QQ_MINI_PROGRAM_LAUNCH = "QQMiniProgramInterceptor";
    public static final String INTERCEPTOR_IMMERSE_WEB = "ImmerseWebInterceptor";
    public static final String INTERCEPTOR_KAI_HEI_PAGE = "ZennoRioKaiHeiInterceptor";
    public static final String INTERCEPTOR_MICRO_CLIENT_VERSION_DETAIL = "MicroClientVersionDetailInterceptor";

    public static final String EXTRA_SUBSCRIBED = "EXTRA_SUBSCRIBED";

    public static final String EVENT_VIDEO_CHANGE = "event.video.change";

    public static final String GAME_ROLE_BINDING_INFO = "game_role_binding_info";

    /**
     * The value would fit in an int, since it is below 2,147,483,647. The long type keeps
     * arithmetic on it in 64 bits: multiplying it by 1000 gives 1,659,283,200,000, which would
     * overflow an int.
     */
    public static final long NEW_REGISTER_START_POINT_SECOND = 1659283200L;

    /**
     * The show and no-show values are 3 and 2 rather than 1 and 0. A value has to be compared
     * against each constant explicitly, and any other number, such as 0, matches neither.
     */
    public static final int SHOW_RED_BAG = 3;//展示注册领红包

    public static final int NO_SHOW_RED_BAG = 2;//不展示注册领红包

    //用户头像地址
    public static final String KEY_USER_HEADER_URL = "key_userinfo_headurl";
    //首页上次选中的tab
    public static final String KEY_HOME_LAST_CHOOSE_TAB = "key_home_last_choose_tab";
    public static final String KEY_SWITCH_ASSISTANT_DAILY_NOTIFY = "game.play.assistant.daily.notify";

    public static final String KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS = "KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS";
    public static final String FIX_LEGU_ANDROID_6_VIP = "FIX_LEGU_ANDROID_6_VIP";

    //云游戏相关
    public static final String KEY_SHOW_TRACK_TOAST = "KEY_SHOW_TRACK_TOAST";

    public static final String KEY_CLOUD_GAME_BIZ_INFO = "KEY_CLOUD_GAME_BIZ_INFO";

    //最近一次请求云游戏后台上传日志的时间
    public static final String UPLOAD_NATIVE_LOG_TIME = "UPLOAD_NATIVE_LOG_TIME";

    public static final String KEY_CLOUD_GAME_WIDTH = "KEY_CLOUD_GAME_WIDTH";

    public static final String KEY_CLOUD_GAME_HEIGHT = "KEY_CLOUD_GAME_HEIGHT";

    public static final int CLOUD_GAME_STATUS_DISABLE = 0;//暂不可用

    //云游戏配置刷新标记
    public static final int ENABLE_STATUS_UPDATE = 2;

    public static final String KEY_LIVELINK_USER_LAST_PID = "KEY_LIVELINK_USER_LAST_PID";

    public static final String KEY_NONAGE_PROTECT_NOTICE_DIALOG = "KEY_NONAGE_PROTECT_NOTICE_DIALOG";

    // 云游戏退出广告页
    public static final String KEY_CLOUD_GAME_EXIT_AD = "cloud_game_exit_ad";

    public static final String KEY_MIDAS_INIT = "KEY_MIDAS_INIT";

    public static final String KEY_USER_CLICK_ORDER = "KEY_USER_CLICK_ORDER";

    public static final String KEY_VIDEO_MANAGER_GUILD_SHOW = "key_video_manager_guild_show";

    public static final String KEY_USER_LAST_ORDER_TIME = "KEY_USER_LAST_ORDER_TIME";

    public static final String TAG_SHOW_NEWER_GUIDE = "TAG_SHOW_NEWER_GUIDE";

    public static final String KEY_GMCG_PLAY_DC_EVENT_TGPA_SCENE_5 = "KEY_GMCG_PLAY_DC_EVENT_TGPA_SCENE_5";

    public static final String KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME = "KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME";

    /**
     * Starts true and is not final, so it is one process-wide flag whose current value is whatever
     * code last assigned it.
     */
    public static boolean USE_TEST_BOT = true;

    /**
     * 验签是否出错标识
     */
    public static boolean SIGN_CHECK_ERROR = false;

    public static final int ERROR_CODE_IMAGE_ERROR = -50500;
    public static final int ERROR_CODE_TEXT_ERROR = -48;

    public static final String USER_NAME = "szName";
    public static final String USER_HEADER = "szHeader";

    public static final String DANMU_GROUP_MANAGER_LIST = "danmu_group_manager_list";

    public static final int UFO_AUTO_SCROLL_INTERVAL = 200;

    /**
     * The F suffix is required because 0.22 alone is a double literal, and javac rejects assigning
     * a double literal to a float field without a cast.
     */
    public static final float UFO_ICON_ROUND_RATE = 0.22F;

    public static final String SZ_ACTIVITY_START_TIME = "szActivityStartTime";
    public static final String SZ_ACTIVITY_END_TIME = "szActivityEndTime";
    public static final String SZ_RED_PACKET_OPEN = "szRedPacketOpen";
    public static final String SZ_RED_PACKET_URL = "szRedPacketUrl";

    //优惠券数量
    public static final String COUPONS_COUNT = "CouponsCount";

    public static final String KEY_LAST_SHOW_WONDFUL_HOME_TIP = "key_last_show_wondful_home_tip";

    public static final String SZ_RED_PACKET_END_TIME = "szRedPacketEndTime";

    public static final String KEY_SHOW_WONDFUL_TIP_TIME = "key_show_wondful_tip_time";
    public static final String KEY_SHOW_WONDFUL_TIP = "key_show_wondful_tip";

    /**
     * Ten times UFO_AUTO_SCROLL_INTERVAL (2000 against 200). Both are plain ints, and no unit is
     * fixed by this class.
     */
    public static final int CLICK_INTERVAL_TIME = 2000;

    // 首次弹框是否已显示
    public static final String FIST_DIALOG_SHOW = "fistDialogShow";

    /**
     * These two keys begin with a dot, unlike the other keys here. The dot is part of the value,
     * so concatenating either after another string adds no extra separator.
     */
    public static final String KEY_CG_SHOULD_SHOW_RTT = ".cg.should.show.rtt";
    public static final String KEY_UFO_NEED_ENABLE_REMOTE_LOG = ".ufo.need.enable.remote.log";
    public static final String KEY_LAST_GROUP_TOPIC_COMMENT_TIME = "last_group_topic_comment_time";

    //云游戏悬浮气泡引导
    public static final String KEY_CLOUD_GAME_BUBBLE_TUTORIAL = "KEY_CLOUD_GAME_BUBBLE_TUTORIAL";

    //游戏悬浮窗气泡方向
    public static final String GAME_BUBBLE_DIRECTION_PORTRAIT = "game_bubble_direction_portrait";
    public static final String GAME_BUBBLE_DIRECTION_LANDSCAPE = "game_bubble_direction_landscape";

    public static final String KEY_VIP_TICKET_LATEST_TIME = "KEY_VIP_TICKET_LATEST_TIME";
    public static final String KEY_VIP_TICKET_IDS = "KEY_VIP_TICKET_IDS";

    public static final String KEY_UFO_APP_CONFIG_IDS = "KEY_UFO_APP_CONFIG_IDS";

    // 自动隐藏小窗口悬浮球
    public static final String KEY_AUTO_HIDE_BALL = "auto_hide_suspended_ball";
    // 底部导航图片
    public static final String KEY_BOTTOM_NAV_IMAGE = "KEY_BOTTOM_NAV_IMAGE";

    public static final String KEY_BUY_NEW_USER = "key.buy.new.user.url";

    // 是否首次申请权限
    public static final String KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION = "KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION";
    public static final String KEY_FIRST_REQUEST_PERMISSION_CAMERA = "KEY_FIRST_REQUEST_PERMISSION_CAMERA";
    public static final String KEY_FIRST_REQUEST_PERMISSION_EXTERNAL_STORAGE = "KEY_FIRST_REQUEST_PERMISSION_EXTERNAL_STORAGE";
    public static final String KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO = "KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO";
    public static final String KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = "KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE";

    // 权限申请提示
    public static final String TIP_CAMERA_PERMISSION_REQUEST = "在设置-应用-腾讯先锋-权限中开启摄像头权限，以正常使用在评论，设置头像，意见反馈等功能中的照片拍摄功能";
    /**
     * These tips are literal strings rather than Android string resources. They do not follow the
     * device locale, and changing the wording means editing this file.
     */
    public static final String TIP_COMMON_PERMISSION_REQUEST = "由于您之前禁止提供此权限，需要在系统设置内再次开启";
    public static final String TIP_STORAGE_PERMISSION_REQUEST = "在设置-应用-腾讯先锋-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力";
}
