/*
 * Collects the string keys and codes the reporting code sends: event names such as app_in or
 * game_click, page names, and short digit codes for actions, values and page sources. Every member
 * is a public static final String set from a literal, so each is a compile-time constant that Java
 * copies into any class that reads it. Changing a value here therefore reaches those classes only
 * after they are recompiled too. The class holds no state and no methods, so there is no call
 * order to keep. Digit codes repeat across groups, and sometimes within one, so a code names a
 * choice only together with the event or page it is sent with, and since these are Strings,
 * comparisons must use equals.
 */
package com.tencent.mirora.monitor;

/**
 * No constructor is declared, so Java supplies an implicit public no-argument one, but an instance
 * carries no fields of its own. Members are read through the class name, as in
 * BusinessDataConstant2.EVENT_APP_IN.
 */
public class BusinessDataConstant2 {

    // 事件IN
    public static final String EVENT_APP_IN = "app_in"; // app进入
    /**
     * Event names in this run begin with frame_ and are matched as exact, case-sensitive text by
     * whatever receives them, so changing a value produces a different event key rather than a
     * renamed one.
     */
    public static final String EVENT_FRAME_START = "frame_start"; // app启动
    public static final String EVENT_FRAME_JINGANG_SHOW = "frame_jingang_show"; // 导航展示
    public static final String EVENT_FRAME_JINGANG_CLICK = "frame_jingang_click"; // 导航点击
    public static final String EVENT_FRAME_END = "frame_end"; // 程序进入后台
    public static final String EVENT_FRAME_TIME = "frame_time";
    /**
     * Sent with one of the four VALUE_FRAME_BOTTOM_CLICK_TAB codes below, which run "1" to "4" as
     * their names number them.
     */
    public static final String EVENT_FRAME_BOTTOM = "frame_bottom"; // 底部tab访问
    /**
     * The tab codes are Strings, not ints, so a numeric tab position must be turned into text
     * before comparison: Integer.toString(3) equals VALUE_FRAME_BOTTOM_CLICK_TAB3, while the int 3
     * never equals it.
     */
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB1 = "1";
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB2 = "2";
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB3 = "3";
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB4 = "4";
    public static final String EVENT_FRAME_SHARE = "frame_share"; // 监听app 分享事件
    /**
     * The show, click and close keys for the floating-ball ad share the frame_floatball_ad_ prefix
     * and differ only in their last word, so a search for that prefix finds all three.
     */
    public static final String EVENT_FRAME_FLOATBALL_AD_SHOW = "frame_floatball_ad_show"; // PC悬浮球广告展示率
    public static final String EVENT_FRAME_FLOATBALL_AD_CLICK = "frame_floatball_ad_click"; // PC悬浮球广告点击率
    public static final String EVENT_FRAME_FLOATBALL_AD_CLOSE = "frame_floatball_ad_close"; // PC悬浮球广告关闭
    public static final String EVENT_FRAME_BOARD_AD_SHOW = "frame_broad_ad_show"; // PC弹板广告展示
    public static final String EVENT_FRAME_BOARD_AD_CLICK = "frame_broad_ad_click"; // PC弹板广告点击
    public static final String EVENT_FRAME_ADVSHOW = "frame_advshow"; // APP端  开屏广告和信息流广告上报
    public static final String EVENT_FRAME_ADVCLICK = "frame_advclick"; // APP端  开屏广告和信息流广告点击上报
    /**
     * Going by their names, "1" marks a click on the ad and ACTION_FRAME_ADVCLICK_SKIP's "2" a
     * skip. Both digits also appear in many other groups, so they carry this meaning only when
     * sent beside an ad event.
     */
    public static final String ACTION_FRAME_ADVERTISEMENT_CLICK = "1";
    public static final String ACTION_FRAME_ADVCLICK_SKIP = "2";
    public static final String EVENT_FRAME_SEARCH_HISTORY = "frame_searchhistory"; // 主页-筛选信息-搜索历史

    /**
     * A show/click pair whose keys differ only in their last word, the pattern many pairs in this
     * class follow.
     */
    public static final String EVENT_FRAME_GUIDE_SHOW = "frame_guide_show"; // app端新手引导展示
    public static final String EVENT_FRAME_GUIDE_CLICK = "frame_guide_click"; // app端新手引导点击上报

    /**
     * Queue page ad events; the ACTION_FRAME_QUEUE_ codes after EVENT_FRAME_QUEUE_CLICK are the
     * digit values declared alongside them.
     */
    public static final String EVENT_FRAME_QUEUE_SHOW = "frame_queue_show"; // app端 排队页广告展示
    public static final String EVENT_FRAME_QUEUE_CLICK = "frame_queue_click"; // app端 排队页广告点击
    /**
     * The first four queue codes run "1" to "4". The six CLICK codes below reuse "2", "3" and "4",
     * so by name the same digit can mean a shown VIP recharge or a click on putting away,
     * depending on which event carries it.
     */
    public static final String ACTION_FRAME_QUEUE_NO_VIP_RECHARGE = "1";
    public static final String ACTION_FRAME_QUEUE_VIP_RECHARGE = "2";
    public static final String ACTION_FRAME_QUEUE_FREE_VIP_SHOW = "3";
    public static final String ACTION_FRAME_QUEUE_NO_VIP_60PS_SHOW = "4";
    /**
     * The click codes start at "0" and skip "1", so the set is "0", "2", "3", "4", "5", "6".
     * Because ACTION_FRAME_QUEUE_CLICK_PUT_AWAY equals ACTION_FRAME_QUEUE_VIP_RECHARGE, a single
     * switch cannot use both as case labels; Java rejects duplicate constant labels.
     */
    public static final String ACTION_FRAME_QUEUE_CLICK_FREE_VIP = "0";
    public static final String ACTION_FRAME_QUEUE_CLICK_PUT_AWAY = "2";
    public static final String ACTION_FRAME_QUEUE_CLICK_EXIT = "3";
    public static final String ACTION_FRAME_QUEUE_CLICK_VIP_RECHARGE = "4";
    public static final String ACTION_FRAME_QUEUE_CLICK_NO_VIP_60PS_CHANG = "5";
    public static final String ACTION_FRAME_QUEUE_CLICK_NO_VIP_60PS_OPEN = "6";

    /**
     * Download keys for show, click, start and update share the frame_download_ prefix. The
     * separate VALUE_DOWNLOAD_ codes, "1" to "4", are declared further down in the class.
     */
    public static final String EVENT_FRAME_DOWNLOAD_SHOW = "frame_download_show";
    public static final String EVENT_FRAME_DOWNLOAD_CLICK = "frame_download_click";
    public static final String EVENT_FRAME_DOWNLOAD_START = "frame_download_start";
    public static final String EVENT_FRAME_DOWNLOAD_UPDATE = "frame_download_update";
    public static final String EVENT_FRAME_PLAYED_SHOW = "frame_played_show";
    public static final String EVENT_FRAME_PLAYED_CLICK = "frame_played_click";
    /**
     * The constant name says QRSCAN, but the string sent is frame_scan_click; logs and dashboards
     * see only the string.
     */
    public static final String EVENT_QRSCAN_CLICK = "frame_scan_click";
    public static final String EVENT_QRSCAN_XDANCE = "qrscan_xdance";
    //----------------------------------------------游联赛------------------------------------------//
    //APP相关上报
    public static final String EVENT_NEICE_TEST = "test_intestshow"; // 游戏预约发布页展示
    /**
     * Both NEICE keys begin with test_ even though the constant names do not, so a search of sent
     * data for neice finds neither.
     */
    public static final String EVENT_NEICE_APPLY = "test_applyshow"; // 游戏预约申请页展示


    /**********************************************PV事件***************************************************/
    public static final String EVENT_BANNER_VIP_POPUP_SHOW = "banner_huiyuanpopupshow"; // 会员弹窗展示上报
    /**
     * Unlike the frame_ events, the popup keys start with banner_ and run words together without
     * underscores, as in banner_huiyuanpopupclick; the receiver matches the whole string.
     */
    public static final String EVENT_BANNER_VIP_POPUP_CLICK = "banner_huiyuanpopupclick"; // 会员弹窗点击上报
    public static final String EVENT_BANNER_ADV_MODULE_SHOW = "banner_advmoduleshow";
    // 首页资讯
    public static final String EVENT_HOME_TAB_SHOW = "frame_content_show"; // 首页资讯tab页展示
    /**
     * The HOME_TAB constants send frame_content_ strings, so on the wire they sit among the frame_
     * events even though their constant names say HOME.
     */
    public static final String EVENT_HOME_TAB_CLICK = "frame_content_click"; // 首页资讯tab页点击
    /**
     * The gamesubpage_ keys pair show and click for the game library tab and for the frequently
     * played list; within each pair the keys differ only in the final show or click.
     */
    public static final String EVENT_LIBRARY_GAME_SHOW = "gamesubpage_game_show"; // 游戏库tab（资讯）展示
    public static final String EVENT_LIBRARY_GAME_CLICK = "gamesubpage_game_click"; // 游戏库tab（资讯）点击
    public static final String EVENT_LIBRARY_FREQUENTGAME_SHOW = "gamesubpage_frequentgame_show"; // 常玩游戏展示
    public static final String EVENT_LIBRARY_FREQUENTGAME_CLICK = "gamesubpage_frequentgame_click"; // 常玩游戏点击

    public static final String EVENT_BULLETIN_CLICK = "bulletin_board_click"; // 资讯游戏公告点击数
    public static final String EVENT_LIBRARY_LABEL_CLICK = "gamesubpage_more_click"; // 标签点击
    public static final String EVENT_LIBRARY_MORE_CLICK = "gamesubpage_more_click"; // 更多游戏点击
    /**
     * The room and category live keys both end in _broadcast_click or _broadcast_show; only the
     * leading room_ or topic_ separates the two pairs.
     */
    public static final String EVENT_LIVE_ROOM_CLICK = "room_broadcast_click"; // 房间直播点击
    public static final String EVENT_LIVE_ROOM_SHOW = "room_broadcast_show"; // 房间直播展示
    public static final String EVENT_LIVE_CATEGORY_CLICK = "topic_broadcast_click"; // 热门分区点击
    public static final String EVENT_LIVE_CATEGORY_SHOW = "topic_broadcast_show"; // 热门分区展示

    public static final String EVENT_CONTENT_LIVE_SHOW = "content_live_show"; // 管家情报tab页内直播展示
    public static final String EVENT_CONTENT_LIVE_CLICK = "content_live_click"; // 管家情报tab页内直播点击
    /**
     * EVENT_HOME_HOT_GAME_ constants send recommend_game_ strings and EVENT_HOME_PLAYED_GAME_
     * constants send frequent_game_ strings, which differ from the gamesubpage_frequentgame_ keys
     * above by their prefix alone.
     */
    public static final String EVENT_HOME_HOT_GAME_SHOW = "recommend_game_show"; // 精选游戏展示
    public static final String EVENT_HOME_HOT_GAME_CLICK = "recommend_game_click"; // 精品游戏点击
    public static final String EVENT_HOME_PLAYED_GAME_SHOW = "frequent_game_show"; // 常玩游戏展示
    public static final String EVENT_HOME_PLAYED_GAME_CLICK = "frequent_game_click"; // 常玩游戏点击

    /**
     * frame_searchkeyword, frame_search, frame_searchextra and frame_search_click are four
     * distinct keys, and frame_search is a prefix of the other three. Only a whole-string test
     * such as equals keeps them apart; startsWith("frame_search") matches all four and
     * frame_searchhistory as well.
     */
    public static final String EVENT_SEARCH_RESULT_REPORT = "frame_searchkeyword"; // 搜索结果上报
    public static final String EVENT_FRAME_SEARCH = "frame_search"; // 首页搜索
    public static final String EVENT_FRAME_SEARCH_EXTRA = "frame_searchextra"; // 首页-筛选信息-附加事件
    public static final String EVENT_FRAME_SEARCH_CLICK = "frame_search_click";

    /**
     * PAGE_ constants name a page rather than an event. app_adv, home and the PAGE_NAME_ values
     * below are plain lowercase words or snake_case.
     */
    public static final String PAGE_APP_ADV = "app_adv"; //页面上报(全局配置广告)

    // 事件主页面
    public static final String PAGE_HOME = "home";
    /**
     * Seven profile codes, "0" through "6" with none skipped, one for each field the names list.
     * VALUE_MINE_HEAD_IMAGE, VALUE_MINE_XY_ID and the rest further down use the same seven digits
     * for the fields of matching names.
     */
    public static final String VALUE_FRAME_MINE_HEAD = "0";
    public static final String VALUE_FRAME_MINE_ID = "1";
    public static final String VALUE_FRAME_MINE_NICKNAME = "2";
    public static final String VALUE_FRAME_MINE_GENDER = "3";
    public static final String VALUE_FRAME_MINE_QQ = "4";
    public static final String VALUE_FRAME_MINE_WX = "5";
    public static final String VALUE_FRAME_MINE_MOB = "6";
    public static final String EVENT_FRAME_NEW_REGISTER = "frame_new_register";
    /**
     * frame_update and frame_update_click differ only by the _click suffix; the same holds for
     * frame_follow_recommend and its _click form two lines below.
     */
    public static final String EVENT_FRAME_UPDATE = "frame_update";
    public static final String EVENT_FRAME_UPDATE_CLICK = "frame_update_click";
    public static final String EVENT_FRAME_BOOKING = "frame_booking";
    public static final String EVENT_FRAME_FOLLOW_RECOMMEND = "frame_follow_recommend";
    public static final String EVENT_FRAME_FOLLOW_RECOMMEND_CLICK = "frame_follow_recommend_click";
    public static final String EVENT_FRAME_FOLLOW_CLICK = "frame_follow_click";
    public static final String EVENT_FRAME_FOLLOW_DETAIL = "frame_follow_detail";
    /**
     * A lone code of "1". Like every digit code here, it has meaning only together with the event
     * it is sent with.
     */
    public static final String VALUE_ACTIVITY = "1";
    /**
     * The test codes run "1" to "5" in declaration order, and VALUE_TEST_HISTORY ends the set at
     * "5".
     */
    public static final String VALUE_TEST_REMIND = "1";
    public static final String VALUE_TEST_GAME_DETAIL = "2";
    public static final String VALUE_TEST_FINISHED_RECRUIT = "3";
    public static final String VALUE_TEST_FINISHED_TEST = "4";
    public static final String VALUE_TEST_HISTORY = "5";
    /**
     * The focus codes run "1" to "6". The three VALUE_FOCUS_RECOMMEND_ codes after them restart at
     * "1", so by name "2" means a recent activity in one set and an unfollow in the other.
     */
    public static final String VALUE_FOCUS_LIVE = "1";
    public static final String VALUE_FOCUS_RECENT_ACTIVITY = "2";
    public static final String VALUE_FOCUS_GAME_GIFT = "3";
    public static final String VALUE_FOCUS_GAME_INFO = "4";
    public static final String VALUE_FOCUS_GAME_SWITCH = "5";
    public static final String VALUE_FOCUS_GAME_MORE = "6";
    public static final String VALUE_FOCUS_RECOMMEND_FOCUS = "1";
    public static final String VALUE_FOCUS_RECOMMEND_UNFOCUS = "2";
    public static final String VALUE_FOCUS_RECOMMEND_GODETAIL = "3";
    /**
     * Holds the same "6" as VALUE_FOCUS_GAME_MORE; once sent, only the surrounding event separates
     * the two.
     */
    public static final String VALUE_PAGE_FOUCS = "6";

    //事件-页面专区m
    public static final String PAGE_NAME_MINE = "mine"; // 我的页
    public static final String PAGE_NAME_TOOL = "tool"; // 发现页
    /**
     * The page name test is also the start of every test_ event key, so a text search for test
     * finds pages and events alike.
     */
    public static final String PAGE_NAME_TEST = "test";
    public static final String PAGE_NAME_SEARCH = "search";
    /**
     * content_gamenews_detail is also the start of the event keys content_gamenews_detail_show and
     * content_gamenews_detail_click in the video section; page and events share text but are
     * separate constants.
     */
    public static final String PAGE_NAME_CONTENT_GAME_NEWS_DETAIL = "content_gamenews_detail";
    /**
     * EVENT_MINE_VIP_PURCHASE_SHOW further down sends this page name with _show appended.
     */
    public static final String PAGE_MINE_VIP_PURCHASE = "mine_vippurchase";
    public static final String PAGE_TEST_APPLY = "test_apply";
    public static final String PAGE_TEST_BETA = "test_beta";

    /**
     * VALUE_HOME_HOMEPAGE and VALUE_HOME_MAIN_ACTIVITY are both "1", so equals cannot tell them
     * apart; VALUE_HOME_SEARCH is "2".
     */
    public static final String VALUE_HOME_HOMEPAGE = "1";
    public static final String VALUE_HOME_MAIN_ACTIVITY = "1";
    public static final String VALUE_HOME_SEARCH = "2";

    // 事件
    public static final String EVENT_TEST_GROUP_FAIL = "1"; // 入群失败
    /**
     * Despite the EVENT_ prefix, EVENT_TEST_GROUP_FAIL and this constant hold the digit codes "1"
     * and "2", like the VALUE_ and ACTION_ constants, not event keys.
     */
    public static final String EVENT_TEST_GROUP_ADD = "2"; // 入群申请

    /*************************************************游戏会员*********************************************/
    public static final String EVENT_GAME_60FRAMEVIP_CLICK = "game_60frameVIP_click"; // 60帧会员权益弹窗点击
    /**
     * Game VIP keys mix upper and lower case, as in game_60frameVIP_show. String equality is
     * case-sensitive, so game_60framevip_show would be a different key.
     */
    public static final String EVENT_GAME_60FRAMEVIP_SHOW = "game_60frameVIP_show"; // 60帧会员权益弹窗展示
    public static final String EVENT_GAME_60FRAMEQUIT_CLICK = "game_60frameQuit_click"; // 60帧会员退出弹窗点击
    public static final String EVENT_GAME_60FRAMEQUIT_SHOW = "game_60frameQuit_show"; // 60帧会员退出弹窗展示
    public static final String EVENT_GAME_BRIATE_CLICK = "game_VIPhuazhi_click"; // 美肤权益弹窗点击
    public static final String EVENT_GAME_BRIATE_SHOW = "game_VIPhuazhi_show"; // 美肤权益弹窗展示
    public static final String EVENT_GAME_TIMERUNOUT_SHOW = "game_timerunout_show"; // 时长耗尽开通弹窗展示
    public static final String EVENT_GAME_60FRAMESTART_SHOW = "game_60frameStart_show"; // 弹出引导开通60帧
    public static final String EVENT_GAME_60FRAMEDEVICE_SHOW = "game_60frameDevice_show"; // 设备权益点击
    /**
     * EVENT_GAME_START_TIMERUNOUT_ constants send game_vipguidance_ keys, while
     * EVENT_GAME_TIMERUNOUT_SHOW above sends game_timerunout_show, so the two TIMERUNOUT names
     * report different events.
     */
    public static final String EVENT_GAME_START_TIMERUNOUT_SHOW = "game_vipguidance_show"; // 开通弹窗展示
    public static final String EVENT_GAME_START_TIMERUNOUT_CLICK = "game_vipguidance_click"; // 开通弹窗点击
    public static final String EVENT_GAME_VIPRECHARGE = "game_viprecharge";
    public static final String EVENT_ACTIVITY_GAME60FPS_SHOW = "activity_game60fps_show";
    public static final String EVENT_ACTIVITY_GAME30FPS_CLICK = "activity_game30fps_click";
    public static final String EVENT_ACTIVITY_HANGUPVIP_SHOW = "activity_hangupvip_show";
    public static final String EVENT_ACTIVITY_HANGUPVIP_CLICK = "activity_hangupvip_click";
    public static final String EVENT_ACTIVITY_GAMEPAYCOUNT_RECEIVE = "activity_gamepaycount_receive";
    public static final String EVENT_POP_GAMEPAY_SHOW = "pop_gamepay_show";
    /**
     * The pop action codes are "1" and "2", the same digits as S_PAGE_SOURCE_GAME_VIP_FLOAT_ADD
     * and S_PAGE_SOURCE_GAME_VIP_FLOAT_OPEN a few lines below.
     */
    public static final String ACTION_POP_GAME_PLAY_TIPS = "1";
    public static final String ACTION_POP_GAME_MENU_CLICK = "2";
    public static final String EVENT_GAMER_FPSINSTALL_SHOW = "gamer_fpsinstall_show";
    public static final String EVENT_GAMER_KIDPROTECT_SHOW = "gamer_kidprotect_show";
    /**
     * Three page-source codes, "1" to "3", in declaration order.
     */
    public static final String S_PAGE_SOURCE_GAME_VIP_FLOAT_ADD = "1";
    public static final String S_PAGE_SOURCE_GAME_VIP_FLOAT_OPEN = "2";
    public static final String S_PAGE_SOURCE_GAME_VIP_START = "3";

    /**
     * Unlike the digit codes around it, this value is the constant's own name as text, so it
     * cannot equal any numeric code in the class.
     */
    public static final String S_PAGE_SOURCE_NO_QUEUE_DIALOG = "S_PAGE_SOURCE_NO_QUEUE_DIALOG"; // 无排队天数弹板
    /**
     * These page sources reuse digits. "0" is shared with S_PAGE_SOURCE_GAME_HANG_MANAGEMENT, and
     * "2" with both S_PAGE_SOURCE_GAME_QUIT_RECOMMEND and S_PAGE_SOURCE_GAME_FLOAT_WINDOW, so a
     * received "2" alone does not show which of the two was meant.
     */
    public static final String S_PAGE_SOURCE_GET_MORE_TIME = "0"; // 游戏中获取更多时长
    public static final String S_PAGE_SOURCE_GAME_QUEUE_RECOMMEND = "1"; // 排队推广位
    public static final String S_PAGE_SOURCE_GAME_QUIT_RECOMMEND = "2"; // 退出游戏推广位
    public static final String S_PAGE_SOURCE_GAME_FLOAT_WINDOW = "2"; // 游戏中的浮窗
    public static final String S_PAGE_SOURCE_GAME_ENDING_GUIDE_PAGE = "3"; // 结束游戏的引导页
    public static final String S_PAGE_SOURCE_GAME_NO_TIME_DIALOG = "4"; // 无免费游戏时长弹板
    public static final String S_PAGE_SOURCE_GAME_HANG_MANAGEMENT = "0"; // 挂机管理悬浮窗

    /**
     * These run "9" to "19" without gaps. The other VALUE_GAME_ constants further down use "1" to
     * "8" and "25", "26", "28" and "29", so no digit in this run repeats among VALUE_GAME_ names,
     * although "1" and "2" do repeat among the later ones.
     */
    public static final String VALUE_GAME_GET_MORE_TIME = "9"; // 获取更多时长
    public static final String VALUE_GAME_DAO_JU_CHENG = "10"; // 道具城
    public static final String VALUE_GAME_QUIT_GAME = "11"; // 退出游戏
    public static final String VALUE_GAME_RESTART = "12"; // 重启游戏
    public static final String VALUE_GAME_START_LIVE = "13"; // 开始直播
    public static final String VALUE_GAME_STOP_LIVE = "14"; // 停止直播
    public static final String VALUE_GAME_HOW_TO_LIVE = "15"; // 更多直播问题
    public static final String VALUE_GAME_OPEN_BARRAGE = "16"; // 打开弹幕
    public static final String VALUE_GAME_CLOSE_BARRAGE = "17"; // 关闭弹幕
    public static final String VALUE_GAME_SHARE_LIVE = "18"; // 分享直播地址
    public static final String VALUE_GAME_IN_RECHARGE = "19"; // 直播充值页入口

    /**********************************************************测试相关**********************************************************/
    // 事件
    public static final String EVENT_NEWCLIENT_SIGN_CLICK = "newclient_sign_click"; // 签到点击
    public static final String EVENT_NEWCLIENT_SIGN_SHOW = "newclient_sign_show"; // 签到展示
    /**
     * The page name home_gamezone is the start of the two topic event keys that follow, which
     * append _show and _click.
     */
    public static final String PAGE_HOME_GAME_ZONE = "home_gamezone"; // 游戏专区事件上报
    public static final String EVENT_TOPIC_HOME_GAMEZONE_SHOW = "home_gamezone_show";
    public static final String EVENT_TOPIC_HOME_GAMEZONE_CLICK = "home_gamezone_click";
    public static final String PAGE_PERSONAL_MINE = "personal_mine";
    public static final String PAGE_PERSONAL_OTHER = "personal_other";
    // 事件
    public static final String EVENT_NEW_USER_TASK_FINISH = "newuser_task_fish"; // 游戏中任务核销事件
    /**
     * New-user action codes restart at "1" several times: the authorize pair, the task kinds and
     * the finished/break pair each begin again. ACTION_NEW_USER_AUTHORIZE_CANCEL and
     * ACTION_NEW_USER_AUTHORIZE_PLAY both hold "2".
     */
    public static final String ACTION_NEW_USER_AUTHORIZE = "1";//点击授权
    public static final String ACTION_NEW_USER_AUTHORIZE_CANCEL = "2"; // 取消授权
    public static final String ACTION_NEW_USER_AUTHORIZE_PLAY = "2";
    /**
     * The task-kind codes "1" to "3" reuse the digits of the authorize and finish codes, so the
     * event sent with them decides which set applies.
     */
    public static final String ACTION_NEW_USER_REAL_NAME = "1"; // 实名认证任务
    public static final String ACTION_NEW_USER_BIND_PHONE = "2"; // 绑定手机号任务
    public static final String ACTION_NEW_USER_SIGH = "3"; // 签约任务
    public static final String ACTION_NEW_USER_FINISHED = "1"; // 完成
    public static final String ACTION_NEW_USER_BREAK = "2"; // 打断
    // 事件
    public static final String EVENT_NEW_USER_GUIDE_GAMEPAGE = "newuser_guide_gamepage";//游戏页新手引导
    /**
     * Every newuser_ key shares that prefix. The guide keys add guide_ and a page word; the rest
     * add a feature word and show or click.
     */
    public static final String EVENT_NEW_USER_GUIDE_HOMEPAGE = "newuser_guide_homepage";//主页新手引导
    public static final String EVENT_NEW_USER_TASK_SHOW = "newuser_task_show";//展示
    public static final String EVENT_NEW_USER_AUTHORIZE_PLAYED_CLICK = "newuser_authorize_played_click";//点击授权
    public static final String EVENT_NEW_USER_AUTHORIZE_PLAYED_SHOW = "newuser_authorize_played_show";//授权弹窗展示
    public static final String EVENT_NEW_USER_RECOMMEND_SHOW = "newuser_recommend_show";//游戏推荐展示
    public static final String EVENT_NEW_USER_RECOMMEND_CLICK = "newuser_recommend_click";//游戏推荐点击
    /**
     * With ACTION_NEW_USER_GO_HOME, ACTION_NEW_USER_DAILY_TASK and ACTION_NEW_USER_ZENNORIO below,
     * this run uses "1", "3", "4" and "5" and leaves out "2".
     */
    public static final String ACTION_NEW_USER_RECOMMEND_PLAY = "1";

    public static final String ACTION_NEW_USER_GO_HOME = "3"; // 去首页
    public static final String ACTION_NEW_USER_DAILY_TASK = "4"; // 每日任务
    public static final String ACTION_NEW_USER_ZENNORIO = "5"; // 云游戏

    // ext1
    public static final String STR_EXT1_NO_SHOW = "0"; // 不展示
    /**
     * ext1 is a two-state flag of "0" and "1". It travels as that text, not as a boolean.
     */
    public static final String STR_EXT1_SHOW = "1"; // 展示
    // ext2
    public static final String STR_EXT2_NO_LOGIN_GAME = "0"; // 游戏未登陆
    /**
     * ext2 adds a third state, "2", so code that treats ext2 as a yes/no flag would lose that
     * case.
     */
    public static final String STR_EXT2_LOGIN_GAME = "1"; // 游戏已登陆
    public static final String STR_EXT2_HANG_GAME = "2"; // 游戏过程中挂起
    // event_id
    public static final String EXTRA_INFO_CLOSE = "0"; // 关闭
    public static final String EXTRA_INFO_GAME = "1"; // 进入游戏
    public static final String EXTRA_INFO_GO = "2"; // 去授权
    public static final String EXTRA_INFO_OK = "3"; // 授权成功
    public static final String EXTRA_INFO_GIFT = "4"; // 领取礼包
    public static final String EXTRA_INFO_OTHER = "5"; // 其他

    // 事件
    public static final String EVENT_FRAME_MOB = "frame_mob"; // 手机号
    /**
     * EVENT_FRAME_NOTICE_CLICK sends frame_message_click, not a frame_notice_ string, so the
     * notice pair does not share a prefix.
     */
    public static final String EVENT_FRAME_NOTICE = "frame_notice"; // 公告
    public static final String EVENT_FRAME_NOTICE_CLICK = "frame_message_click"; // 公告
    public static final String EVENT_GROUP_CHAT_SHOW = "group_chat_show"; // 官方群查看
    public static final String EVENT_GROUP_CHAT_CLICK = "group_chat_click"; // 官方群加入
    public static final String EVENT_COLLECT_ARTICLE_CLICK = "collect_article_click"; // 收藏
    public static final String EVENT_CONTACTS_CARD_SHOW = "contacts_card_show"; // 作者信息查看
    public static final String EVENT_CONTACTS_CARD_CLICK = "contacts_card_click"; // 作者信息点击
    public static final String EVENT_GROUP_CARD_SHOW = "group_card_show"; // 信息群查看
    public static final String EVENT_GROUP_CARD_CLICK = "group_card_click"; // 信息群加入
    public static final String EVENT_ENDGAME_SHOW = "chaungyi_show"; // 结束游戏弹窗展示
    public static final String EVENT_ENDGAME_CLICK = "chaungyi_click"; // 结束游戏弹窗点击
    /**
     * room_show and room_click are short keys, distinct from room_broadcast_show and
     * room_broadcast_click above because equality compares the whole string.
     */
    public static final String EVENT_ENDGAME_ROOM_SHOW = "room_show"; // 结束游戏直播弹窗展示
    public static final String EVENT_ENDGAME_ROOM_CLICK = "room_click"; // 结束游戏直播弹窗点击
    public static final String EVENT_GAME_RECOMMEND_SHOW = "game_recommendshow"; // 推荐位展示
    public static final String EVENT_GAME_RECOMMEND_CLICK = "game_recommendclick"; // 推荐位点击
    /**
     * Picture-in-picture keys keep PIP in capitals inside the string, as in game_PIPshow;
     * game_pipshow would not match.
     */
    public static final String EVENT_GAME_PIPSHOW = "game_PIPshow"; // 画中画展示
    public static final String EVENT_GAME_PIPDURATION = "game_PIPduration"; // 画中画跳出时长
    public static final String EVENT_GAME_PIPCLICK = "game_PIPclick"; // 画中画点击
    public static final String EVENT_GAME_PIPEND = "game_PIPend"; // 画中画推出
    /**
     * The four keepalive keys form two show/click pairs, and the change pair inserts _change_
     * before the last word.
     */
    public static final String EVENT_GAME_KEEPALIVE_CLICK = "game_keepalive_click"; // 保活弹窗点击
    public static final String EVENT_GAME_KEEPALIVE_SHOW = "game_keepalive_show"; // 保活弹窗展示
    public static final String EVENT_GAME_KEEPALIVE_CHANGE_CLICK = "game_keepalive_change_click"; // 保活弹窗切换点击
    public static final String EVENT_GAME_KEEPALIVE_CHANGE_SHOW = "game_keepalive_change_show"; // 保活弹窗切换展示
    /**
     * These two names lack the EVENT_ prefix, but they are event keys like the rest and begin with
     * banner_.
     */
    public static final String BANNER_POPUP_SHOW = "banner_popupshow"; // banner弹窗展示率
    public static final String BANNER_POPUP_CLICK = "banner_popupclick"; // banner弹窗点击率
    public static final String EVENT_GAME_KEEPREGISTER = "game_keepregister";
    /**
     * The WX_MINIGAME_ constants send two prefixes: minigame_ for play and recommend, and
     * minicontent_ for the banner and center card pairs.
     */
    public static final String WX_MINIGAME_PLAY = "minigame_play"; // 微信小游戏启动
    public static final String WX_MINIGAME_RECOMMEND_SHOW = "minigame_recommend_show";
    public static final String WX_MINIGAME_RECOMMEND_CLICK = "minigame_recommend_click";
    public static final String WX_MINIGAME_BANNER_SHOW = "minicontent_banner_show"; // 第三方游戏banner
    public static final String WX_MINIGAME_BANNER_CLICK = "minicontent_banner_click"; // 第三方游戏banner
    public static final String WX_MINIGAME_CENTER_CARD_SHOW = "minicontent_minigameissue_show"; // 中心卡片banner
    public static final String WX_MINIGAME_CENTER_CARD_CLICK = "minicontent_minigameissue_click"; // 中心卡片banner
    /**
     * Sends frame_gamedownload_show, which differs from EVENT_FRAME_DOWNLOAD_SHOW's
     * frame_download_show by the word game; the two are separate keys.
     */
    public static final String EVENT_GAME_DOWNLOAD_SHOW = "frame_gamedownload_show"; // 游戏内下载提醒
    public static final String EVENT_GAME_DOWNLOAD_CLICK = "frame_gamedownload_click"; // 游戏内下载提醒
    /**
     * game_float and game_float_show are both declared. A prefix test on game_float catches both,
     * so whole strings must be compared.
     */
    public static final String EVENT_GAME_FLOAT = "game_float";
    public static final String EVENT_GAME_FLOAT_SHOW = "game_float_show"; // 第三方游戏推荐位
    public static final String EVENT_GAME_LOGIN = "game_login"; // 第三方游戏登陆
    public static final String EVENT_GAME_LOGIN_RESULT = "game_login_result"; // 第三方游戏登陆结果
    public static final String EVENT_GAME_DESKTOP = "game_desktop"; // 加入桌面
    public static final String EVENT_GAME_DESKTOP_SETTINGS = "game_desktop_settings"; // 加入桌面设置
    public static final String EVENT_GAME_DESKTOP_AUTHORITY = "game_desktop_authority"; // 加入桌面权限相关
    public static final String EVENT_GAME_GYROBEGIN = "game_gyrobegin"; // 陀螺仪启动
    public static final String EVENT_GAME_VOICEBEGIN = "game_voicebegin"; // 语音启动
    /**
     * Every live key shares game_live_, and the word after it names the step.
     * EVENT_GAME_LIVE_NUMBER_SUCCESS sends game_live_numbersuccess as one word, not
     * number_success.
     */
    public static final String EVENT_GAME_LIVE_SUCCESS = "game_live_livesuccess"; // 直播开启成功
    public static final String EVENT_GAME_LIVE_GRABSEAT = "game_live_grabseat"; // 抢占弹窗展示
    public static final String EVENT_GAME_LIVE_LIVEPULLUP = "game_live_livepullup"; // 直播拉起
    public static final String EVENT_GAME_LIVE_PULLUOSUCCESS = "game_live_pulluosuccess"; // 直播拉起数
    public static final String EVENT_GAME_LIVE_ROOMCOMMAND = "game_live_roomcommand"; // 房间号输入
    public static final String EVENT_GAME_LIVE_COMMANDRESULT = "game_live_commandresult"; // 房间号拉起结果
    public static final String EVENT_GAME_LIVE_TIME = "game_live_time"; // 直播时间
    public static final String EVENT_GAME_LIVE_LEAVECLICK = "game_live_leaveclick"; // 退出按钮的点击
    public static final String EVENT_GAME_LIVE_LEAVESHOW = "game_live_leaveshow"; // 直播退出弹窗展示
    public static final String EVENT_GAME_LIVE_NUMBER_SUCCESS = "game_live_numbersuccess"; // 第x个直播开启成功
    public static final String EVENT_GAME_LIVE_SUCCESSPLAY = "game_live_successplay";
    public static final String EVENT_GAME_LIVE_VIP_BUY = "game_live_vipbuy";
    public static final String EVENT_GAME_LIVE_FINDEMPTYCLICK = "game_live_findemptyclick"; // 搜索空点击
    public static final String EVENT_GAME_LIVE_FINDEMPTYSHOW = "game_live_findemptyshow"; // 搜索空展示
    /**
     * These two keys are the only ones in the class with a hyphen, and they carry a capital P, as
     * in game_Pop-ups_click. The text must be sent exactly, hyphen and case included.
     */
    public static final String EVENT_GAME_POP_UPS_CLICK = "game_Pop-ups_click"; // 游戏退出运营弹窗点击
    public static final String EVENT_GAME_POP_UPS_SHOW = "game_Pop-ups_show"; // 游戏退出运营弹窗展示
    public static final String EVENT_GAME_QIEPIAN_END = "game_qiepian_end"; // 48小时切片救援成功
    public static final String EVENT_GAME_PIPCHANGE_EVENT = "game_PIPchange_event"; //游戏中画中画事件
    /**
     * app_out pairs with app_in at the top of the class; neither has the frame_ prefix of the
     * nearby lifecycle keys.
     */
    public static final String EVENT_APP_OUT = "app_out"; // app退出
    /**
     * The share channels are "1" to "4", and VALUE_SHARE_QQ_MOMENTS_QUICK takes "4".
     */
    public static final String VALUE_SHARE_QQ_QUICK = "1"; // qq好友
    public static final String VALUE_SHARE_WE_CHAT_MOMENTS_QUICK = "2"; // 微信朋友圈
    public static final String VALUE_SHARE_WE_CHAT_FRIEND_QUICK = "3"; // 微信好友
    public static final String VALUE_SHARE_QQ_MOMENTS_QUICK = "4";
    /**
     * The game quick codes collide with each other. "1" is also VALUE_GAME_FLOAT_WINDOW_QUICK, and
     * further down "2" belongs to both VALUE_GAME_FLOAT_WINDOW_FEEDBACK_QUICK and
     * VALUE_GAME_PLAY_DETAIL.
     */
    public static final String VALUE_GAME_PLAY_QUICK = "1"; // 游戏库 今日游戏（游戏库功能抽离）
    public static final String VALUE_GAME_NETWORK_STATUS_DISPLAY_QUICK = "4"; // 网络状态显示
    public static final String VALUE_GAME_FLOAT_WINDOW_QUICK = "1"; // 悬浮窗
    public static final String VALUE_GAME_FLOAT_WINDOW_FEEDBACK_QUICK = "2"; // 反馈快捷渠道
    //以下是页面上报，按进入弹窗报
    public static final String S_PAGE_SOURCE_KAI_HEI = "38"; // 开黑处页面上报，页面来源
    /**
     * The four page sources here take "37" to "40", but in the order "38", "37", "40", "39", so
     * declaration order says nothing about their values.
     */
    public static final String S_PAGE_SOURCE_SHORTCUT = "37"; // 游戏任务页面上报，页面来源
    public static final String S_PAGE_SOURCE_RESTART_TIMEOUT = "40"; // 时长不足重启游戏
    public static final String S_PAGE_SOURCE_MID_GAME = "39"; // 挂机弹窗游戏中
    //以下是游戏中快捷操作按钮的点击上报剖析用
    public static final String EVENT_GAME_ASSIST_SHOW = "game_screen_show"; // 分辨率展示
    /**
     * The ASSIST constants send game_screen_ strings, so searches of sent data should use screen.
     */
    public static final String EVENT_GAME_ASSIST_CLICK = "game_screen_click"; // 分辨率点击
    /**
     * Between this line and VALUE_GAME_FEEDBACK, each number from "20" to "38" appears exactly
     * once, out of order. For example, VALUE_LONG_PRESS_ASSISTANT's "30" is declared after this
     * "31".
     */
    public static final String VALUE_CLICK_ASSISTANT = "31"; // 点击弹出任务助手
    public static final String VALUE_LONG_PRESS_ASSISTANT = "30"; // 长按弹出任务助手
    public static final String VALUE_SWITCH_ASSISTANT_DAILY = "32"; // 任务助手-日常任务
    public static final String VALUE_PIN_ASSISTANT = "33"; // 任务助手-固定助手
    public static final String VALUE_RECORD_SWITCH = "34"; // 任务助手-重点剧情
    public static final String VALUE_ASSISTANT_TAB = "35"; // 任务助手-任务助手
    public static final String VALUE_ASSISTANT_MARGUEE = "36"; // 任务助手-跑马灯
    public static final String VALUE_ASSISTANT_FROM_MESSAGE = "37";
    public static final String VALUE_BACK_AUTO_PIP = "38";
    public static final String VALUE_FLOAT_BALL_DEFAULT_POSITION = "20";
    public static final String VALUE_HIDE_FLOAT_BALL = "21"; // 隐藏悬浮球
    public static final String VALUE_ADD_DESKTOP_SURE = "22"; // 游戏内加桌面
    public static final String VALUE_ADD_DESKTOP_TIPS = "23"; // tips弹窗
    public static final String VALUE_ACTIVITY_CARD_CLICK = "24";
    public static final String VALUE_BANNER_ADV = "27";
    /**
     * The message entry codes run "1" to "5" without gaps.
     */
    public static final String VALUE_MESSAGE_ENTRY_QUICK = "1"; // 过滤后的活动通知条数入口
    public static final String VALUE_MESSAGE_NOTICE_QUICK = "2"; // 游戏公告-常规通知，游戏公告入口
    public static final String VALUE_MESSAGE_REPLY_QUICK = "3"; // 评论详情栏回复数入口
    public static final String VALUE_MESSAGE_ZAN_QUICK = "4"; // 点赞入口
    public static final String VALUE_MESSAGE_FOLLOW_QUICK = "5"; // 关注入口
    /**
     * The game button codes from here to VALUE_GAME_DEFINITION_SWITCH_QUICK are declared as "2",
     * "8", "7", "6", "5", "3". With "1" and "4" above, they fill "1" to "8".
     */
    public static final String VALUE_GAME_PLAY_DETAIL = "2"; // 玩法入口
    public static final String VALUE_GAME_PLACE_BUTTON_QUICK = "8";
    public static final String VALUE_GAME_SHARE_BUTTON_QUICK = "7"; // 分享
    public static final String VALUE_GAME_COLLECT_BUTTON_QUICK = "6"; // 游戏窗口点击收藏提醒
    public static final String VALUE_GAME_DOWNLOAD_BUTTON_QUICK = "5"; // 下载器入口上报
    public static final String VALUE_GAME_DEFINITION_SWITCH_QUICK = "3"; // 窗口版本上报
    public static final String VALUE_GAME_GIFT_BIND_ROLE = "25"; // 游戏tab绑定角色成功总数
    public static final String VALUE_GAME_GIFT_GET = "26"; // 礼包tab激活码领取总数
    public static final String VALUE_GAME_GO_SMALL_WINDOW = "28"; // 切换小窗口
    public static final String VALUE_GAME_FEEDBACK = "29"; // 存活期间点击反馈
    /**
     * By name, the VALUE_MINE_ codes hold two overlapping sets: menu entries covering "1" to "26",
     * and the seven profile fields "0" to "6" that mirror VALUE_FRAME_MINE_. Each digit from "1"
     * to "6" appears in both: "4" is VALUE_MINE_QQ and VALUE_MINE_MISSION_CENTER, and "5" is
     * VALUE_MINE_WECHAT and VALUE_MINE_ACHIEVEMENT_WALL.
     */
    public static final String VALUE_MINE_PERSONAL_MESSAGE = "3";
    public static final String VALUE_MINE_APP_MESSAGE = "2";
    public static final String VALUE_MINE_COMMENT = "6";// 我的评论
    public static final String VALUE_MINE_COLLECTION = "7"; // 我的收藏
    public static final String VALUE_MINE_FOLLOW = "8"; // 我的关注
    public static final String VALUE_MINE_FANS = "9"; // 我的粉丝
    public static final String VALUE_MINE_MY_CLOUD_GAMES = "10"; // 我的云游戏
    public static final String VALUE_MINE_SETTINGS = "1";
    public static final String VALUE_MINE_CENTER_MANAGER_ENTRY = "25"; // 我的视频tab管理入口
    public static final String VALUE_MINE_CENTER_MANAGER_VIDEO = "26"; // 我的视频管理入口  跳转等
    public static final String VALUE_MINE_HEAD_IMAGE = "0";
    public static final String VALUE_MINE_XY_ID = "1";
    public static final String VALUE_MINE_CLOUD_GAME_TIME = "11"; // "event_value":"我的游戏页打开云游戏时长"
    public static final String VALUE_MINE_XY_NICKNAME = "2";
    public static final String VALUE_MINE_MY_TEST_GAMES = "12";
    public static final String VALUE_MINE_MARKET = "13";
    public static final String VALUE_MINE_APPOINTMENT = "14"; // 我的预约
    public static final String VALUE_MINE_SEXUAL = "3";
    public static final String VALUE_MINE_DOWNLOAD_MANAGEMENT = "15";
    public static final String VALUE_MINE_QQ = "4";
    public static final String VALUE_MINE_WECHAT = "5";
    public static final String VALUE_MINE_PHONE = "6";
    public static final String VALUE_MINE_MISSION_CENTER = "4"; // 任务中心
    public static final String VALUE_MINE_MY_ARTICLE = "16"; // 我的文章
    public static final String VALUE_MINE_DAO_JU_CHENG = "17"; // 道具城首页链接上报
    public static final String VALUE_MINE_OPEN_VIP = "18"; // 开通会员
    public static final String VALUE_MINE_CD_KEY = "24"; // cdkey
    public static final String VALUE_MINE_ZHU_BO_CERT = "21";
    public static final String VALUE_MINE_COUPON = "20"; // 卡券
    public static final String VALUE_MINE_SET_PLACE = "22";
    public static final String VALUE_MINE_INVITE_NEW = "23";
    public static final String VALUE_MINE_ACHIEVEMENT_WALL = "5";
    public static final String VALUE_MINE_CREDIT_SCORE_GIFT = "19"; // 信誉分任务tab展示 信誉分入口点击 超玩会礼包入口点击
    /**
     * game_began is the start of game_began_add, game_began_exit and game_began_1FPS, so these
     * four are told apart only by the full string. EVENT_START_CLOUD_FINISH_SHOW sends
     * game_finish_show instead.
     */
    public static final String EVENT_START_CLOUD_GAME = "game_began";
    public static final String EVENT_START_CLOUD_FINISH_SHOW = "game_finish_show"; // 游戏时长耗尽页展示
    public static final String EVENT_START_CLOUD_FINISH_ADD = "game_began_add";
    public static final String EVENT_START_CLOUD_FINISH_EXIT = "game_began_exit";
    public static final String EVENT_ZENNORIO_DETAIL = "couldgame_detail";
    public static final String EVENT_CLOUD_GAME_FIRST_SHOW = "game_began_1FPS";
    /**
     * Settlement_page begins with a capital letter, unlike the keys around it, and the capital is
     * part of the key.
     */
    public static final String EVENT_CLOUD_GANME_SETTLEMENT_SHOW = "Settlement_page";
    public static final String EVENT_GAME_CLOUDDEVICE = "game_clouddevices";
    public static final String EVENT_COULDGAME_TEENAGERS = "couldgame_teenagers";

    /**********************************************************我的大厅**********************************************************/
    public static final String EVENT_MINE_HIGHLIGHT = "mine_highlight"; // 我的集锦列表
    /**
     * Several mine_ keys, such as mine_download and mine_setting, carry no show or click suffix,
     * unlike the pairs near the end of this block.
     */
    public static final String EVENT_MINE_DOWNLOAD = "mine_download"; // 下载管理
    public static final String EVENT_MINE_SETTING = "mine_setting"; // 设置
    public static final String EVENT_MINE_OTHER = "mine_other";
    public static final String EVENT_MINE_FOCUS = "mine_focus";
    public static final String EVENT_MINE_GAMESHOP = "mine_gameshop";
    public static final String EVENT_MINE_INFORMATION_CLICK = "mine_informationclick";
    public static final String EVENT_MINE_PERSONAL = "mine_personal";
    public static final String EVENT_MINE_RESERVATION = "mine_reservation";
    public static final String EVENT_MINE_VIP_PURCHASE_SHOW = "mine_vippurchase_show";
    /**
     * The ConsealSwitch keys keep a capital C and S inside the string.
     */
    public static final String EVENT_MINE_CONSEALSWITCH_SHOW = "mine_ConsealSwitch_show";
    public static final String EVENT_MINE_CONSEALSWITCH_CLICK = "mine_ConsealSwitch_click";
    /**
     * The click partner sends mine_credit_click without gift, so the pair does not share its full
     * stem.
     */
    public static final String MINE_CREDIT_GIFT_SHOW = "mine_credit_gift_show";
    public static final String MINE_CREDIT_GIFT_CLICK = "mine_credit_click";
    public static final String EVENT_GAME_MODULE_SHOW = "game_moduleshow"; // 游戏内模块展示
    public static final String EVENT_ACTIVITY_MODULE_SHOW = "activity_moduleshow"; // 活动首页模块展示

    /**
     * The codes for another user's page run "1" to "11" but skip "8"; VALUE_OTHERS_APPOINTMENT is
     * "9".
     */
    public static final String VALUE_OTHERS_ATTENT_BTN = "1";
    public static final String VALUE_OTHERS_ACHIEVE = "2";
    public static final String VALUE_OTHERS_COMMENT = "3";
    public static final String VALUE_OTHERS_COLLECT = "4";
    public static final String VALUE_OTHERS_ATTENT = "5";
    public static final String VALUE_OTHERS_FANS = "6";
    public static final String VALUE_OTHERS_CLOUD_GAME = "7";
    public static final String VALUE_OTHERS_APPOINTMENT = "9";
    public static final String VALUE_OTHERS_ATTENTION_USER = "10";
    public static final String VALUE_OTHERS_CHARACTER = "11";

    /**
     * The settings entries run "1" to "13" in declaration order, with no gaps and no repeats.
     */
    public static final String VALUE_SETTINGS_BASE_SETTING = "1";
    public static final String VALUE_SETTINGS_FLOW_SETTINGS = "2";
    public static final String VALUE_SETTINGS_ACCOUNT_SAFETY = "3";
    public static final String VALUE_SETTINGS_FEEDBACK_ADVICE = "4";
    public static final String VALUE_SETTINGS_LOG_REPORTING = "5";
    public static final String VALUE_SETTINGS_VERSION_INFORMATION = "6";
    public static final String VALUE_SETTINGS_CONTACT_US = "7";
    public static final String VALUE_SETTINGS_HELP_CENTER = "8";
    public static final String VALUE_SETTINGS_DOWNLOAD_INSTALL_HELP = "9";
    public static final String VALUE_SETTINGS_PRIVACY_POLICY = "10";
    public static final String VALUE_SETTINGS_TGAME_PERMISSION_PROTOCOL = "11";
    public static final String VALUE_SETTINGS_LOGOUT_ACCOUNT = "12";
    public static final String VALUE_SETTINGS_ACCOUNT_CERT = "13";

    /**********************************************************集锦视频管理**********************************************************/
    public static final String EVENT_VMANAGER_GAME_TIP = "content_highlight_ingamenoticeshow";
    /**
     * Every highlight video key begins content_highlight_. The ACTION_VMANAGER_ codes below form
     * three separate sets, each restarting at "1".
     */
    public static final String EVENT_VMANAGER_GAME_CLICK = "content_highlight_ingamenoticeclick";
    public static final String EVENT_VMANAGER_ITEM_CLICK = "content_highlight_videomanager";
    public static final String EVENT_VMANAGER_PUBLISH_STATE = "content_highlight_release";
    public static final String EVENT_VMANAGER_SHARE = "content_highlight_share";
    public static final String EVENT_VMANAGER_SWITCH = "content_highlight_switchshow";
    public static final String EVENT_VMANAGER_VIDEO_DETAIL = "content_highlight_videoplay";
    /**
     * The item actions run "1" to "7" with no gaps.
     */
    public static final String ACTION_VMANAGER_ITEM_OPEN = "1";
    public static final String ACTION_VMANAGER_ITEM_CLOSE = "2";
    public static final String ACTION_VMANAGER_ITEM_PUBLISH = "3";
    public static final String ACTION_VMANAGER_ITEM_SHARE = "4";
    public static final String ACTION_VMANAGER_ITEM_DELETE = "5";
    public static final String ACTION_VMANAGER_ITEM_WATCH = "6";
    public static final String ACTION_VMANAGER_ITEM_DOWNLOAD = "7";
    /**
     * The publish results reuse "1" and "2", equal by value to ACTION_VMANAGER_ITEM_OPEN and
     * ACTION_VMANAGER_ITEM_CLOSE, so the event they are sent with decides how they read.
     */
    public static final String ACTION_VMANAGER_PUBLISH_SUCCESS = "1";
    public static final String ACTION_VMANAGER_PUBLISH_FAIL = "2";
    /**
     * By name, the switch set orders open-unbound "1", close "2" and open-bound "3", so the two
     * open states are not adjacent numbers; testing for open means checking "1" or "3".
     */
    public static final String ACTION_VMANAGER_SWITCH_OPEN_NOBIND = "1";
    public static final String ACTION_VMANAGER_SWITCH_CLOSE = "2";
    public static final String ACTION_VMANAGER_SWITCH_OPEN_BIND = "3";

    /**********************************************************游戏库**********************************************************/
    public static final String EVENT_LADAR_DIALOG_SHOW = "radar_show"; // 雷达结束弹窗
    /**
     * The LADAR constants send radar_ strings. The dialog pair is radar_show and radar_click, and
     * the result pair inserts _result_.
     */
    public static final String EVENT_LADAR_DIALOG_CLICK = "radar_click"; // 雷达结束弹窗
    public static final String EVENT_LADAR_RESULT_SHOW = "radar_result_show"; // 雷达录制视频结果弹窗
    public static final String EVENT_LADAR_RESULT_CLICK = "radar_result_click"; // 雷达录制视频结果弹窗

    /**********************************************************游戏专区**********************************************************/
    public static final String EVENT_GAME_COLLECTION_ARTICLE_USER_CLICK = "gamecollect_article_user";
    /**
     * Three collect-article click keys differ by their leading word: gamecollect_, usercollect_
     * and usergamecollect_. EVENT_GAME_COLLECT_ARTICLE_CLICK further down adds a fourth,
     * gamecollect_article_click.
     */
    public static final String EVENT_USER_COLLECT_ARTICLE_CLICK = "usercollect_article_click";
    public static final String EVENT_USER_GAME_COLLECT_ARTICLE_CLICK = "usergamecollect_article_click";
    /**
     * The game zone actions run "1" to "7" with no gaps.
     */
    public static final String S_ACTION_GAME_ZONE_DETAIL_ENTRY = "1";
    public static final String S_ACTION_GAME_ZONE_ACTIVITY = "2";
    public static final String S_ACTION_GAME_ZONE_TAB = "3";
    public static final String S_ACTION_GAME_ZONE_ARTICLE = "4";
    public static final String S_ACTION_GAME_ZONE_REPLY = "5";
    public static final String S_ACTION_GAME_ZONE_SUPPORT = "6";
    public static final String S_ACTION_GAME_ZONE_SHARE = "7";
    /**
     * Sends "36", the same text as S_PAGE_SOURCE_GAME_TOPIC_HORIZONTAL_SLIDING in the video
     * section.
     */
    public static final String S_PAGE_SOURCE_OTHER_APPOINTMENT = "36";
    public static final String S_PAGE_SOURCE_MINE_APPOINTMENT = "35";
    public static final String S_PAGE_SOURCE_QUEUE_RECOMMEND = "23";
    /**
     * S_PAGE_SOURCE_HISTORICAL_RECORDS_SECOND and S_PAGE_SOURCE_HISTORICAL_RECORDS are both "5".
     * As case labels in one switch they would be rejected as duplicates, so branching code can
     * name only one of them.
     */
    public static final String S_PAGE_SOURCE_HISTORICAL_RECORDS_SECOND = "5";
    public static final String S_PAGE_SOURCE_HISTORICAL_RECORDS = "5";
    public static final String S_PAGE_SOURCE_ALL_HISTORICAL_RECORDS = "6";


    public static final String VALUE_INNER_TESTS_RECRUIT_QUICK = "1"; // 游戏库 招募中
    public static final String VALUE_INNER_TESTS_TEST_QUICK = "2"; // 游戏库 公测中

    /**
     * The three public-test keys here each end in _click. test_apply_creditsuc_click extends
     * test_apply_creditsuc, which is declared below as EVENT_TEST_APPLY_CREDIT_OK.
     */
    public static final String EVENT_TEST_AGREE_TXT_CONFIRM_CLICK = "test_agreetextconfirm_click"; // 公测
    public static final String EVENT_TEST_AGREE_CONFIRM_CLICK = "test_agreeconfirm_click"; // 公测
    public static final String EVENT_TEST_CREDIT_SCORE_OK = "test_apply_creditsuc_click"; // 公测

    /*********************************************人脸识别**************************************/
    public static final String EVENT_TEST_FACE_AUTHENTICATION = "3"; // 人脸识别


    /**
     * The phone-confirm keys come in three pairs: test_mobconfirm_, test_apply_mobconfirmch_ and
     * test_apply_mobconfirm_. The last two differ only by ch, so each must be copied exactly.
     */
    public static final String EVENT_TEST_MODIFY_PHONE_SHOW = "test_mobconfirm_show"; // 公测
    public static final String EVENT_TEST_MODIFY_PHONE_CLICK = "test_mobconfirm_click"; // 公测

    public static final String EVENT_TEST_GROUP_NOTICE = "test_groupnotice"; // 公测

    public static final String EVENT_TEST_APPLY_MODIFY_PHONE_SHOW = "test_apply_mobconfirmch_show"; // 公测
    public static final String EVENT_TEST_APPLY_MODIFY_PHONE_CLICK = "test_apply_mobconfirmch_click"; // 公测

    public static final String EVENT_TEST_APPLY_BIND_PHONE_SHOW = "test_apply_mobconfirm_show"; // 公测
    public static final String EVENT_TEST_APPLY_BIND_PHONE_CLICK = "test_apply_mobconfirm_click"; // 公测

    /**
     * Equals PAGE_TEST_APPLY, so the same text names both an event and a page, and the text alone
     * does not show which of the two a report meant.
     */
    public static final String EVENT_TEST_APPLY = "test_apply"; // 公测
    /**
     * The authentication kinds hold digits despite the EVENT_ prefix: "1" here, "2" for
     * EVENT_TEST_SPECIAL_AUTHENTICATION, and "3" and "4" for the two face constants.
     */
    public static final String EVENT_TEST_REAL_NAME_AUTHENTICATION = "1"; // 公测
    public static final String EVENT_TEST_GROUP_NOTICE_ONE = "1"; // 公测
    /**
     * test_detailpage is the stem of test_detailpage_interaction_show and of the comment keys
     * below.
     */
    public static final String EVENT_TEST_DETAILPAGE = "test_detailpage"; // 公测
    public static final String EVENT_TEST_INTERACTION_SHOW = "test_detailpage_interaction_show"; // 公测
    public static final String EVENT_TEST_APPLYSUC = "test_applysuc"; // 公测
    public static final String EVENT_TEST_APPLY_CREDIT_FAIL = "test_apply_creditfail"; // 公测
    public static final String EVENT_TEST_APPLY_CREDIT_OK = "test_apply_creditsuc"; // 公测
    public static final String EVENT_TEST_APPLY_CREDIT_SHOW = "test_apply_creditpopup_show"; // 公测 信誉分申请弹板
    public static final String EVENT_TEST_APPLY_CREDIT_CLICK = "test_apply_creditpopup_click"; // 公测 信誉分申请弹板点击
    public static final String EVENT_TEST_FACE_NEW_AUTHENTICATION = "4"; // 人脸识别

    /**
     * test_intest and test_show are short keys. EVENT_NEICE_TEST near the top sends
     * test_intestshow, which is test_intest with show appended and no underscore, so it is a
     * separate key.
     */
    public static final String EVENT_TEST_INTEST = "test_intest"; // 公测
    public static final String EVENT_TEST_SHOW = "test_show"; // 公测
    public static final String EVENT_TEST_LINE_SHOW = "test_timeline_show"; // 公测
    public static final String EVENT_TEST_TEST_RECORD = "test_history_record_show"; // 公测
    public static final String EVENT_TEST_AUTHENTICATION = "test_authentication"; // 公测
    public static final String EVENT_TEST_APPLY_SHARE_CLICK = "test_apply_share_click"; // 公测
    public static final String EVENT_TEST_APPLY_SHARE_SHOW = "test_apply_share_show"; // 公测
    public static final String EVENT_TEST_APPLY_RECORD = "test_apply_record_show"; // 公测

    public static final String EVENT_TEST_APPLY_BUTTON = "test_applybutton"; // 公测
    public static final String EVENT_TEST_NOTICEPOPUP_SHOW = "test_apply_noticepopup_show"; // 公测
    public static final String EVENT_TEST_NOTICEPOPUP_CLICK = "test_apply_noticepopup_click"; // 公测
    public static final String EVENT_TEST_GROUP_SUC = "test_groupsuc"; // 公测
    public static final String EVENT_TEST_APPLY_INFO = "test_applyinfo"; // 公测
    public static final String EVENT_TEST_SPECIAL_AUTHENTICATION = "2"; // 公测
    /**
     * EVENT_TEST_GROUP_SUCCESS and EVENT_TEST_NOTHING are both "0", while EVENT_TEST_GROUP_FAIL
     * and EVENT_TEST_GROUP_ADD near the top are "1" and "2".
     */
    public static final String EVENT_TEST_GROUP_SUCCESS = "0"; // 公测
    public static final String EVENT_TEST_REMINDER_SET = "test_reminderset"; // 公测
    public static final String EVENT_TEST_BANNER_CLICK = "test_apply_banner_click"; // 公测
    public static final String EVENT_TEST_BANNER_SHOW = "test_apply_banner_show"; // 公测
    public static final String EVENT_TEST_COMMENT_PUBLISH = "test_detailpage_sendcomment"; // 公测 评论
    public static final String EVENT_TEST_COMMENT_ADDLIKE = "test_detailpage_replycomment"; // 公测 评论点赞
    public static final String EVENT_TEST_COMMENT_REPLY = "test_detailpage_replycomment"; // 公测 评论回复
    public static final String EVENT_TEST_FEEDBACK_BUTTON = "test_feedbackbutton"; // 公测
    public static final String EVENT_TEST_DOWNLAOD = "test_downlaod"; // 公测
    /**
     * Sends test_agree_click. The two agree-confirm keys above are distinct strings that share
     * only the test_agree start.
     */
    public static final String EVENT_TEST_SIGN_AUTH = "test_agree_click"; // 公测
    public static final String EVENT_TEST_NOTHING = "0"; // 公测

    /**********************************************************招募**********************************************************/
    public static final String EVENT_RECRUIT_CARD_SHOW = "recruit_gamebig_show";
    /**
     * The big-card and side-slip keys form show/click pairs under recruit_gamebig_ and
     * recruit_gamesideslip_.
     */
    public static final String EVENT_RECRUIT_CARD_CLICK = "recruit_gamebig_click";
    public static final String EVENT_RECRUIT_HORILIST_SHOW = "recruit_gamesideslip_show";
    public static final String EVENT_RECRUIT_HORILIST_CLICK = "recruit_gamesideslip_click";
    public static final String EVENT_RECRUIT_MINETEST_CLICK = "recruit_minetest_cilck";
    public static final String EVENT_RECRUIT_REMINDALL_CLICK = "recruit_remindall_cilck";
    public static final String EVENT_RECRUIT_REMIND_SHOW = "recruit_remind_show";
    public static final String EVENT_RECRUIT_REMIND_CLICK = "recruit_remind_cilck";
    public static final String EVENT_RECRUIT_RESULT_CLICK = "recruit_result_cilck";
    public static final String EVENT_RECRUIT_SHOP_CLICK = "recruit_shop_cilck";
    /**
     * The notification results are "0" for passed and "1" for failed, so here "0" is the passing
     * case, unlike the one-based codes around it.
     */
    public static final String VALUE_RECRUIT_PASSED_NOTIFY = "0";
    public static final String VALUE_RECRUIT_FAILED_NOTIFY = "1";
    public static final String S_PAGE_SOURCE_RECRUIT = "3";
    /**
     * The button sources use "1" to "4" and "6", skipping "5". The DETAIL_ set after them runs "1"
     * to "8" without gaps, so the same digit names different places in the two sets.
     */
    public static final String S_PAGE_SOURCE_RECRUIT_BUTTON_HOST_CARD = "1";
    public static final String S_PAGE_SOURCE_RECRUIT_BUTTON_lIST_GAME = "2";
    public static final String S_PAGE_SOURCE_RECRUIT_BUTTON_RECRUIT_DETAIL = "3";
    public static final String S_PAGE_SOURCE_RECRUIT_BUTTON_GAME_DETAIL = "4";
    public static final String S_PAGE_SOURCE_RECRUIT_BUTTON_BIG_CARD = "6";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_HOST_CARD = "1";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_lIST_GAME = "2";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_NOTICE = "3";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_GAME_DETAIL = "4";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_HOME_INNER_TEST = "5";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_SEARCH_RESULTS_PAGE = "6";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_BIG_CARD = "7";
    public static final String S_PAGE_SOURCE_RECRUIT_DETAIL_APPLY_RECORD = "8";
    /**********************************************************游戏预约为空页**********************************************************/
    public static final String S_PAGE_SOURCE_RECOMMENDED_HORIZONTAL_SLIDING = "4";
    public static final String S_PAGE_SOURCE_HOME_HORIZONTAL_SLIDING = "1";
    /**********************************************************视频**********************************************************/
    public static final String S_ACTION_GAME_SHOP_ORDER = "1"; // 支付
    public static final String S_ACTION_GAME_DETAIL_SUPPORT = "1"; // 点赞
    public static final String S_PAGE_GAME_DETAIL_SUPPORT_IN_PAGE = "0"; // 详情页支持
    public static final String S_PAGE_GAME_DETAIL_SUPPORT_IN_TAB = "1"; // tab内支持
    /**
     * This four-line set uses "0", "1", "4" and "5"; "2" and "3" appear elsewhere in the class but
     * not here.
     */
    public static final String S_PAGE_SOURCE_NONE = "0"; // 无
    public static final String S_PAGE_SOURCE_HOME = "1"; // 易玩
    public static final String S_PAGE_SOURCE_SORT = "4"; // 分类
    public static final String S_PAGE_SOURCE_TEST = "5"; // 公测

    public static final String S_PAGE_SOURCE_FOCUS_RECOMMEND = "1"; // 关注弹窗-最热推荐
    public static final String S_PAGE_SOURCE_FOCUS_GAME_DETAIL = "2"; // 游戏-详情页面
    public static final String S_PAGE_SOURCE_FOCUS_DIALOG = "3"; //直播间内

    public static final String S_PAGE_SOURCE_RECRUIT_JOIN = "2";

    public static final String S_PAGE_SOURCE_SHARE_CLOUD_GAME_DETAIL_PAGE = "1"; // 分享-云游-游戏详情页
    public static final String S_PAGE_SOURCE_SHARE_INFORMATION_DETAIL_PAGE = "2"; // 分享-资讯-详情页
    public static final String S_PAGE_SOURCE_SHARE_INTERNAL_TEST_DETAIL_PAGE = "3"; // 分享-内测-详情页

    /**
     * The page sources here reach "41". With S_PAGE_SOURCE_HOME_TOPIC_APPOINTMENT at "42" below
     * and S_PAGE_SOURCE_SLICE_PLAY at "45" at the end, the highest S_PAGE_SOURCE digit code in the
     * class is "45".
     */
    public static final String S_PAGE_SOURCE_GAME_RANK_APPOINTMENT = "41";
    public static final String S_PAGE_SOURCE_GAME_TOPIC_HORIZONTAL_SLIDING = "36";
    public static final String S_PAGE_SOURCE_GAME_LIBRARY_ALL = "13";
    public static final String S_PAGE_SOURCE_GAME_LIBRARY_BOOKING = "12";

    public static final String S_PAGE_SOURCE_GAME_BANNER = "11"; // Banner
    /**
     * S_PAGE_SOURCE_HOME_TICKET and S_PAGE_SOURCE_SEARCH_HOT_WORDS are both "1", and the search
     * set they begin runs "1" to "3".
     */
    public static final String S_PAGE_SOURCE_HOME_TICKET = "1"; // 首页小卡片
    public static final String S_PAGE_SOURCE_SEARCH_HOT_WORDS = "1"; // 搜索-热词
    public static final String S_PAGE_SOURCE_SEARCH_HISTORY = "2"; // 搜索-历史关键词
    public static final String S_PAGE_SOURCE_SEARCH_CHANGE = "3"; // 搜索-轮换热词

    public static final String S_PAGE_SOURCE_SOMEWHERE_TICKET = "0"; // 分区小卡片
    public static final String S_PAGE_SOURCE_HOME_BANNER = "32"; // 首页Banner

    /**
     * This "3" equals S_PAGE_SOURCE_SEARCH_CHANGE above, and S_PAGE_SOURCE_GAME_TOPIC's "17"
     * equals S_PAGE_SOURCE_GAME_IN_RANKING_NEW_GAME in the game section.
     */
    public static final String S_PAGE_SOURCE_GAME_EMPTY_SEARCH_RECOMMEND = "3"; // 游戏为空搜索推荐
    public static final String S_PAGE_SOURCE_GAME_TOPIC = "17"; // 游戏专题
    public static final String S_PAGE_SOURCE_HOME_TOPIC_APPOINTMENT = "42"; // 游戏专题预约

    /**********************************************************直播 视频**********************************************************/
    public static final String EVENT_LIVE_DOUYU_VIDEO_SHOW = "douyu_video_show"; // 斗鱼视频展示
    public static final String EVENT_LIVE_DOUYU_VIDEO_CLICK = "douyu_video_click"; // 斗鱼视频点击
    public static final String EVENT_LIVE_SHARE_CLICK = "live_share_click";
    /**
     * The live float actions run "1" to "5" without gaps, and the two highlight codes after them
     * restart at "1".
     */
    public static final String ACTION_LIVE_FLOAT_ANY = "1";
    public static final String ACTION_LIVE_FLOAT_PUT_AWAY = "2";
    public static final String ACTION_LIVE_FLOAT_ADD_BU_ZUO = "3";
    public static final String ACTION_LIVE_FLOAT_LEAVE_BU_ZUO = "4";
    public static final String ACTION_LIVE_FLOAT_HE_PING_GAME = "5";
    public static final String ACTION_HAVE_MINE_HIGHLIGHTS = "1";
    public static final String ACTION_NO_MINE_HIGHLIGHTS = "2";
    // event_value
    public static final String VALUE_CONTENT_TYPE_VIDEO = "0"; // 视频
    /**
     * Content type has two codes, "0" and "1". The detail codes after it form a separate run from
     * "1" to "5".
     */
    public static final String VALUE_CONTENT_TYPE = "1";
    public static final String VALUE_DETAIL_MY_GAME_LIST = "1"; // 我的预约
    public static final String VALUE_DETAIL_PUBLIC_GAME = "2"; // 公测
    public static final String VALUE_DETAIL_PUBLIC_NOTIFY = "3"; // 公测
    public static final String VALUE_DETAIL_GAME_DETAIL = "4"; // 游戏视频
    public static final String VALUE_DETAIL_SEARCH_RESULT = "5"; // 搜索结果

    /******************************************************斗鱼**************************************************/
    public static final String EVENT_GAME_COLLECT_ARTICLE_CLICK = "gamecollect_article_click";
    /**********************************************************游戏**********************************************************/
    // 事件
    public static final String EVENT_INSTALL_GAME = "install_game";
    /**
     * The canju_ keys share a prefix, but canju_gamevideo_play has no underscore between game and
     * video, unlike the canju_game_ keys.
     */
    public static final String EVENT_CANJU_GAME_SHARE = "canju_game_share";
    public static final String EVENT_CANJU_GAME_NEXT = "canju_game_next";
    public static final String EVENT_CANJU_GAME_RE = "canju_game_re";
    public static final String EVENT_CANJU_GAMEVIDEO_PLAY = "canju_gamevideo_play"; // 残局模式视频播放

    /**
     * These are short game_ keys. game_tab is set apart from game_tabdownload_click below only by
     * comparing the full text.
     */
    public static final String EVENT_GAME_CLICK = "game_click";
    public static final String EVENT_GAME_PLAY = "game_play";
    public static final String EVENT_GAME_IN = "game_in";
    public static final String EVENT_GAME_TAB = "game_tab";
    public static final String EVENT_GAME_SORT = "game_sort";
    public static final String EVENT_GAME_FOLLOW = "game_follow";
    public static final String EVENT_GAME_DEFSHOW = "game_defshow";
    public static final String EVENT_GAME_DEFCLICK = "game_defclick";
    public static final String EVENT_GAME_CONFIG_DOWNLOAD_CLICK = "game_tabdownload_click";
    public static final String EVENT_GAME_NETSPEEDSHOW = "game_netspeedshow";
    public static final String EVENT_GAME_NETSPEEDENTER = "game_netspeedenter";
    public static final String EVENT_GAME_HANGUP_START = "game_hangup_start";
    public static final String EVENT_GAME_HANGUP_FINISH = "game_hangup_finish";
    public static final String EVENT_GAME_HANGUP_OVER = "game_hangup_over";
    /**
     * game_sendcomment and game_replycomment run words together, while game_like_report_comment
     * separates them with underscores.
     */
    public static final String EVENT_GAME_SEND_COMMENT = "game_sendcomment";
    public static final String EVENT_GAME_REPLY_COMMENT = "game_replycomment";
    public static final String EVENT_GAME_LIKE_REPORT_COMMENT = "game_like_report_comment";

    // S_PAGE
    public static final String S_PAGE_SOURCE_GAME = "2";
    public static final String S_PAGE_SOURCE_GAME_IN_ARTICLE = "6";
    public static final String S_PAGE_SOURCE_GAME_IN_SEARCH = "7";
    public static final String S_PAGE_SOURCE_GAME_IN_MINE_HISTORY = "8";
    public static final String S_PAGE_SOURCE_GAME_IN_MY_COLLECTION = "9";
    public static final String S_PAGE_SOURCE_GAME_IN_MY_COMMENT = "10";
    public static final String S_PAGE_SOURCE_GAME_IN_MY_APPOINTMENT = "11";
    public static final String S_PAGE_SOURCE_GAME_IN_MY_DOWNLOAD = "12";
    public static final String S_PAGE_SOURCE_GAME_IN_MAIN_PAGE_GAME_ZONE = "13";
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_RECOMMEND = "14";
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_SECOND = "15";
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_GAME_STORE = "16";
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_NEW_GAME = "17";
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_WEEK_HOT = "18";
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_APPOINTMENT = "19";
    public static final String S_PAGE_SOURCE_GAME_IN_RECOMMEND_DIALOG = "20";
    public static final String S_PAGE_SOURCE_GAME_IN_ENDED_TEST = "21";
    public static final String S_PAGE_SOURCE_GAME_IN_MAIN_PAGE_BANNER = "22";
    public static final String S_PAGE_SOURCE_GAME_IN_HOME_TOPIC = "25";
    public static final String S_PAGE_SOURCE_GAME_IN_SEARCH_HISTORY = "26";
    public static final String S_PAGE_SOURCE_GAME_IN_FOCUS = "27";
    public static final String S_PAGE_SOURCE_GAME_IN_FOCUS_RECOMMEND = "28";
    public static final String S_PAGE_SOURCE_GAME_IN_BIG_CARD_GIFT = "30";
    public static final String S_PAGE_SOURCE_GAME_IN_SHORTCUT_KEY = "32";
    public static final String S_PAGE_SOURCE_GAME_IN_DETAIL_FOLLOW = "33";
    public static final String S_PAGE_SOURCE_GAME_IN_FOLLOW_MANAGE = "34";
    public static final String S_PAGE_SOURCE_GAME_IN_ENDGAME_ACTIVITY = "35";

    /**********************************************************视频**********************************************************/
    // 事件
    public static final String EVENT_CONTENT_BANNER = "content_banner";
    /**
     * content_show and content_click are stems of the longer content_gamenews_ and
     * content_gameissue_ keys, so each must be compared whole.
     */
    public static final String EVENT_CONTENT_SHOW = "content_show";
    public static final String EVENT_CONTENT_CLICK = "content_click";
    public static final String EVENT_CONTENT_GAME_NEWS_SHOW = "content_gamenews_show";
    public static final String EVENT_CONTENT_GAME_NEWS_CLICK = "content_gamenews_click";
    public static final String EVENT_CONTENT_GAME_NEWS_DETAIL_SHOW = "content_gamenews_detail_show";
    public static final String EVENT_CONTENT_GAME_NEWS_DETAIL_CLICK = "content_gamenews_detail_click";
    public static final String EVENT_CONTENT_GAME_ISSUE_SHOW = "content_gameissue_show";
    public static final String EVENT_CONTENT_GAME_ISSUE_CLICK = "content_gameissue_click";
    public static final String EVENT_CONTENT_GAME_GET_DURATION_GUIDANCE_SHOW = "game_getduration_guidance_show";
    public static final String EVENT_CONTENT_GAME_GET_DURATION_GUIDANCE_CLICK = "game_getduration_guidance_click";
    public static final String EVENT_CONTENT_GAME_TIMELESS_CAUTION_SHOW = "game_timelesscaution_show";
    /**
     * EVENT_RECORD_BIND_ROLE sends content_matchdetail_show, and EVENT_RECORD_CLICK_ITEM sends the
     * matching _click key.
     */
    public static final String EVENT_RECORD_BIND_ROLE = "content_matchdetail_show";
    public static final String EVENT_RECORD_CLICK_ITEM = "content_matchdetail_click";

    /**
     * Takes code "3" of the S_ACTION_GAME_DETAIL_ run declared later under the game detail
     * heading, which otherwise uses "1", "2" and "4" to "17".
     */
    public static final String S_ACTION_GAME_DETAIL_DOWNLOAD_GAME = "3";

    // event_value
    public static final String VALUE_HOME_ZONE_DETAIL = "4";
    public static final String VALUE_HOME_ZONE_DETAIL_VIDEO = "5";

    //我的记录事件上报
    public static final String PAGE_SOURCE_CLOUD_GAME = "1";
    /**
     * The PAGE_SOURCE_ codes without the S_ prefix run "1" to "3". The S_PAGE_SOURCE_ codes after
     * them use "14", "15", "16", "18" and "19".
     */
    public static final String PAGE_SOURCE_PERSON_CENTER = "2";
    public static final String PAGE_SOURCE_RANKING_APPOINTMENT = "3";
    public static final String S_PAGE_SOURCE_MINE_CENTER = "14";
    public static final String S_PAGE_SOURCE_MINE_COLLECT = "15";
    public static final String S_PAGE_SOURCE_MINE_COMMENT = "16";
    public static final String S_PAGE_SOURCE_SORT_RECOMMEND = "18";
    public static final String S_PAGE_SOURCE_SORT_SECOND = "19";

    /**********************************************************游戏云游**********************************************************/
    public static final String EVENT_ACTIVITY_60FPSVIP_CLICK = "activity_60fpsvip_click";
    public static final String VALUE_UFO_CENTER_COLLECT = "3";
    /**********************************************************游戏详情事件上报**********************************************************/
    public static final String S_ACTION_GAME_DETAIL_TAB = "1";// 游戏详情-页签
    /**
     * The detail actions are declared out of numeric order. Sorted, they run "1" to "17", with "2"
     * held by both S_ACTION_GAME_DETAIL_COMMENT_TAB and S_ACTION_GAME_DETAIL_COMMENT.
     */
    public static final String S_ACTION_GAME_DETAIL_KingKong = "12";// 游戏详情Tab页后的金刚区，参数游戏 ID
    public static final String S_ACTION_GAME_DETAIL_PRIVACY_AGREEMENT = "8"; // 游戏详情-应用权限隐私协议
    public static final String S_ACTION_GAME_DETAIL_APP_AUTHORITY = "9"; // 游戏详情-应用权限隐私协议
    public static final String S_ACTION_GAME_DETAIL_COMMENT_TAB = "2"; // 游戏详情-评论tab
    public static final String S_ACTION_GAME_DETAIL_COMMENT = "2";
    public static final String S_ACTION_GAME_DETAIL_MY_COMMENT = "4"; // 游戏详情-我的评论
    public static final String S_ACTION_GAME_DETAIL_SAVE_COMMENT = "5"; // 游戏详情-收藏评论
    public static final String S_ACTION_GAME_DETAIL_CONCRETE_COMMENT = "6";
    public static final String S_ACTION_GAME_DETAIL_ADV_BANNER = "7";
    public static final String S_ACTION_GAME_DETAIL_ARTICLE_TAB = "10";
    public static final String S_ACTION_GAME_DETAIL_GIFT_TAB = "11"; // 游戏详情-游戏礼包tab
    public static final String S_ACTION_GAME_DETAIL_GIFT_VIP = "13";
    public static final String S_ACTION_GAME_DETAIL_GIFT_ACTIVITY = "14";
    public static final String S_ACTION_GAME_DETAIL_GIFT_GET = "15";
    public static final String S_ACTION_GAME_DETAIL_ADD_DESKTOP = "16";
    public static final String S_ACTION_GAME_DETAIL_SHARE = "17";

    /**
     * The download states run "1" to "4" in declaration order, with the failure case last.
     */
    public static final String VALUE_DOWNLOAD_START_DOWNLOAD = "1";
    public static final String VALUE_DOWNLOAD_FINISHED_DOWNLOAD = "2";
    public static final String VALUE_DOWNLOAD_FINISHED_INSTALL = "3";
    public static final String VALUE_DOWNLOAD_INSTALL_FAILED = "4";

    //推荐位点击上报TLOG
    public static final String S_ACTION_GAME_RECOMMEND_CLICK = "1";
    public static final String S_ACTION_GAME_RECOMMEND_QUIT = "2";
    public static final String S_ACTION_GAME_RECOMMEND_AGAIN = "3";
    public static final String S_ACTION_GAME_RECOMMEND_QUICK_FEEDBACK = "4";

    //开黑相关
    public static final String VALUE_TOP_CONTENT = "2";
    public static final String VALUE_HOT_TAG = "3";

    /**********************************************************直播图片**********************************************************/
    public static final String ACTION_FOCUS_IMAGE_LIVE = "1"; // 直播频道图片展示
    public static final String ACTION_FOCUS_LIVE_MORE = "2"; // 直播频道更多点击

    /****************************************************预约模块**************************************************/
    public static final String EVENT_RESERVE_PAGE_VIEW = "reserve_page_view"; // 预约模块展示
    /**
     * reserve_page_view uses view where many pairs here use show; its partner is
     * reserve_page_click.
     */
    public static final String EVENT_RESERVE_PAGE_CLICK = "reserve_page_click"; // 预约模块点击

    /**
     * The appointment entry codes run "1" to "12" without gaps or repeats.
     */
    public static final String ACTION_APPOINTMENT_GAME_DETAIL = "1"; // 游戏详情
    public static final String ACTION_APPOINTMENT_GAME_STORE = "2"; // 游戏店铺
    public static final String ACTION_APPOINTMENT_LANE = "3"; // 多选车道
    public static final String ACTION_APPOINTMENT_BIG_CARD = "4"; // 大卡
    public static final String ACTION_APPOINTMENT_PICTURE_CARD = "5"; // 图片卡
    public static final String ACTION_APPOINTMENT_APPOINT_CARD = "6"; // 预约卡
    public static final String ACTION_APPOINTMENT_CONTENT_DETAIL = "7"; // 内容详情
    public static final String ACTION_APPOINTMENT_VIDEO_DETAIL = "8"; // 视频详情
    public static final String ACTION_APPOINTMENT_VIDEO_PAGE = "9"; // 视频tab
    public static final String ACTION_APPOINTMENT_APPOINT_PAGE = "10"; // 预约tab
    public static final String ACTION_APPOINTMENT_MY_APPOINT = "11"; // 我的预约
    public static final String ACTION_APPOINTMENT_HOME_RECOMMEND_GAME = "12"; // 首页推荐栏

    /****************************************************首页专题**************************************************/
    public static final String ACTION_HOME_GAME_TOPIC_SIDESLIP = "1";
    /**
     * The home topic actions run "1" to "9", then jump to "14", "15" and "16" for the list codes,
     * so "10" to "13" are not assigned in this block.
     */
    public static final String ACTION_HOME_GAME_TOPIC_BIG = "2";
    public static final String ACTION_HOME_GAME_TOPIC_IMAGE = "3";
    public static final String ACTION_HOME_GAME_TOPIC_APPOINT = "4";
    public static final String ACTION_HOME_GAME_TOPIC_CONTENT = "5";
    public static final String ACTION_HOME_GAME_TOPIC_RECOMMEND_GAME = "6";
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_PLAY = "7";
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_SEE = "8";
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_QUESTIONNAIRE = "9";
    public static final String ACTION_HOME_TEST_CARD_LIST = "14";
    public static final String ACTION_HOME_TEST_HORI_LIST = "15";
    public static final String ACTION_HOME_GAME_HORI_LIST = "16";

    /**********************************************************华丽的分割线**********************************************************/

    //S_page的来源
    public static final String S_PAGE_SOURCE_HOME_TOP_BANNER = "1";
    /**
     * Four constants in this block are "1": S_PAGE_SOURCE_HOME_TOP_BANNER,
     * S_PAGE_SOURCE_PERSON_CENTER, S_PAGE_SOURCE_SILENCE_DOWNLOAD and
     * S_PAGE_SOURCE_CLOUD_GAME_RECOMMEND. "2" is also shared four ways, so each code reads
     * correctly only with its event.
     */
    public static final String S_PAGE_SOURCE_PERSON_CENTER = "1";
    public static final String S_PAGE_SOURCE_SILENCE_DOWNLOAD = "1";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_RECOMMEND = "1";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_SORT = "2";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_RANK = "3";
    public static final String S_PAGE_SOURCE_ACTIVE_UPDATE = "2";
    public static final String S_PAGE_SOURCE_BIG_IMAGE = "2";
    public static final String S_PAGE_SOURCE_THREE_IMAGE = "3";
    public static final String S_PAGE_SOURCE_DETAIL_ACTIVITY = "2";
    public static final String S_PAGE_SOURCE_FLOAT_ACTIVITY = "3";
    public static final String S_PAGE_SOURCE_FLOAT_OPERATE_ACTIVITY = "4";
    /**
     * From the rank codes on, the values climb: "4" to "10", then "20" to "25" with "24" used
     * twice, then "29", "30", "33", "34", "43", "44" and "45".
     */
    public static final String S_PAGE_SOURCE_RANK_NEW_RANK = "4";
    public static final String S_PAGE_SOURCE_RANK_WEEK_HOT = "5";
    public static final String S_PAGE_SOURCE_RANK_APPOINTMENT = "6";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_DETAIL_PAGE = "7";
    public static final String S_PAGE_SOURCE_INTERNAL_TEST_DETAIL_PAGE = "8";
    public static final String S_PAGE_SOURCE_INFORMATION_DETAIL_PAGE = "9";
    public static final String S_PAGE_SOURCE_SEARCH_RESULTS_PAGE = "10";
    public static final String S_PAGE_SOURCE_RANK_NEW = "20";
    public static final String S_PAGE_SOURCE_RANK_HOT = "21";
    public static final String S_PAGE_SOURCE_OFFLINE_RECOMMEND = "22";
    public static final String S_PAGE_SOURCE_HOME_GAME_TOPIC = "23";
    public static final String S_PAGE_SOURCE_HOME_TOPIC = "24";
    /**
     * Holds the same "24" as S_PAGE_SOURCE_HOME_TOPIC on the line above.
     */
    public static final String S_PAGE_SOURCE_SEARCH_EMPTY = "24";
    public static final String S_PAGE_SOURCE_RECOMMEND_EMPTY_SEARCH = "25";
    /**
     * S_PAGE_SOURCE_PLAY_GAME_IN_FOCUS below is "30", while S_PAGE_SOURCE_GAME_IN_FOCUS in the
     * game section is "27", so the two focus sources are different codes.
     */
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_SEARCH_HISTORY = "29";
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_FOCUS = "30";
    public static final String S_PAGE_SOURCE_HOME_PLAYED_GAME = "33";
    public static final String S_PAGE_SOURCE_FIND_VIDEO = "34";
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_HOME_RECOMMEND = "43";
    public static final String S_PAGE_SOURCE_HOME_USER_RECENTLY_GAME_LIST = "44";
    /**
     * This is the highest page-source code in the class, so "46" collides with no S_PAGE_SOURCE
     * value declared here.
     */
    public static final String S_PAGE_SOURCE_SLICE_PLAY = "45";


}
