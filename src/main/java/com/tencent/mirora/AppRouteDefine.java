/*
 * Declares the app's navigation addresses as one interface of abstract String methods, each bound
 * by an annotation to a URL template. DefAppUrl templates name in-app targets (native.page,
 * native.fragment and flutter.page routes), and DefH5Url templates hold relative H5 paths.
 * DefTenUrl, Def3rdUrl and DefUrl carry the few other address forms. Each method's parameters line
 * up, in order, with the template's %d, %s and %b placeholders, while @UriEncodeParam and
 * @JsonParam tag single arguments per method. No method has a body, so callers only ever hold the
 * strings an implementation of this interface returns.
 */
package com.tencent.mirora;

import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.gamermm.interfaze.comm.Def3rdUrl;
import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.DefTenUrl;
import com.tencent.gamermm.interfaze.comm.DefUrl;
import com.tencent.gamermm.interfaze.comm.JsonParam;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;

/**
 * Overloads share a name and differ only by parameter list, so a new method whose parameter types
 * match an existing overload of the same name will not compile, even with a different template.
 */
public interface AppRouteDefine {

    @DefAppUrl("native.page.UfoHome?scene=%s")
    String urlOfHomeScene(String scene);

    /**
     * Placeholders follow parameter order, so (12, "RPG") lines up as
     * iCategoryID=12&iCategoryName=RPG; the int must come first because the first slot is %d.
     */
    @DefAppUrl("native.page.GameSortAllGamesActivity?iCategoryID=%d&iCategoryName=%s")
    String urlOfGameSortAllGamesActivity(int iCategoryID, String iCategoryName);

    /**
     * Two %d slots then two %s slots match int, int, String, String; the two ints share a type, so
     * swapping category id and game count compiles unnoticed.
     */
    @DefAppUrl("native.page.GameSortTopicGamesActivity?iCategoryID=%d&iGameCount=%d&iCategoryName=%s&iCategoryCover=%s")
    String urlOfGameSortTopicGamesActivity(int iCategoryID, int iGameCount, String iCategoryName, String iCategoryCover);

    /**
     * 首页
     */
    @DefAppUrl("native.page.UfoHome?main_position=%d&sub_position1=%d&sub_position2=%d")
    String urlOfHomePage(int mainPosition, int subPosition1, int subPosition2);

    /**
     * 首页
     */
    @DefAppUrl("native.page.UfoHome?main_position=0&sub_position1=0&sub_position2=0&sub_position3=0")
    String urlOfHomePage();

    /**
     * 首页
     */
    @DefAppUrl("native.page.UfoHome?main_position=0&sub_position1=0&sub_position2=0&sub_position3=0&launch_url=%s")
    String urlOfHomePage(@UriEncodeParam String launchUrl);

    /**
     * 首页
     */
    @DefAppUrl("native.page.UfoHome?cmd=%s")
    String urlOfHomeCmd(String cmd);

    /**
     * 个人中心
     */
    @DefAppUrl("native.fragment.UserCenter")
    String urlOfUserCenterFragment();

    /**
     * The query keys are select_position1 and select_position2 while the parameters are named
     * sub_position1 and sub_position2; only their order ties each argument to its key.
     */
    @DefAppUrl("native.fragment.UfoDiscover?select_position1=%d&select_position2=%d")
    String urlOfDiscoverFragment(int sub_position1, int sub_position2);

    /**
     * No placeholders, so the method takes no arguments and its template is fixed text.
     */
    @DefAppUrl("native.fragment.UfoMainContent")
    String urlOfMainContentFragment();

    /**
     * The single int fills select_position, the only query key on the UfoGameTest fragment route.
     */
    @DefAppUrl("native.fragment.UfoGameTest?select_position=%d")
    String urlOfGameTestFragment(int select_position);

    @DefAppUrl("native.page.EndedTestListActivity")
    String urlOfGameEndedTestListActivityPage();

    @DefAppUrl("native.page.ParticipatedTestListActivity")
    String urlOfGameParticipatedTestListActivityPage();

    @DefAppUrl("native.page.RecruitEndListActivity")
    String urlOfGameRecruitEndListActivityPage();

    /**
     * The native.fragment prefix, as opposed to native.page, is the only part of these templates
     * that separates a fragment target from a page target.
     */
    @DefAppUrl("native.fragment.UfoGamePlay")
    String urlOfGamePlayFragment();

    @DefAppUrl("native.fragment.UfoGameContent")
    String urlOfGameContentFragment();

    /**
     * 消息fragment
     */
    @DefAppUrl("native.fragment.UfoMessage?message_app_type=%d")
    String urlOfUfoMessageFragment(int message_app_type);

    /**
     * 消息页面
     */
    @DefAppUrl("native.page.UfoMessage")
    String urlOfUfoMessagePage();

    /**
     * 用户畅玩页面
     */
    @DefAppUrl("native.page.UserElsaVia")
    String urlOfUserElsaViaPage();

    /**
     * 新手引导
     */
    @DefAppUrl("native.page.UfoNewerGuide?launch_url=%s")
    String urlOfNewerGuidePage(@UriEncodeParam String launch_url);


    /**
     * 游戏库
     */
    @DefAppUrl("native.page.UfoGameLibraryActivity")
    String urlOfUfoGameLibraryPage();

    /**
     * 新游评测
     */
    @DefAppUrl("native.page.GameContentNewGameReviewActivity")
    String urlOfNewGameReviewMore();

    /**
     * 游戏搜索详情页
     */
    @DefAppUrl("native.page.UfoSearch")
    String urlOfSearch();

    /**
     * 游戏搜索详情页
     */
    @DefAppUrl("native.page.UfoSearch?search_type=%d&search_word=%s")
    String urlOfSearch(int search_type, String search_word);

    /**
     * 综合搜索详情页
     */
    @DefAppUrl("native.page.UfoComplexSearch?search_type=0")
    String urlOfComplexSearch();

    /**
     * 综合搜索详情页
     */
    @DefAppUrl("native.page.UfoComplexSearch?search_type=%d&search_word=%s")
    String urlOfComplexSearch(int search_type, String search_word);

    /**
     * 游戏商店
     */
    @DefAppUrl("native.page.GameStoreAllGamesActivity")
    String urlOfGameStoreAllGamesActivity();

    /**
     * userId fills uid and pageFrom fills page_source; neither argument is tagged, unlike
     * urlOrData and title on the web-page routes below.
     */
    @DefAppUrl("native.page.UfoUserHome?uid=%s&page_source=%s")
    String urlOfOtherUserHomePage(String userId, String pageFrom);

    /**
     * The tag is inserted as given. Only the typed parameter names distinguish this
     * from the other urlOrData routes.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&ADTA=%s")
    String urlOfGamerWebPageWithTag(@UriEncodeParam String urlOrData, @UriEncodeParam String title, String adtag);

    /**
     * Fixes follow_h5_title=true in the text; with the same two encoded arguments,
     * urlOfGamerWebPage(u, t) matches urlOfGamerWebPage(u, t, true) on the next overload.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true")
    String urlOfGamerWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title);

    /**
     * The boolean fills %b, so passing false is how a caller keeps follow_h5_title off on
     * GamerWebPageActivity without setting the browser and login flags.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b")
    String urlOfGamerWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title, boolean follow_h5_title);

    /**
     * After the two encoded strings come three %b slots in the order follow_h5_title,
     * enable_browser, enable_login; all three are boolean, so swapped arguments compile silently.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b&enable_browser=%b&enable_login=%b")
    String urlOfGamerWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title, boolean follow_h5_title, boolean enable_browser, boolean enable_login);

    /**
     * Takes no title, and follow_h5_title is fixed false, where most other urlOrData routes here
     * fix it true or let the caller choose.
     */
    @DefAppUrl("native.page.TransparentWebPage?urlOrData=%s&follow_h5_title=false")
    String urlOfTransparentWebPage(@UriEncodeParam String urlOrData);

    /**
     * Same shape as the two-argument urlOfGamerWebPage, with encoded urlOrData and title and
     * follow_h5_title fixed true; only the page name differs.
     */
    @DefAppUrl("native.page.SimpleWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true")
    String urlOfSimpleWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title);

    /**
     * The three dialog routes share one shape: encoded urlOrData, no title and follow_h5_title
     * fixed true. Only the page name sets them apart.
     */
    @DefAppUrl("native.page.DialogWebPageActivity?urlOrData=%s&follow_h5_title=true")
    String urlOfDialogWebPage(@UriEncodeParam String urlOrData);

    @DefAppUrl("native.page.DialogLandWebPageActivity?urlOrData=%s&follow_h5_title=true")
    String urlOfDialogWebPageLand(@UriEncodeParam String urlOrData);

    @DefAppUrl("native.page.DialogGiftWebPageActivity?urlOrData=%s&follow_h5_title=true")
    String urlOfDialogGiftWebPage(@UriEncodeParam String urlOrData);

    /**
     * has_order fills the %b placed after the fixed follow_h5_title, so the one boolean argument
     * maps to has_order alone.
     */
    @DefAppUrl("native.page.DaoJuChengPage?urlOrData=%s&follow_h5_title=true&has_order=%b")
    String urlOfDaoJuChengPage(@UriEncodeParam String urlOrData, boolean has_order);

    /**
     * Mirrors the three-argument urlOfGamerWebPage, with encoded urlOrData and title plus a
     * caller-chosen follow_h5_title, but targets ImmerseWebPage.
     */
    @DefAppUrl("native.page.ImmerseWebPage?urlOrData=%s&title=%s&follow_h5_title=%b")
    String urlOfImmerseWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title, boolean follow_h5_title);

    /**
     * 游戏详情
     */
    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d")
    String urlOfGameDetailPage(long gameId);

    /**
     * 游戏详情
     */
    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&enable_auto_login=%d")
    String urlOfGameDetailPage(long gameId, int ufo_play_type, int enable_auto_login);

    /**
     * Its third parameter is a String, not an int, so a call such as urlOfGameDetailPage(5L, 1,
     * null) compiles only against this overload, because null cannot convert to int.
     */
    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&launch_url=%s")
    String urlOfGameDetailPage(long gameId, int ufo_play_type, @UriEncodeParam String launchUrl);

    /**
     * 游戏详情
     */
    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&enable_auto_login=%d&scroll_to_top=%b")
    String urlOfGameDetailPage(long gameId, int ufo_play_type, int enable_auto_login, boolean isScrollToTop);

    /**
     * 游戏详情类型
     */
    @DefAppUrl("native.page.gamedetail.ActivityPage?game_detail_json=%s")
    String urlOfGameDetailActivityPage(@UriEncodeParam String json);

    /**
     * 游戏详情类型
     */
    @DefAppUrl("native.page.gamedetail.ArticlePage?game_detail_json=%s")
    String urlOfGameDetailArticlePage(@UriEncodeParam String json);

    /**
     * 游戏详情类型
     */
    @DefAppUrl("native.page.gamedetail.CommentPage?game_detail_json=%s")
    String urlOfGameDetailCommentPage(@UriEncodeParam String json);

    /**
     * 游戏详情类型
     */
    @DefAppUrl("native.page.gamedetail.DetailPage?game_detail_json=%s")
    String urlOfGameDetailIntroPage(@UriEncodeParam String json);

    /**
     * 用户中心-我的游戏记录
     */
    @DefAppUrl("native.page.MyGameActivity")
    String urlOfUserMyGame();

    /**
     * 我的测试游戏
     */
    @DefAppUrl("native.page.MyTestGameActivity?pageIndex=%d")
    String urlOfMineCloseBetaListPage(int pageIndex);

    /**
     * 游戏商店H5 游戏详情
     */
    @DefH5Url("/v2/store/game/%d")
    String urlOfRecommendGameH5Share(long gameId);

    /**
     * 游戏商店H5 游戏详情
     */
    @DefH5Url("/v2/store/game/%d?sharetk=%s")
    String urlOfRecommendGameH5Share(long gameId, String sharetk);

    /**
     * 主直播间H5页
     */
    @DefH5Url("/v2/live/list")
    String urlOfLiveH5Page();

    /**
     * A bare DefH5Url path with no placeholders, so the method takes no arguments.
     */
    @DefH5Url("/v2/help/shortcut")
    String urlOfShortcutH5Page();

    /**
     * The template points at /v2/help/contact; the path, not the method name, decides the address.
     */
    @DefH5Url("/v2/help/contact")
    String urlOfContractPage();

    /**
     * 发布评论
     */
    @DefAppUrl("native.page.UfoCommentPublish?commentInfo=%s")
    String urlOfCommentPublish(@UriEncodeParam String commentInfoJson);

    /**
     * 游戏预约列表
     */
    @DefAppUrl("native.page.GameAppointmentList")
    String urlOfGameAppointmentListPage();

    /**
     * 我的游戏预约列表
     */
    @DefAppUrl("native.page.MineGameAppointmentList?uId=%s&uName=%s")
    String urlOfMineGameAppointmentListPage(String uId, String uName);

    /**
     * 我的评论列表
     */
    @DefAppUrl("native.page.MineComment?uId=%s&uName=%s")
    String urlOfMineCommentListPage(String uId, String uName);

    /**
     * 用户文章列表
     */
    @DefAppUrl("native.page.UserArticles?uId=%s&uName=%s")
    String urlOfUserArticlesPage(String uId, String uName);

    /**
     * 我关注人
     */
    @DefAppUrl("native.page.MyAttentionActivity?uId=%s&uName=%s")
    String urlOfMyAttentionPage(String uId, String uName);

    /**
     * 图片选择器
     */
    @DefAppUrl("native.page.ImageChooser?enable_camera=%b&max_count=%d&media_type=%d&is_chooseorsend=%b")
    String urlOfImageChooserPage(boolean enable_camera, int max_count, int media_type, boolean is_chooseorsend);

    /**
     * 图片选择器
     */
    @DefAppUrl("native.page.ImageChooser?enable_camera=%b&max_count=%d&media_type=%d&is_chooseorsend=%b&show_edit=%b&choose_list=%s")
    String urlOfImageChooserPage(boolean enable_camera, int max_count, int media_type, boolean is_chooseorsend, boolean show_edit, String choose_list);

    /**
     * 图片裁剪
     */
    @DefAppUrl("native.page.ImageCropActivity?in_path=%s&out_path=%s&have_watermark=%b")
    String urlOfImageCropPage(String in_path, String out_path, boolean have_watermark);

    /**
     * 编写评论
     */
    @DefAppUrl("native.page.CommentWrite?game_id=%d&comment_id=%d&game_name=%s&rating=%d&comment=%s")
    String urlOfWriteCommentPage(long game_id, long comment_id, String game_name, int rating, String comment);

    /**
     * 评论详情
     */
    @DefAppUrl("native.page.CommentDetail?comment_id=%d&game_name=%s&from_game=%b")
    String urlOfCommentDetail(long comment_id, String game_name, boolean from_game);
    /**
     * 评论举报
     */
    @DefAppUrl("native.page.CommentReport?id=%d&comment_id=%d&type=%d")
    String urlOfCommentReport(long report_user, long report_comment_id, int report_type);

    @DefH5Url("/v2/store/game/pay-coupons-pop") //促销富文本弹窗
    String urlOfGameCouponDialog();

    @DefAppUrl("native.page.UfoQrCodeScanPage") //二维码扫描页面
    String urlOfQrCodeScanPage();

    @DefH5Url("/v2/live/duration?jump2url=%s")
    String urlOfLiveDuration(@UriEncodeParam String jump2url);

    /* -------- 畅玩分享 -------- */

    @DefH5Url("/v2/live/duration?jump2url=%s")
    String urlOfRecommendLiveShare(String jump2url);

    /* -------- H5链接 -------- */

    @DefUrl("/v2/api/assets")
    String urlOfPreLoadWeb();

    /**
     * The whole template is one %s, so the argument is the entire H5 path; urlOfH5("/v2/mall")
     * gives the same template input as urlOfShopH5Address.
     */
    @DefH5Url("%s")
    String urlOfH5(String path);

    /**
     * giftId is a path segment rather than a query value, so "42" lines up as
     * /v2/welfare/detail/42.
     */
    @DefH5Url("/v2/welfare/detail/%s")
    String urlOfGiftItem(String giftId);

    @DefH5Url("/v2/gamerapp/specialcenter")
    String urlOfSpecialCenterH5Address();

    /**
     * Same path as urlOfSpecialCenterH5Address; the two stay interchangeable only while their
     * annotations match.
     */
    @DefH5Url("/v2/gamerapp/specialcenter")
    String urlOfTaskCenter();

    /**
     * taskId then subtaskId fill the two path segments in order, e.g. (7, 3) lines up as
     * /v2/task/feedback/7/3.
     */
    @DefH5Url("/v2/task/feedback/%d/%d") //体验反馈
    String urlOfExperienceFeedback(long taskId, long subtaskId);

    @DefH5Url("/v2/task/detail/%d/%d") //任务详情
    String urlOfV2TaskDetail(long taskId, long subtaskId);

    @DefH5Url("/v2/mall")
    String urlOfShopH5Address();

    /**
     * Parameter list matches urlOfH5PayVipPage; game_id is a %d long while game_matrix_id is a %s
     * string, so the matrix id is passed as text.
     */
    @DefAppUrl("native.page.OrderVipPage?scene=%s&game_id=%d&game_matrix_id=%s")
    String urlOfOrderVipPage(String scene, long game_id, String game_matrix_id);

    @DefH5Url("/v2/vip/pay/1?scene=%s&game_id=%d&game_matrix_id=%s")
    String urlOfH5PayVipPage(String scene, long game_id, String game_matrix_id);

    /**
     * The openType parameter fills the scene key; gameId and bizCode are tagged and openType is
     * not.
     */
    @DefH5Url("/v2/store/gamepay/search-role?scene=%s&iGameID=%s&bizcode=%s&opentag=app")
    String urlOfBindingRole(String openType, @UriEncodeParam String gameId, @UriEncodeParam String bizCode);

    /**
     * Differs from urlOfBindingRole only in opentag=game and the style parameter, which is literal
     * template text and not a placeholder.
     */
    @DefH5Url("/v2/store/gamepay/search-role?scene=%s&iGameID=%s&bizcode=%s&opentag=game&style=JSON.stringfy({})")
    String urlOfBindingRoleProtial(String openType, @UriEncodeParam String gameId, @UriEncodeParam String bizCode);

    /**
     * The task-detail path with /feedbacklist appended, so (7, 3) lines up as
     * /v2/task/detail/7/3/feedbacklist; qssubmit below follows the same pattern.
     */
    @DefH5Url("/v2/task/detail/%d/%d/feedbacklist")
    String urlOfBugFeedbackList(long taskId, long subtaskId);

    /**
     * The whole bug report travels as one encoded string in bug_submit.
     */
    @DefAppUrl("native.page.BugSubmit?bug_submit=%s")
    String urlOfBugSubmit(@UriEncodeParam String openJson);

    @DefH5Url("/v2/task/detail/%d/%d/qssubmit")
    String urlOfH5ExperienceTask(long taskId, long subtaskId);

    @DefH5Url("/v2/version/guide") //版本指南入口
    String urlOfVersionGuide();

    /**
     * Same path as urlOfVersionGuide; both return the same template.
     */
    @DefH5Url("/v2/version/guide")
    String urlOfH5GameTestNewerHelp();

    @DefH5Url("/v2/mall/order") //跳转到下单页
    String urlOfExchangeGoods();

    /**
     * The query key is fromSetting while the parameter is fromSettings; fromSettings fills the
     * first %b and autoStart the second.
     */
    @DefAppUrl("native.page.AppUpdate?fromSetting=%b&autoStart=%b") //app升级页面
    String urlOfAppUpdatePage(boolean fromSettings, boolean autoStart);

    /**
     * Native counterpart of urlOfH5VersionDetailpage; both take product id then version id as
     * longs in the same order.
     */
    @DefAppUrl("native.page.VersionDetail?product_id=%d&version_id=%d")
    String urlOfVersionDetail(long productId, long versionId);

    @DefH5Url("/v2/version/detail/%d/%d")
    String urlOfH5VersionDetailpage(long product_id, long version_id);
    /**
     * 跳转版本公告页面
     */
    @DefAppUrl("native.page.VersionIntroduce?version_name=%s&version_intro=%s")
    String urlOfVersionIntroducePage(String versionName, @UriEncodeParam String versionIntro);

    /**
     * versionId is numeric (%d) but uid is text (%s) and fills iTargetUID.
     */
    @DefH5Url("/v2/version/medal?iVerID=%d&iTargetUID=%s")
    String urlOfMedalDetail(long versionId, String uid);

    @DefAppUrl("native.page.PersonalInfoCenterActivity") //个人信息中心
    String urlOfPersonalInfoPage();

    @DefAppUrl("native.page.PersonalBaseSettingActivity") //基本信息设置页面
    String urlOfPersonalBaseSettingPage();

    @DefAppUrl("native.page.PersonalZennoRioSettingPage") //云游戏账户信息设置页面
    String urlOfPersonalZennoRioSettingPage();

    @DefAppUrl("native.page.PersonalAccountSafety") //账户与安全页面
    String urlOfPersonalAccountSafetySettingPage();

    @DefAppUrl("native.page.PrivacySetting") //隐私设置页面
    String urlOfPrivacySettingPage();

    @DefAppUrl("native.page.VersionUserIdInfoPage") //版本用户ID信息页面
    String urlOfVersionUserIdInfoPage();

    /**
     * Placeholders run int, int, String, matching privacy_type, privacy_status and privacy_name in
     * that order.
     */
    @DefAppUrl("native.page.PermissionSettingActivity?privacy_type=%d&privacy_status=%d&privacy_name=%s")
    String urlOfPermissionSetting(int privacy_type, int privacy_status, String privacy_name);

    @DefAppUrl("native.page.PersonalNetworkDiagnosisActivity") //网络诊断页面
    String urlOfPersonalNetworkDiagnosisPage();

    @DefAppUrl("native.page.PersonalTrafficManagerActivity") //流量管理
    String urlOfPersonalTrafficManagerPage();

    @DefAppUrl("native.page.PersonalSettingActivity") //更多设置页面
    String urlOfPersonalSettingPage();

    @DefAppUrl("native.page.DownLoadManagerActivity") //下载管理
    String urlOfDownLoadManagerActivity();

    @DefH5Url("/v2/gamerapp/installhelp") //下载安装帮助
    String urlOfDownloadInstallFAQ();

    /**
     * 登录页面
     */
    @DefAppUrl("native.page.Login?next_page=%s&clean_page_stack=%b")
    String urlOfLoginPage(@UriEncodeParam String next_page, boolean clean_page_stack);

    /**
     * 登录页面
     */
    @DefAppUrl("native.page.Login")
    String urlOfLoginPage();

    /**
     * scene is the only variable part; the verify-phone route below takes the same single argument
     * on a different path.
     */
    @DefH5Url("/v2/user/center/bind-phone?scene=%s")
    String urlOfBindPhonePage(String scene);

    @DefH5Url("/v2/user/center/verify-phone?scene=%s")
    String urlOfVerifyPhonePage(String scene);

    @DefH5Url("/v2/user/center/medallist")
    String urlOfMedalListH5Address();

    @DefH5Url("/v2/unlimitedplay/history")
    String urlOfUnlimitedplayHistoryH5Address();

    @DefH5Url("/v2/vip/coupon/list")
    String urlOfCouponH5Address();

    /**
     * from fills the %d after the literal enable_midas_sdk=false, so urlOfDaoJuChengH5Page(3) ends
     * in from=3.
     */
    @DefH5Url("/v2/djc/home?enable_midas_sdk=false&from=%d")
    String urlOfDaoJuChengH5Page(int from);

    /**
     * gameId sits mid-path between zennorio and home, e.g. 9 lines up as /v2/djc/zennorio/9/home.
     */
    @DefH5Url("/v2/djc/zennorio/%d/home?enable_midas_sdk=false")
    String urlOfDaoJuChengGameH5Page(long gameId);

    @DefH5Url("/v2/djc/order/my?enable_midas_sdk=false")
    String urlOfDaoJuChengMyOrder();

    /**
     * The caller's string becomes a whole path segment, so "abc" lines up as /v2/djc/abc/role.
     */
    @DefH5Url("/v2/djc/%s/role")
    String urlOFGameRole(String gameRoleRouteParam);

    /**
     * The value of url in this template is itself a full address with its own query, and authType
     * and roleName fill that inner query's auth_type and rolename.
     */
    @DefH5Url("/v2/gamerapp/milo?baseinfo=nh&from=app&url=https://gamecredit.qq.com/static/games/index.htm?auth_type=%s&rolename=%s")
    String urlOfGameCreditH5Page(String authType, String roleName);

    /**
     * Fixes tab=1 and adds a literal title and enable_midas_sdk=false; urlOfMyZennoRioPage(1)
     * shares the path and tab but carries neither literal.
     */
    @DefH5Url("/v2/unlimitedplay/history?tab=1&enable_midas_sdk=false&title=最近玩过")
    String urlOfMyPlayedGames();

    @DefH5Url("/v2/unlimitedplay/history?tab=%d")
    String urlOfMyZennoRioPage(int tab);

    /**
     * The four /v2/user/q/ routes take the same userId as a path segment and differ only in the
     * final segment.
     */
    @DefH5Url("/v2/user/q/%s/medallist")
    String urlOfOtherMedalListH5Address(String userId);

    @DefH5Url("/v2/user/q/%s/fans")
    String urlOfOtherUserFansH5Address(String userId);

    @DefH5Url("/v2/user/q/%s/follows")
    String urlOfOtherUserFocusH5Address(String userId);

    @DefH5Url("/v2/user/q/%s/playhistory")
    String urlOfOtherZennoRioH5Address(String userId);

    @DefH5Url("/v2/user/center/sex")
    String urlOfEditGenderPage();

    @DefH5Url("/v2/user/center/nick")
    String urlOfEditNickPage();

    @DefH5Url("/v2/user/center/playhistory")
    String urlOfPlayhistoryPage();

    /**
     * 隐私协议页面
     */
    @DefH5Url("/v2/help/privacyservice")
    String urlOfPlatformPolicy();

    /**
     * 个人信息查询页面
     */
    @DefH5Url("/v2/help/personnalInfo")
    String urlOfPersonnalInfoQuery();

    /**
     * 第三方共享清单页面
     */
    @DefH5Url("/v2/help/sdk")
    String urlOfThirdPartySdk();

    /**
     * 用户协议页面
     */
    @DefH5Url("/v2/help/agreement")
    String urlOfProtocolPage();

    /**
     * 关于我们页面
     */
    @DefH5Url("/v2/help/")
    String urlOfAboutUsPage();

    /**
     * 账号注销页面
     */
    @DefH5Url("/v2/account/cancellation")
    String urlOfAccountCancelPage();
    @DefH5Url("/v2/vip/cdk")
    String urlOfCdkCenter(); //cdk兑换页面

    /**
     * The date arrives as a caller-formatted string; the template does no checking of its form.
     */
    @DefH5Url("/v2/qiandao/daily?day=%s")
    String urlOfSignInPage(String yearMonthDay); //每日签到页面

    @DefH5Url("/v2/vip/home?from=%d")
    String urlOfH5VipHome(int from); //会员中心

    /**
     * 启动页面
     */
    @DefAppUrl("native.page.UfoLaunch?from_inner=%d&launch_url=%s")
    String urlOfLaunchPage(int from_inner, @UriEncodeParam String launch_url);

    //游戏专区
    @DefAppUrl("native.page.GameTopicPageActivity?iZoneID=%d")
    String urlOfGameTopicPage(int iZoneID);

    /**
     * imageUrl, gameIds and gameType line up with %s, %s, %d; neither string is tagged.
     */
    @DefAppUrl("native.page.QuickPlayGameActivity?imageUrl=%s&gameIds=%s&gameType=%d")
    String urlOfQuickPlayGame(String imageUrl, String gameIds, int gameType);

    /**
     * A DefTenUrl template written as host and path with no scheme, and no placeholders.
     */
    @DefTenUrl("privacy.qq.com/privacy-children.htm")
    String urlOfChildernPolicy();//腾讯未成年人保护规一览

    @DefH5Url("/v2/help/grow") //未成年保护页面
    String urlOfNonageProtectInfo();

    /**
     * subCh then postId fill the path in that order; urlOfH5ArticlePage below takes them the other
     * way round, postId first.
     */
    @DefH5Url("/v2/article/detail/%s/%s")
    String urlOfV2ArticlePage(String subCh, String postId);

    /**
     * Adds floorId as the floor query value after the same two path segments.
     */
    @DefH5Url("/v2/article/detail/%s/%s?floor=%s")
    String urlOfV2ArticlePageWithFloor(String subCh, String postId, String floorId);

    /**
     * The only Def3rdUrl member, and it holds a complete address with its scheme.
     */
    @Def3rdUrl("https://static-cdn.example/static/latest/h5/page/debugger.html")
    String urlOfH5DebugPage();

    @DefH5Url("/v2/help/application?iGameID=%s")
    String urlOfH5AppAuthority(String gameId);//游戏权限申请

    @DefH5Url("/v2/live/list?app_immerse=%d")
    String urlOfPlayTogetherLiveH5Page(int app_immerse);

    /**
     * The third parameter, named mob, fills the mobile key; all three values are untagged strings.
     */
    @DefH5Url("/v2/live/vendor?name=%s&identity=%s&mobile=%s")
    String urlOfH5LiveStreamingAccountCreate(String name, String identity, String mob);

    @DefH5Url("/v2/live/authsucc?nickname=%s")
    String urlOfH5LiveStreamingAccountCreateSucceed(String nickname);


    /**
     * urlOrData and title are the encoded arguments. The deeplink extras, anchor and room ids are
     * inserted as given, so values holding & or = would split into extra query keys.
     */
    @DefAppUrl("native.page.ZennoRioPlayTogetherPage?urlOrData=%s&title=%s&follow_h5_title=true&anchor_id=%s&room_id=%s&auto_action=%d&deeplink_extra_info=%s&deeplink_extra_2_info=%s")
    String urlOfZennoRioPlayTogether(@UriEncodeParam String urlOrData, @UriEncodeParam String title, String anchorId, String roomId, int autoAction, String deeplinkExtra1, String deeplinkExtra2);

    @DefH5Url("/v2/live/rule?newpage=1")
    String urlOfH5HePingTogetherPlayGameRule();

    /**
     * urlOfZennoRioPlayTogetherRuleH5Page(1) gives the same template input as
     * urlOfH5HePingTogetherPlayGameRule, which fixes newpage=1.
     */
    @DefH5Url("/v2/live/rule?newpage=%d")
    String urlOfZennoRioPlayTogetherRuleH5Page(int newpage);

    /**
     * Fixes follow_h5_title=false, while urlOfZennoRioWebPage fixes it true; enable_browser is the
     * only caller-set flag.
     */
    @DefAppUrl("native.page.ZennoRioLiveAccountWebActivity?urlOrData=%s&title=%s&follow_h5_title=false&enable_browser=%b")
    String urlOfZennoRioLiveAccountWebPage(@UriEncodeParam String url, @UriEncodeParam String title, boolean enable_browser);

    @DefAppUrl("native.page.ZennoRioLiveAccount")
    String urlOfZennoRioLiveAccountPage();

    /**
     * postId is a path segment and subCh a query value, the reverse placement of
     * urlOfV2ArticlePage.
     */
    @DefH5Url("/v2/post/detail/%s?sub_ch=%s")
    String urlOfH5ArticlePage(String postId, String subCh);

    /**
     * Three %s slots filled as post_id, adTag, subCh; adtag comes before sub_ch in the query.
     */
    @DefH5Url("/v2/post/detail/%s?adtag=%s&sub_ch=%s")
    String urlOfHaoKanPage(String post_id, String adTag, String subCh);

    @DefH5Url("/v2/huodong/fangzhi-zhinan") //防沉迷指南
    String urlOfElsaViaGuidePage();

    /**
     * The whole video item travels as one encoded JSON string under videoInfo.
     */
    @DefAppUrl("native.page.VideoTabDetail?videoInfo=%s")
    String urlOfVideoTabPage(@UriEncodeParam String videoItemJson);

    @DefAppUrl("native.page.VideoTabLandDetail?vid=%s")
    String urlOfVideoTabLandPage(@UriEncodeParam String vid);


    @DefAppUrl("native.page.SecondFloorDiscoverGameActivity")
    String urlOfSecondFloorDiscoverGame();

    @DefH5Url("/v2/guide/detail/%s")
    String urlOfGameStrategyDetail(String item_id);

    /**
     * The long id fills %d and collectionName fills the tag key.
     */
    @DefH5Url("/v2/store/ufo?id=%d&tag=%s")
    String urlOfCGPlayH5WebPage(long zennoRioId, String collectionName);

    @DefH5Url("/v2/store/game/topic/%d")
    String urlOfUfoHomeTopicGameH5Page(int topcId);

    /**
     * The only ZennoRioPopup route keyed by collection_id instead of game_id; popup_cmd is fixed
     * at 4.
     */
    @DefAppUrl("native.page.ZennoRioPopup?collection_id=%d&popup_cmd=4")
    String urlOfZennoRioCollectionLaunchPopup(long collection_id);

    /**
     * popup_cmd selects the popup variant on the ZennoRioPopup page. Across these methods the
     * values used are 0, 1, 2, 3, 4, 5, 6, 7 and 100. This overload sends 0 together with the full
     * game launch fields.
     */
    @DefAppUrl("native.page.ZennoRioPopup?game_id=%d&cg_play_type=%d&cg_activity_type=%d&game_platform=%d&popup_cmd=0&gmcg_game_schema=%s")
    String urlOfZennoRioLaunchPopup(long game_id, int cg_play_type, int cg_activity_type, int game_platform, String gmcg_game_schema);

    /**
     * Fixes cg_play_type=2 and game_platform=0 and takes no game id; its (int, String, String)
     * list keeps it apart from the five-argument overload.
     */
    @DefAppUrl("native.page.ZennoRioPopup?cg_play_type=2&cg_activity_type=%d&game_platform=0&gmcg_share_code=%s&play_together_live_url=%s&popup_cmd=0")
    String urlOfZennoRioLaunchPopup(int cg_activity_type, String gmcg_share_code, @UriEncodeParam String play_together_live_url);

    /**
     * All popup content comes in one encoded JSON argument, with popup_cmd fixed at 100.
     */
    @DefAppUrl("native.page.ZennoRioPopup?popup_cmd=100&popup_json=%s")
    String urlOfZennoRioPopup(@UriEncodeParam String popupJson);

    /**
     * popup_cmd is fixed at 1 and the encoded queue JSON is the only argument; the device popup
     * below fixes 2 with its own JSON.
     */
    @DefAppUrl("native.page.ZennoRioPopup?gmcg_queue_info_json=%s&popup_cmd=1")
    String urlOfZennoRioShowQueueInfoPopup(@UriEncodeParam String allocateQueueInfoJson);

    @DefAppUrl("native.page.ZennoRioPopup?gmcg_device_info_json=%s&popup_cmd=2")
    String urlOfZennoRioDeviceAllocatedPopup(@UriEncodeParam String allocateDeviceInfoJson);

    /**
     * gamename and gameicon are untagged here, whereas the play routes tag game_icon.
     */
    @DefAppUrl("native.page.ZennoRioPopup?game_name=%s&game_icon=%s&popup_cmd=5")
    String urlOfZennoRioQueueExceedPopup(String gamename, String gameicon);

    @DefAppUrl("native.page.ZennoRioPopup?popup_cmd=7")
    String urlOfZennoRioErrorPopup();

    /**
     * Takes long, String, String, then three ints; the ints fill cg_play_type, cg_activity_type
     * and game_platform in that order, and swapping them compiles unnoticed.
     */
    @DefAppUrl("native.page.ZennoRioPopup?game_id=%d&game_name=%s&game_icon=%s&cg_play_type=%d&cg_activity_type=%d&game_platform=%d&popup_cmd=3")
    String urlOfZennoRioDeviceDeviceTimeoutPopup(long game_id, String gamename, String gameicon, int cg_play_type, int cg_activity_type, int game_platform);

    /**
     * popup_cmd=6 leads the query here, before the game fields; key order in the template does not
     * change which argument fills which slot.
     */
    @DefAppUrl("native.page.ZennoRioPopup?popup_cmd=6&game_id=%d&game_matrix_id=%s")
    String urlOfZennoRioSystemAlertWindowPopup(long game_id, String game_matrix_id);

    /**
     * Fixes cg_play_type=1 and cg_activity_type=0, so only the game id varies.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_play_type=1&cg_activity_type=0")
    String urlOfCGVersionPlay(long id);

    /**
     * Fixes cg_play_type=2 and lets the caller set activity type and platform, in that order.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_play_type=2&cg_activity_type=%d&game_platform=%d")
    String urlOfCGNormalPlay(long id, int cg_activity_type, int game_platform);

    /**
     * Uses the CGElsaViaPlay page with cg_play_type=3, the same play type the hang-device routes
     * fix.
     */
    @DefAppUrl("native.page.CGElsaViaPlay?game_id=%d&cg_play_type=3")
    String urlOfHangPlay(long id);

    /**
     * Fixes cg_activity_type=4, keys on collection_id and has no cg_play_type or game_id key.
     */
    @DefAppUrl("native.page.CGNormalPlay?cg_activity_type=4&collection_id=%d")
    String urlOfCGCollectionQuickPlay(long collection_id);

    @DefH5Url("/v2/activity/challenge")
    String urlOfCGChallengePlayWebPage();

    @DefH5Url("/v2/activity/challenge/record")
    String urlOfCGChallengePlayRecordWebPage();

    /**
     * One of two DefUrl members; its path starts with /cgapi where the other starts with /v2.
     */
    @DefUrl("/cgapi/v3/gamer/get_gateway")
    String urlOfZennoRioGatewayPingAddress();

    /**
     * The page URL and title are encoded.
     */
    @DefAppUrl("native.page.ZennoRioWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true&enable_browser=%b")
    String urlOfZennoRioWebPage(@UriEncodeParam String webPageUrl, @UriEncodeParam String title, boolean enable_browser);


    /**
     * Fixes cg_play_type=3, cg_activity_type=0, gmcg_play_type=1 and time_left=0; of the five
     * arguments only game_icon is tagged.
     */
    @DefAppUrl("native.page.ZennoRioPlay?game_id=%d&game_name=%s&game_icon=%s&cg_play_type=3&cg_activity_type=0&gmcg_play_type=1&time_left=0&device_id=%s&device_session=%s")
    String urlOfHangDevice(long gameId, String game_name, @UriEncodeParam String game_icon, String deviceId, String deviceSession);

    /**
     * Landscape twin of urlOfHangDevice; same fixed values and parameter list, with only the page
     * name changed.
     */
    @DefAppUrl("native.page.ZennoRioPlayLand?game_id=%d&game_name=%s&game_icon=%s&cg_play_type=3&cg_activity_type=0&gmcg_play_type=1&time_left=0&device_id=%s&device_session=%s")
    String urlOfHangDeviceLand(long gameId, String game_name, @UriEncodeParam String game_icon, String deviceId, String deviceSession);

    /**
     * Sixteen placeholders match sixteen parameters in order, and time_left is a long under %d.
     * Only game_icon, loading_img_url and loading_color are tagged, and runs of same-typed
     * arguments let a slip compile.
     */
    @DefAppUrl("native.page.ZennoRioPlay?game_id=%d&game_name=%s&game_icon=%s&cg_play_type=%d&cg_activity_type=%d&gmcg_play_type=%d&time_left=%d&device_id=%s&device_session=%s&challenge_time=%d&qq_open_id=%s&qq_access_token=%s&qq_delegate_code=%s&wx_delegate_code=%s&loading_img_url=%s&loading_color=%s")
    String urlOfZennoRioPlay(long game_id, String game_name, @UriEncodeParam String game_icon, int cg_play_type, int cg_activity_type, int gmcg_play_type, long time_left, String device_id, String device_session, int challenge_time, String qq_open_id, String
            qq_access_token, String qq_delegate_code, String wx_delegate_code, @UriEncodeParam String loading_img_url, @UriEncodeParam String loading_color);

    /**
     * Same template and parameter type as the JSON overload of urlOfZennoRioPlay below, so both
     * return the same template input for the same parameter object.
     */
    @DefAppUrl("native.page.ZennoRioPlay?cloud_game_play_parameter_json=%s")
    String urlOfKeepLiveDevice(@JsonParam ZennoRioPlayParameter parameter);

    @DefAppUrl("native.page.ZennoRioPlay?cloud_game_play_parameter_json=%s")
    String urlOfZennoRioPlay(@JsonParam ZennoRioPlayParameter parameter);


    /**
     * The landscape twin of the portrait ZennoRioPlay route. The template and signature mirror
     * that one field for field, so a change to one usually needs the same change here.
     */
    @DefAppUrl("native.page.ZennoRioPlayLand?game_id=%d&game_name=%s&game_icon=%s&cg_play_type=%d&cg_activity_type=%d&gmcg_play_type=%d&time_left=%d&device_id=%s&device_session=%s&challenge_time=%d&qq_open_id=%s&qq_access_token=%s&qq_delegate_code=%s&wx_delegate_code=%s&loading_img_url=%s&loading_color=%s")
    String urlOfZennoRioPlayLand(long game_id, String game_name, @UriEncodeParam String game_icon, int cg_play_type, int cg_activity_type, int gmcg_play_type, long time_left, String device_id, String device_session, int challenge_time, String qq_open_id, String
            qq_access_token, String qq_delegate_code, String wx_delegate_code, @UriEncodeParam String loading_img_url, @UriEncodeParam String loading_color);

    /**
     * Same JSON form as the portrait route, but targets ZennoRioPlayLand. urlOfKeepLiveDeviceLand
     * shares this template.
     */
    @DefAppUrl("native.page.ZennoRioPlayLand?cloud_game_play_parameter_json=%s")
    String urlOfZennoRioPlayLand(@JsonParam ZennoRioPlayParameter parameter);

    @DefAppUrl("native.page.ZennoRioPlayLand?cloud_game_play_parameter_json=%s")
    String urlOfKeepLiveDeviceLand(@JsonParam ZennoRioPlayParameter parameter);

    /**
     * Eighteen placeholders match eighteen parameters, with login_type first and sdk_type last.
     * Four are tagged: game_icon, game_wx_url, loading_img_url and loading_color.
     */
    @DefAppUrl("native.page.ZennoRioLogin?login_type=%d&game_id=%d&game_name=%s&game_icon=%s&cg_play_type=%d&cg_activity_type=%d&gmcg_play_type=%d&time_left=%d&device_id=%s&device_session=%s&game_qq_id=%s&game_wx_id=%s&game_wx_url=%s&screen_orientation=%d&challenge_time=%d&loading_img_url=%s&loading_color=%s&sdk_type=%d")
    String urlOfZennoRioLogin(int login_type, long game_id, String game_name, @UriEncodeParam String game_icon, int cg_play_type, int cg_activity_type, int gmcg_play_type, long time_left, String device_id, String device_session, String game_qq_id, String game_wx_id, @UriEncodeParam String game_wx_url, int screen_orientation, int challenge_time, @UriEncodeParam String loading_img_url, @UriEncodeParam String loading_color, int sdk_type);

    /**
     * The first %s takes a whole caller-supplied server address and device_id follows it, so
     * ("host/path", "d1") lines up as host/path?device_id=d1.
     */
    @DefTenUrl("%s?device_id=%s")
    String urlOfZennoRioSignalingServer(String signalingServerUrlFormat, String deviceId);

    /* -------- 支持原生的flutter页面 -------- */
    @DefAppUrl("flutter.page?route=%s&arguments=%s")
    String urlOfFlutterPage(@UriEncodeParam String route, @UriEncodeParam String arguments);

}
