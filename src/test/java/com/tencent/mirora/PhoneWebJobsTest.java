/*
 * Drives the app's web pages and its ID card check under Robolectric without running JavaScript or
 * reaching a real verification service. For the bridge tests, openPage builds a themed activity, a
 * GamerWebView inside it, a PageHost around that activity and the shadow of the underlying
 * WebView. Each bridge test then creates its command with that host and web view, calls loadPage,
 * posts a call through pageCalls and reads the reply with answerToPage. The ID card tests point
 * the SDK at a MockWebServer through the mirora.zx.server system property, which stopVerifyServer
 * clears after every test, and collect the flow's results through a ResultReceiver into
 * flowResults and flowData. pageCalls and answerToPage are static so that other test classes can
 * drive a bridge on their own ShadowWebView.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.tencent.gamermm.web.GamerWebPageActivity;
import com.tencent.gamermm.web.GamerWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.tencent.zxsdk.ZxIdcardOcrActivity;
import com.tencent.zxsdk.ZxResultActivity;
import com.tencent.zxsdk.util.ZxHttpEngine;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.login.model.LaunchParams;
import app.web.bridge.cmd.BizNotifyCmd;
import app.web.bridge.cmd.BridgeHost;
import app.web.bridge.cmd.CloseWebPageCmd;
import app.core.AppNavigation;
import app.web.bridge.cmd.GetNetworkInfoCmd;
import app.web.bridge.cmd.InputTextCmd;
import app.web.bridge.cmd.RequestOrientationCmd;
import d.g.d.d0.productdesc.LandInputDialog;

/**
 * P18, web pages with the JS bridge: a page calls a command by name, the app's command runs and its
 * answer goes back to the page. The web view is the app's GamerWebView (a BridgeWebView on the web
 * view stand-in, which hands on to android.webkit.WebView). Robolectric's WebView runs no
 * JavaScript, so each test plays the page's half of the bridge: it posts the message that the
 * page's WebViewJavascriptBridge.callHandler posts to the bridge's Java object, and reads the
 * answer from the script that the bridge runs in the page.
 *
 * The first test opens the app's web page (under UfoApplication, with its servers here); the others
 * host the web view in a plain activity that answers the BridgeHost calls and register the command
 * they call. P23's ID card verification follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneWebJobsTest {

    private AppCompatActivity activity;
    private GamerWebView webView;
    private ShadowWebView page;
    private PageHost host;
    /**
     * Static, so the counter is shared by every test and by other classes that call pageCalls in
     * the same JVM; it only grows, so each call gets a distinct id.
     */
    private static int callbackIds;

    @Before
    public void openPage() {
        // setup() drives the activity through create, start and resume, so its fragment manager is
        // ready for the dialogs that commands show.
        activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        webView = new GamerWebView(activity, null);
        activity.setContentView(webView);
        host = new PageHost(activity);
        // getView() returns the inner view, and the cast is needed before shadowOf can return a
        // ShadowWebView; that shadow records loaded URLs, added JavaScript interfaces and
        // evaluated scripts, which the helpers below read.
        page = shadowOf((android.webkit.WebView) webView.getView());
    }

    /** Loads the page and lets the bridge put its script into it, as when the page has loaded. */
    private void loadPage() {
        webView.loadDataWithBaseURL("https://page.test/", "<html><body>page</body></html>",
                "text/html", "utf-8", null);
        // Fires the web view client's page-started and page-finished callbacks, which the shadow
        // does not do by itself after a load.
        page.performSuccessfulPageLoadClientCallbacks();
        // Runs the main-looper work those callbacks posted before the test posts any call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page's callHandler(name, data, callback) posts; returns the callback id. */
    static String pageCalls(ShadowWebView page, String handlerName, String data) throws Exception {
        // Pre-increment, so the first call in a JVM gets the id cb_1, the next cb_2, and so on.
        String callbackId = "cb_" + (++callbackIds);
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        message.put("callbackId", callbackId);
        // Null here means the bridge never added an interface under this name, and the assertion
        // below reports that instead of failing with a NullPointerException.
        Object channel = page.getJavascriptInterface("__jsBridgeNative");
        assertNotNull("the bridge gives the page its Java object", channel);
        // getDeclaredMethod looks only at the object's own class, and setAccessible lets the call
        // through even when that class or the method is not public.
        Method postMessage = channel.getClass().getDeclaredMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        // data stays a string inside the message, not a nested object, as a page's callHandler
        // sends it; for example the whole text {"maxlen":5,...} is passed as one string.
        postMessage.invoke(channel, message.toString());
        // Runs the command's work and any answer it posted to the main thread before the caller
        // looks for the answer.
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    /** The answer that the app sent to the page for this call, as the page's callback gets it. */
    static String answerToPage(ShadowWebView page, String callbackId) throws Exception {
        // Only the most recent script is read, so the answer must be the last JavaScript the
        // bridge evaluated before this point.
        String script = page.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue("the app answered the page: " + script, script != null && script.startsWith(prefix));
        // For a script such as _handleMessageFromNative("{\"responseId\":\"cb_1\"}"), this keeps
        // the quoted literal between the opening parenthesis and the last closing parenthesis.
        String quoted = script.substring(prefix.length(), script.lastIndexOf(')'));
        // Placing the literal as the value of the key m lets JSONObject parse it as a JSON string
        // and undo its escapes; getString then returns the raw message text, which is parsed a
        // second time.
        JSONObject message = new JSONObject(new JSONObject("{\"m\":" + quoted + "}").getString("m"));
        assertEquals(callbackId, message.getString("responseId"));
        // optString gives a number's text, so a responseData of 0 comes back as "0"; it returns
        // null when responseData is absent.
        return message.optString("responseData", null);
    }

    /** Points the app at the servers before the first application starts. */
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /**
     * P18: a web page of a white host, opened by the URL the app builds, loads below its title bar
     * and takes the rest of the window; the page's call of a command gets the app's answer.
     */
    @Test
    @Config(application = UfoApplication.class)
    public void p18_aWebPageLoadsBelowItsTitleAndItsBridgeAnswers() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        // The URL builder takes the target address and the title; open returns the activity that
        // the URL started.
        GamerWebPageActivity web = (GamerWebPageActivity) PhonePageOpenJobsTest.open(
                AppNavigation.getUrlApi().getWebUrl("https://h5.test/event", "活动页"));
        ShadowWebView shown = shadowOf((android.webkit.WebView) web.webView.getView());
        // The web view loads the target address itself, not the app URL that routed to the page.
        assertEquals("https://h5.test/event", shown.getLastLoadedUrl());
        shown.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TvTestServer.texts(web).contains("活动页"));
        assertTrue(TvTestServer.onScreen(web.webView));
        // getLocationInWindow fills [x, y], so index 1 is the top edge in window coordinates.
        int[] bar = new int[2];
        int[] page = new int[2];
        web.findViewById(R.id.toolbar).getLocationInWindow(bar);
        web.webView.getLocationInWindow(page);
        // The page starts right at the toolbar's bottom; for example, a toolbar at y=0 with a
        // height of 56 puts the page top at 56.
        assertEquals(bar[1] + web.findViewById(R.id.toolbar).getHeight(), page[1]);
        // The page ends at the bottom of the window; with a decor height of 800 and a page top of
        // 56, the page must be 744 high.
        assertEquals(web.getWindow().getDecorView().getHeight(), page[1] + web.webView.getHeight());

        String call = pageCalls(shown, "bizNotify", "{\"event\":\"cloud_game\",\"scene\":\"restart\"}");
        // The command answers result 1 even though this restart scene also finishes the page.
        assertEquals(1, new JSONObject(answerToPage(shown, call)).getInt("result"));
        assertTrue("a cloud game restart closes the page", web.isFinishing());
    }

    @Test
    public void bizNotifyOfAnotherSceneKeepsThePageOpen() throws Exception {
        new BizNotifyCmd(host, webView);
        loadPage();
        // The scene is pay instead of restart, so the answer is the same but the host's activity
        // stays open.
        String call = pageCalls(page, "bizNotify", "{\"event\":\"cloud_game\",\"scene\":\"pay\"}");
        assertEquals(1, new JSONObject(answerToPage(page, call)).getInt("result"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeWebPageClosesThePageAndAnswersZero() throws Exception {
        new CloseWebPageCmd(host, webView);
        loadPage();
        String call = pageCalls(page, "closeWebPage", "");
        // The answer arrives as the text "0", and the host's finish() has finished the activity.
        assertEquals("0", answerToPage(page, call));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputTextIsCutToThePagesMaximumLength() throws Exception {
        new InputTextCmd(host, webView);
        loadPage();
        // With maxlen 5, the command shows a LandInputDialog tagged "inputDlg" in the activity's
        // fragment manager and answers only after the user confirms.
        String call = pageCalls(page, "getInputText", "{\"maxlen\":5,\"tip\":\"name\"}");
        LandInputDialog dialog = (LandInputDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("inputDlg");
        assertNotNull("the command asks the user for the text", dialog);
        View content = dialog.getView();
        ((EditText) content.findViewById(R.id.input_text_et)).setText("abcdefgh");
        content.findViewById(R.id.input_confirm_btn).performClick();
        // Lets the confirm click's answer reach the page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abcde", new JSONObject(answerToPage(page, call)).getString("content"));
    }

    @Test
    public void requestOrientationWithUnreadableDataAsksForPortrait() throws Exception {
        new RequestOrientationCmd(host, webView);
        loadPage();
        // The data cannot be parsed as JSON, so the command falls back to portrait and still
        // answers result 0.
        String call = pageCalls(page, "requestOrientation", "not json");
        assertEquals(0, new JSONObject(answerToPage(page, call)).getInt("result"));
        // host.orientation holds the last value that a command requested through the host.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.orientation);
    }

    @Test
    public void networkInfoWithoutAConnectionIsNone() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reports no connection, and the command maps that
        // to NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new GetNetworkInfoCmd(host, webView);
        loadPage();
        String call = pageCalls(page, "getNetworkInfo", "");
        assertEquals("NONE", new JSONObject(answerToPage(page, call)).getString("networkType"));
    }

    // ---- P23: ID card verification (the verification service is a MockWebServer) ----

    private static final String APP_KEY = "face-key-1";
    /**
     * Stays null in tests that never call startVerifyServer, which is why stopVerifyServer checks
     * it.
     */
    private MockWebServer verifyServer;
    /**
     * JUnit creates a new instance for every test, so these lists start empty in each one.
     */
    private final List<Integer> flowResults = new ArrayList<>();
    private final List<Bundle> flowData = new ArrayList<>();

    @After
    public void stopVerifyServer() throws Exception {
        // Clearing the property keeps a later test from reaching a server that has already been
        // shut down.
        System.clearProperty("mirora.zx.server");
        if (verifyServer != null) {
            verifyServer.shutdown();
        }
    }

    private void startVerifyServer() throws Exception {
        verifyServer = new MockWebServer();
        verifyServer.start();
        // MockWebServer picks a free port, so its base URL is known only after start() and is
        // passed on through the property.
        System.setProperty("mirora.zx.server", verifyServer.url("/").toString());
    }

    /** The intent the app starts the ID card screen with (FaceIdentify's extras). */
    private Intent verifyIntent(String seqNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxIdcardOcrActivity.class);
        intent.putExtra("app_key", APP_KEY);
        intent.putExtra("account", "10001");
        intent.putExtra("s_time", "1700000000");
        intent.putExtra("e_time", "1700003600");
        intent.putExtra("ent_no", "7");
        intent.putExtra("version", "1");
        intent.putExtra("seq_no", seqNo);
        // The receiver's handler is bound to the main looper, so results are recorded only when
        // that looper runs, which waitFor and idle() make happen.
        intent.putExtra("callback", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                flowResults.add(resultCode);
                flowData.add(resultData);
            }
        });
        return intent;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 5 seconds, idling the main looper and sleeping 20 ms each round, which
        // is about 250 rounds at most.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails here rather than letting the test go on with an unmet condition.
        assertTrue(done.getAsBoolean());
    }

    private ZxIdcardOcrActivity confirmIdCard(String name, String idNo) {
        ZxIdcardOcrActivity screen = Robolectric.buildActivity(ZxIdcardOcrActivity.class,
                verifyIntent("seq-1")).setup().get();
        ((EditText) screen.findViewById(com.tencent.zxsdk.R.id.edit_name)).setText(name);
        ((EditText) screen.findViewById(com.tencent.zxsdk.R.id.edit_idcard)).setText(idNo);
        // The click starts the request, and the reply is handled later, so callers must wait for
        // its effects.
        screen.findViewById(com.tencent.zxsdk.R.id.button_confirm).performClick();
        return screen;
    }

    @Test
    public void p23_idCardInformationIsVerifiedAndTheResultShown() throws Exception {
        startVerifyServer();
        // The result uses key=value pairs joined by &, and it is encrypted with APP_KEY the way
        // the service's rsp_data would be.
        String result = "status=1&name=Zhang San&creid_no=110101199001011234&timestamp=1700000100";
        verifyServer.enqueue(new MockResponse().setBody(new JSONObject()
                .put("retcode", 0).put("rsp_data", ZxHttpEngine.encryptReqData(APP_KEY, result)).toString()));

        ZxIdcardOcrActivity screen = confirmIdCard("Zhang San", "110101199001011234");

        // Blocks for up to 5 seconds until the screen's request reaches the server.
        RecordedRequest request = verifyServer.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("seq-1", request.getRequestUrl().queryParameter("seq_no"));
        // The sent req_data is decrypted and parsed with the same key and helper used for replies.
        HashMap<String, String> sent = ZxHttpEngine.decryptAndParseRspData(APP_KEY,
                request.getRequestUrl().queryParameter("req_data"));
        assertEquals("4", sent.get("type"));
        assertEquals("Zhang San", sent.get("name"));
        assertEquals("110101199001011234", sent.get("creid_no"));

        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // first intent found, and the || stops any further call once it is set.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ZxResultActivity.class.getName(), next[0].getComponent().getClassName());
        ZxResultActivity resultPage = Robolectric.buildActivity(ZxResultActivity.class, next[0]).setup().get();
        List<String> shown = TvTestServer.texts(resultPage);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("证件真实有效", "Zhang San", "110101199001011234", "确定")));
        // A successful check shows no retake button.
        assertFalse(shown.contains("重新拍摄"));
    }

    @Test
    public void aRefusedIdCardEndsTheFlowWithTheServicesAnswer() throws Exception {
        startVerifyServer();
        // A non-zero retcode together with retmsg makes the service refuse the card.
        verifyServer.enqueue(new MockResponse().setBody(
                new JSONObject().put("retcode", 191328019).put("retmsg", "expired").toString()));

        ZxIdcardOcrActivity screen = confirmIdCard("Li Si", "110101199001015678");

        waitFor(() -> !flowResults.isEmpty());
        assertEquals(Integer.valueOf(-1007), flowResults.get(0));
        // The flow hands the service's reply on in rsp_data, so retmsg can be found there.
        assertTrue(flowData.get(0).getString("rsp_data").contains("expired"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verificationWithoutAnOrderNumberIsRefusedAtOnce() {
        ZxIdcardOcrActivity screen = Robolectric.buildActivity(ZxIdcardOcrActivity.class,
                verifyIntent(null)).setup().get();
        // The refusal comes during setup, without any server, so a single idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, flowResults.size());
        assertEquals(Integer.valueOf(-1002), flowResults.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedCheckOffersARetake() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxResultActivity.class);
        // A result opened from FROM_BIOSPY with status=0 shows the mismatch text and offers a
        // retake.
        intent.putExtra("from", ZxResultActivity.FROM_BIOSPY);
        intent.putExtra("rsp_data", "status=0&name=Li Si");
        ZxResultActivity resultPage = Robolectric.buildActivity(ZxResultActivity.class, intent).setup().get();
        assertTrue(TvTestServer.texts(resultPage).contains("身份信息不一致"));
        TvTestServer.withText(resultPage.getWindow().getDecorView(), "重新拍摄").performClick();
        // The retake button sets RESULT_CANCELED on the result page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(resultPage).getResultCode());
    }

    /** An activity with the AppCompat theme that the page's dialogs need. */
    public static class ThemedActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate, because AppCompat checks for an
            // AppCompat theme while it creates the activity.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /** The page's host: the activity that shows the web view, as the web page activities are. */
    private static final class PageHost implements BridgeHost {
        private final AppCompatActivity activity;
        /**
         * -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, and it stays so until a command
         * requests an orientation.
         */
        int orientation = -1;

        PageHost(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override public Context getContext() { return activity; }
        @Override public void finish() { activity.finish(); }
        @Override public void setResult(int action) { activity.setResult(action); }
        /**
         * The host calls these tests do not check do nothing.
         */
        @Override public void showLoadProgress(boolean show) { }
        @Override public void requestOrientation(int orientation) {
            this.orientation = orientation;
            // The orientation is recorded for the assertions and also applied to the activity.
            activity.setRequestedOrientation(orientation);
        }
        @Override public void onMidasH5Enable(boolean enable) { }
        @Override public Activity getOwnActivity() { return activity; }
        @Override public void loadUrlOrData(String url, String data) { }
        @Override public void setToolbarStyle(int styleType, int color) { }
        @Override public Object getSystemService(String name) { return activity.getSystemService(name); }
        @Override public Lifecycle getLifecycle() { return activity.getLifecycle(); }
        @Override public void setWebConfig(@NonNull LaunchParams webConfig) { }
    }

    /** P23: the emblem side's example link shows the emblem side's example. */
    @Test
    public void theEmblemSideExampleLinkShowsTheEmblemSide() {
        ZxIdcardOcrActivity screen = Robolectric.buildActivity(ZxIdcardOcrActivity.class,
                verifyIntent("seq-1")).setup().get();
        // The emblem side's example link opens a dialog, which ShadowDialog.getLatestDialog
        // returns below.
        screen.findViewById(com.tencent.zxsdk.R.id.text_back_example).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = TvTestServer.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(shown.toString(), shown.contains("国徽面示例"));
        assertFalse(shown.toString(), shown.contains("人像面示例"));
    }

    /** P18: a web page whose title holds an ampersand, opened by the URL the app builds, shows its whole title. */
    @Test
    @Config(application = UfoApplication.class)
    public void p18_aWebPageShowsItsWholeTitleWhenItHoldsAnAmpersand() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        GamerWebPageActivity web = (GamerWebPageActivity) PhonePageOpenJobsTest.open(
                AppNavigation.getUrlApi().getWebUrl("https://h5.test/event", "攻略&福利"));
        ShadowWebView shown = shadowOf((android.webkit.WebView) web.webView.getView());
        // The page loads its target address; the title goes through the built URL rather than
        // through this address.
        assertEquals("https://h5.test/event", shown.getLastLoadedUrl());
        shown.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();

        // The title must come back whole, & included, and not cut at the ampersand.
        assertTrue(TvTestServer.texts(web).toString(), TvTestServer.texts(web).contains("攻略&福利"));
    }
}
