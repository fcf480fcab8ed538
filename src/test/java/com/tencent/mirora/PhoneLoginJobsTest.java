package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tencent.gamematrix.gubase.login.GUBizAuthProxyActivity;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.GamerWebPageActivity;
import com.tencent.mirora.appupdate.AppUpdateActivity;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.usercenter.myarticle.UfoUserArticleActivity;
import com.tencent.mirora.home.usercenter.scan.UfoQrCodeScanActivity;
import com.tencent.mirora.login.UfoLoginActivity;
import com.tencent.mirora.wxapi.WXEntryActivity;
import com.tencent.mirora.zennorio.OrderVipActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.core.AppNavigation;

/**
 * Phone jobs P10 login and its route interceptor, P11 QR-code scan, P19 app update, P34 the WeChat
 * callback and P16 the queue-VIP order page, under UfoApplication against PhoneTestServer. Each
 * page is reached by the route URL that the app builds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobsTest {

    /** Points the app at the servers before the first application starts (its config client keeps the address). */
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Before
    public void servers() {
        PhoneTestServer.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** P10: a page with LoginCheckInterceptor on its route, asked for while logged out, opens the login page. */
    @Test
    public void p10_aLoginCheckedRouteWhileLoggedOutOpensTheLoginPage() {
        assertFalse(GamerProvider.provideAuth().isAlreadyLogin());

        Router.build("mirora://native.page.UserArticles?uId=1&uName=a").go(app());

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(UfoLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** P10: WeChat login, with the agreement ticked, goes through the auth proxy and answers that WeChat is not installed. */
    @Test
    public void p10_weChatLoginAnswersThatWeChatIsNotInstalled() {
        Intent intent = Router.build(AppNavigation.getUrlApi().getLoginUrl()).getIntent(app());
        UfoLoginActivity login = Robolectric.buildActivity(UfoLoginActivity.class, intent).setup().get();
        assertTrue(TvTestServer.onScreen(login.wxLoginButton) && TvTestServer.onScreen(login.agreeCheckBox));
        login.agreeCheckBox.setChecked(true);

        login.wxLoginButton.performClick();

        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GUBizAuthProxyActivity.class.getName(), auth.intent.getComponent().getClassName());
        GUBizAuthProxyActivity proxy = Robolectric.buildActivity(GUBizAuthProxyActivity.class, auth.intent).setup().get();
        assertTrue(proxy.isFinishing());
        shadowOf(login).receiveResult(auth.intent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("微信未安装或版本过低，请安装更新后授权登录", ShadowToast.getTextOfLatestToast());
        assertTrue(login.wxLoginButton.isEnabled());
        assertFalse(GamerProvider.provideAuth().isAlreadyLogin());
    }

    /** P11: the scan URL opens the scan page; the camera cannot open, and the page stays with its tip. */
    @Test
    public void p11_scanPageOpensWithItsTipThoughTheCameraCannotOpen() {
        Router.build(AppNavigation.getUrlApi().getScanUrl()).go(app());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(UfoQrCodeScanActivity.class.getName(), next.getComponent().getClassName());

        UfoQrCodeScanActivity scan = Robolectric.buildActivity(UfoQrCodeScanActivity.class, next).setup().get();

        assertTrue(TvTestServer.texts(scan).contains("扫一扫"));
        assertEquals("对准二维码进行扫描", scan.scanView.getScanBoxView().getTipText());
        assertTrue(scan.scanView.isSpotting());
        assertFalse(scan.isFinishing());
    }

    /** P19: the home's update check, answered with a forced update, opens AppUpdateActivity, which back cannot leave. */
    @Test
    public void p19_aForcedUpdateFromTheHomesCheckOpensTheUpdatePage() {
        PhoneTestServer.answer("/graph/version/GetLatestVersion", "{\"szVersion\":\"99.0.0\",\"iUpgradeType\":1,"
                + "\"szUpgradeDesc\":\"新版本\",\"szApkNameVer\":\"{\\\"szVersion\\\":\\\"99.0.0\\\",\\\"iApkSize\\\":\\\"1048576\\\"}\"}");
        Intent homeIntent = Router.build("mirora://native.page.UfoHome").getIntent(app());
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class, homeIntent).setup().get();

        TvTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null
                && AppUpdateActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent update = shadowOf(home).getNextStartedActivity();
        assertTrue(update.getBooleanExtra("mustUpdate", false));

        AppUpdateActivity page = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(page).contains("最新版本: 99.0.0"));
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("是否退出App？"));
    }

    /**
     * P19: for a signed-in user, the update page's button (confirmed for mobile data) downloads the
     * new version from the server; once checked, the button says 安装 and opens the installer.
     */
    @Test
    public void p19_theUpdateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        String apk = "version 99 of the app";
        String md5 = PhoneTestServer.md5(apk);
        String url = PhoneTestServer.file("/dist/GamerUFO-99.0.0.apk", apk);
        PhoneTestServer.answer("/graph/version/GetLatestVersion", "{\"szVersion\":\"99.0.0\",\"iUpgradeType\":0,"
                + "\"szDownloadUrl\":\"" + url + "\",\"szUpgradeDesc\":\"新版本\",\"szApkNameVer\":\"{\\\"szVersion\\\":"
                + "\\\"99.0.0\\\",\\\"iApkSize\\\":\\\"" + apk.length() + "\\\",\\\"szNewApkMD5\\\":\\\"" + md5
                + "\\\",\\\"szPackageName\\\":\\\"com.tencent.mirora\\\"}\"}");
        // the phone's storage, with room for the download
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        PhoneTestServer.signIn();
        Intent intent = Router.build(AppNavigation.getUrlApi().openAppUpdate(true, false)).getIntent(app());
        AppUpdateActivity page = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(page).contains("最新版本: 99.0.0"));

        page.progressBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TvTestServer.texts(confirm).contains("确认使用移动网络下载"));
        TvTestServer.withText(confirm.getWindow().getDecorView(), "知道了").performClick();

        TvTestServer.await(() -> TvTestServer.texts(page).contains("安装"));
        assertTrue(PhoneTestServer.PATHS.contains("/dist/GamerUFO-99.0.0.apk"));
        page.progressBar.performClick();
        TvTestServer.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.tencent.mirora.fileprovider", installer.getData().getAuthority());
    }

    /** P34: a message shared to WeChat, opened from WeChat, comes back through WXEntryActivity and opens its page, which shows it. */
    @Test
    public void p34_aMessageOpenedFromWeChatOpensItsPage() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyKey", Boolean.TRUE);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "{\"appUrl\":\"https://h5.test/share/7\"}";

        // what the WeChat SDK calls when WeChat hands the message to the app
        entry.onReq(req);

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(GamerWebPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.test/share/7", next.getStringExtra("urlOrData"));
        assertTrue(entry.isFinishing());
        GamerWebPageActivity page = Robolectric.buildActivity(GamerWebPageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.test/share/7", shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        assertTrue(TvTestServer.onScreen(page.webView));
    }

    /**
     * P16: the order page loads the H5 VIP order of the game in a web view that takes the whole window
     * (no top bar); the order ends unpaid, and the page hands that back.
     */
    @Test
    public void p16_theVipOrderPageLoadsTheOrderAndHandsBackAnUnpaidResult() throws Exception {
        // the H5 pages are on the app's server, which the remote config's web white lists name
        PhoneTestServer.startWithWebWhiteHost("localhost");
        String url = AppNavigation.getUrlApi().urlOfOrderVipPage("vip_queue", 7, "m7");
        OrderVipActivity page = Robolectric.buildActivity(OrderVipActivity.class, Router.build(url).getIntent(app())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.pageUrl, page.pageUrl.contains("/v2/vip/pay/1?scene=vip_queue&game_id=7&game_matrix_id=m7&queue_type=1_3_queue"));
        assertEquals(page.pageUrl, shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        assertTrue(TvTestServer.onScreen(page.webView));
        assertEquals(page.getWindow().getDecorView().getHeight(), page.webView.getHeight());
        assertFalse(TvTestServer.onScreen(page.findViewById(R.id.toolbar)));

        // the H5 page reports the order's end through the bridge's bizNotify command
        JSONObject message = new JSONObject();
        message.put("handlerName", "bizNotify");
        message.put("data", "{\"event\":\"order_vip\",\"scene\":\"vip_queue\",\"data\":\"{\\\"result\\\":0}\"}");
        message.put("callbackId", "cb_1");
        Object channel = shadowOf((android.webkit.WebView) page.webView.getView()).getJavascriptInterface("__jsBridgeNative");
        assertNotNull(channel);
        Method postMessage = channel.getClass().getDeclaredMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(channel, message.toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, new JSONObject(shadowOf(page).getResultIntent().getStringExtra("data")).getInt("result"));
    }
}
