/*
 * Holds the names and codes sent with analytics reports of what a user does in the app: event
 * names such as "frame_start" or "game_play", page names, and short digit-string codes for
 * sources, actions, tabs and extra fields. The class has no methods and no mutable state; every
 * member is a public static final String set from a literal, so each is a compile-time constant
 * that Java copies into any class using it. A changed value therefore reaches those classes only
 * after they are recompiled. Digit codes repeat across groups, and the class records no link
 * between a code and an event.
 */
package com.tencent.xfcg.biz.util.data;

// 上传数据的常量
public class BusinessDataConstant2 {

    // 下面是操作页面归属常量
    public static final String EVENT_FRAME_START = "frame_start"; // 启动程序
    /**
     * Forms a start and end pair with EVENT_FRAME_START above. Nothing in this class ties the two
     * together, so matching one report of each is left to whoever sends them.
     */
    public static final String EVENT_FRAME_END = "frame_end"; // 退出程序
    /**
     * The tab codes that sit under the same heading as this event's comment are the four
     * VALUE_FRAME_BOTTOM_CLICK_TAB constants further down, "1" to "4".
     */
    public static final String EVENT_FRAME_BOTTOM = "frame_bottom"; // 点击底部tab
    /**
     * The string actually sent is "frame_broad_ad_show", spelled differently from the BOARD in the
     * constant name, so a search of reported data must use the text as written here rather than
     * the name.
     */
    public static final String EVENT_FRAME_BOARD_AD_SHOW = "frame_broad_ad_show"; // 广告页显示
    /**
     * Shares the "frame_broad_ad_" spelling with the show event above; the two differ only in
     * their last word, show versus click.
     */
    public static final String EVENT_FRAME_BOARD_AD_CLICK = "frame_broad_ad_click"; // 广告页点击
    /**
     * "frame_searchhistory" and "frame_searchextra" run the words together with no underscore
     * after "search", unlike "frame_search" on its own. A prefix test on "frame_search" matches
     * all three strings.
     */
    public static final String EVENT_FRAME_SEARCH_HISTORY = "frame_searchhistory"; // 点击历史记录
    public static final String EVENT_FRAME_SEARCH_EXTRA = "frame_searchextra"; // 搜索词统计
    public static final String EVENT_FRAME_SEARCH = "frame_search"; // 点击搜索按钮
    public static final String EVENT_FRAME_SHARE = "frame_share"; // 分享
    public static final String EVENT_FRAME_UPDATE = "frame_update"; // 提示版本
    public static final String EVENT_FRAME_UPDATE_CLICK = "frame_update_click"; // 更新或忽略
    public static final String EVENT_FRAME_JINGANG_CLICK = "frame_jingang_click"; // 点击金刚位
    public static final String EVENT_FRAME_MOB = "frame_mob"; // 手机号信息展示
    public static final String EVENT_FRAME_NEW_REGISTER = "frame_new_register"; // 新增用户
    /**
     * Unlike its neighbours the name does not start with EVENT_FRAME_, yet the value still begins
     * with "frame_". Grouping these constants by name and grouping them by sent value give
     * different results.
     */
    public static final String EVENT_SEARCH_RESULT_REPORT = "frame_searchkeyword"; //搜索次数上报
    public static final String EVENT_FRAME_FOLLOW_CLICK = "frame_follow_click"; // 关注点击
    public static final String EVENT_FRAME_FOLLOW_DETAIL = "frame_follow_detail"; // 关注详情
    /**
     * The recommend pair below has no comment of its own. Its strings extend "frame_follow_" like
     * the click and detail events above, so "frame_follow_" as a prefix covers all four.
     */
    public static final String EVENT_FRAME_FOLLOW_RECOMMEND = "frame_follow_recommend";
    public static final String EVENT_FRAME_FOLLOW_RECOMMEND_CLICK = "frame_follow_recommend_click";
    /**
     * "frame_advclick" and "frame_advshow" join "adv" to the verb with no underscore, so they are
     * separate strings from the "frame_broad_ad_" pair. A report sent under one name never matches
     * a filter written for the other.
     */
    public static final String EVENT_FRAME_ADVCLICK = "frame_advclick";
    public static final String EVENT_FRAME_ADVSHOW = "frame_advshow";
    public static final String EVENT_FRAME_NOTICE = "frame_notice"; // 公告
    public static final String EVENT_FRAME_GUIDE_SHOW = "frame_guide_show"; // 引导曝光
    public static final String EVENT_FRAME_GUIDE_CLICK = "frame_guide_click"; // 引导点击

    //顶部广告投放数据
    public static final String EVENT_FRAME_FLOATBALL_AD_SHOW = "frame_floatball_ad_show"; // 浮球广告页显示
    /**
     * Shares the "frame_floatball_ad_" prefix with the show event above and the close event below.
     * Together the three record display, tap and dismissal of the same floating-ball advert.
     */
    public static final String EVENT_FRAME_FLOATBALL_AD_CLICK = "frame_floatball_ad_click"; // 浮球广告页点击
    public static final String EVENT_FRAME_FLOATBALL_AD_CLOSE = "frame_floatball_ad_close"; // 浮球关闭

    /**
     * Only the event name is fixed here. Whatever duration is reported with "frame_time", and its
     * unit, are not set in this class.
     */
    public static final String EVENT_FRAME_TIME = "frame_time"; // APP播放时长
    public static final String EVENT_FRAME_BOOKING = "frame_booking"; // 进入预约页
    public static final String EVENT_FRAME_PLAYED_SHOW = "frame_played_show";//已玩游戏页曝光
    public static final String EVENT_FRAME_PLAYED_CLICK = "frame_played_click";//已玩游戏页点击

    //点击底部tab
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB1 = "1";
    /**
     * Codes run upward from "1" in tab order. Nothing here derives a code from a tab's position,
     * so another tab would need its own constant.
     */
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB2 = "2";
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB3 = "3";
    public static final String VALUE_FRAME_BOTTOM_CLICK_TAB4 = "4";

    //进入登录的值
    public static final String VALUE_FRAME_MINE_HEAD				="0";                //头像
    /**
     * The seven codes "0" to "6" in this block match VALUE_MINE_HEAD_IMAGE, VALUE_MINE_XY_ID,
     * VALUE_MINE_XY_NICKNAME, VALUE_MINE_SEXUAL, VALUE_MINE_QQ, VALUE_MINE_WECHAT and
     * VALUE_MINE_PHONE further down, value for value. Changing a code in only one of the two sets
     * makes them disagree.
     */
    public static final String VALUE_FRAME_MINE_ID					="1";					// openid
    public static final String VALUE_FRAME_MINE_NICKNAME			="2";                   // 昵称
    /**
     * Sits between nickname "2" and the code "4" below, completing the run "0" to "6".
     * VALUE_MINE_SEXUAL holds the same "3" further down.
     */
    public static final String VALUE_FRAME_MINE_GENDER              ="3";
    public static final String VALUE_FRAME_MINE_QQ					="4";					// QQ openid
    public static final String VALUE_FRAME_MINE_WX					="5";					// 微信 openid
    public static final String VALUE_FRAME_MINE_MOB				    ="6";					// 手机号码

    /**
     * Both strings are PAGE_HOME_GAME_ZONE's value "home_gamezone" followed by "_click" or
     * "_show". Keep the three in step if that page name ever changes.
     */
    public static final String EVENT_TOPIC_HOME_GAMEZONE_CLICK = "home_gamezone_click";
    public static final String EVENT_TOPIC_HOME_GAMEZONE_SHOW = "home_gamezone_show";
    /**
     * 游戏配置
     */
    public static final String EVENT_GAME_CONFIG_DOWNLOAD_CLICK = "game_tabdownload_click";
    /**
     * The value keeps a capital P and a hyphen in "Pop-ups". Java string comparison is
     * case-sensitive, so "game_pop-ups_show" would not be equal to it.
     */
    public static final String EVENT_GAME_POP_UPS_SHOW = "game_Pop-ups_show";
    public static final String EVENT_GAME_POP_UPS_CLICK = "game_Pop-ups_click";
    /**
     * The gyroscope and voice switch events carry only the event name. Any on or off state sent
     * with them is not defined in this class.
     */
    public static final String EVENT_GAME_GYROBEGIN = "game_gyrobegin"; //陀螺仪开关
    public static final String EVENT_GAME_VOICEBEGIN = "game_voicebegin"; //语音开关

    /**
     * 浮窗评论
     */
    public static final String EVENT_GAME_REPLY_COMMENT       = "game_replycomment";//回复
    /**
     * The reply and send events are "game_replycomment" and "game_sendcomment"; the test-page
     * comment events further down use the longer "test_detailpage_" prefix instead, so the two
     * families never share a string.
     */
    public static final String EVENT_GAME_SEND_COMMENT        = "game_sendcomment";//发表评论
    public static final String EVENT_GAME_LIKE_REPORT_COMMENT = "game_like_report_comment";//点赞&举报评论


    /**
     * Forms a pair with the result event below. One marks the attempt to log in and the other its
     * outcome, but no result codes for that outcome are defined in this class.
     */
    public static final String EVENT_GAME_LOGIN         = "game_login";         //登录账号
    public static final String EVENT_GAME_LOGIN_RESULT  = "game_login_result";  //登录账号结果

    /**
     * 游戏相关
     */
    public static final String EVENT_GAME_CLICK = "game_click";
    /**
     * Start of the general "game_" events. Most values are "game_" plus one lower-case word, with
     * no underscore inside the word, as in "game_moduleshow" and "game_recommendclick".
     */
    public static final String EVENT_GAME_PLAY = "game_play";
    public static final String EVENT_GAME_TAB = "game_tab";
    public static final String EVENT_GAME_SORT = "game_sort";
    public static final String EVENT_GAME_FOLLOW = "game_follow";
    public static final String EVENT_GAME_MODULE_SHOW = "game_moduleshow";
    public static final String EVENT_GAME_DEFSHOW = "game_defshow";
    public static final String EVENT_GAME_DEFCLICK = "game_defclick";
    public static final String EVENT_GAME_RECOMMEND_SHOW = "game_recommendshow";
    public static final String EVENT_GAME_RECOMMEND_CLICK = "game_recommendclick";
    public static final String EVENT_GAME_VIPRECHARGE = "game_viprecharge";
    /**
     * The value starts with "quality_" rather than "game_", so a prefix filter on "game_" that
     * catches the rest of this block leaves this event out.
     */
    public static final String EVENT_GAME_QUALITY_TIP_SHOW = "quality_game_show";
    public static final String EVENT_GAME_DESKTOP = "game_desktop";
    public static final String EVENT_GAME_DESKTOP_AUTHORITY = "game_desktop_authority";
    public static final String EVENT_GAME_DESKTOP_SETTINGS = "game_desktop_settings";
    /**
     * Unlike the other members the name is lower case and matches its value exactly,
     * "definition_show".
     */
    public static final String definition_show = "definition_show";

    /**
     * 直播相关
     */
    public static final String EVENT_GAME_LIVE_COMMANDRESULT = "game_live_commandresult";
    /**
     * Every live event begins with "game_live_". The part after that prefix is not always the
     * constant's suffix; EVENT_GAME_LIVE_SUCCESS below sends "game_live_livesuccess".
     */
    public static final String EVENT_GAME_LIVE_FINDEMPTYCLICK = "game_live_findemptyclick";
    public static final String EVENT_GAME_LIVE_FINDEMPTYSHOW = "game_live_findemptyshow";
    public static final String EVENT_GAME_LIVE_GRABSEAT = "game_live_grabseat";
    public static final String EVENT_GAME_LIVE_LEAVECLICK = "game_live_leaveclick";
    public static final String EVENT_GAME_LIVE_LEAVESHOW = "game_live_leaveshow";
    public static final String EVENT_GAME_LIVE_LIVEPULLUP = "game_live_livepullup";
    public static final String EVENT_GAME_LIVE_NUMBER_SUCCESS = "game_live_numbersuccess";
    /**
     * The value is "game_live_pulluosuccess", spelled exactly as it is in the name, and differs
     * from "game_live_livepullup" above in word order as well as letters.
     */
    public static final String EVENT_GAME_LIVE_PULLUOSUCCESS = "game_live_pulluosuccess";
    public static final String EVENT_GAME_LIVE_ROOMCOMMAND = "game_live_roomcommand";
    public static final String EVENT_GAME_LIVE_SUCCESS = "game_live_livesuccess";
    public static final String EVENT_GAME_LIVE_SUCCESSPLAY = "game_live_successplay";
    /**
     * Like EVENT_FRAME_TIME, only the event name is fixed; the amount of time reported with it,
     * and its unit, are chosen by the caller.
     */
    public static final String EVENT_GAME_LIVE_TIME = "game_live_time";
    public static final String EVENT_GAME_LIVE_VIP_BUY = "game_live_vipbuy";

    /**
     * 启动云游戏
     */
    public static final String EVENT_START_CLOUD_GAME = "game_began";
    /**
     * These constants and EVENT_CLOUD_GAME_FIRST_SHOW all start with "game_began".
     * startsWith("game_began") therefore matches "game_began", "game_began_out", "game_began_add",
     * "game_began_exit" and "game_began_1FPS", but not "game_finish_show" below.
     */
    public static final String EVENT_START_CLOUD_BEGIN_OUT = "game_began_out";
    public static final String EVENT_START_CLOUD_FINISH_ADD = "game_began_add";
    public static final String EVENT_START_CLOUD_FINISH_EXIT = "game_began_exit";
    /**
     * The only member of this group whose value does not start with "game_began", even though its
     * name shares the EVENT_START_CLOUD_ prefix.
     */
    public static final String EVENT_START_CLOUD_FINISH_SHOW = "game_finish_show";

    /**
     * The three content events are the shortest "content_" strings. Many longer ones further down,
     * such as "content_gamenews_show" and "content_live_click", share the same prefix.
     */
    public static final String EVENT_CONTENT_SHOW = "content_show";
    public static final String EVENT_CONTENT_CLICK = "content_click";
    public static final String EVENT_CONTENT_BANNER = "content_banner";

    /**
     * PAGE_ constants are words, not digit codes, so they cannot collide with the numeric
     * S_PAGE_SOURCE_ values even where both name a similar screen.
     */
    public static final String PAGE_HOME           = "home";//主页面
    public static final String PAGE_PERSONAL_MINE  = "personal_mine";//个人中心
    public static final String PAGE_PERSONAL_OTHER = "personal_other";//个人中心其他用户
    public static final String PAGE_HOME_GAME_ZONE = "home_gamezone";//厂商游戏专区
    public static final String PAGE_NAME_TEST = "test";//内测页面
    public static final String PAGE_NAME_MINE = "mine";//我的页面
    public static final String PAGE_APP_ADV = "app_adv";//软件推广位广告
    public static final String PAGE_MINE_VIP_PURCHASE = "mine_vippurchase";//vip购买页面
    public static final String PAGE_NAME_SEARCH = "search";//搜索页面
    public static final String PAGE_NAME_TOOL = "tool";//工具箱
    public static final String PAGE_NAME_CONTENT_GAME_NEWS_DETAIL = "content_gamenews_detail";//游戏资讯详情页
    public static final String PAGE_TEST_APPLY = "test_apply";//内测预约页
    public static final String PAGE_TEST_BETA = "test_beta";//内测页

    /**
     * These three codes run "1" to "3". S_PAGE_SOURCE_PERSON_CENTER further down is "1", not the
     * "2" held here by PAGE_SOURCE_PERSON_CENTER, so the two person-centre constants are not
     * interchangeable.
     */
    public static final String PAGE_SOURCE_CLOUD_GAME = "1";
    public static final String PAGE_SOURCE_PERSON_CENTER = "2";
    public static final String PAGE_SOURCE_RANKING_APPOINTMENT = "3";
    /**
     * 游戏统计(评论上报统计)
     */
    public static final String S_ACTION_GAME_DETAIL_TAB = "1";
    public static final String S_ACTION_GAME_DETAIL_SUPPORT = "1";
    public static final String S_ACTION_GAME_DETAIL_COMMENT_TAB = "2";
    public static final String S_ACTION_GAME_DETAIL_COMMENT = "2";
    public static final String S_ACTION_GAME_DETAIL_MY_COMMENT = "4";
    public static final String S_ACTION_GAME_DETAIL_SAVE_COMMENT = "5";
    public static final String S_ACTION_GAME_DETAIL_CONCRETE_COMMENT = "6";
    public static final String S_ACTION_GAME_DETAIL_ADV_BANNER = "7";
    public static final String S_ACTION_GAME_DETAIL_PRIVACY_AGREEMENT = "8";
    public static final String S_ACTION_GAME_DETAIL_APP_AUTHORITY = "9";
    public static final String S_ACTION_GAME_DETAIL_ARTICLE_TAB = "10";
    public static final String S_ACTION_GAME_DETAIL_GIFT_TAB = "11";
    public static final String S_ACTION_GAME_DETAIL_KingKong = "12";//二跳王冠
    public static final String S_ACTION_GAME_DETAIL_GIFT_VIP = "13";//游戏详情-vip礼包
    public static final String S_ACTION_GAME_DETAIL_GIFT_ACTIVITY = "14";//游戏详情-活动礼包
    public static final String S_ACTION_GAME_DETAIL_GIFT_GET = "15";//游戏详情-领取礼包
    public static final String S_ACTION_GAME_DETAIL_ADD_DESKTOP = "16";//游戏详情-添加桌面
    public static final String S_ACTION_GAME_DETAIL_SHARE = "17";//游戏详情-分享
    /**
     * Although listed last, this code is "3", filling the gap between "2" above and "4" at
     * S_ACTION_GAME_DETAIL_MY_COMMENT. The highest code in the set is "17", so the next free one
     * is "18".
     */
    public static final String S_ACTION_GAME_DETAIL_DOWNLOAD_GAME = "3";//游戏下载

    /**
     * A two-value flag, "0" for the detail page itself and "1" for the tab. Both digits are used
     * by many other groups in this class.
     */
    public static final String S_PAGE_GAME_DETAIL_SUPPORT_IN_PAGE = "0";//在详情页内赞同
    public static final String S_PAGE_GAME_DETAIL_SUPPORT_IN_TAB = "1";//在tab内赞同

    //游戏推荐
    public static final String S_ACTION_GAME_RECOMMEND_CLICK = "1";
    public static final String S_ACTION_GAME_RECOMMEND_QUIT = "2";
    public static final String S_ACTION_GAME_RECOMMEND_AGAIN = "3";
    public static final String S_ACTION_GAME_RECOMMEND_QUICK_FEEDBACK = "4";

    public static final String S_ACTION_GAME_SHOP_ORDER = "1";//游戏商城下单

    //游戏专区
    public static final String S_ACTION_GAME_ZONE_DETAIL_ENTRY = "1";
    public static final String S_ACTION_GAME_ZONE_ACTIVITY = "2";
    public static final String S_ACTION_GAME_ZONE_TAB = "3";
    public static final String S_ACTION_GAME_ZONE_ARTICLE = "4";
    public static final String S_ACTION_GAME_ZONE_REPLY = "5";
    public static final String S_ACTION_GAME_ZONE_SUPPORT = "6";
    public static final String S_ACTION_GAME_ZONE_SHARE = "7";

    /**
     * 预约相关操作
     */
    public static final String ACTION_APPOINTMENT_GAME_DETAIL = "1";
    public static final String ACTION_APPOINTMENT_GAME_STORE = "2";
    public static final String ACTION_APPOINTMENT_LANE = "3";
    public static final String ACTION_APPOINTMENT_BIG_CARD = "4";
    public static final String ACTION_APPOINTMENT_PICTURE_CARD = "5";
    public static final String ACTION_APPOINTMENT_APPOINT_CARD = "6";
    public static final String ACTION_APPOINTMENT_CONTENT_DETAIL = "7";
    public static final String ACTION_APPOINTMENT_VIDEO_DETAIL = "8";
    public static final String ACTION_APPOINTMENT_VIDEO_PAGE = "9";
    public static final String ACTION_APPOINTMENT_APPOINT_PAGE = "10";
    public static final String ACTION_APPOINTMENT_MY_APPOINT = "11";
    public static final String ACTION_APPOINTMENT_HOME_RECOMMEND_GAME = "12";

    /**
     * 主页面,点击焦点图直播间
     * 页面：    主页面
     * 模块：    焦点图直播间
     * Action ID：1-点击焦点图直播间
     * 2-点击查看更多直播
     */
    public static final String ACTION_FOCUS_IMAGE_LIVE = "1";
    public static final String ACTION_FOCUS_LIVE_MORE = "2";

    /**
     * 上报游戏点击事件，对应Item ID
     */
    public static final String STR_EXT1_NO_SHOW = "0";
    public static final String STR_EXT1_SHOW    = "1";

    /**
     * EXT2 has three states, "0", "1" and "2". Any other value is outside the set defined here.
     */
    public static final String STR_EXT2_NO_LOGIN_GAME = "0";//（未登陆游戏）
    public static final String STR_EXT2_LOGIN_GAME    = "1";//（已登陆游戏（包括登陆起玩和登陆挂机））
    public static final String STR_EXT2_HANG_GAME     = "2";//（游戏挂机）


    //VIP入口
    public static final String EVENT_GAME_60FRAMEVIP_SHOW    = "game_60frameVIP_show";
    public static final String EVENT_GAME_60FRAMEVIP_CLICK   = "game_60frameVIP_click";
    //VIP退出弹窗
    public static final String EVENT_GAME_60FRAMEQUIT_SHOW   = "game_60frameQuit_show";
    /**
     * Completes the quit popup's show and click pair; the start and device popups below each have
     * a show event only.
     */
    public static final String EVENT_GAME_60FRAMEQUIT_CLICK  = "game_60frameQuit_click";
    //60帧开始弹窗
    public static final String EVENT_GAME_60FRAMESTART_SHOW  = "game_60frameStart_show";
    //60互动设备
    public static final String EVENT_GAME_60FRAMEDEVICE_SHOW = "game_60frameDevice_show";

    //云游戏设备支持  联运
    public static final String EVENT_GAME_CLOUDDEVICE        = "game_clouddevices";
    //切片 结束  联运
    public static final String EVENT_GAME_QIEPIAN_END        = "game_qiepian_end";
    //画质 VIP点击开通
    public static final String EVENT_GAME_BRIATE_CLICK       = "game_VIPhuazhi_click";
    /**
     * The value "game_VIPhuazhi_show" keeps upper-case VIP like the click event above it; neither
     * string contains the word in the constant name.
     */
    public static final String EVENT_GAME_BRIATE_SHOW        = "game_VIPhuazhi_show";


    /**
     * 定义上报值，根据不同的埋点来区分
     */
    public static final String S_PAGE_SOURCE_NONE = "0";

    //===============三区弹窗
    public static final String S_PAGE_SOURCE_OFFLINE_RECOMMEND    = "22"; //离线弹窗
    /**
     * The ticket and popup codes are not in sequence: "22", "23", "0", "1", "21", "20" and "5".
     * They are fixed values, so code must not compute one from another.
     */
    public static final String S_PAGE_SOURCE_QUEUE_RECOMMEND      = "23"; //排队推荐
    public static final String S_PAGE_SOURCE_SOMEWHERE_TICKET     = "0"; //某区插队券
    public static final String S_PAGE_SOURCE_HOME_TICKET          = "1"; //云游主页插队券
    public static final String S_PAGE_SOURCE_RANK_HOT             = "21"; //热门插队券
    public static final String S_PAGE_SOURCE_RANK_NEW             = "20"; //新游插队券
    public static final String S_PAGE_SOURCE_RANK_WEEK_HOT        = "5"; //排行榜每周插队券

    //===============退出弹窗
    public static final String S_PAGE_SOURCE_NO_QUEUE_DIALOG      = "S_PAGE_SOURCE_NO_QUEUE_DIALOG"; //未排队退出
    /**
     * The exit-popup codes count down from "4" to "1". The search codes that follow reuse "2" and
     * "3", so S_PAGE_SOURCE_GAME_FLOAT_WINDOW and S_PAGE_SOURCE_SEARCH_HISTORY are both "2".
     */
    public static final String S_PAGE_SOURCE_GAME_NO_TIME_DIALOG  = "4"; //游戏时间耗尽弹窗
    public static final String S_PAGE_SOURCE_GAME_ENDING_GUIDE_PAGE = "3";//游戏结束引导弹窗
    public static final String S_PAGE_SOURCE_GAME_FLOAT_WINDOW = "2";//游戏内浮窗
    public static final String S_PAGE_SOURCE_SEARCH_HOT_WORDS = "1";//搜索热词
    public static final String S_PAGE_SOURCE_SEARCH_HISTORY = "2";//历史搜索

    /**
     * From here to S_PAGE_SOURCE_GAME_IN_MY_APPOINTMENT the codes overlap heavily. For example
     * "1", "2" and "3" each appear several times, and "13" is both the game-library-all code and
     * the game-zone main-page code.
     */
    public static final String S_PAGE_SOURCE_SEARCH_CHANGE = "3";//换一批
    public static final String S_PAGE_SOURCE_GAME_LIBRARY_BOOKING = "12";//游戏库预约dialog
    public static final String S_PAGE_SOURCE_GAME_LIBRARY_ALL = "13";//游戏库全部
    public static final String S_PAGE_SOURCE_GAME_QUIT_RECOMMEND= "2";//退出弹窗
    public static final String S_PAGE_SOURCE_GAME_QUEUE_RECOMMEND = "1";//排队弹窗
    public static final String S_PAGE_SOURCE_GAME_EMPTY_SEARCH_RECOMMEND = "3";//空搜索推荐
    public static final String S_PAGE_SOURCE_GAME_RANK_APPOINTMENT = "41";//未来星榜
    public static final String S_PAGE_SOURCE_GAME_HANG_MANAGEMENT = "0";//二跳托管页面
    public static final String S_PAGE_SOURCE_GAME_VIP_FLOAT_ADD = "1";//悬浮球部分，点击加号弹窗
    public static final String S_PAGE_SOURCE_GAME_VIP_FLOAT_OPEN = "2";//悬浮球部分，VIP浮窗点击弹窗
    public static final String S_PAGE_SOURCE_GAME_VIP_START = "3";//开始游戏时，公告栏部分，点击VIP通道弹窗
    public static final String S_PAGE_SOURCE_GAME_IN_FOCUS = "27";//焦点页我的关注
    public static final String S_PAGE_SOURCE_GAME_IN_FOCUS_RECOMMEND = "28";//焦点页我的关注推荐游戏
    public static final String S_PAGE_SOURCE_GAME_IN_HOME_TOPIC = "25";//首页专题
    public static final String S_PAGE_SOURCE_GAME_IN_SEARCH_HISTORY = "26";//点击历史记录
    public static final String S_PAGE_SOURCE_GAME_IN_ARTICLE = "6";//游戏详情-文章页
    public static final String S_PAGE_SOURCE_GAME_IN_MAIN_PAGE_GAME_ZONE = "13";//游戏专区主页
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_GAME_STORE = "16";//分类页-游戏库
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_SECOND = "15";//分类页-二级分类
    public static final String S_PAGE_SOURCE_GAME_IN_SORT_RECOMMEND = "14";//分类页-下滑推荐
    /**
     * "22" is also S_PAGE_SOURCE_OFFLINE_RECOMMEND, and "21" on the next line is also
     * S_PAGE_SOURCE_RANK_HOT, so these values do not tell a banner from a ticket source.
     */
    public static final String S_PAGE_SOURCE_GAME_IN_MAIN_PAGE_BANNER = "22";//专区页banner
    public static final String S_PAGE_SOURCE_GAME_IN_ENDED_TEST = "21";//已结束内测
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_APPOINTMENT = "19";//保存页-预约榜单
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_WEEK_HOT = "18";//保存页-每周热游
    public static final String S_PAGE_SOURCE_GAME_IN_RANKING_NEW_GAME = "17";//保存页-新游分类选择
    /**
     * Holds "17", the same value as S_PAGE_SOURCE_GAME_IN_RANKING_NEW_GAME on the line above, so
     * the two sources report identically.
     */
    public static final String S_PAGE_SOURCE_GAME_TOPIC = "17";//游戏专题-游戏专题分类页
    public static final String S_PAGE_SOURCE_GAME_TOPIC_HORIZONTAL_SLIDING = "36";//游戏专题横滑
    public static final String S_PAGE_SOURCE_GAME_IN_BIG_CARD_GIFT = "30";//大卡礼包
    public static final String S_PAGE_SOURCE_GAME_IN_SHORTCUT_KEY = "32";//快捷方式
    public static final String S_PAGE_SOURCE_GAME_IN_FOLLOW_MANAGE = "34";//关注管理
    public static final String S_PAGE_SOURCE_GAME_IN_ENDGAME_ACTIVITY = "35";//残局活动

    /**
     * "20" is shared with S_PAGE_SOURCE_RANK_NEW, and "11" two lines down with
     * S_PAGE_SOURCE_GAME_BANNER further on.
     */
    public static final String S_PAGE_SOURCE_GAME_IN_RECOMMEND_DIALOG = "20";//一键畅玩

    public static final String S_PAGE_SOURCE_GAME_IN_MY_APPOINTMENT = "11";//我的预约

    /**
     * 页面来源
     */
    public static final String S_PAGE_SOURCE_RECOMMEND_EMPTY_SEARCH = "25"; //推荐页空搜索
    public static final String S_PAGE_SOURCE_RANK_APPOINTMENT = "6"; //预约排行榜
    public static final String S_PAGE_SOURCE_RANK_NEW_RANK = "4"; //新游榜
    /**
     * "4" is held by three page-source constants, S_PAGE_SOURCE_RANK_NEW_RANK,
     * S_PAGE_SOURCE_RECOMMENDED_HORIZONTAL_SLIDING and S_PAGE_SOURCE_SORT, so a report of "4"
     * names any of them.
     */
    public static final String S_PAGE_SOURCE_RECOMMENDED_HORIZONTAL_SLIDING = "4"; //推荐横滑
    public static final String S_PAGE_SOURCE_HOME_HORIZONTAL_SLIDING = "1"; //主页横滑
    public static final String S_PAGE_SOURCE_TEST = "5"; //到端页面
    public static final String S_PAGE_SOURCE_SORT = "4"; //分类页面
    public static final String S_PAGE_SOURCE_ACTIVE_UPDATE = "2"; //活跃次日推
    public static final String S_PAGE_SOURCE_SLICE_PLAY = "45"; //切片游玩
    public static final String S_PAGE_SOURCE_MINE_CENTER = "14"; //个人中心
    public static final String S_PAGE_SOURCE_ALL_HISTORICAL_RECORDS = "6"; //全部历史记录
    public static final String S_PAGE_SOURCE_HISTORICAL_RECORDS = "5"; //历史记录
    /**
     * Has no comment and the same "5" as the line above, so the two history sources cannot be told
     * apart in reported data.
     */
    public static final String S_PAGE_SOURCE_HISTORICAL_RECORDS_SECOND = "5";
    public static final String S_PAGE_SOURCE_MINE_COMMENT = "16"; //我的评论
    public static final String S_PAGE_SOURCE_MINE_COLLECT = "15"; //我的收藏
    public static final String S_PAGE_SOURCE_MINE_APPOINTMENT = "35"; //我的预约
    public static final String S_PAGE_SOURCE_MID_GAME = "39"; //预约时启动游戏
    public static final String S_PAGE_SOURCE_INFORMATION_DETAIL_PAGE = "9"; //资讯详情页
    public static final String S_PAGE_SOURCE_HOME_GAME_TOPIC = "23"; //游戏专题
    public static final String S_PAGE_SOURCE_HOME_TOPIC = "24"; //推荐推题(预约专题)
    public static final String S_PAGE_SOURCE_HOME_TOPIC_APPOINTMENT = "42"; //预约专题
    public static final String S_PAGE_SOURCE_GAME_IN_DETAIL_FOLLOW = "33"; //详情页相关
    public static final String S_PAGE_SOURCE_GAME = "2"; //测试页面
    public static final String S_PAGE_SOURCE_OTHER_APPOINTMENT = "36"; //他人预约
    public static final String S_PAGE_SOURCE_KAI_HEI = "38"; //开黑
    public static final String S_PAGE_SOURCE_SHORTCUT = "37"; //小组件
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_SEARCH_HISTORY = "29"; //搜索历史记录
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_FOCUS = "30"; //焦点页游玩
    public static final String S_PAGE_SOURCE_PLAY_GAME_IN_HOME_RECOMMEND = "43"; //首页推荐游玩
    /**
     * The five GAME_IN_ codes here count down from "12" to "7". Each digit is also used by some
     * other page-source constant in this class.
     */
    public static final String S_PAGE_SOURCE_GAME_IN_MY_DOWNLOAD = "12"; //我的下载页面
    public static final String S_PAGE_SOURCE_GAME_IN_MY_COMMENT = "10"; //我的评论
    public static final String S_PAGE_SOURCE_GAME_IN_MY_COLLECTION = "9"; //我的收藏
    public static final String S_PAGE_SOURCE_GAME_IN_MINE_HISTORY = "8"; //我的历史
    public static final String S_PAGE_SOURCE_GAME_IN_SEARCH = "7"; //搜索页
    public static final String S_PAGE_SOURCE_RESTART_TIMEOUT = "40"; //超时还原
    public static final String S_PAGE_SOURCE_SEARCH_EMPTY = "24"; //推荐页 - 空搜索
    public static final String S_PAGE_SOURCE_SEARCH_RESULTS_PAGE = "10"; //搜索结果页
    public static final String S_PAGE_SOURCE_INTERNAL_TEST_DETAIL_PAGE = "8"; //内测详情页
    public static final String S_PAGE_SOURCE_CLOUD_GAME_DETAIL_PAGE = "7"; //云游戏详情页
    public static final String S_PAGE_SOURCE_GAME_BANNER = "11"; //内部tab的banner
    public static final String S_PAGE_SOURCE_SORT_RECOMMEND = "18"; //分类推荐
    public static final String S_PAGE_SOURCE_SORT_SECOND = "19"; //二级分类
    /**
     * "1" is held by S_PAGE_SOURCE_HOME, S_PAGE_SOURCE_HOME_TOP_BANNER,
     * S_PAGE_SOURCE_HOME_HORIZONTAL_SLIDING, S_PAGE_SOURCE_PERSON_CENTER and
     * S_PAGE_SOURCE_SILENCE_DOWNLOAD, among others.
     */
    public static final String S_PAGE_SOURCE_HOME = "1"; //首页
    public static final String S_PAGE_SOURCE_HOME_TOP_BANNER = "1"; //首页顶部banner
    public static final String S_PAGE_SOURCE_HOME_BANNER = "32"; //首页banner
    public static final String S_PAGE_SOURCE_HOME_PLAYED_GAME = "33"; //首页已玩游戏
    public static final String S_PAGE_SOURCE_HOME_USER_RECENTLY_GAME_LIST = "44"; //首页最近游玩列表
    public static final String S_PAGE_SOURCE_PERSON_CENTER = "1"; //个人中心
    public static final String S_PAGE_SOURCE_GET_MORE_TIME = "0"; //获取更多时长
    public static final String S_PAGE_SOURCE_SILENCE_DOWNLOAD = "1"; //静默下载

    //云游戏
    public static final String S_PAGE_SOURCE_CLOUD_GAME_RECOMMEND = "1";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_SORT = "2";
    public static final String S_PAGE_SOURCE_CLOUD_GAME_RANK = "3";

    //图片样式
    public static final String S_PAGE_SOURCE_BIG_IMAGE = "2";
    public static final String S_PAGE_SOURCE_THREE_IMAGE = "3";

    //活动
    public static final String S_PAGE_SOURCE_DETAIL_ACTIVITY = "2";
    public static final String S_PAGE_SOURCE_FLOAT_ACTIVITY = "3";
    public static final String S_PAGE_SOURCE_FLOAT_OPERATE_ACTIVITY = "4";

    //关注
    public static final String S_PAGE_SOURCE_FOCUS_RECOMMEND = "1";
    public static final String S_PAGE_SOURCE_FOCUS_GAME_DETAIL = "2";
    public static final String S_PAGE_SOURCE_FOCUS_DIALOG = "3";

    //分享
    public static final String S_PAGE_SOURCE_SHARE_CLOUD_GAME_DETAIL_PAGE = "1";
    public static final String S_PAGE_SOURCE_SHARE_INFORMATION_DETAIL_PAGE = "2";
    public static final String S_PAGE_SOURCE_SHARE_INTERNAL_TEST_DETAIL_PAGE = "3";

    //内测招募
    public static final String S_PAGE_SOURCE_RECRUIT_JOIN = "2";
    public static final String S_PAGE_SOURCE_RECRUIT = "3";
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

    /**
     * HOMEPAGE and MAIN_ACTIVITY are both "1". The codes run on from "2" to "5" through the
     * search, tag and zone-detail entries.
     */
    public static final String VALUE_HOME_HOMEPAGE = "1"; //首页
    public static final String VALUE_HOME_MAIN_ACTIVITY = "1"; //首页-tab
    public static final String VALUE_HOME_SEARCH = "2"; //首页-搜索
    public static final String VALUE_HOT_TAG = "3"; //云平台标签
    public static final String VALUE_HOME_ZONE_DETAIL = "4"; //专区详情页
    public static final String VALUE_HOME_ZONE_DETAIL_VIDEO = "5"; //专区详情页-精彩视频

    /**
     * Codes are "1", "2", "3" and then "6", leaving "4" and "5" unused in this group.
     */
    public static final String VALUE_ACTIVITY = "1"; //活动
    public static final String VALUE_TOP_CONTENT = "2"; //置顶内容
    public static final String VALUE_UFO_CENTER_COLLECT = "3"; //收藏
    public static final String VALUE_PAGE_FOUCS = "6"; //焦点页面

    /**
     * Across this block and the lines from VALUE_GAME_OPEN_BARRAGE to VALUE_RECORD_SWITCH, each
     * number from "3" to "38" is used exactly once, while "1" and "2" appear twice each. The next
     * free in-game value is therefore "39".
     */
    public static final String VALUE_GAME_PLAY_QUICK = "1"; //游玩按钮
    /**
     * Shares "2" with VALUE_GAME_FLOAT_WINDOW_FEEDBACK_QUICK two lines down, while "1" above is
     * shared with VALUE_GAME_FLOAT_WINDOW_QUICK.
     */
    public static final String VALUE_GAME_PLAY_DETAIL = "2"; //游戏详情页（带切片）
    public static final String VALUE_GAME_FLOAT_WINDOW_QUICK = "1"; //消息按钮快捷
    public static final String VALUE_GAME_FLOAT_WINDOW_FEEDBACK_QUICK = "2"; //发表建议
    public static final String VALUE_GAME_DEFINITION_SWITCH_QUICK = "3"; //画质切换
    public static final String VALUE_GAME_NETWORK_STATUS_DISPLAY_QUICK = "4"; //网络状态展示
    public static final String VALUE_GAME_DOWNLOAD_BUTTON_QUICK = "5"; //下载按钮
    public static final String VALUE_GAME_COLLECT_BUTTON_QUICK = "6"; //收藏按钮
    public static final String VALUE_GAME_SHARE_BUTTON_QUICK = "7"; //分享
    public static final String VALUE_GAME_PLACE_BUTTON_QUICK = "8"; //排队入口
    public static final String VALUE_GAME_GET_MORE_TIME = "9"; //开通VIP
    public static final String VALUE_GAME_DAO_JU_CHENG = "10"; //道具城
    public static final String VALUE_GAME_QUIT_GAME = "11"; //退出游戏
    public static final String VALUE_GAME_RESTART = "12"; //重新开始！
    public static final String VALUE_GAME_START_LIVE = "13"; //开播啦！
    public static final String VALUE_GAME_HOW_TO_LIVE= "15"; //直播方式
    /**
     * Listed out of numeric order: "26" comes before "25", and both sit between "15" and "28".
     */
    public static final String VALUE_GAME_GIFT_GET= "26"; //游戏内-礼包领取
    public static final String VALUE_GAME_GIFT_BIND_ROLE= "25"; //游戏内-绑定游戏
    public static final String VALUE_GAME_GO_SMALL_WINDOW= "28"; //游戏内-小窗
    public static final String VALUE_GAME_FEEDBACK= "29"; //游戏内-游戏反馈（吐槽）

    /**
     * This page-source code "34" sits among the in-game VALUE_ codes, where VALUE_RECORD_SWITCH
     * also uses "34".
     */
    public static final String S_PAGE_SOURCE_FIND_VIDEO = "34"; // 发现页 直播rx

    /**
     * The focus codes run "1" to "6". The recommend-focus set below restarts at "1" with three
     * actions.
     */
    public static final String VALUE_FOCUS_LIVE= "1"; //我的关注-直播
    public static final String VALUE_FOCUS_RECENT_ACTIVITY = "2"; //我的关注-文章
    public static final String VALUE_FOCUS_GAME_GIFT= "3"; //我的关注-新游礼包
    public static final String VALUE_FOCUS_GAME_INFO= "4"; // 我的关注-游戏信息
    public static final String VALUE_FOCUS_GAME_SWITCH= "5"; // 推荐-切换
    public static final String VALUE_FOCUS_GAME_MORE= "6"; // 推荐-更多

    public static final String VALUE_FOCUS_RECOMMEND_FOCUS = "1";        // 关注
    public static final String VALUE_FOCUS_RECOMMEND_UNFOCUS = "2";        // 取消关注
    public static final String VALUE_FOCUS_RECOMMEND_GODETAIL = "3";        // 进入详情

    /**
     * The four share-target codes run "1" to "4" in listed order, with no code for other targets.
     */
    public static final String VALUE_SHARE_QQ_QUICK = "1";
    public static final String VALUE_SHARE_WE_CHAT_MOMENTS_QUICK = "2";
    public static final String VALUE_SHARE_WE_CHAT_FRIEND_QUICK = "3";
    public static final String VALUE_SHARE_QQ_MOMENTS_QUICK = "4";

    /**
     * Message codes "1" to "5" cover the list entry and four categories. The inner-test codes
     * below restart at "1".
     */
    public static final String VALUE_MESSAGE_ENTRY_QUICK = "1"; // 消息列表
    public static final String VALUE_MESSAGE_NOTICE_QUICK = "2"; // 系统公告
    public static final String VALUE_MESSAGE_REPLY_QUICK = "3"; // 回复我的
    public static final String VALUE_MESSAGE_ZAN_QUICK = "4"; // 赞同我的
    public static final String VALUE_MESSAGE_FOLLOW_QUICK = "5"; // 新增粉丝

    public static final String VALUE_INNER_TESTS_RECRUIT_QUICK = "1"; // 内测-招募截图
    public static final String VALUE_INNER_TESTS_TEST_QUICK = "2"; // 内测-到端截图

    /**
     * In-game codes jump here to "16", "17" and "18", then back to "14" and on to "19". The gap
     * that "14" fills is left by "13" and "15" in the block above.
     */
    public static final String VALUE_GAME_OPEN_BARRAGE = "16"; // 游戏内-开启弹幕
    public static final String VALUE_GAME_CLOSE_BARRAGE = "17"; // 游戏内-关闭弹幕
    public static final String VALUE_GAME_SHARE_LIVE = "18"; // 游戏内-分享
    public static final String VALUE_GAME_STOP_LIVE = "14"; // 停止直播
    public static final String VALUE_GAME_IN_RECHARGE = "19"; // 游戏内充值

    /**
     * Continues the in-game codes from "20" to "24". The banner code below then takes "27",
     * between "26" and "28" from the block above.
     */
    public static final String VALUE_FLOAT_BALL_DEFAULT_POSITION = "20"; //云游浮球默认位置
    public static final String VALUE_HIDE_FLOAT_BALL = "21"; //隐藏云游浮球
    public static final String VALUE_ADD_DESKTOP_SURE = "22"; //云游游戏-添加桌面
    public static final String VALUE_ADD_DESKTOP_TIPS = "23"; //云游游戏-添加桌面引导
    public static final String VALUE_ACTIVITY_CARD_CLICK = "24"; //活动卡片点击
    public static final String VALUE_BANNER_ADV = "27"; //banner广告

    /**
     * Assistant codes are "31", "30", "35", "36" and "37", not in listed order. The lines below
     * fill "38", "33", "32" and "34".
     */
    public static final String VALUE_CLICK_ASSISTANT = "31"; //点击助手
    public static final String VALUE_LONG_PRESS_ASSISTANT = "30"; //长按助手
    public static final String VALUE_ASSISTANT_TAB = "35"; //助手tab
    public static final String VALUE_ASSISTANT_MARGUEE = "36"; //助手跑马灯
    public static final String VALUE_ASSISTANT_FROM_MESSAGE = "37"; //从消息进入助手

    public static final String VALUE_BACK_AUTO_PIP = "38"; //自动画中画
    public static final String VALUE_PIN_ASSISTANT = "33"; //Pin助手弹出弹幕助手
    public static final String VALUE_SWITCH_ASSISTANT_DAILY = "32"; //切换助手日常

    public static final String VALUE_RECORD_SWITCH = "34"; //录制开关

    //下载状态
    public static final String VALUE_DOWNLOAD_START_DOWNLOAD = "1";
    public static final String VALUE_DOWNLOAD_FINISHED_DOWNLOAD = "2";
    public static final String VALUE_DOWNLOAD_FINISHED_INSTALL = "3";
    public static final String VALUE_DOWNLOAD_INSTALL_FAILED = "4";

    //详情来源
    public static final String VALUE_DETAIL_MY_GAME_LIST = "1";
    public static final String VALUE_DETAIL_PUBLIC_GAME = "2";
    public static final String VALUE_DETAIL_PUBLIC_NOTIFY = "3";
    public static final String VALUE_DETAIL_GAME_DETAIL = "4";
    public static final String VALUE_DETAIL_SEARCH_RESULT = "5";

    //招募结果通知
    public static final String VALUE_RECRUIT_PASSED_NOTIFY = "0";
    public static final String VALUE_RECRUIT_FAILED_NOTIFY = "1";

    //我的页面
    public static final String VALUE_MINE_HEAD_IMAGE = "0";
    public static final String VALUE_MINE_SETTINGS = "1";
    public static final String VALUE_MINE_XY_ID = "1";
    public static final String VALUE_MINE_APP_MESSAGE = "2";
    public static final String VALUE_MINE_XY_NICKNAME = "2";
    public static final String VALUE_MINE_PERSONAL_MESSAGE = "3";
    public static final String VALUE_MINE_SEXUAL = "3";
    public static final String VALUE_MINE_MISSION_CENTER = "4";
    public static final String VALUE_MINE_QQ = "4";
    public static final String VALUE_MINE_ACHIEVEMENT_WALL = "5";
    public static final String VALUE_MINE_WECHAT = "5";
    public static final String VALUE_MINE_COMMENT = "6";
    public static final String VALUE_MINE_PHONE = "6";
    public static final String VALUE_MINE_COLLECTION = "7";
    public static final String VALUE_MINE_FOLLOW = "8";
    public static final String VALUE_MINE_FANS = "9";
    public static final String VALUE_MINE_MY_CLOUD_GAMES = "10";
    public static final String VALUE_MINE_CLOUD_GAME_TIME = "11";
    public static final String VALUE_MINE_MY_TEST_GAMES = "12";
    public static final String VALUE_MINE_MARKET = "13";
    public static final String VALUE_MINE_APPOINTMENT = "14";
    public static final String VALUE_MINE_DOWNLOAD_MANAGEMENT = "15";
    public static final String VALUE_MINE_MY_ARTICLE = "16";
    public static final String VALUE_MINE_DAO_JU_CHENG = "17";
    public static final String VALUE_MINE_OPEN_VIP = "18";
    public static final String VALUE_MINE_CREDIT_SCORE_GIFT = "19";
    public static final String VALUE_MINE_COUPON = "20";
    public static final String VALUE_MINE_ZHU_BO_CERT = "21";
    public static final String VALUE_MINE_SET_PLACE = "22";
    public static final String VALUE_MINE_INVITE_NEW = "23";
    public static final String VALUE_MINE_CD_KEY = "24";
    public static final String VALUE_MINE_CENTER_MANAGER_ENTRY = "25";
    public static final String VALUE_MINE_CENTER_MANAGER_VIDEO = "26";

    //他人页面
    public static final String VALUE_OTHERS_ATTENT_BTN = "1";
    public static final String VALUE_OTHERS_ACHIEVE = "2";
    public static final String VALUE_OTHERS_COMMENT = "3";
    public static final String VALUE_OTHERS_COLLECT = "4";
    public static final String VALUE_OTHERS_ATTENT = "5";
    public static final String VALUE_OTHERS_FANS = "6";
    public static final String VALUE_OTHERS_CLOUD_GAME = "7";
    public static final String VALUE_OTHERS_APPOINTMENT = "9";

    //设置页面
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

    //附加信息
    public static final String EXTRA_INFO_CLOSE = "0";
    public static final String EXTRA_INFO_GAME = "1";
    public static final String EXTRA_INFO_GO = "2";
    public static final String EXTRA_INFO_OK = "3";
    public static final String EXTRA_INFO_GIFT = "4";
    public static final String EXTRA_INFO_OTHER = "5";

    public static final String ACTION_FRAME_ADVERTISEMENT_CLICK = "1"; // 点击广告
    public static final String ACTION_FRAME_ADVCLICK_SKIP = "2"; // 跳过广告

    //VIP队列页
    public static final String ACTION_FRAME_QUEUE_NO_VIP_RECHARGE = "1"; // 非会员充值入口
    public static final String ACTION_FRAME_QUEUE_VIP_RECHARGE = "2"; // 会员充值入口
    public static final String ACTION_FRAME_QUEUE_FREE_VIP_SHOW = "3"; // 排队页-限免会员入口展示
    public static final String ACTION_FRAME_QUEUE_NO_VIP_60PS_SHOW = "4"; // 排队页-免费搓60PS弹窗展示
    public static final String ACTION_FRAME_QUEUE_CLICK_FREE_VIP = "0"; // 排队页-限免会员入口
    public static final String ACTION_FRAME_QUEUE_CLICK_PUT_AWAY = "2"; // 排队页-收起
    public static final String ACTION_FRAME_QUEUE_CLICK_EXIT = "3"; // 退出队列
    public static final String ACTION_FRAME_QUEUE_CLICK_VIP_RECHARGE = "4"; // 排队页-会员充值
    public static final String ACTION_FRAME_QUEUE_CLICK_NO_VIP_60PS_CHANG = "5"; // 排队页-切换60PS画质
    public static final String ACTION_FRAME_QUEUE_CLICK_NO_VIP_60PS_OPEN = "6"; // 排队页-开通VIP

    // VIP浮窗
    public static final String ACTION_LIVE_FLOAT_ANY = "1"; //点击VIP浮窗
    public static final String ACTION_LIVE_FLOAT_PUT_AWAY = "2"; //点击VIP浮窗收起
    public static final String ACTION_LIVE_FLOAT_ADD_BU_ZUO = "3"; //加入补座气泡
    public static final String ACTION_LIVE_FLOAT_LEAVE_BU_ZUO = "4"; //离开补座气泡
    public static final String ACTION_LIVE_FLOAT_HE_PING_GAME = "5"; //和平精英快捷入口

    /**
     * 托管相关
     */
    public static final String EVENT_GAME_HANGUP_START  = "game_hangup_start"; //开始托管
    public static final String EVENT_GAME_HANGUP_OVER   = "game_hangup_over"; //托管结束

    public static final String EVENT_GAME_HANGUP_FINISH   = "game_hangup_finish"; //托管完成

    /**
     * 搜索统计脚标
     */
    public static final String ACTION_HAVE_MINE_HIGHLIGHTS = "1"; // 有我的集锦
    public static final String ACTION_NO_MINE_HIGHLIGHTS = "2"; // 无我的集锦

    public static final String EVENT_POP_GAMEPAY_SHOW       = "pop_gamepay_show"; //充值弹窗曝光

    //活动统计-热门推题
    public static final String EVENT_ACTIVITY_MODULE_SHOW        = "activity_moduleshow";       //热门推题曝光
    public static final String EVENT_ACTIVITY_HANGUPVIP_SHOW     = "activity_hangupvip_show";  //托管vip曝光
    public static final String EVENT_ACTIVITY_HANGUPVIP_CLICK    = "activity_hangupvip_click"; //托管vip点击
    public static final String EVENT_ACTIVITY_60FPSVIP_CLICK     = "activity_60fpsvip_click";  //60vip点击
    public static final String EVENT_ACTIVITY_GAME60FPS_SHOW     = "activity_game60fps_show";   //游玩游戏60fps曝光
    public static final String EVENT_ACTIVITY_GAMEPAYCOUNT_RECEIVE     = "activity_gamepaycount_receive";           //领取游玩详情页活动礼包
    public static final String EVENT_ACTIVITY_GAME30FPS_CLICK     = "activity_game30fps_click";           //游玩游戏30fps点击

    public static final String EVENT_GAMER_KIDPROTECT_SHOW       = "gamer_kidprotect_show";    //未成年
    public static final String EVENT_GAMER_FPSINSTALL_SHOW       = "gamer_fpsinstall_show";    //疑似作弊

    /**
     * The value "couldgame_teenagers" spells the first word as shown, and EVENT_ZENNORIO_DETAIL on
     * the next line uses the same "couldgame_" prefix.
     */
    public static final String EVENT_COULDGAME_TEENAGERS       = "couldgame_teenagers";    //版号登陆 联运
    public static final String EVENT_ZENNORIO_DETAIL       = "couldgame_detail";    //详情页展示 联运

    /**
     * Starts with "game_began", so any prefix test on "game_began" for the cloud-game start events
     * also matches this first-frame event.
     */
    public static final String EVENT_CLOUD_GAME_FIRST_SHOW = "game_began_1FPS";    //游戏首帧

    //意愿测试
    public static final String EVENT_BANNER_ADV_MODULE_SHOW        = "banner_advmoduleshow";       //banner模块曝光
    /**
     * Unlike BANNER_POPUP_SHOW further down ("banner_popupshow"), these values include "huiyuan",
     * so the two popup families are distinct strings.
     */
    public static final String EVENT_BANNER_VIP_POPUP_SHOW     = "banner_huiyuanpopupshow";  //banner会员弹窗曝光
    public static final String EVENT_BANNER_VIP_POPUP_CLICK    = "banner_huiyuanpopupclick"; //banner会员弹窗点击

    //新版本激励签到
    public static final String EVENT_NEWCLIENT_SIGN_SHOW = "newclient_sign_show";  //签到弹框曝光
    public static final String EVENT_NEWCLIENT_SIGN_CLICK = "newclient_sign_click"; //签到点击



    //内测联运
    public static final String EVENT_TEST_SHOW = "test_show";       //内测大厅发现页tab曝光
    public static final String EVENT_TEST_INTEST = "test_intest";       //内测中
    public static final String EVENT_TEST_TEST_RECORD = "test_history_record_show";       //内测大厅-我的记录点击
    public static final String EVENT_TEST_LINE_SHOW = "test_timeline_show";       //内测大厅-日程点击
    public static final String EVENT_TEST_BANNER_SHOW = "test_apply_banner_show";       //内测banner曝光
    public static final String EVENT_TEST_BANNER_CLICK = "test_apply_banner_click";       //内测banner点击
    public static final String EVENT_TEST_GROUP_NOTICE = "test_groupnotice";       //入群提示弹窗曝光
    public static final String EVENT_TEST_GROUP_FAIL = "1";       //入群失败
    public static final String EVENT_TEST_GROUP_SUCCESS = "0";       //入群成功
    /**
     * Holds the same "1" as EVENT_TEST_GROUP_FAIL two lines up, so a report of "1" is the same for
     * both.
     */
    public static final String EVENT_TEST_GROUP_NOTICE_ONE = "1";       //入群失败
    public static final String EVENT_TEST_GROUP_ADD = "2";       //加群入群
    public static final String EVENT_TEST_GROUP_SUC = "test_groupsuc";       //入群成功


    /**
     * The apply events share the "test_apply" start. "test_applybutton", "test_applyinfo" and
     * "test_applysuc" have no underscore after "apply", so they differ from
     * "test_apply_record_show" and the other "test_apply_" events below.
     */
    public static final String EVENT_TEST_APPLY = "test_apply";       //预约内测
    public static final String EVENT_TEST_APPLY_BUTTON = "test_applybutton";       //预约内测-预约按钮
    public static final String EVENT_TEST_APPLY_INFO = "test_applyinfo";       //预约内测-预约信息
    public static final String EVENT_TEST_APPLYSUC = "test_applysuc";       //预约内测-预约成功

    /**
     * The value is "test_downlaod", letter for letter as shown, and must be matched that way.
     */
    public static final String EVENT_TEST_DOWNLAOD = "test_downlaod";       //内测下载

    public static final String EVENT_TEST_INTERACTION_SHOW = "test_detailpage_interaction_show"; //详情页收藏
    public static final String EVENT_TEST_DETAILPAGE = "test_detailpage"; //详情页
    public static final String EVENT_TEST_FEEDBACK_BUTTON = "test_feedbackbutton"; //详情页意见反馈

    public static final String EVENT_TEST_COMMENT_ADDLIKE = "test_detailpage_replycomment"; //详情页点赞
    /**
     * Sends "test_detailpage_sendcomment". The other two events in this trio share the
     * "test_detailpage_" prefix with it.
     */
    public static final String EVENT_TEST_COMMENT_PUBLISH = "test_detailpage_sendcomment"; //详情页发表评论
    public static final String EVENT_TEST_COMMENT_REPLY = "test_detailpage_replycomment"; //详情页回复

    public static final String EVENT_TEST_AGREE_CONFIRM_CLICK = "test_agreeconfirm_click"; //详情页点击确认
    public static final String EVENT_TEST_AGREE_TXT_CONFIRM_CLICK = "test_agreetextconfirm_click"; //详情页点击查看协议确认

    public static final String EVENT_TEST_REMINDER_SET = "test_reminderset"; //详情页测试提醒

    public static final String EVENT_TEST_MODIFY_PHONE_SHOW         = "test_mobconfirm_show";         // 手机号码确认界面显示
    public static final String EVENT_TEST_MODIFY_PHONE_CLICK        = "test_mobconfirm_click";         // 点击手机号码确认界面

    /**
     * The event name is followed by five codes, "0" to "4", giving the type of authentication. "0"
     * means none is needed.
     */
    public static final String EVENT_TEST_AUTHENTICATION = "test_authentication";         // 认证
    public static final String EVENT_TEST_NOTHING = "0";         // 无需认证
    public static final String EVENT_TEST_REAL_NAME_AUTHENTICATION = "1";         // 实名认证
    public static final String EVENT_TEST_SPECIAL_AUTHENTICATION = "2";         // 特殊认证
    public static final String EVENT_TEST_FACE_AUTHENTICATION = "3";         // 人脸识别
    public static final String EVENT_TEST_FACE_NEW_AUTHENTICATION = "4";         // 点击实名认证人脸识别切换


    /**
     * Events from here to EVENT_GAME_COLLECT_ARTICLE_CLICK start with "test_", "collect_",
     * "usercollect_", "gamecollect_" or "usergamecollect_", so no single prefix covers them.
     */
    public static final String EVENT_TEST_APPLY_RECORD         = "test_apply_record_show";         // 预约记录曝光
    public static final String EVENT_COLLECT_ARTICLE_CLICK = "collect_article_click";//收藏文章点击
    public static final String EVENT_USER_COLLECT_ARTICLE_CLICK = "usercollect_article_click";//用户收藏文章点击

    public static final String EVENT_GAME_COLLECTION_ARTICLE_USER_CLICK = "gamecollect_article_user";//游戏收藏文章点击
    public static final String EVENT_USER_GAME_COLLECT_ARTICLE_CLICK = "usergamecollect_article_click";//用户收藏游戏文章点击
    public static final String EVENT_GAME_COLLECT_ARTICLE_CLICK = "gamecollect_article_click";//游戏收藏文章点击


    /**
     * The detail-page pair adds "_detail" to the "content_gamenews" stem, and the tab pair below
     * leaves it out.
     */
    public static final String EVENT_CONTENT_GAME_NEWS_DETAIL_SHOW = "content_gamenews_detail_show";//游戏资讯详情页
    public static final String EVENT_CONTENT_GAME_NEWS_DETAIL_CLICK = "content_gamenews_detail_click";//游戏资讯点击

    public static final String EVENT_CONTENT_GAME_NEWS_SHOW = "content_gamenews_show"; //游戏资讯tab页面曝光
    public static final String EVENT_CONTENT_GAME_NEWS_CLICK = "content_gamenews_click"; //点击游戏资讯tab

    /**
     * Despite the EVENT_CONTENT_ prefix in the name, these values start with "game_", as does
     * EVENT_CONTENT_GAME_TIMELESS_CAUTION_SHOW below.
     */
    public static final String EVENT_CONTENT_GAME_GET_DURATION_GUIDANCE_SHOW = "game_getduration_guidance_show"; //获取时长引导曝光
    public static final String EVENT_CONTENT_GAME_GET_DURATION_GUIDANCE_CLICK = "game_getduration_guidance_click"; //获取时长引导点击

    public static final String EVENT_CONTENT_GAME_ISSUE_SHOW = "content_gameissue_show"; //游戏刊配置页面曝光
    public static final String EVENT_CONTENT_GAME_ISSUE_CLICK = "content_gameissue_click"; //点击游戏刊配置跳转

    public static final String EVENT_CONTENT_GAME_TIMELESS_CAUTION_SHOW = "game_timelesscaution_show"; //时长不足提醒曝光

    public static final String EVENT_LIVE_SHARE_CLICK = "live_share_click";//直播分享数据上报

    /**
     * The value "Settlement_page" starts with a capital letter and has no "_show" suffix, unlike
     * most exposure events here.
     */
    public static final String EVENT_CLOUD_GANME_SETTLEMENT_SHOW = "Settlement_page"; //游戏结算曝光

    //滑动评价上报
    public static final String BANNER_POPUP_SHOW = "banner_popupshow";
    public static final String BANNER_POPUP_CLICK = "banner_popupclick";

    public static final String EVENT_BULLETIN_CLICK = "bulletin_board_click"; // 公告打点

    /**
     * The new-user ACTION_ codes overlap: "1" is used five times in this run and "2" four times,
     * and ACTION_NEW_USER_GO_HOME and ACTION_NEW_USER_SIGH are both "3".
     */
    public static final String ACTION_NEW_USER_REAL_NAME = "1";         // 新用户标识:1 有实名的游戏 2 无实名的游戏

    public static final String ACTION_NEW_USER_RECOMMEND_PLAY = "1";         // 新用户授权标识:1 一键畅玩 2 游玩
    public static final String ACTION_NEW_USER_AUTHORIZE_PLAY = "2";         // 新用户授权标识:1 一键畅玩 2 游玩

    public static final String ACTION_NEW_USER_BIND_PHONE = "2";         // 新用户是否绑定手机

    public static final String ACTION_NEW_USER_AUTHORIZE = "1";         // 新用户授权
    public static final String ACTION_NEW_USER_AUTHORIZE_CANCEL = "2";         // 新用户取消授权

    public static final String ACTION_NEW_USER_FINISHED = "1";         // 完成新用户引导
    public static final String ACTION_NEW_USER_BREAK = "2";         // 新用户引导中途退出
    public static final String ACTION_NEW_USER_SIGH = "3";         // 新用户点击login签到按钮
    public static final String ACTION_NEW_USER_DAILY_TASK = "4";         // 新用户点击login每日任务按钮
    public static final String ACTION_NEW_USER_GO_HOME = "3";         // 新用户从login页面点击微信跳转回首页
    public static final String ACTION_NEW_USER_ZENNORIO = "5";         // 新用户点击云游戏

    //新用户引导
    public static final String EVENT_NEW_USER_GUIDE_HOMEPAGE = "newuser_guide_homepage";
    public static final String EVENT_NEW_USER_GUIDE_GAMEPAGE = "newuser_guide_gamepage";
    public static final String EVENT_NEW_USER_RECOMMEND_SHOW = "newuser_recommend_show";
    public static final String EVENT_NEW_USER_RECOMMEND_CLICK = "newuser_recommend_click";
    public static final String EVENT_NEW_USER_AUTHORIZE_PLAYED_SHOW = "newuser_authorize_played_show";
    public static final String EVENT_NEW_USER_AUTHORIZE_PLAYED_CLICK = "newuser_authorize_played_click";
    public static final String EVENT_NEW_USER_TASK_SHOW = "newuser_task_show";
    /**
     * The value is "newuser_task_fish", which does not match the FINISH in the name, so searches
     * of reported data must use this text.
     */
    public static final String EVENT_NEW_USER_TASK_FINISH = "newuser_task_fish";

    public static final String EVENT_GAME_KEEPREGISTER = "game_keepregister";            // 保游卡片点击

    public static final String EVENT_INSTALL_GAME = "install_game";            // 安装新游戏

    /**
     * 首页topic
     */
    public static final String ACTION_HOME_GAME_TOPIC_SIDESLIP = "1";         // 滑动
    public static final String ACTION_HOME_GAME_TOPIC_BIG = "2";         // 大卡
    public static final String ACTION_HOME_GAME_TOPIC_IMAGE = "3";         // 图片
    public static final String ACTION_HOME_GAME_TOPIC_APPOINT = "4";         // 预约专题
    public static final String ACTION_HOME_GAME_TOPIC_CONTENT = "5";         // 文章
    public static final String ACTION_HOME_GAME_TOPIC_RECOMMEND_GAME = "6";         // "推荐专区"
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_PLAY = "7";         // "编辑推荐-游玩"
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_SEE = "8";         // "编辑推荐-围观"
    public static final String ACTION_HOME_GAME_TOPIC_EDIT_QUESTIONNAIRE = "9";         // "编辑推荐-问卷"

    /**
     * 游戏崩溃引导弹窗
     */
    public static final String ACTION_POP_GAME_PLAY_TIPS = "1";         // 点击保游成立跳转游玩
    public static final String ACTION_POP_GAME_MENU_CLICK = "2";         // 点击保游成立贵宾显示跳转菜单栏

    /**
     * The values "test_intestshow" and "test_applyshow" differ from "test_intest" and "test_apply"
     * above only by the appended "show".
     */
    public static final String EVENT_NEICE_TEST = "test_intestshow";         // 点击内测大赛
    public static final String EVENT_NEICE_APPLY = "test_applyshow";         // 提交内测大赛申请

    //悬浮球点击事件
    public static final String EVENT_GAME_ASSIST_CLICK = "game_screen_click";         // 悬浮球icon点击事件
    public static final String EVENT_GAME_ASSIST_SHOW = "game_screen_show";         // 悬浮球icon曝光事件

    /**
     * The mine events use "mine_" plus a word. EVENT_MINE_CONSEALSWITCH_SHOW and
     * EVENT_MINE_CONSEALSWITCH_CLICK keep a capital C and S in "ConsealSwitch", and
     * MINE_CREDIT_GIFT_CLICK sends "mine_credit_click", without "gift".
     */
    public static final String EVENT_MINE_GAMESHOP = "mine_gameshop";         // 我的页面，
    public static final String EVENT_MINE_SETTING = "mine_setting";         // 我的页面，
    public static final String EVENT_MINE_FOCUS = "mine_focus";         // 我的页面，
    public static final String EVENT_MINE_RESERVATION = "mine_reservation";         // 我的页面，
    public static final String EVENT_MINE_PERSONAL = "mine_personal";         // 我的页面，
    public static final String EVENT_MINE_HIGHLIGHT = "mine_highlight";         // 我的页面，
    public static final String EVENT_MINE_DOWNLOAD = "mine_download";         // 我的页面，
    public static final String EVENT_MINE_OTHER = "mine_other";         // 我的页面，
    public static final String EVENT_MINE_VIP_PURCHASE_SHOW = "mine_vippurchase_show";         // 我的页面，vip购买曝光
    public static final String EVENT_MINE_CONSEALSWITCH_SHOW = "mine_ConsealSwitch_show";         // 我的页面，隐私开关曝光
    public static final String EVENT_MINE_CONSEALSWITCH_CLICK = "mine_ConsealSwitch_click";         // 我的页面，隐私开关点击
    public static final String MINE_CREDIT_GIFT_SHOW = "mine_credit_gift_show";         // 我的页面，信用分礼包曝光
    public static final String MINE_CREDIT_GIFT_CLICK = "mine_credit_click";         // 我的页面，信用分点击
    /**
     * The video-manager events all start with "content_highlight_". The ACTION_VMANAGER_ codes
     * below give the item action, publish result and switch state.
     */
    public static final String EVENT_VMANAGER_ITEM_CLICK = "content_highlight_videomanager";         // 视频管理点击
    public static final String EVENT_VMANAGER_VIDEO_DETAIL = "content_highlight_videoplay";         // 视频播放
    public static final String EVENT_VMANAGER_PUBLISH_STATE = "content_highlight_release";         // 视频发布状态
    public static final String EVENT_VMANAGER_SWITCH = "content_highlight_switchshow";         // 视频发布开关
    public static final String EVENT_VMANAGER_SHARE = "content_highlight_share";         // 视频分享
    public static final String EVENT_VMANAGER_GAME_TIP = "content_highlight_ingamenoticeshow";         // 视频关游玩提醒曝光
    public static final String EVENT_VMANAGER_GAME_CLICK = "content_highlight_ingamenoticeclick";         // 视频关游玩提醒点击

    //视频管理条目操作
    public static final String ACTION_VMANAGER_ITEM_OPEN = "1";
    public static final String ACTION_VMANAGER_ITEM_CLOSE = "2";
    public static final String ACTION_VMANAGER_ITEM_PUBLISH = "3";
    public static final String ACTION_VMANAGER_ITEM_SHARE = "4";
    public static final String ACTION_VMANAGER_ITEM_DELETE = "5";
    public static final String ACTION_VMANAGER_ITEM_WATCH = "6";
    public static final String ACTION_VMANAGER_ITEM_DOWNLOAD = "7";

    //视频发布结果
    public static final String ACTION_VMANAGER_PUBLISH_SUCCESS = "1";
    public static final String ACTION_VMANAGER_PUBLISH_FAIL = "2";

    //视频发布开关
    public static final String ACTION_VMANAGER_SWITCH_OPEN_NOBIND = "1";
    public static final String ACTION_VMANAGER_SWITCH_CLOSE = "2";
    public static final String ACTION_VMANAGER_SWITCH_OPEN_BIND = "3";

    /**
     * The click and show events share the stem "content_matchdetail", but the show event is the
     * one for the role-binding page.
     */
    public static final String EVENT_RECORD_CLICK_ITEM = "content_matchdetail_click";         // 战绩列表点击
    public static final String EVENT_RECORD_BIND_ROLE = "content_matchdetail_show";         // 战绩列表的绑定角色页面曝光

    /**
     * The credit events are not one prefix plus verb: "test_apply_creditpopup_show",
     * "test_apply_creditsuc", "test_apply_creditfail" and "test_apply_creditsuc_click" must each
     * be matched in full.
     */
    public static final String EVENT_TEST_APPLY_CREDIT_SHOW = "test_apply_creditpopup_show";         // 预约操作-芝麻认证弹窗
    public static final String EVENT_TEST_APPLY_CREDIT_OK = "test_apply_creditsuc";         // 预约操作-芝麻认证弹窗确认
    public static final String EVENT_TEST_APPLY_CREDIT_CLICK = "test_apply_creditpopup_click";         // 预约操作-弹窗确认
    public static final String EVENT_TEST_APPLY_CREDIT_FAIL = "test_apply_creditfail";         // 预约操作-弹窗认证失败
    public static final String EVENT_TEST_CREDIT_SCORE_OK = "test_apply_creditsuc_click";         // 预约操作-信用分认证成功点击

    /**
     * The bind and modify pairs differ only by "ch" in "mobconfirmch". They are separate from
     * "test_mobconfirm_show" and "test_mobconfirm_click" above, which lack "apply_".
     */
    public static final String EVENT_TEST_APPLY_BIND_PHONE_SHOW        = "test_apply_mobconfirm_show";         // 预约操作-mob-导购页弹窗
    public static final String EVENT_TEST_APPLY_BIND_PHONE_CLICK       = "test_apply_mobconfirm_click";         // 预约操作-mob-导购页点击
    public static final String EVENT_TEST_APPLY_MODIFY_PHONE_SHOW        = "test_apply_mobconfirmch_show";         // 预约操作-mob-更改申购账号弹窗(mob-再次)
    public static final String EVENT_TEST_APPLY_MODIFY_PHONE_CLICK       = "test_apply_mobconfirmch_click";         // 预约操作-mob-更改申购账号点击
    public static final String EVENT_TEST_APPLY_SHARE_SHOW        = "test_apply_share_show";         // 预约后分享的曝光
    public static final String EVENT_TEST_APPLY_SHARE_CLICK       = "test_apply_share_click";         // 预约后分享的点击
    // 游戏残局
    public static final String EVENT_CANJU_GAMEVIDEO_PLAY = "canju_gamevideo_play";         // 跳转视频
    public static final String EVENT_CANJU_GAME_RE = "canju_game_re";         // 重新开始
    public static final String EVENT_CANJU_GAME_NEXT = "canju_game_next";         // 下一局
    public static final String EVENT_CANJU_GAME_SHARE = "canju_game_share";         // 分享

    public static final String EVENT_TEST_NOTICEPOPUP_SHOW        = "test_apply_noticepopup_show";         // 预约设置提醒弹窗显示
    public static final String EVENT_TEST_NOTICEPOPUP_CLICK        = "test_apply_noticepopup_click";         // 预约设置提醒弹窗点击

    /**
     * Three short lifecycle events. "app_in" and "app_out" pair up, while "game_in" has no
     * matching out event here.
     */
    public static final String EVENT_APP_IN       = "app_in";         // app启动
    public static final String EVENT_APP_OUT        = "app_out";         // app退出
    public static final String EVENT_GAME_IN       = "game_in";         // 进入游戏

    /*---------------------预约保留页点击-------------------------*/
    public static final String EVENT_RESERVE_PAGE_VIEW        = "reserve_page_view";         // 预约保留页的出现
    public static final String EVENT_RESERVE_PAGE_CLICK       = "reserve_page_click";         // 预约保留页的点击
    /*---------------------预约保留页点击 end-------------------------*/

    public static final  String EVENT_MINE_INFORMATION_CLICK       = "mine_informationclick";         // 我的-资料点击

    //游戏下载
    public static final String EVENT_GAME_DOWNLOAD_SHOW = "frame_gamedownload_show";//下载曝光
    public static final String EVENT_GAME_DOWNLOAD_CLICK = "frame_gamedownload_click";//点击了下载

    /**
     * The PIP events keep "PIP" in upper case inside the value, for example "game_PIPclick", so
     * exact-case matching is needed.
     */
    public static final String EVENT_GAME_PIPCLICK = "game_PIPclick";//画中画点击
    public static final String EVENT_GAME_PIPCHANGE_EVENT = "game_PIPchange_event";//画中画切换事件
    public static final String EVENT_GAME_PIPDURATION = "game_PIPduration";//PIP的时长
    public static final String EVENT_GAME_PIPSHOW = "game_PIPshow";//PIP模式成功进入（次数）
    public static final String EVENT_GAME_PIPEND = "game_PIPend";//PIP或者全屏关闭游戏
    public static final String EVENT_GAME_KEEPALIVE_SHOW = "game_keepalive_show";//保活显示
    public static final String EVENT_GAME_KEEPALIVE_CHANGE_SHOW = "game_keepalive_change_show";//保活更换显示
    public static final String EVENT_GAME_KEEPALIVE_CHANGE_CLICK = "game_keepalive_change_click";//保活更换点击
    public static final String EVENT_GAME_KEEPALIVE_CLICK = "game_keepalive_click";//保活点击

    /**
     * The netspeed show and enter events differ only in their final word.
     */
    public static final String EVENT_GAME_NETSPEEDSHOW = "game_netspeedshow";//网速显示

    public static final String EVENT_GAME_NETSPEEDENTER = "game_netspeedenter";//进入网速

    /**
     * These two codes are "1" and "0", but the names read as a field label and one of its values
     * rather than as a pair of states.
     */
    public static final String VALUE_CONTENT_TYPE = "1"; //内容类型
    public static final String VALUE_CONTENT_TYPE_VIDEO = "0"; //视频

    /**
     * Test-related values run "1" to "5" in listed order.
     */
    public static final String VALUE_TEST_REMIND = "1"; //内测提醒
    public static final String VALUE_TEST_GAME_DETAIL = "2"; //内测游戏详情页
    public static final String VALUE_TEST_FINISHED_RECRUIT = "3"; //内测结束招募
    public static final String VALUE_TEST_FINISHED_TEST = "4"; //内测完成上端
    public static final String VALUE_TEST_HISTORY = "5"; //内测历史

    /**
     * Download start, update, click and show share "frame_download_". The click event marks
     * handing the package to the system installer.
     */
    public static final String EVENT_FRAME_DOWNLOAD_START = "frame_download_start"; // 开始下载
    public static final String EVENT_FRAME_DOWNLOAD_UPDATE = "frame_download_update"; // 下载更新
    public static final String EVENT_FRAME_DOWNLOAD_CLICK = "frame_download_click"; // 点击下载，去系统安装
    public static final String EVENT_FRAME_DOWNLOAD_SHOW = "frame_download_show"; // 展示弹窗

    //货币充值唤起埋点数据上报
    //start
    public static final String EVENT_FRAME_QUEUE_SHOW = "frame_queue_show"; // vip充值弹窗
    public static final String EVENT_FRAME_QUEUE_CLICK = "frame_queue_click"; // vip充值弹窗
    //end

    public static final  String EVENT_TEST_SIGN_AUTH  = "test_agree_click";         // 同意协议点击

    /**
     * The values are "radar_show" and "radar_click", spelled differently from the LADAR in the
     * names.
     */
    public static final String EVENT_LADAR_DIALOG_SHOW = "radar_show";
    public static final String EVENT_LADAR_DIALOG_CLICK = "radar_click";

    /**
     * Both live events carry three slashes in their comments; their values share the
     * "content_live_" prefix and differ only in the final word.
     */
    public static final  String EVENT_CONTENT_LIVE_SHOW  = "content_live_show"; ///话题首页推荐主播曝光

    public static final  String EVENT_CONTENT_LIVE_CLICK  = "content_live_click"; ///话题首页推荐主播点击

    //扫码
    public static final String EVENT_QRSCAN_CLICK = "qrscan_click";
    public static final String EVENT_QRSCAN_XDANCE = "qrscan_xdance";

    /**
     * Despite TIMERUNOUT in the names, these send "game_vipguidance_show" and
     * "game_vipguidance_click". The event actually sent as "game_timerunout_show" is
     * EVENT_GAME_TIMERUNOUT_SHOW below.
     */
    public static final String EVENT_GAME_START_TIMERUNOUT_SHOW = "game_vipguidance_show";    //vip引导弹窗的曝光量
    public static final String EVENT_GAME_START_TIMERUNOUT_CLICK = "game_vipguidance_click";

    public static final String EVENT_GAME_TIMERUNOUT_SHOW = "game_timerunout_show";    //游戏时长用完

    /**
     * "game_float" and "game_float_show" share a prefix, so a startsWith("game_float") test
     * matches both.
     */
    public static final String EVENT_GAME_FLOAT = "game_float";    //悬浮窗
    public static final String EVENT_GAME_FLOAT_SHOW = "game_float_show";   //悬浮窗显示

    //微信小游戏
    public static final String WX_MINIGAME_BANNER_SHOW = "minicontent_banner_show";
    public static final String WX_MINIGAME_BANNER_CLICK = "minicontent_banner_click";
    public static final String WX_MINIGAME_CENTER_CARD_SHOW = "minicontent_minigameissue_show";
    public static final String WX_MINIGAME_CENTER_CARD_CLICK = "minicontent_minigameissue_click";
    public static final String WX_MINIGAME_PLAY = "minigame_play";

}
