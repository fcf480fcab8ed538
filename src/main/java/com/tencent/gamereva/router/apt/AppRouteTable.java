/*
 * Registers every navigation key the app knows, mapping each key string to the Activity or
 * Fragment class that serves it. Keys are mostly custom-scheme page and fragment names, plus http
 * and https path patterns whose colon segments are placeholders. The class keeps no state of its
 * own; both overloads only write into maps the caller passes in. The one-map overload records
 * key-to-class pairs only. The three-map overload writes the same keys, in the same order, into a
 * class map, a map of ExtraTypes recording which extra names are int, long or boolean, and a map
 * of sequence numbers that continue from the caller's index map's current size.
 */
package com.tencent.gamereva.router.apt;

import com.tencent.gamereva.UfoLaunchActivity;
import com.tencent.gamereva.UfoServerStopActivity;
import com.tencent.gamereva.appupdate.AppUpdateActivity;
import com.tencent.gamereva.bugsubmit.BugSubmitTaskActivity;
import com.tencent.gamereva.closebeta.CloseBetaFragment;
import com.tencent.gamereva.closebeta.faceidentify.VersionUserAuthActivity;
import com.tencent.gamereva.closebeta.faceidentify.VersionUserIdInfoActivity;
import com.tencent.gamereva.closebeta.version.VersionDetailActivity;
import com.tencent.gamereva.closebeta.version.VersionIntroduceActivity;
import com.tencent.gamereva.zennorio.ZennoRioWebPageActivity;
import com.tencent.gamereva.zennorio.OrderVipActivity;
import com.tencent.gamereva.zennorio.elsavia.CGElsaViaPlayActivity;
import com.tencent.gamereva.zennorio.elsavia.UserElsaViaActivity;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountActivity;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountWebActivity;
import com.tencent.gamereva.zennorio.login.ZennoRioLoginActivity;
import com.tencent.gamereva.zennorio.normal.CGNormalPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.gamereva.zennorio.together.ZennoRioPlayTogetherActivity;
import com.tencent.gamereva.zennorio.v2.ZennoRioPopupActivity;
import com.tencent.gamereva.comment.CommentDetailActivity;
import com.tencent.gamereva.comment.CommentReportActivity;
import com.tencent.gamereva.comment.CommentWriteActivity;
import com.tencent.gamereva.daojucheng.DaoJuChengPageActivity;
import com.tencent.gamereva.debug.UfoDebugUsageActivity;
import com.tencent.gamereva.download.DownLoadManagerActivity;
import com.tencent.gamereva.flutter.UfoFlutterActivity;
import com.tencent.gamereva.gamedetail.GameDetailActivity;
import com.tencent.gamereva.gamedetail.activity.ActivityFragment;
import com.tencent.gamereva.gamedetail.article.ArticleFragment;
import com.tencent.gamereva.gamedetail.comment.CommentFragment;
import com.tencent.gamereva.gamedetail.comment.publish.CommentPublishActivity;
import com.tencent.gamereva.gamedetail.detail.DetailFragment;
import com.tencent.gamereva.guide.UfoNewerGuideActivity;
import com.tencent.gamereva.haowan.quickplay.QuickPlayGameActivity;
import com.tencent.gamereva.home.UfoHomeActivity;
import com.tencent.gamereva.home.discover.gametest.UfoGameTestFragment;
import com.tencent.gamereva.home.discover.gametest.participatedtest.ParticipatedTestListActivity;
import com.tencent.gamereva.home.discover.gametest.recruitdend.RecruitEndListActivity;
import com.tencent.gamereva.home.discover.gametest.testend.EndedTestListActivity;
import com.tencent.gamereva.home.gamecontent.review.newgame.GameContentNewGameReviewActivity;
import com.tencent.gamereva.home.gameplay.UfoGamePlayFragment;
import com.tencent.gamereva.home.gameplay.appointment.GameAppointmentListActivity;
import com.tencent.gamereva.home.topic.UfoTopicActivity;
import com.tencent.gamereva.home.ufogame.UfoGameFragment;
import com.tencent.gamereva.home.ufogame.activity.UfoGameLibraryActivity;
import com.tencent.gamereva.home.ufogame.activity.UfoGameStoreAllGamesActivity;
import com.tencent.gamereva.home.ufogame.activity.UfoSortAllGamesActivity;
import com.tencent.gamereva.home.ufogame.activity.UfoSortTopicGamesActivity;
import com.tencent.gamereva.home.ufohome.UfoMainFragment;
import com.tencent.gamereva.home.usercenter.UfoUserCenterFragment;
import com.tencent.gamereva.home.usercenter.info.PersonalInfoCenterActivity;
import com.tencent.gamereva.home.usercenter.myarticle.UfoUserArticleActivity;
import com.tencent.gamereva.home.usercenter.mygame.MyGameActivity;
import com.tencent.gamereva.home.usercenter.mygame.gameappoint.GameAppointedListFragment;
import com.tencent.gamereva.home.usercenter.mygame.gameappoint.MineGameAppointmentListActivity;
import com.tencent.gamereva.home.usercenter.mygame.gamelibrary.MyAttentionActivity;
import com.tencent.gamereva.home.usercenter.mytest.MyTestGameActivity;
import com.tencent.gamereva.home.usercenter.scan.UfoQrCodeScanActivity;
import com.tencent.gamereva.home.usercenter.setting.PermissionSettingActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalAccountSafetyActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalBaseSettingActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalZennoRioSettingActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalNetworkDiagnosisActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalSettingActivity;
import com.tencent.gamereva.home.usercenter.setting.PersonalTrafficManagerActivity;
import com.tencent.gamereva.home.usercenter.setting.PrivacySettingActivity;
import com.tencent.gamereva.home.video.UfoVideoTabActivity;
import com.tencent.gamereva.home.video.UfoVideoTabLandActivity;
import com.tencent.gamereva.login.UfoLoginActivity;
import com.tencent.gamereva.message.UfoMessageActivity;
import com.tencent.gamereva.message.UfoMessageFragment;
import com.tencent.gamereva.router.ExtraTypes;
import com.tencent.gamereva.router.template.RouteTable;
import com.tencent.gamereva.search.UfoComplexSearch2Activity;
import com.tencent.gamereva.search.UfoSearchActivity;
import com.tencent.gamereva.userinfo.userhome.UfoUserHomeActivity;
import com.tencent.gamereva.userinfo.userhome.comment.MineGameCommentActivity;
import com.tencent.gamereva.web.ImmerseWebPageActivity;
import com.tencent.gamereva.web.TransparentWebActivity;
import com.tencent.gamermm.auth.login.RegisterActivity;
import com.tencent.gamermm.image.chooser.ImageChooserActivity;
import com.tencent.gamermm.image.chosenpreview.ImageChosenPreviewActivity;
import com.tencent.gamermm.image.crop.ImageCropActivity;
import com.tencent.gamermm.image.edit.ImageEditActivity;
import com.tencent.gamermm.video.GamerPlayerActivity;
import com.tencent.gamermm.video.TvkPlayerActivity;
import com.tencent.gamermm.web.DialogGiftWebPageActivity;
import com.tencent.gamermm.web.DialogLandWebPageActivity;
import com.tencent.gamermm.web.DialogWebPageActivity;
import com.tencent.gamermm.web.GamerWebPageActivity;
import com.tencent.gamermm.web.SimpleWebPageActivity;

import java.util.Map;

/**
 * Implements both RouteTable overloads. Neither one reads or clears the maps it is given; each
 * only adds to them, so a caller can pass in maps that other tables have already filled. Both
 * overloads list the same keys with the same classes in the same order, and nothing in the code
 * checks that they match. A new route or a change to one key must be made in both methods by hand.
 */
public class AppRouteTable implements RouteTable {
    /**
     * Fills one key-to-class map and nothing else. Extra types and sequence numbers come only from
     * the three-map overload. Lookups in the resulting map are exact string matches under the Map
     * contract. A key that differs in case, scheme or trailing text from the stored one finds
     * nothing. If the caller's map already holds one of these keys, put replaces the earlier class
     * with the one given here.
     */
    @Override
    public void handle(Map<String, Class<?>> table) {
        // The value type is Class<?>, so Fragment and Activity classes sit in the same map with no
        // marker telling them apart. This first entry maps a gamedetail key to a Fragment even
        // though its prefix is native.page.
        table.put("mirora://native.page.gamedetail.ArticlePage", ArticleFragment.class);
        table.put("mirora://native.page.PrivacySetting", PrivacySettingActivity.class);
        table.put("mirora://native.page.PermissionSettingActivity", PermissionSettingActivity.class);
        table.put("mirora://native.page.GameSortTopicGamesActivity", UfoSortTopicGamesActivity.class);
        table.put("mirora://native.page.ZennoRioLogin", ZennoRioLoginActivity.class);
        table.put("mirora://native.page.UfoDebugUsagePage", UfoDebugUsageActivity.class);
        table.put("mirora://native.page.DialogWebPageActivity", DialogWebPageActivity.class);
        table.put("mirora://native.page.ZennoRioPlayLand", ZennoRioPlayLandActivity.class);
        table.put("mirora://native.page.ImageEditPage", ImageEditActivity.class);
        table.put("mirora://native.page.PersonalTrafficManagerActivity", PersonalTrafficManagerActivity.class);
        table.put("mirora://native.page.VideoTabDetail", UfoVideoTabActivity.class);
        // This key uses the native.fragment prefix and maps to the message Fragment. The
        // native.page.UfoMessage key further down maps to the message Activity instead, so the two
        // differ only in the middle segment.
        table.put("mirora://native.fragment.UfoMessage", UfoMessageFragment.class);
        table.put("mirora://native.page.CGNormalPlay", CGNormalPlayActivity.class);
        table.put("mirora://native.page.GameSortAllGamesActivity", UfoSortAllGamesActivity.class);
        table.put("mirora://native.page.VideoTabLandDetail", UfoVideoTabLandActivity.class);
        table.put("mirora://native.page.PersonalNetworkDiagnosisActivity", PersonalNetworkDiagnosisActivity.class);
        table.put("mirora://native.page.ImmerseWebPage", ImmerseWebPageActivity.class);
        table.put("mirora://native.page.UfoQrCodeScanPage", UfoQrCodeScanActivity.class);
        table.put("mirora://native.page.PersonalInfoCenterActivity", PersonalInfoCenterActivity.class);
        table.put("mirora://native.page.GamerWebPageActivity", GamerWebPageActivity.class);
        table.put("mirora://native.page.gamedetail.ActivityPage", ActivityFragment.class);
        table.put("mirora://native.page.UfoCommentPublish", CommentPublishActivity.class);
        table.put("mirora://native.page.ImageChooser", ImageChooserActivity.class);
        table.put("mirora://native.page.DownLoadManagerActivity", DownLoadManagerActivity.class);
        // UfoSearch and UfoComplexSearch are separate keys that lead to separate search Activity
        // classes.
        table.put("mirora://native.page.UfoSearch", UfoSearchActivity.class);
        table.put("mirora://native.page.RecruitEndListActivity", RecruitEndListActivity.class);
        table.put("mirora://native.page.MyGameActivity", MyGameActivity.class);
        table.put("mirora://native.page.GameStoreAllGamesActivity", UfoGameStoreAllGamesActivity.class);
        table.put("mirora://native.page.UfoLaunch", UfoLaunchActivity.class);
        table.put("mirora://native.page.CommentWrite", CommentWriteActivity.class);
        // CloseBetaFragment is a Fragment registered under a native.page key. The prefix follows
        // no fixed rule about whether the class is an Activity or a Fragment, so code that needs
        // the kind must check the class itself.
        table.put("mirora://native.page.CloseBeta", CloseBetaFragment.class);
        table.put("mirora://native.page.UfoServerStopPage", UfoServerStopActivity.class);
        table.put("mirora://native.page.UfoGameLibraryActivity", UfoGameLibraryActivity.class);
        table.put("mirora://native.page.CGElsaViaPlay", CGElsaViaPlayActivity.class);
        table.put("mirora://native.page.GameTopicPageActivity", UfoTopicActivity.class);
        table.put("mirora://native.page.PersonalAccountSafety", PersonalAccountSafetyActivity.class);
        table.put("mirora://native.page.MineComment", MineGameCommentActivity.class);
        table.put("mirora://native.page.Register", RegisterActivity.class);
        table.put("mirora://native.fragment.UfoGamePlay", UfoGamePlayFragment.class);
        table.put("mirora://native.fragment.UfoMainContent", UfoMainFragment.class);
        table.put("mirora://native.fragment.UfoGameContent", UfoGameFragment.class);
        table.put("mirora://native.page.CommentDetail", CommentDetailActivity.class);
        table.put("mirora://native.page.CommentReport", CommentReportActivity.class);
        table.put("mirora://native.page.ZennoRioPopup", ZennoRioPopupActivity.class);
        table.put("mirora://native.page.VersionUserAuthPage", VersionUserAuthActivity.class);
        table.put("mirora://native.page.MyTestGameActivity", MyTestGameActivity.class);
        table.put("mirora://native.page.PersonalBaseSettingActivity", PersonalBaseSettingActivity.class);
        // Three keys lead to VersionDetailActivity: two web path patterns here, then a
        // custom-scheme key. Because matching is by whole string, each web shape that should open
        // the page needs its own entry.
        table.put("https://m.gamer.qq.com/v2/version/detail/:product_id/:version_id", VersionDetailActivity.class);
        table.put("https://m.gamer.qq.com/p/task/tasknstdetail/iTProductID/:product_id/iVerID/:version_id", VersionDetailActivity.class);
        table.put("mirora://native.page.VersionDetail", VersionDetailActivity.class);
        table.put("mirora://native.page.ZennoRioLiveAccountWebActivity", ZennoRioLiveAccountWebActivity.class);
        table.put("mirora://native.page.gamedetail.CommentPage", CommentFragment.class);
        table.put("mirora://native.page.UserElsaVia", UserElsaViaActivity.class);
        table.put("mirora://native.page.ZennoRioLiveAccount", ZennoRioLiveAccountActivity.class);
        table.put("mirora://native.page.ImageCropActivity", ImageCropActivity.class);
        table.put("mirora://native.page.OrderVipPage", OrderVipActivity.class);
        table.put("mirora://native.page.DaoJuChengPage", DaoJuChengPageActivity.class);
        table.put("mirora://native.page.TvkPlayer", TvkPlayerActivity.class);
        table.put("mirora://native.page.UserArticles", UfoUserArticleActivity.class);
        table.put("mirora://native.page.ImageChosenPreview", ImageChosenPreviewActivity.class);
        table.put("mirora://native.page.PersonalZennoRioSettingPage", PersonalZennoRioSettingActivity.class);
        table.put("mirora://native.page.UfoMessage", UfoMessageActivity.class);
        table.put("mirora://native.page.DialogGiftWebPageActivity", DialogGiftWebPageActivity.class);
        table.put("mirora://native.page.ZennoRioWebPageActivity", ZennoRioWebPageActivity.class);
        table.put("mirora://native.page.ZennoRioPlayTogetherPage", ZennoRioPlayTogetherActivity.class);
        table.put("mirora://native.page.BugSubmit", BugSubmitTaskActivity.class);
        table.put("mirora://native.page.UfoNewerGuide", UfoNewerGuideActivity.class);
        table.put("mirora://native.page.PersonalSettingActivity", PersonalSettingActivity.class);
        // This key has only the flutter.page form, with no trailing page name, unlike every native
        // key in the table.
        table.put("mirora://flutter.page", UfoFlutterActivity.class);
        table.put("mirora://native.page.MineGameAppointmentList", MineGameAppointmentListActivity.class);
        table.put("mirora://native.page.VersionIntroduce", VersionIntroduceActivity.class);
        table.put("mirora://native.page.VersionUserIdInfoPage", VersionUserIdInfoActivity.class);
        table.put("mirora://native.page.EndedTestListActivity", EndedTestListActivity.class);
        table.put("mirora://native.page.GamerPlayer", GamerPlayerActivity.class);
        table.put("mirora://native.page.AppUpdate", AppUpdateActivity.class);
        table.put("mirora://native.page.TransparentWebPage", TransparentWebActivity.class);
        table.put("mirora://native.page.UfoComplexSearch", UfoComplexSearch2Activity.class);
        table.put("mirora://native.page.GameContentNewGameReviewActivity", GameContentNewGameReviewActivity.class);
        // GameAppointedListFragment is another Fragment reached through a native.page key rather
        // than a native.fragment one.
        table.put("mirora://native.page.GameAppointedList", GameAppointedListFragment.class);
        table.put("mirora://native.page.Login", UfoLoginActivity.class);
        table.put("mirora://native.page.DialogLandWebPageActivity", DialogLandWebPageActivity.class);
        table.put("mirora://native.page.gamedetail.DetailPage", DetailFragment.class);
        table.put("mirora://native.fragment.UserCenter", UfoUserCenterFragment.class);
        table.put("mirora://native.fragment.UfoGameTest", UfoGameTestFragment.class);
        table.put("mirora://native.page.QuickPlayGameActivity", QuickPlayGameActivity.class);
        table.put("mirora://native.page.ParticipatedTestListActivity", ParticipatedTestListActivity.class);
        table.put("mirora://native.page.GameAppointmentList", GameAppointmentListActivity.class);
        table.put("mirora://native.page.ZennoRioPlay", ZennoRioPlayActivity.class);
        table.put("mirora://native.page.SimpleWebPageActivity", SimpleWebPageActivity.class);
        table.put("mirora://native.page.UfoHome", UfoHomeActivity.class);
        table.put("mirora://native.page.MyAttentionActivity", MyAttentionActivity.class);
        // The user-home patterns appear once for http and once for https, in both the v2/user/q
        // and v2/user/center/q forms, plus a custom-scheme key. That makes five keys for one
        // Activity. The scheme is part of the string, so dropping either the http or the https
        // line stops that scheme from matching its own entry.
        table.put("http://m.gamer.qq.com/v2/user/q/:uid", UfoUserHomeActivity.class);
        table.put("https://m.gamer.qq.com/v2/user/q/:uid", UfoUserHomeActivity.class);
        table.put("http://m.gamer.qq.com/v2/user/center/q/:uid", UfoUserHomeActivity.class);
        table.put("https://m.gamer.qq.com/v2/user/center/q/:uid", UfoUserHomeActivity.class);
        table.put("mirora://native.page.UfoUserHome", UfoUserHomeActivity.class);
        // Two web path patterns and one custom-scheme key share GameDetailActivity. Here the
        // placeholder segment is named gameId in camel case, not the snake-case form used by other
        // routes.
        table.put("https://m.gamer.qq.com/v2/store/game/:gameId", GameDetailActivity.class);
        table.put("https://m.gamer.qq.com/v2/recommend/detail/:gameId", GameDetailActivity.class);
        // This is the last registration in this overload. Any key added after it must also get a
        // matching block at the end of the three-map overload, so that both methods keep the same
        // set and order.
        table.put("mirora://native.page.GameDetailPageActivity", GameDetailActivity.class);
    }

    /**
     * Keeps three maps in step. Every key is written once to routers, once to types and once to
     * index, so all three maps gain the same key set. The per-key blocks follow the exact order of
     * the one-map overload. That order decides the sequence number each key receives.
     */
    @Override
    public void handle(Map<String, Class<?>> routers, Map<String, ExtraTypes> types, Map<String, Integer> index) {
        // indices continue after the entries already registered
        int lastIndex = index.size();

        // The counter goes up before it is stored, which makes the numbering one-based when it
        // starts from an empty map. For example, with an empty index map, ArticlePage gets 1,
        // PrivacySetting gets 2 and PermissionSettingActivity gets 3. If index already held 10
        // keys, those same three would get 11, 12 and 13.
        lastIndex++;
        // The class written here matches the one the one-map overload stores for this key.
        // Changing the class in one method and not the other would make the two registries
        // disagree.
        routers.put("mirora://native.page.gamedetail.ArticlePage", ArticleFragment.class);
        // Routes that declare no typed extras still get their own fresh, empty ExtraTypes. The
        // types map therefore holds a non-null entry for every key this method registers, and code
        // reading it needs no separate absent-key branch for these keys.
        types.put("mirora://native.page.gamedetail.ArticlePage", new ExtraTypes());
        index.put("mirora://native.page.gamedetail.ArticlePage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PrivacySetting", PrivacySettingActivity.class);
        types.put("mirora://native.page.PrivacySetting", new ExtraTypes());
        index.put("mirora://native.page.PrivacySetting", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PermissionSettingActivity", PermissionSettingActivity.class);
        // A holder variable is created only for routes that declare names. Its numeric suffix
        // equals the route's zero-based position in this sequence: PermissionSettingActivity is
        // third, so its holder is types2.
        ExtraTypes types2 = new ExtraTypes();
        // Both names, privacy_type and privacy_status, go into the int group. The names are passed
        // as a new String array literal, so these lines keep no other reference to that array.
        types2.setIntExtra(new String[]{"privacy_type","privacy_status"});
        types.put("mirora://native.page.PermissionSettingActivity", types2);
        index.put("mirora://native.page.PermissionSettingActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameSortTopicGamesActivity", UfoSortTopicGamesActivity.class);
        ExtraTypes types3 = new ExtraTypes();
        // iCategoryID appears here and in GameSortAllGamesActivity, both times in the int group.
        // The spelling, with its leading i and capital letters, differs from the snake-case names
        // elsewhere in the table, so a caller has to use exactly this form.
        types3.setIntExtra(new String[]{"iCategoryID","iGameCount"});
        types.put("mirora://native.page.GameSortTopicGamesActivity", types3);
        index.put("mirora://native.page.GameSortTopicGamesActivity", lastIndex);

        // game_id and time_left are declared as long, while the mode and orientation fields are
        // int. The same split is repeated in ZennoRioPlayLand, ZennoRioPlay and CGNormalPlay.
        lastIndex++;
        routers.put("mirora://native.page.ZennoRioLogin", ZennoRioLoginActivity.class);
        ExtraTypes types4 = new ExtraTypes();
        // The login route lists more int names than the play routes. login_type,
        // screen_orientation and sdk_type appear only here, while cg_play_type, cg_activity_type,
        // gmcg_play_type and challenge_time are shared with ZennoRioPlay and ZennoRioPlayLand.
        types4.setIntExtra(new String[]{"login_type","cg_play_type","cg_activity_type","gmcg_play_type","screen_orientation","challenge_time","sdk_type"});
        // setLongExtra is a separate call on the same holder, so one ExtraTypes carries both an
        // int list and a long list for this key.
        types4.setLongExtra(new String[]{"game_id","time_left"});
        types.put("mirora://native.page.ZennoRioLogin", types4);
        index.put("mirora://native.page.ZennoRioLogin", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoDebugUsagePage", UfoDebugUsageActivity.class);
        types.put("mirora://native.page.UfoDebugUsagePage", new ExtraTypes());
        index.put("mirora://native.page.UfoDebugUsagePage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.DialogWebPageActivity", DialogWebPageActivity.class);
        ExtraTypes types6 = new ExtraTypes();
        // app_immerse and scroll_distance form the int pair for each of the four web-page routes:
        // this one, GamerWebPageActivity, DialogGiftWebPageActivity and DialogLandWebPageActivity.
        types6.setIntExtra(new String[]{"app_immerse","scroll_distance"});
        // This boolean list is the GamerWebPageActivity list plus horizontal. Only this route and
        // DialogGiftWebPageActivity include horizontal. DialogLandWebPageActivity uses the shorter
        // list.
        types6.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser","enable_login","enable_third_app","enable_midas","enable_midas_sdk","horizontal"});
        types.put("mirora://native.page.DialogWebPageActivity", types6);
        index.put("mirora://native.page.DialogWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioPlayLand", ZennoRioPlayLandActivity.class);
        ExtraTypes types7 = new ExtraTypes();
        // The int and long lists here are the same as those for ZennoRioPlay. Each route still
        // builds its own holder and its own arrays, so the two can be changed independently.
        types7.setIntExtra(new String[]{"cg_play_type","cg_activity_type","gmcg_play_type","challenge_time"});
        types7.setLongExtra(new String[]{"game_id","time_left"});
        types.put("mirora://native.page.ZennoRioPlayLand", types7);
        index.put("mirora://native.page.ZennoRioPlayLand", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ImageEditPage", ImageEditActivity.class);
        // ImageEditPage declares no extras, unlike the ImageChooser and ImageCropActivity routes,
        // which each declare at least one.
        types.put("mirora://native.page.ImageEditPage", new ExtraTypes());
        index.put("mirora://native.page.ImageEditPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalTrafficManagerActivity", PersonalTrafficManagerActivity.class);
        types.put("mirora://native.page.PersonalTrafficManagerActivity", new ExtraTypes());
        index.put("mirora://native.page.PersonalTrafficManagerActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VideoTabDetail", UfoVideoTabActivity.class);
        types.put("mirora://native.page.VideoTabDetail", new ExtraTypes());
        index.put("mirora://native.page.VideoTabDetail", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UfoMessage", UfoMessageFragment.class);
        ExtraTypes types11 = new ExtraTypes();
        // message_app_type is declared only for the fragment key. The native.page.UfoMessage key
        // gets an empty holder, so the same name carries no type group when reached through that
        // key.
        types11.setIntExtra(new String[]{"message_app_type"});
        types.put("mirora://native.fragment.UfoMessage", types11);
        index.put("mirora://native.fragment.UfoMessage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CGNormalPlay", CGNormalPlayActivity.class);
        ExtraTypes types12 = new ExtraTypes();
        // CGNormalPlay declares the widest play-route set. game_platform and later_game_index are
        // ints, and game_id, collection_id and time_left are longs.
        types12.setIntExtra(new String[]{"game_platform","cg_activity_type","later_game_index","gmcg_play_type","cg_play_type"});
        // collection_id is a long here and again in ZennoRioPopup, the only other route that lists
        // it.
        types12.setLongExtra(new String[]{"game_id","collection_id","time_left"});
        types.put("mirora://native.page.CGNormalPlay", types12);
        index.put("mirora://native.page.CGNormalPlay", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameSortAllGamesActivity", UfoSortAllGamesActivity.class);
        ExtraTypes types13 = new ExtraTypes();
        // This route declares only iCategoryID. GameSortTopicGamesActivity declares iCategoryID
        // together with iGameCount.
        types13.setIntExtra(new String[]{"iCategoryID"});
        types.put("mirora://native.page.GameSortAllGamesActivity", types13);
        index.put("mirora://native.page.GameSortAllGamesActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VideoTabLandDetail", UfoVideoTabLandActivity.class);
        types.put("mirora://native.page.VideoTabLandDetail", new ExtraTypes());
        index.put("mirora://native.page.VideoTabLandDetail", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalNetworkDiagnosisActivity", PersonalNetworkDiagnosisActivity.class);
        types.put("mirora://native.page.PersonalNetworkDiagnosisActivity", new ExtraTypes());
        index.put("mirora://native.page.PersonalNetworkDiagnosisActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ImmerseWebPage", ImmerseWebPageActivity.class);
        ExtraTypes types16 = new ExtraTypes();
        // This two-name boolean list is repeated exactly for DaoJuChengPage and
        // TransparentWebPage, and is also the boolean list of ZennoRioPlayTogetherPage.
        types16.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser"});
        types.put("mirora://native.page.ImmerseWebPage", types16);
        index.put("mirora://native.page.ImmerseWebPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoQrCodeScanPage", UfoQrCodeScanActivity.class);
        types.put("mirora://native.page.UfoQrCodeScanPage", new ExtraTypes());
        index.put("mirora://native.page.UfoQrCodeScanPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalInfoCenterActivity", PersonalInfoCenterActivity.class);
        types.put("mirora://native.page.PersonalInfoCenterActivity", new ExtraTypes());
        index.put("mirora://native.page.PersonalInfoCenterActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GamerWebPageActivity", GamerWebPageActivity.class);
        ExtraTypes types19 = new ExtraTypes();
        types19.setIntExtra(new String[]{"app_immerse","scroll_distance"});
        // The list matches the DialogWebPageActivity one minus horizontal, and it is repeated
        // exactly for DialogLandWebPageActivity.
        types19.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser","enable_login","enable_third_app","enable_midas","enable_midas_sdk"});
        types.put("mirora://native.page.GamerWebPageActivity", types19);
        index.put("mirora://native.page.GamerWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.gamedetail.ActivityPage", ActivityFragment.class);
        types.put("mirora://native.page.gamedetail.ActivityPage", new ExtraTypes());
        index.put("mirora://native.page.gamedetail.ActivityPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoCommentPublish", CommentPublishActivity.class);
        types.put("mirora://native.page.UfoCommentPublish", new ExtraTypes());
        index.put("mirora://native.page.UfoCommentPublish", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ImageChooser", ImageChooserActivity.class);
        ExtraTypes types22 = new ExtraTypes();
        // max_count and media_type are declared as ints for the chooser.
        types22.setIntExtra(new String[]{"max_count","media_type"});
        // is_chooseorsend is spelled as a single lowercase token, and a caller must match that
        // exact spelling.
        types22.setBooleanExtra(new String[]{"enable_camera", "is_chooseorsend","show_edit"});
        types.put("mirora://native.page.ImageChooser", types22);
        index.put("mirora://native.page.ImageChooser", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.DownLoadManagerActivity", DownLoadManagerActivity.class);
        types.put("mirora://native.page.DownLoadManagerActivity", new ExtraTypes());
        index.put("mirora://native.page.DownLoadManagerActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoSearch", UfoSearchActivity.class);
        ExtraTypes types24 = new ExtraTypes();
        // search_type is the only declared name for this route, and the same single int is
        // declared for UfoComplexSearch.
        types24.setIntExtra(new String[]{"search_type"});
        types.put("mirora://native.page.UfoSearch", types24);
        index.put("mirora://native.page.UfoSearch", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.RecruitEndListActivity", RecruitEndListActivity.class);
        types.put("mirora://native.page.RecruitEndListActivity", new ExtraTypes());
        index.put("mirora://native.page.RecruitEndListActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.MyGameActivity", MyGameActivity.class);
        types.put("mirora://native.page.MyGameActivity", new ExtraTypes());
        index.put("mirora://native.page.MyGameActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameStoreAllGamesActivity", UfoGameStoreAllGamesActivity.class);
        types.put("mirora://native.page.GameStoreAllGamesActivity", new ExtraTypes());
        index.put("mirora://native.page.GameStoreAllGamesActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoLaunch", UfoLaunchActivity.class);
        ExtraTypes types28 = new ExtraTypes();
        // from_inner sits in the int group, not the boolean group, so a flag-like value for this
        // launch route is listed as an int.
        types28.setIntExtra(new String[]{"from_inner"});
        types.put("mirora://native.page.UfoLaunch", types28);
        index.put("mirora://native.page.UfoLaunch", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CommentWrite", CommentWriteActivity.class);
        ExtraTypes types29 = new ExtraTypes();
        // rating is the single int for CommentWrite.
        types29.setIntExtra(new String[]{"rating"});
        // game_id and comment_id are longs here, matching the long type that comment_id has in
        // CommentDetail and CommentReport.
        types29.setLongExtra(new String[]{"game_id", "comment_id"});
        types.put("mirora://native.page.CommentWrite", types29);
        index.put("mirora://native.page.CommentWrite", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CloseBeta", CloseBetaFragment.class);
        types.put("mirora://native.page.CloseBeta", new ExtraTypes());
        index.put("mirora://native.page.CloseBeta", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoServerStopPage", UfoServerStopActivity.class);
        types.put("mirora://native.page.UfoServerStopPage", new ExtraTypes());
        index.put("mirora://native.page.UfoServerStopPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoGameLibraryActivity", UfoGameLibraryActivity.class);
        types.put("mirora://native.page.UfoGameLibraryActivity", new ExtraTypes());
        index.put("mirora://native.page.UfoGameLibraryActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CGElsaViaPlay", CGElsaViaPlayActivity.class);
        ExtraTypes types33 = new ExtraTypes();
        // CGElsaViaPlay uses all three groups: one int, two longs and one boolean, each set
        // through its own call.
        types33.setIntExtra(new String[]{"cg_play_type"});
        types33.setLongExtra(new String[]{"game_id","time_left"});
        // need_show_auto_login is a boolean here, while the similarly named enable_auto_login on
        // the game-detail routes is listed as an int.
        types33.setBooleanExtra(new String[]{"need_show_auto_login"});
        types.put("mirora://native.page.CGElsaViaPlay", types33);
        index.put("mirora://native.page.CGElsaViaPlay", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameTopicPageActivity", UfoTopicActivity.class);
        ExtraTypes types34 = new ExtraTypes();
        // iZoneID follows the same leading-i spelling as iCategoryID and is the only extra
        // declared for the topic route.
        types34.setIntExtra(new String[]{"iZoneID"});
        types.put("mirora://native.page.GameTopicPageActivity", types34);
        index.put("mirora://native.page.GameTopicPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalAccountSafety", PersonalAccountSafetyActivity.class);
        types.put("mirora://native.page.PersonalAccountSafety", new ExtraTypes());
        index.put("mirora://native.page.PersonalAccountSafety", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.MineComment", MineGameCommentActivity.class);
        types.put("mirora://native.page.MineComment", new ExtraTypes());
        index.put("mirora://native.page.MineComment", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.Register", RegisterActivity.class);
        ExtraTypes types37 = new ExtraTypes();
        // regType uses camel case and is the Register route's only declared int.
        types37.setIntExtra(new String[]{"regType"});
        types.put("mirora://native.page.Register", types37);
        index.put("mirora://native.page.Register", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UfoGamePlay", UfoGamePlayFragment.class);
        types.put("mirora://native.fragment.UfoGamePlay", new ExtraTypes());
        index.put("mirora://native.fragment.UfoGamePlay", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UfoMainContent", UfoMainFragment.class);
        types.put("mirora://native.fragment.UfoMainContent", new ExtraTypes());
        index.put("mirora://native.fragment.UfoMainContent", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UfoGameContent", UfoGameFragment.class);
        types.put("mirora://native.fragment.UfoGameContent", new ExtraTypes());
        index.put("mirora://native.fragment.UfoGameContent", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CommentDetail", CommentDetailActivity.class);
        ExtraTypes types41 = new ExtraTypes();
        // comment_id is a long, and from_game is a boolean set on the same holder.
        types41.setLongExtra(new String[]{"comment_id"});
        types41.setBooleanExtra(new String[]{"from_game"});
        types.put("mirora://native.page.CommentDetail", types41);
        index.put("mirora://native.page.CommentDetail", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.CommentReport", CommentReportActivity.class);
        ExtraTypes types42 = new ExtraTypes();
        // type and id are generic names scoped to this key's holder. A route that declares the
        // same name with a different type elsewhere would not clash, because each key has its own
        // ExtraTypes.
        types42.setIntExtra(new String[]{"type"});
        types42.setLongExtra(new String[]{"id","comment_id"});
        types.put("mirora://native.page.CommentReport", types42);
        index.put("mirora://native.page.CommentReport", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioPopup", ZennoRioPopupActivity.class);
        ExtraTypes types43 = new ExtraTypes();
        // popup_cmd appears only in this route. The other three ints and both longs are shared
        // with CGNormalPlay.
        types43.setIntExtra(new String[]{"cg_play_type","cg_activity_type","game_platform","popup_cmd"});
        types43.setLongExtra(new String[]{"game_id","collection_id"});
        types.put("mirora://native.page.ZennoRioPopup", types43);
        index.put("mirora://native.page.ZennoRioPopup", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VersionUserAuthPage", VersionUserAuthActivity.class);
        types.put("mirora://native.page.VersionUserAuthPage", new ExtraTypes());
        index.put("mirora://native.page.VersionUserAuthPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.MyTestGameActivity", MyTestGameActivity.class);
        ExtraTypes types45 = new ExtraTypes();
        // pageIndex is the only declared extra for MyTestGameActivity.
        types45.setIntExtra(new String[]{"pageIndex"});
        types.put("mirora://native.page.MyTestGameActivity", types45);
        index.put("mirora://native.page.MyTestGameActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalBaseSettingActivity", PersonalBaseSettingActivity.class);
        types.put("mirora://native.page.PersonalBaseSettingActivity", new ExtraTypes());
        index.put("mirora://native.page.PersonalBaseSettingActivity", lastIndex);

        lastIndex++;
        // The colon segments in this pattern, product_id and version_id, have the same names as
        // the two longs declared for it. The custom-scheme VersionDetail key declares the same two
        // longs.
        routers.put("https://m.gamer.qq.com/v2/version/detail/:product_id/:version_id", VersionDetailActivity.class);
        ExtraTypes types47 = new ExtraTypes();
        types47.setLongExtra(new String[]{"product_id","version_id"});
        types.put("https://m.gamer.qq.com/v2/version/detail/:product_id/:version_id", types47);
        index.put("https://m.gamer.qq.com/v2/version/detail/:product_id/:version_id", lastIndex);

        lastIndex++;
        routers.put("https://m.gamer.qq.com/p/task/tasknstdetail/iTProductID/:product_id/iVerID/:version_id", VersionDetailActivity.class);
        ExtraTypes types48 = new ExtraTypes();
        // This holder has the same contents as the one for the first version-detail pattern but is
        // a separate object. Reusing one instance across keys would make a change made through one
        // key's entry visible through the others, since Java stores the reference, not a copy.
        types48.setLongExtra(new String[]{"product_id","version_id"});
        types.put("https://m.gamer.qq.com/p/task/tasknstdetail/iTProductID/:product_id/iVerID/:version_id", types48);
        index.put("https://m.gamer.qq.com/p/task/tasknstdetail/iTProductID/:product_id/iVerID/:version_id", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VersionDetail", VersionDetailActivity.class);
        ExtraTypes types49 = new ExtraTypes();
        // The custom-scheme alias repeats the long pair, so it declares the same names as the web
        // patterns that share VersionDetailActivity.
        types49.setLongExtra(new String[]{"product_id","version_id"});
        types.put("mirora://native.page.VersionDetail", types49);
        index.put("mirora://native.page.VersionDetail", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioLiveAccountWebActivity", ZennoRioLiveAccountWebActivity.class);
        types.put("mirora://native.page.ZennoRioLiveAccountWebActivity", new ExtraTypes());
        index.put("mirora://native.page.ZennoRioLiveAccountWebActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.gamedetail.CommentPage", CommentFragment.class);
        types.put("mirora://native.page.gamedetail.CommentPage", new ExtraTypes());
        index.put("mirora://native.page.gamedetail.CommentPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UserElsaVia", UserElsaViaActivity.class);
        types.put("mirora://native.page.UserElsaVia", new ExtraTypes());
        index.put("mirora://native.page.UserElsaVia", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioLiveAccount", ZennoRioLiveAccountActivity.class);
        types.put("mirora://native.page.ZennoRioLiveAccount", new ExtraTypes());
        index.put("mirora://native.page.ZennoRioLiveAccount", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ImageCropActivity", ImageCropActivity.class);
        ExtraTypes types54 = new ExtraTypes();
        // have_watermark is the only extra declared for the crop route, and it is a boolean.
        types54.setBooleanExtra(new String[]{"have_watermark"});
        types.put("mirora://native.page.ImageCropActivity", types54);
        index.put("mirora://native.page.ImageCropActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.OrderVipPage", OrderVipActivity.class);
        ExtraTypes types55 = new ExtraTypes();
        // OrderVipPage declares game_id alone, as a long, in the same snake-case spelling the play
        // routes use.
        types55.setLongExtra(new String[]{"game_id"});
        types.put("mirora://native.page.OrderVipPage", types55);
        index.put("mirora://native.page.OrderVipPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.DaoJuChengPage", DaoJuChengPageActivity.class);
        ExtraTypes types56 = new ExtraTypes();
        types56.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser"});
        types.put("mirora://native.page.DaoJuChengPage", types56);
        index.put("mirora://native.page.DaoJuChengPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.TvkPlayer", TvkPlayerActivity.class);
        ExtraTypes types57 = new ExtraTypes();
        // auto_play is also declared as a boolean on GamerPlayer. show_game_info appears only
        // here.
        types57.setBooleanExtra(new String[]{"auto_play","show_game_info"});
        types.put("mirora://native.page.TvkPlayer", types57);
        index.put("mirora://native.page.TvkPlayer", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UserArticles", UfoUserArticleActivity.class);
        types.put("mirora://native.page.UserArticles", new ExtraTypes());
        index.put("mirora://native.page.UserArticles", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ImageChosenPreview", ImageChosenPreviewActivity.class);
        types.put("mirora://native.page.ImageChosenPreview", new ExtraTypes());
        index.put("mirora://native.page.ImageChosenPreview", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalZennoRioSettingPage", PersonalZennoRioSettingActivity.class);
        types.put("mirora://native.page.PersonalZennoRioSettingPage", new ExtraTypes());
        index.put("mirora://native.page.PersonalZennoRioSettingPage", lastIndex);

        lastIndex++;
        // The page form of UfoMessage gets an empty holder, unlike the native.fragment key for the
        // same name.
        routers.put("mirora://native.page.UfoMessage", UfoMessageActivity.class);
        types.put("mirora://native.page.UfoMessage", new ExtraTypes());
        index.put("mirora://native.page.UfoMessage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.DialogGiftWebPageActivity", DialogGiftWebPageActivity.class);
        ExtraTypes types62 = new ExtraTypes();
        types62.setIntExtra(new String[]{"app_immerse","scroll_distance"});
        types62.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser","enable_login","enable_third_app","enable_midas","enable_midas_sdk","horizontal"});
        types.put("mirora://native.page.DialogGiftWebPageActivity", types62);
        index.put("mirora://native.page.DialogGiftWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioWebPageActivity", ZennoRioWebPageActivity.class);
        types.put("mirora://native.page.ZennoRioWebPageActivity", new ExtraTypes());
        index.put("mirora://native.page.ZennoRioWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioPlayTogetherPage", ZennoRioPlayTogetherActivity.class);
        ExtraTypes types64 = new ExtraTypes();
        // auto_action is an int, and the two booleans match the list used by ImmerseWebPage.
        types64.setIntExtra(new String[]{"auto_action"});
        types64.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser"});
        types.put("mirora://native.page.ZennoRioPlayTogetherPage", types64);
        index.put("mirora://native.page.ZennoRioPlayTogetherPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.BugSubmit", BugSubmitTaskActivity.class);
        types.put("mirora://native.page.BugSubmit", new ExtraTypes());
        index.put("mirora://native.page.BugSubmit", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoNewerGuide", UfoNewerGuideActivity.class);
        types.put("mirora://native.page.UfoNewerGuide", new ExtraTypes());
        index.put("mirora://native.page.UfoNewerGuide", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.PersonalSettingActivity", PersonalSettingActivity.class);
        types.put("mirora://native.page.PersonalSettingActivity", new ExtraTypes());
        index.put("mirora://native.page.PersonalSettingActivity", lastIndex);

        lastIndex++;
        // The flutter key gets an empty holder like most native pages, even though its key shape
        // differs.
        routers.put("mirora://flutter.page", UfoFlutterActivity.class);
        types.put("mirora://flutter.page", new ExtraTypes());
        index.put("mirora://flutter.page", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.MineGameAppointmentList", MineGameAppointmentListActivity.class);
        types.put("mirora://native.page.MineGameAppointmentList", new ExtraTypes());
        index.put("mirora://native.page.MineGameAppointmentList", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VersionIntroduce", VersionIntroduceActivity.class);
        types.put("mirora://native.page.VersionIntroduce", new ExtraTypes());
        index.put("mirora://native.page.VersionIntroduce", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.VersionUserIdInfoPage", VersionUserIdInfoActivity.class);
        types.put("mirora://native.page.VersionUserIdInfoPage", new ExtraTypes());
        index.put("mirora://native.page.VersionUserIdInfoPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.EndedTestListActivity", EndedTestListActivity.class);
        types.put("mirora://native.page.EndedTestListActivity", new ExtraTypes());
        index.put("mirora://native.page.EndedTestListActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GamerPlayer", GamerPlayerActivity.class);
        ExtraTypes types73 = new ExtraTypes();
        // video_id is a long and auto_play a boolean. Each is set by its own call on the same
        // holder.
        types73.setLongExtra(new String[]{"video_id"});
        types73.setBooleanExtra(new String[]{"auto_play"});
        types.put("mirora://native.page.GamerPlayer", types73);
        index.put("mirora://native.page.GamerPlayer", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.AppUpdate", AppUpdateActivity.class);
        ExtraTypes types74 = new ExtraTypes();
        // fromSetting and autoStart use camel case, unlike the snake-case booleans of the web
        // routes.
        types74.setBooleanExtra(new String[]{"fromSetting","autoStart"});
        types.put("mirora://native.page.AppUpdate", types74);
        index.put("mirora://native.page.AppUpdate", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.TransparentWebPage", TransparentWebActivity.class);
        ExtraTypes types75 = new ExtraTypes();
        types75.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser"});
        types.put("mirora://native.page.TransparentWebPage", types75);
        index.put("mirora://native.page.TransparentWebPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoComplexSearch", UfoComplexSearch2Activity.class);
        ExtraTypes types76 = new ExtraTypes();
        types76.setIntExtra(new String[]{"search_type"});
        types.put("mirora://native.page.UfoComplexSearch", types76);
        index.put("mirora://native.page.UfoComplexSearch", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameContentNewGameReviewActivity", GameContentNewGameReviewActivity.class);
        types.put("mirora://native.page.GameContentNewGameReviewActivity", new ExtraTypes());
        index.put("mirora://native.page.GameContentNewGameReviewActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameAppointedList", GameAppointedListFragment.class);
        types.put("mirora://native.page.GameAppointedList", new ExtraTypes());
        index.put("mirora://native.page.GameAppointedList", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.Login", UfoLoginActivity.class);
        ExtraTypes types79 = new ExtraTypes();
        // clean_page_stack is the only declared extra on the Login route. The ZennoRioLogin route
        // declares a separate, larger set.
        types79.setBooleanExtra(new String[]{"clean_page_stack"});
        types.put("mirora://native.page.Login", types79);
        index.put("mirora://native.page.Login", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.DialogLandWebPageActivity", DialogLandWebPageActivity.class);
        ExtraTypes types80 = new ExtraTypes();
        types80.setIntExtra(new String[]{"app_immerse","scroll_distance"});
        // DialogLandWebPageActivity omits horizontal, so its boolean list matches
        // GamerWebPageActivity's rather than DialogWebPageActivity's.
        types80.setBooleanExtra(new String[]{"follow_h5_title", "enable_browser","enable_login","enable_third_app","enable_midas","enable_midas_sdk"});
        types.put("mirora://native.page.DialogLandWebPageActivity", types80);
        index.put("mirora://native.page.DialogLandWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.gamedetail.DetailPage", DetailFragment.class);
        types.put("mirora://native.page.gamedetail.DetailPage", new ExtraTypes());
        index.put("mirora://native.page.gamedetail.DetailPage", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UserCenter", UfoUserCenterFragment.class);
        types.put("mirora://native.fragment.UserCenter", new ExtraTypes());
        index.put("mirora://native.fragment.UserCenter", lastIndex);

        lastIndex++;
        routers.put("mirora://native.fragment.UfoGameTest", UfoGameTestFragment.class);
        ExtraTypes types83 = new ExtraTypes();
        // select_position is declared on the game-test fragment key as its only int.
        types83.setIntExtra(new String[]{"select_position"});
        types.put("mirora://native.fragment.UfoGameTest", types83);
        index.put("mirora://native.fragment.UfoGameTest", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.QuickPlayGameActivity", QuickPlayGameActivity.class);
        ExtraTypes types84 = new ExtraTypes();
        // gameType uses camel case and is the only int for QuickPlayGameActivity.
        types84.setIntExtra(new String[]{"gameType"});
        types.put("mirora://native.page.QuickPlayGameActivity", types84);
        index.put("mirora://native.page.QuickPlayGameActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ParticipatedTestListActivity", ParticipatedTestListActivity.class);
        types.put("mirora://native.page.ParticipatedTestListActivity", new ExtraTypes());
        index.put("mirora://native.page.ParticipatedTestListActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameAppointmentList", GameAppointmentListActivity.class);
        types.put("mirora://native.page.GameAppointmentList", new ExtraTypes());
        index.put("mirora://native.page.GameAppointmentList", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.ZennoRioPlay", ZennoRioPlayActivity.class);
        ExtraTypes types87 = new ExtraTypes();
        // These lists repeat the ZennoRioPlayLand ones name for name, so a change meant for both
        // play routes has to be made in both blocks.
        types87.setIntExtra(new String[]{"cg_play_type","cg_activity_type","gmcg_play_type","challenge_time"});
        types87.setLongExtra(new String[]{"game_id","time_left"});
        types.put("mirora://native.page.ZennoRioPlay", types87);
        index.put("mirora://native.page.ZennoRioPlay", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.SimpleWebPageActivity", SimpleWebPageActivity.class);
        ExtraTypes types88 = new ExtraTypes();
        // follow_h5_title is the only boolean here, a subset of the web-page lists declared for
        // the other web routes.
        types88.setBooleanExtra(new String[]{"follow_h5_title"});
        types.put("mirora://native.page.SimpleWebPageActivity", types88);
        index.put("mirora://native.page.SimpleWebPageActivity", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoHome", UfoHomeActivity.class);
        ExtraTypes types89 = new ExtraTypes();
        // main_position and sub_position1 through sub_position3 are four separate int names. The
        // numbered suffixes are part of the names, not indices into one array extra.
        types89.setIntExtra(new String[]{"main_position","sub_position1","sub_position2","sub_position3"});
        types.put("mirora://native.page.UfoHome", types89);
        index.put("mirora://native.page.UfoHome", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.MyAttentionActivity", MyAttentionActivity.class);
        types.put("mirora://native.page.MyAttentionActivity", new ExtraTypes());
        index.put("mirora://native.page.MyAttentionActivity", lastIndex);

        lastIndex++;
        // The uid placeholder in the user-home patterns is not listed in any int, long or boolean
        // group. Every user-home key gets an empty holder.
        routers.put("http://m.gamer.qq.com/v2/user/q/:uid", UfoUserHomeActivity.class);
        types.put("http://m.gamer.qq.com/v2/user/q/:uid", new ExtraTypes());
        index.put("http://m.gamer.qq.com/v2/user/q/:uid", lastIndex);

        lastIndex++;
        routers.put("https://m.gamer.qq.com/v2/user/q/:uid", UfoUserHomeActivity.class);
        types.put("https://m.gamer.qq.com/v2/user/q/:uid", new ExtraTypes());
        index.put("https://m.gamer.qq.com/v2/user/q/:uid", lastIndex);

        lastIndex++;
        routers.put("http://m.gamer.qq.com/v2/user/center/q/:uid", UfoUserHomeActivity.class);
        types.put("http://m.gamer.qq.com/v2/user/center/q/:uid", new ExtraTypes());
        index.put("http://m.gamer.qq.com/v2/user/center/q/:uid", lastIndex);

        lastIndex++;
        routers.put("https://m.gamer.qq.com/v2/user/center/q/:uid", UfoUserHomeActivity.class);
        types.put("https://m.gamer.qq.com/v2/user/center/q/:uid", new ExtraTypes());
        index.put("https://m.gamer.qq.com/v2/user/center/q/:uid", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.UfoUserHome", UfoUserHomeActivity.class);
        types.put("mirora://native.page.UfoUserHome", new ExtraTypes());
        // The custom-scheme user-home key sits at the end of the five user-home keys. All five get
        // their own index numbers even though they share one Activity.
        index.put("mirora://native.page.UfoUserHome", lastIndex);

        lastIndex++;
        routers.put("https://m.gamer.qq.com/v2/store/game/:gameId", GameDetailActivity.class);
        ExtraTypes types96 = new ExtraTypes();
        // ufo_play_type and enable_auto_login go in the int group for each game-detail key. gameId
        // goes in the long group, matching the placeholder name in the web patterns.
        types96.setIntExtra(new String[]{"ufo_play_type","enable_auto_login"});
        types96.setLongExtra(new String[]{"gameId"});
        // scroll_to_top is the only boolean, repeated for all three game-detail keys.
        types96.setBooleanExtra(new String[]{"scroll_to_top"});
        types.put("https://m.gamer.qq.com/v2/store/game/:gameId", types96);
        index.put("https://m.gamer.qq.com/v2/store/game/:gameId", lastIndex);

        lastIndex++;
        routers.put("https://m.gamer.qq.com/v2/recommend/detail/:gameId", GameDetailActivity.class);
        ExtraTypes types97 = new ExtraTypes();
        types97.setIntExtra(new String[]{"ufo_play_type","enable_auto_login"});
        types97.setLongExtra(new String[]{"gameId"});
        types97.setBooleanExtra(new String[]{"scroll_to_top"});
        types.put("https://m.gamer.qq.com/v2/recommend/detail/:gameId", types97);
        index.put("https://m.gamer.qq.com/v2/recommend/detail/:gameId", lastIndex);

        lastIndex++;
        routers.put("mirora://native.page.GameDetailPageActivity", GameDetailActivity.class);
        ExtraTypes types98 = new ExtraTypes();
        types98.setIntExtra(new String[]{"ufo_play_type","enable_auto_login"});
        types98.setLongExtra(new String[]{"gameId"});
        types98.setBooleanExtra(new String[]{"scroll_to_top"});
        types.put("mirora://native.page.GameDetailPageActivity", types98);
        // As the last key in this sequence, it gets the highest number this call hands out.
        // Starting from an empty index map, that is 99. Starting from a map of size n, it is n +
        // 99.
        index.put("mirora://native.page.GameDetailPageActivity", lastIndex);
    }
}
