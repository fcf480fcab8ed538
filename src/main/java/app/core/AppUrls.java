/*
 * Declares the app's navigation addresses as bodiless interface methods: each returns a String,
 * and its annotation carries the template. DefAppUrl templates start with a dotted page or
 * fragment name such as native.page.X and may add a query; DefH5Url templates are web paths,
 * mostly under /v2; one method uses Def3rdUrl and one uses DefTenUrl. Printf-style placeholders
 * (%d, %s, %b) in a template take the parameters in declared order, and some parameters are marked
 * UriEncodeParam or JsonParam, so the strings come from whatever implements or proxies the
 * interface.
 */
package app.core;

import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.gamermm.interfaze.comm.Def3rdUrl;
import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.DefTenUrl;
import com.tencent.gamermm.interfaze.comm.JsonParam;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;
import com.tencent.xfcg.loader.api.XfCgPlayType;

import app.game.model.ShareBean2;

public interface AppUrls {

    /**
     * Same template as openLogin below, so both return one identical string and take no
     * parameters.
     */
    @DefAppUrl("native.page.Login")
    String openLoginScreen();

    @DefAppUrl("native.page.Login")
    String openLogin();

    @DefAppUrl("native.page.UfoComplexSearch?search_type=0")
    String openComplexSearch();

    /**
     * type fills search_type and word fills search_word; word carries no UriEncodeParam mark,
     * unlike launchUrl in openHomeWithLaunchUrl.
     */
    @DefAppUrl("native.page.UfoSearch?search_type=%d&search_word=%s")
    String openSearch(int type, String word);

    /**
     * The page_type parameter fills the page_position key, so the Java name and the query key
     * differ.
     */
    @DefAppUrl("native.page.UfoMessage?page_position=%d")
    String openMessageCenter(int page_type);

    @DefAppUrl("native.fragment.UfoMessage?message_app_type=%d")
    String openMessageFragment(int appType);

    /**
     * All four position keys are fixed at 0; openHomeWithLaunchUrl repeats this exact query and
     * only appends launch_url.
     */
    @DefAppUrl("native.page.UfoHome?main_position=0&sub_position1=0&sub_position2=0&sub_position3=0")
    String openHome();

    @DefAppUrl("native.page.UfoHome?main_position=0&sub_position1=0&sub_position2=0&sub_position3=0&launch_url=%s")
    String openHomeWithLaunchUrl(@UriEncodeParam String launchUrl);

    /**
     * The json value is encoded, and command is fixed at 1.
     */
    @DefAppUrl("native.page.AppPopup?command=1&json=%s")
    String openAppPopup(@UriEncodeParam String json);

    @DefAppUrl("native.page.EndgameList")
    String openEndgameList();

    @DefAppUrl("native.page.EndedTestListActivity")
    String openEndedTestList();

    /**
     * Placeholders in order are commentJson as %s, verId as %d and title as %s, and all three
     * parameters carry UriEncodeParam, the long included.
     */
    @DefAppUrl("native.page.TestCommentDetail?commentJson=%s&verId=%d&title=%s")
    String openTestCommentDetail(@UriEncodeParam String commentJson, @UriEncodeParam long verId, @UriEncodeParam String title);

    @DefAppUrl("native.page.RecruitEndListActivity?fromAction=%d")
    String openRecruitEndList(int fromAction);

    /**
     * Takes the same two ids as openVersionDetailH5 but as query values; the H5 form puts them in
     * the path, so productId 12 and versionId 34 give /v2/version/detail/12/34.
     */
    @DefAppUrl("native.page.VersionDetail?product_id=%d&version_id=%d")
    String openVersionDetail(long productId, long versionId);

    @DefH5Url("/v2/version/detail/%d/%d")
    String openVersionDetailH5(long productId, long versionId);

    /** The H5 page listing the permissions a game's app asks for (path guessed). */
    @DefH5Url("/v2/store/game/permission/%s")
    String getPermissionUrl(String gameId);

    @DefAppUrl("native.page.DanmuGroupListPage")
    String openDanmuGroupList();
    /**
     * follow_h5_title is fixed to false here, while openWebPageWithTitle fixes it to true and
     * openWebPage takes it from the caller.
     */
    @DefAppUrl("native.page.TransparentWebPage?urlOrData=%s&follow_h5_title=false")
    String openTransparentWebPage(@UriEncodeParam String url);

    /**
     * openDanmuGroup, openDanmuComment and openDanmuPublish each pass one encoded groupParam, each
     * to a different page.
     */
    @DefAppUrl("native.page.DanmuGroupPage?groupParam=%s")
    String openDanmuGroup(@UriEncodeParam String groupParam);

    @DefAppUrl("native.page.BugSubmit?bug_submit=%s")
    String openBugSubmit(@UriEncodeParam String bugSubmit);

    @DefAppUrl("native.page.TestAppointActivity")
    String openTestAppoint();

    @DefAppUrl("native.page.MyTestFragment")
    String openMyTestFragment();

    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d")
    String openGameDetail(long gameId);

    @DefAppUrl("native.page.DanmuCommentPage?groupParam=%s")
    String openDanmuComment(@UriEncodeParam String groupParam);

    @DefAppUrl("native.page.DanmuPublishPage?groupParam=%s")
    String openDanmuPublish(@UriEncodeParam String groupParam);
    /**
     * The template is a complete absolute address with no placeholders, so the method takes no
     * parameters.
     */
    @Def3rdUrl("https://h5.cdn.example/static/latest/h5/page/debugger.html")
    String openDebugger();

    @DefAppUrl("native.page.QrCodeScanPage")
    String openQrCodeScan();

    @DefAppUrl("native.page.PersonalInfoCenterActivity")
    String openPersonalInfoCenter();

    @DefAppUrl("native.page.PrivacySetting")
    String openPrivacySetting();

    /**
     * privacyType fills privacy_type, status fills privacy_status and name fills privacy_name, in
     * that order.
     */
    @DefAppUrl("native.page.PermissionSettingActivity?privacy_type=%d&privacy_status=%d&privacy_name=%s")
    String openPermissionSetting(int privacyType, int status, String name);

    @DefAppUrl("native.page.PersonalBaseSettingActivity")
    String openPersonalBaseSettings();

    @DefAppUrl("native.page.PersonalZennoRioSettingPage")
    String openZennoRioSettings();

    @DefH5Url("/v2/user/center/nick")
    String openNicknameSetting();

    @DefH5Url("/v2/user/center/sex")
    String openSexSetting();

    /**
     * Six placeholders take the six parameters in order; openImageChooserNoEdit below drops
     * choose_list and fixes show_edit to false, leaving four.
     */
    @DefAppUrl("native.page.ImageChooser?enable_camera=%b&max_count=%d&media_type=%d&is_chooseorsend=%b&show_edit=%b&choose_list=%s")
    String openImageChooser(boolean enable_camera, int max_count, int media_type, boolean is_chooseorsend, boolean show_edit, String choose_list);

    @DefAppUrl("native.page.ImageChooser?enable_camera=%b&max_count=%d&media_type=%d&is_chooseorsend=%b&show_edit=false")
    String openImageChooserNoEdit(boolean enable_camera, int max_count, int media_type, boolean is_chooseorsend);

    /**
     * in_path and out_path are %s and have_watermark is %b; neither path is marked for encoding.
     */
    @DefAppUrl("native.page.ImageCropActivity?in_path=%s&out_path=%s&have_watermark=%b")
    String openImageCrop(String in_path, String out_path, boolean have_watermark);

    @DefAppUrl("native.page.PersonalTrafficManagerActivity")
    String openTrafficManager();

    @DefAppUrl("native.page.UfoLaunch?from_inner=%d&launch_url=%s")
    String openUfoLaunch(int from_inner, @UriEncodeParam String urlOrData);

    @DefAppUrl("native.page.PersonalSettingActivity")
    String openPersonalSettings();

    /**
     * Both page strings are marked UriEncodeParam, while cleanPageStack fills the %b for
     * clean_page_stack.
     */
    @DefAppUrl("native.page.Login?next_page_logined=%s&next_page=%s&clean_page_stack=%b")
    String openLoginThen(@UriEncodeParam String nextPageLogined, @UriEncodeParam String nextPage, boolean cleanPageStack);

    @DefAppUrl("native.page.AppUpdate?fromSetting=%b&mustUpdate=%b")
    String openAppUpdate(boolean fromSetting, boolean mustUpdate);

    @DefAppUrl("native.page.MyArticleFavList")
    String openMyArticleFavorites();

    @DefAppUrl("native.page.AppointZennoRio")
    String openAppointZennoRio();

    @DefAppUrl("native.page.MyAppointment")
    String openMyAppointment();

    /**
     * gameId is a String here, filled with %s, while openGameDetail takes a long gameId for %d.
     */
    @DefAppUrl("native.page.AppointCloudTime?gameId=%s")
    String openAppointCloudTime(String gameId);

    @DefAppUrl("native.page.AppointCloudTask?gameId=%s")
    String openAppointCloudTask(String gameId);

    @DefAppUrl("native.page.MiniGameCenter")
    String openMiniGameCenter();

    @DefAppUrl("native.page.MiniGameDetail?miniGameId=%s")
    String openMiniGameDetail(String miniGameId);

    @DefAppUrl("native.page.MiniGameCategory?categoryId=%d")
    String openMiniGameCategory(long categoryId);

    @DefAppUrl("native.page.MiniGameRank")
    String openMiniGameRank();

    @DefAppUrl("native.page.ZennoRioPopup?cloud_game_popup_param_json=%s")
    String openZennoRioPopup(@UriEncodeParam String json);

    @DefAppUrl("native.page.ZennoRioPopupLand?cloud_game_popup_param_json=%s")
    String openZennoRioPopupLand(@UriEncodeParam String json);

    @DefAppUrl("native.page.MineComment?uId=%s&uName=%s")
    String openMyComments(String uid_, String uName_);

    @DefAppUrl("native.page.MyAttentionActivity?uId=%s&uName=%s")
    String openMyAttention(String uid_, String uName_);

    @DefAppUrl("native.page.FansList?targetQQ=%s")
    String openFansList(String uid_);

    @DefAppUrl("native.page.UfoHome?cmd=%s")
    String openHomeCommand(String cmd);

    /**
     * The fullest of three TvkPlayer templates; openVideoPlayerSimple drops isM3U8 and playStream,
     * and openVideoPlayer keeps only vid with auto_play fixed to true.
     */
    @DefAppUrl("native.page.TvkPlayer?vid=%s&cover=%s&auto_play=%b&fullscreen=%b&isM3U8=%b&play_stream=%s")
    String openVideoPlayerFull(String vid, @UriEncodeParam String coverImg, boolean isAutoPlay, boolean isFullScreen, boolean isM3U8, String playStream);

    @DefAppUrl("native.page.TvkPlayer?vid=%s&cover=%s&auto_play=%b&fullscreen=%b")
    String openVideoPlayerSimple(String vid, @UriEncodeParam String coverImg, boolean isAutoPlay, boolean isFullScreen);

    /**
     * Here vid is marked UriEncodeParam, whereas the two longer player templates pass vid without
     * that mark.
     */
    @DefAppUrl("native.page.TvkPlayer?vid=%s&auto_play=true")
    String openVideoPlayer(@UriEncodeParam String vid);

    @DefAppUrl("native.page.VideoTabDetail?videoInfo=%s")
    String openVideoTabDetail(@UriEncodeParam String videoInfo);

    /**
     * Opens the same VideoTabDetail page as openVideoTabDetail, but the parameter, though named
     * videoInfo, fills the discoverInfo key.
     */
    @DefAppUrl("native.page.VideoTabDetail?discoverInfo=%s")
    String openDiscoverDetail(@UriEncodeParam String videoInfo);

    @DefAppUrl("native.page.VideoTabManager")
    String openVideoTabManager();

    /**
     * JsonParam marks a ZennoRioPlayParameter object, not a String, as the value of the single %s.
     */
    @DefAppUrl("native.page.ZennoRioPlay?cloud_game_play_parameter_json=%s")
    String openZennoRioPlayWithParam(@JsonParam ZennoRioPlayParameter parameter);

    @DefAppUrl("native.page.ZennoRioPlayLand?cloud_game_play_parameter_json=%s")
    String openZennoRioPlayLand(@JsonParam ZennoRioPlayParameter parameter);

    /**
     * The caller picks cg_activity_type through an int annotated XfCgPlayType; the following
     * CGNormalPlay methods fix that value instead.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_activity_type=%d")
    String openZennoRioActivity(long gameId, @XfCgPlayType int zennoRioType);

    /**
     * Fixes cg_play_type to 1 and cg_activity_type to 0, so only gameId varies.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_play_type=1&cg_activity_type=0")
    String openZennoRioPlay(long gameId);

    /**
     * Fixes cg_activity_type to 22 and adds the encoded slice info after the game id.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_activity_type=22&cg_slice_biz_info=%s")
    String openZennoRioSlice(long gameId, @UriEncodeParam String sliceBizInfo);

    /**
     * Fixes cg_play_type to 2 and skip_owner_check to true; zennoRioType and platform fill the
     * second and third placeholders.
     */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_play_type=2&cg_activity_type=%d&game_platform=%d&skip_owner_check=true")
    String openZennoRioSkipOwnerCheck(long gameId, int zennoRioType, int platform);

    /**
     * The only CGNormalPlay template with no game_id; the activity type is fixed to 20, and the
     * list tag precedes the mid game id.
     */
    @DefAppUrl("native.page.CGNormalPlay?cg_activity_type=20&cg_mid_game_list_tag=%s&cg_mid_game_id=%d")
    String openZennoRioMidList(String midGameListTag, long midGameId);

    /**
     * All four parameters are marked UriEncodeParam, including the int that fills is_game.
     */
    @DefAppUrl("native.page.WxMiniProgram?wx_mini_program_id=%s&wx_mini_program_path=%s&is_game=%d&wx_mini_appid=%s")
    String openWxMiniProgram(@UriEncodeParam String id, @UriEncodeParam String path, @UriEncodeParam int is_game, @UriEncodeParam String appId);

    @DefAppUrl("native.page.HuyaLiveHomeActivity?profile_uid=%s")
    String openHuyaLiveHome(String uid);

    @DefAppUrl("native.page.HuyaLiveLandActivity?profile_uid=%s&choose_quality=%s")
    String openHuyaLiveLand(String uid, String chooseQuality);

    @DefAppUrl("native.page.PersonalAccountSafety")
    String openAccountSafety();

    @DefH5Url("/v2/account/cancellation")
    String openAccountCancellation();

    @DefAppUrl("native.page.ChatListPage")
    String openChatList();

    /**
     * JsonParam marks a ShareBean2 object as the value of groupShareBean.
     */
    @DefAppUrl("native.page.ChatAllPage?groupShareBean=%s")
    String openChatAll(@JsonParam ShareBean2 share);

    @DefAppUrl("native.fragment.UfoMainContent")
    String openMainContent();

    @DefAppUrl("native.fragment.UfoGameContent")
    String openGameContent();

    @DefAppUrl("native.page.GameStoreAllGamesActivity")
    String openGameStoreAll();

    @DefAppUrl("native.page.UfoCommentPublish?commentInfo=%s")
    String openCommentPublish(@UriEncodeParam String commentInfo);

    @DefAppUrl("native.page.UfoTestCommentPublish?commentInfo=%s")
    String openTestCommentPublish(@UriEncodeParam String commentInfo);

    /**
     * id, comment_id and type fill three %d placeholders in that order.
     */
    @DefAppUrl("native.page.CommentReport?id=%d&comment_id=%d&type=%d")
    String openCommentReport(long id, long comment_id, int type);

    @DefAppUrl("native.page.CommentDetail?comment_id=%d&game_name=%s&from_game=%b")
    String openCommentDetail(long comment_id, String game_name, boolean from_game);

    /**
     * Five placeholders in order: game_id, comment_id, game_name, rating, comment; neither string
     * parameter is marked for encoding.
     */
    @DefAppUrl("native.page.CommentWrite?game_id=%d&comment_id=%d&game_name=%s&rating=%d&comment=%s")
    String openCommentWrite(long game_id, long comment_id, String game_name, int rating, String comment);

    @DefAppUrl("native.page.gamedetail.CommentPage?game_detail_json=%s")
    String openCommentPage(@UriEncodeParam String game_detail_json);

    @DefAppUrl("native.page.gamedetail.CommentListPage?game_detail_json=%s")
    String openCommentList(@UriEncodeParam String game_detail_json);

    @DefAppUrl("native.page.gamedetail.ArticleListPage?gameId=%d")
    String openGameArticleList(long gameId);

    /**
     * Three GamerWebPageActivity variants: this one fixes follow_h5_title to true, openWebPage
     * passes followH5, and openWebPageWithBrowser adds enable_browser and enable_login flags.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true")
    String openWebPageWithTitle(@UriEncodeParam String url, @UriEncodeParam String title);

    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b")
    String openWebPage(@UriEncodeParam String url, @UriEncodeParam String title, boolean followH5);

    @DefAppUrl("native.page.GameRadarPage?fromPage=%s")
    String openGameRadar(String fromPage);

    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b&enable_browser=%b&enable_login=%b")
    String openWebPageWithBrowser(@UriEncodeParam String url, @UriEncodeParam String title, boolean followH5, boolean enableBrowser, boolean enableLogin);

    /**
     * follow_h5_title is fixed to true here and only the url is encoded; from_zennorio fills the
     * %b.
     */
    @DefAppUrl("native.page.DialogWebPageActivity?urlOrData=%s&follow_h5_title=true&from_zennorio=%b")
    String openDialogWebPage(@UriEncodeParam String url, boolean from_zennorio);

    @DefAppUrl("native.page.ImmerseWebPage?urlOrData=%s&title=%s&follow_h5_title=%b")
    String openImmersiveWebPage(@UriEncodeParam String url, @UriEncodeParam String title, boolean followH5);

    @DefAppUrl("native.page.UfoHome?scene=%s")
    String openHomeScene(String scene);

    @DefAppUrl("native.page.UfoUserHome?uid=%s&page_source=%s")
    String openUserHome(String qq, String page_source);

    /**
     * Unlike every other DefAppUrl template, this one starts with flutter.page; route and
     * arguments are both encoded.
     */
    @DefAppUrl("flutter.page?route=%s&arguments=%s")
    String openFlutterPage(@UriEncodeParam String route, @UriEncodeParam String arguments);

    @DefAppUrl("native.page.GdtAdPage?scene=%s")
    String openAdPage(String scene);

    /**
     * Three GameDetailPageActivity extensions of openGameDetail: this one adds play type and
     * auto-login ints, the next adds a scroll_to_top flag, and the third swaps auto-login for an
     * encoded launch_url.
     */
    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&enable_auto_login=%d")
    String openGameDetailWithAutoLogin(long gameId, int play_type, int enable_auto_login);

    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&enable_auto_login=%d&scroll_to_top=%b")
    String openGameDetailScrollTop(long gameId, int play_type, int enable_auto_login, boolean scroll_to_top);

    @DefAppUrl("native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&launch_url=%s")
    String openGameDetailLaunch(long gameId, int play_type, @UriEncodeParam String launch_url);

    /**
     * path fills install_path, id fills package_name and profileId fills install_id, so the Java
     * names and the keys differ.
     */
    @DefAppUrl("native.page.SystemInstallerPage?install_path=%s&package_name=%s&install_id=%d")
    String openSystemInstaller(String path, String id, long profileId);

    @DefH5Url("/v2/vip/coupon/list")
    String openVipCouponList();

    @DefH5Url("/v2/help/shortcut")
    String openHelpShortcut();

    /**
     * from fills the only placeholder; toolbar_style and scroll_notopbar are fixed at 2 and 1.
     */
    @DefH5Url("/v2/vip/apphomeV2?from=%d&toolbar_style=2&scroll_notopbar=1")
    String openVipHome(int from);

    /**
     * gid is placed as the last path segment, unencoded.
     */
    @DefH5Url("/v2/guide/detail/%s")
    String urlOfGameStrategyDetail(String gid);

    @DefH5Url("/v2/user/q/%s/fans")
    String openFansPageH5(String uid);

    @DefH5Url("/v2/store/gamepay/search-role?scene=%s&iGameID=%s&bizcode=%s&opentag=app")
    String openSearchRole(String scene, @UriEncodeParam String iGameID, @UriEncodeParam String bizcode);

    /**
     * postId fills the path segment, and adtag and sub_ch fill the query; openPostDetailSimple
     * below omits adtag.
     */
    @DefH5Url(value = "/v2/post/detail/%s?adtag=%s&sub_ch=%s")
    String openPostDetail(String postId, String adtag, String sub_ch);

    @DefH5Url(value = "/v2/post/detail/%s?sub_ch=%s")
    String openPostDetailSimple(String postId, String sub_ch);

    @DefH5Url(value = "/v2/user/q/%s/playhistory")
    String openPlayHistory(String qq);

    @DefH5Url(value = "/v2/user/q/%s/follows")
    String openFollowsList(String qq);

    @DefH5Url(value = "/v2/qiandao/daily?day=%s")
    String openDailyCheckin(String day);

    @DefH5Url(value = "/v2/gametime/home")
    String openGameTimeHome(int source);

    @DefH5Url(value = "/v2/activity/challenge")
    String openChallengeActivity();

    @DefH5Url(value = "/v2/huodong/fangzhi-zhinan")
    String openFangzhiZhinan();

    @DefH5Url(value="/v2/gamerapp/milo?baseinfo=nh&from=app&url=https://gamecredit.qq.com/static/games/index.htm?auth_type=%s&rolename=%s")
    String openMiloGameCredit(String authType, String rolename);

    /**
     * type fills a path segment without encoding, while uid, tags and brief are encoded query
     * values.
     */
    @DefH5Url(value = "/v2/activity/wzry/%s/nicetime?id=%s&tags=%s&brief=%s")
    String openWzryNiceTime(String type, @UriEncodeParam String uid, @UriEncodeParam String tags, @UriEncodeParam String brief);

    @DefH5Url(value = "/v2/task-center?toolbar_style=2#qiandao")
    String openTaskCenter();

    /**
     * Same pair of ids as openTaskFeedbackList and urlOfH5ExperienceTask, e.g. 5 and 9 give
     * /v2/task/feedback/5/9; the other two use /v2/task/detail/5/9 with a trailing segment.
     */
    @DefH5Url(value = "/v2/task/feedback/%d/%d")
    String openTaskFeedback(long taskCodeId, long stepCtrId);

    @DefH5Url(value = "/v2/task/detail/%d/%d/feedbacklist")
    String openTaskFeedbackList(long taskCodeId, long stepCtrId);

    @DefAppUrl("native.page.MnaNetworkDiagnosisActivity")
    String openNetworkDiagnosis();

    /**
     * The template is only %s, so the result is whatever url supplies.
     */
    @DefH5Url(value = "%s")
    String openUrl(String url);

    /**
     * callback, encoded, fills jump2url.
     */
    @DefH5Url(value = "/v2/live/duration?jump2url=%s")
    String openLiveDuration(@UriEncodeParam String callback);

    /**
     * The reason parameter fills the scene key.
     */
    @DefH5Url(value = "/v2/user/center/bind-phone?scene=%s")
    String openBindPhone(String reason);

    /**
     * The query key here is cloud_game_play_parameters_json, plural, unlike the singular key in
     * openZennoRioPlayWithParam, and the value is an encoded String.
     */
    @DefAppUrl("native.page.ZennoRioLogin?cloud_game_play_parameters_json=%s")
    String urlOfZennoRioLogin(@UriEncodeParam String parameters);

    @DefH5Url(value = "/v2/task/detail/%d/%d/qssubmit")
    String urlOfH5ExperienceTask(long taskCodeId, long stepCtrId);

    @DefH5Url(value = "/v2/help/application?iGameID=%s")
    String openGameHelp(String gameId);

    @DefH5Url(value = "/v2/djc/order/my?enable_midas_sdk=false")
    String openMidasOrders();

    @DefH5Url(value = "/v2/daily-task?toolbar_style=1")
    String openDailyTask();

    /**
     * 普通文章详情
     */
    @DefH5Url(value = "/v2/article/detail/%s/%s")
    String urlOfV2ArticlePage(String title_en, String postId);

    /**
     * 有楼层的文章详情
     * @param reId 记录楼层的id
     */
    @DefH5Url(value = "/v2/article/detail/%s/%s?floor=%s")
    String urlOfV2ArticlePageWithFloor(String title_en, String postId, String reId);

    /**
     * Unlike the DefH5Url paths, this DefTenUrl template begins with a host name instead of a
     * slash and takes no parameters.
     */
    @DefTenUrl(value = "privacy.qq.com/privacy-children.htm")
    String openChildrenPrivacy();

    @DefH5Url(value = "/v2/welfare/detail/%s")
    String urlOfGiftItem(String giftId);

    @DefH5Url(value = "/v2/mall/order")
    String urlOfExchangeGoods();

    @DefH5Url(value = "/v2/gamerapp/installhelp")
    String urlOfDownloadInstallFAQ();

    @DefH5Url(value = "/v2/help/contact")
    String urlOfContractPage();

    @DefH5Url(value = "/v2/store/game/%d")
    String urlOfRecommendGameH5Share(long id);

    @DefH5Url(value = "/v2/help/personnalInfo")
    String openPersonalInfoH5();

    @DefH5Url(value = "/v2/help/feedback")
    String openFeedbackHelp();

    @DefH5Url(value = "/v2/help/")
    String urlOfAboutUsPage();

    /**
     * iVerId fills iVerID as %d and hashId fills iTargetUID as %s.
     */
    @DefH5Url(value = "/v2/version/medal?iVerID=%d&iTargetUID=%s")
    String urlOfMedalDetail(long iVerId, String hashId);

    @DefH5Url(value = "/v2/version/guide")
    String openVersionGuide();
}
