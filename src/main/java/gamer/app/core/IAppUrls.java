package gamer.app.core;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;
import com.tencent.mirora.AppRouteDefine;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;

import android.text.TextUtils;

import app.core.AppUrls;
import app.game.model.ShareBean2;

/**
 * All the route URLs of the app (AppNavigation.getUrlApi()): the builders of AppUrls and
 * AppRouteDefine and the ones the pages ask for by these names. Built by UrlProvider from the
 * annotations; the default methods run as written.
 */
public interface IAppUrls extends AppUrls, AppRouteDefine {

    @DefAppUrl("native.page.UfoHome")
    String getHomeUrl();

    @DefAppUrl("native.page.Login")
    String getLoginUrl();

    /**
     * Login, then nextPageLogined once logged in (nextPage otherwise).
     */
    @DefAppUrl("native.page.Login?next_page_logined=%s&next_page=%s&clean_page_stack=%b")
    String getLoginUrl(@UriEncodeParam String nextPageLogined, @UriEncodeParam String nextPage, boolean cleanPageStack);

    @DefAppUrl("native.page.UfoQrCodeScanPage")
    String getScanUrl();

    /**
     * The highlights home; the route table has no page for it yet.
     */
    @DefAppUrl("native.page.WonderfulHome")
    String getWonderfulHomeUrl();

    /** The create factory: the end-game clip list (centre "+" sheet of home). */
    @DefAppUrl("native.page.EndgameList")
    String getCFactorUrl();

    @DefAppUrl("native.page.GameRadarPage?fromPage=%s")
    String getRadarUrl(String fromPage);

    @DefAppUrl("native.page.GameAppointment")
    String getAppointmentUrl();

    /** A web page with a fixed title that follows the page's own title once loaded. */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true")
    String getWebUrl(@UriEncodeParam String url, @UriEncodeParam String title);

    default String loginPageUrl() {
        return getLoginUrl();
    }

    /** The settings page (gear of the home header). */
    default String getSettingPageUrl() {
        return openPersonalSettings();
    }

    /** The message centre, opened on the given tab. */
    default String getMessagePageUrl(int pageType) {
        return openMessageCenter(pageType);
    }

    default String urlOfGameDetail(long gameId) {
        return openGameDetail(gameId);
    }

    /** A game score (comment) and its replies. */
    default String urlOfGameScorePage(long scoreId, String gameName, boolean fromGame) {
        return openCommentDetail(scoreId, gameName, fromGame);
    }

    default String urlOfProductVersion(long productId, long versionId) {
        return openVersionDetail(productId, versionId);
    }

    default String getVerDetailUrl(int productId, int versionId) {
        return openVersionDetail(productId, versionId);
    }

    /** A test task: the route table sends task links to the version page, the task in the version's place. */
    default String urlOfTaskDetail(long productId, long taskId) {
        return openVersionDetail(productId, taskId);
    }

    /** A version task of a product (the reviewed-feedback notice): the task in the version's place. */
    default String urlOfTaskPage(long productId, long taskId) {
        return urlOfTaskDetail(productId, taskId);
    }

    /** Any other task of a product: its H5 detail, which the route table also sends to the version page. */
    default String urlOfOtherTaskPage(long productId, long taskId) {
        return openVersionDetailH5(productId, taskId);
    }

    /** The notices: the first tab of the message centre. */
    default String urlOfNoticePage() {
        return openMessageCenter(0);
    }

    default String urlOfGamePage(long gameId) {
        return openGameDetail(gameId);
    }

    default String urlOfVersionPage(long productId, long versionId) {
        return openVersionDetail(productId, versionId);
    }

    /** The activity page: the challenge activity, the one activity page with a builder. */
    default String urlOfActivityPage() {
        return openChallengeActivity();
    }

    /** A user's home page; pageSource tells where it was opened from. */
    default String getUserPageUrl(String uid, String pageSource) {
        return openUserHome(uid, pageSource);
    }

    default String buildUrl(String uid, String pageSource) {
        return getUserPageUrl(uid, pageSource);
    }

    /** A web page inside the app. */
    default String buildWebRoute(String url, String title, boolean followH5Title) {
        return openWebPage(url, title, followH5Title);
    }

    /** A web page inside the app that follows the page's own title. */
    default String buildWebRoute(String url, String title) {
        return openWebPageWithTitle(url, title);
    }

    /** A web page shown over the current one: as a dialog when notFullScreen, else a transparent full-screen page. */
    default String getWebRouterUrl(String url, boolean notFullScreen) {
        return notFullScreen ? urlOfDialogWebPage(url) : urlOfTransparentWebPage(url);
    }

    default String wrapUrl(String url, String title, boolean followH5Title) {
        return buildWebRoute(url, title, followH5Title);
    }

    /** Shares into a chat group. */
    default String buildShareRoute(ShareBean2 share) {
        return openChatAll(share);
    }

    /** The page that hands a downloaded APK to the system installer. */
    @DefAppUrl("native.page.SystemInstallerPage?install_path=%s&package_name=%s&install_id=%d")
    String buildSystemInstallUrl(@UriEncodeParam String installPath, String packageName, long installId);

    /** The web link of a user's home page (shared from it), with the page source it is opened from. */
    @DefH5Url("/v2/user/q/%s?page_source=%s")
    String buildUserShareLink(String uid, String pageSource);

    /** The cloud-game debug page (behind the debug row of the base settings). */
    @DefAppUrl("native.page.UfoDebugZennoRioPage")
    String getZennoRioDebugUrl();

    /** A cloud game of the given activity type. */
    default String getZennoRioPageUrl(long gameId, int activityType) {
        return openZennoRioActivity(gameId, activityType);
    }

    default String getZennoRioUrl(long gameId, int activityType) {
        return openZennoRioActivity(gameId, activityType);
    }

    default String getGamePageUrl(long gameId) {
        return openZennoRioPlay(gameId);
    }

    default String getGamePlayUrl(long gameId, int activityType, int platform) {
        return urlOfCGNormalPlay(gameId, activityType, platform);
    }

    /** A slice (time-limited) cloud game with its business info. */
    default String urlOfSliceGame(long gameId, String sliceBizInfo) {
        return openZennoRioSlice(gameId, sliceBizInfo);
    }

    default String getPortraitPlayPageUrl(ZennoRioPlayParameter parameter) {
        return openZennoRioPlayWithParam(parameter);
    }

    default String getPlayPageUrl(ZennoRioPlayParameter parameter) {
        return openZennoRioPlayLand(parameter);
    }

    /** The play page of an allocated device: the play URL already built, or empty. */
    default String getZennoRioPlayUrl(String playUrl) {
        return playUrl == null ? "" : playUrl;
    }

    /** The cloud game of a queued or held device, by its play type (gameMode). */
    default String getZennoRioPlayUrl(long gameId, int playType) {
        return getZennoRioReturnUrl(gameId, playType, 0);
    }

    /** Back into a kept-alive cloud game: its play type and activity type. */
    @DefAppUrl("native.page.CGNormalPlay?game_id=%d&cg_play_type=%d&cg_activity_type=%d")
    String getZennoRioReturnUrl(long gameId, int playType, int activityType);

    /** The popup that tells the user the queued device waited in vain (a DeviceTimeout as JSON). */
    default String getDeviceTimeoutUrl(String json) {
        return openAppPopup(json);
    }

    /** The day's task summary; the route table has no page for it yet. */
    @DefAppUrl("native.page.DailyTask?card_date=%s")
    String urlOfDailyTask(String cardDate);

    /** The day's quiz; the route table has no page for it yet. */
    @DefAppUrl("native.page.DailyQuiz?quiz_date=%s")
    String urlOfDailyQuizPage(String quizDate);

    /** The replies to an article comment; the route table has no page for it yet. */
    @DefAppUrl("native.page.CommentReply?comment_id=%s&event=%s&page_source=%s")
    String urlOfCommentReplyPage(String commentId, String event, String pageSource);

    /**
     * The page a launch link leads to: the link itself, or home when there is none.
     */
    default String resolveUrl(String url) {
        return TextUtils.isEmpty(url) ? getHomeUrl() : url;
    }

    /** A game's detail page. */
    default String getGameDetailUrl(long gameId) {
        return openGameDetail(gameId);
    }

    default String gameDetailUrl(long gameId) {
        return openGameDetail(gameId);
    }

    /** A game's detail page with its play type (cloud type) and auto-login flag. */
    default String getGameDetailUrl(long gameId, int playType, int enableAutoLogin) {
        return openGameDetailWithAutoLogin(gameId, playType, enableAutoLogin);
    }

    /** A test version's detail page. */
    default String getVersionDetailUrl(long productId, long versionId) {
        return openVersionDetail(productId, versionId);
    }

    default String buildVersionDetailUrl(long productId, long versionId) {
        return openVersionDetail(productId, versionId);
    }

    /** The H5 page that binds a phone number, for the given scene (e.g. "neicetixing"). */
    default String getPageUrl(String scene) {
        return openBindPhone(scene);
    }

    /** A web page (such as the bind-phone page) opened in the app with a fixed title. */
    default String getBindPhoneUrl(String url, String title) {
        return openWebPageWithTitle(url, title);
    }

    /* -------- the "me" tab (MyInfoFragment) -------- */

    default String getUserProfileUrl() {
        return openPersonalInfoCenter();
    }

    default String getUserCommentListUrl(String uid, String nickname) {
        return openMyComments(uid, nickname);
    }

    default String getUserFollowListUrl(String uid, String nickname) {
        return openMyAttention(uid, nickname);
    }

    default String getUserFansListUrl(String uid) {
        return openFansList(uid);
    }

    default String getArticleFavoriteUrl() {
        return openMyArticleFavorites();
    }

    default String getAppointmentListUrl() {
        return openMyAppointment();
    }

    default String getVipPageUrl(int from) {
        return openVipHome(from);
    }

    default String getTaskPageUrl() {
        return openTaskCenter();
    }

    default String getWebPageUrl(String url, String title, boolean followH5Title) {
        return openWebPage(url, title, followH5Title);
    }

    default String getWebPageUrlWithOptions(String url, String title, boolean followH5Title, boolean enableBrowser, boolean enableLogin) {
        return openWebPageWithBrowser(url, title, followH5Title, enableBrowser, enableLogin);
    }

    /** A user's end-game clips (the end-game list page), with an optional activity tag. */
    @DefAppUrl("native.page.EndgameList?uid=%s&activity_tag=%s")
    String getEndGameUrl(String uid, String activityTag);

    /** The newcomers' guide of the test area (the helper icon of the game-test tab); the path is not known from the tree. */
    @DefH5Url("/v2/help/newer")
    String getNewerHelpUrl();

    /** The H5 play record of the user: 1 the played games, 2 the play time. */
    @DefH5Url("/v2/user/center/playhistory?type=%d")
    String getPlayRecordPageUrl(int type);

    /** The video detail page of a video (VideoPlayInfoBean as JSON). */
    default String getVideoPlayUrl(String videoInfoJson) {
        return urlOfVideoTabPage(videoInfoJson);
    }
}
