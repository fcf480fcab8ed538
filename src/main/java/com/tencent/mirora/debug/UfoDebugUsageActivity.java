/*
 * Debug screen that wires buttons, checkboxes and text fields to stored flags, tuning intervals,
 * page routes and test login flows. Its main chain is a Wx delegate login: startWxLogin sets
 * pendingAction, the auth data source reports back through the IAuthListener callbacks,
 * fetchWxUserInfo picks the next step from pendingAction, requestWxDelegateCode posts to the Wx
 * API, and redirectToWxLogin loads the resulting page in the embedded WebView. The WebView client
 * checks each navigation, and parseWxCallbackUri ends the chain when the callback carries the
 * expected state and a code. Progress and results are appended to resultView, and a long press on
 * it copies them to the clipboard.
 */
package com.tencent.mirora.debug;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.IAuthListener;
import com.tencent.gamermm.auth.account.ThirdLoginInfoManager;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.TokenResponse;
import app.feed.model.AuthInfo;
import app.privacy.auth.WxAccessTokenReq;
import app.zennorio.queue.ZennoRioQueueHelper;
import app.pay.midas.MidasPayHelper;
import gamer.common.util.ErrorHandlingSubscriber;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.text.span.GamerViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reached through the router by this URI. It implements IAuthListener so that the AuthDataSource,
 * once given this activity in onResume, reports platform auth outcomes back here.
 */
@Route("mirora://native.page.UfoDebugUsagePage")
public class UfoDebugUsageActivity extends BaseTopBarActivity implements IAuthListener {

    /**
     * Log of the current login chain. startWxLogin resets it with setText and later steps append
     * lines, so it reads in call order.
     */
    public TextView resultView;
    /**
     * Assigned in setupContentView before setupWebView configures it. redirectToWxLogin loads
     * pages into it, and its client intercepts the callback URL.
     */
    public WebView webView;
    /**
     * Created in setupContentView. In the shown code it gets this activity as listener only in
     * onResume, so auth callbacks arrive only after the page has resumed.
     */
    public AuthDataSource authDataSource;

    /**
     * Records which debug action started last: 1 challenge page, 2 ZennoRio page, 3 Wx delegate
     * login, 4 Wx Midas init, 5 QQ Midas init, 6 Midas pay. Only 3, 4 and 5 are read, in
     * fetchWxUserInfo and onQQPlatformAuthOk. A later tap overwrites it, so a callback from an
     * earlier flow follows the newest value.
     */
    public int pendingAction;

    /**
     * Body for the delegate code request. requestWxDelegateCode fills all three fields and Gson
     * turns it into the JSON string passed to DelegateCodeApi.
     */
    public class WxDelegateLoginRequest {
        // JSON keys as sent on the wire
        @SerializedName("toappid")
        public String appId;
        @SerializedName("client_ip")
        public String clientIp;
        @SerializedName("scope")
        public String scope;
    }

    /**
     * Retrofit interface used by requestWxDelegateCode. The body is a plain String sent as-is by
     * the scalars converter registered there, and the reply comes back as raw JSON text.
     */
    public interface DelegateCodeApi {

        /**
         * The fixed header gives the raw string body a JSON content type instead of the plain text
         * type a String body would otherwise carry.
         */
        @Headers("Content-Type: application/json")
        @POST("/sns/delegate_code")
        rx.Observable<String> getDelegateCode(@Query("access_token") String accessToken,
                                              @Body String body);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_debug_usage;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("调试页面");
    }

    /**
     * Prepares the WebView for the Wx redirect page: JavaScript on, DOM storage off, no caching so
     * each load goes to the network, and file access and database on. It must run after webView is
     * assigned.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // Both overloads send every navigation through parseWxCallbackUri. Returning true stops
        // the WebView from loading the URL and false lets it load normally, so only the matching
        // callback is swallowed.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebResourceRequest.getUrl needs API 21, so older levels take the default path
                // here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    GULog.d("ufo", "shouldOverrideUrlLoading2: " + uri.toString());
                    return handleWxCodeUri(UfoDebugUsageActivity.this, uri);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // The older String form parses the URL so that the same callback check applies.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                GULog.d("ufo", "shouldOverrideUrlLoading1: " + uri.toString());

                return handleWxCodeUri(UfoDebugUsageActivity.this, uri);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Static bridge shared by both WebViewClient overloads, so they use one callback check.
     */
    private static boolean handleWxCodeUri(UfoDebugUsageActivity activity, Uri uri) {
        return activity.parseWxCallbackUri(uri);
    }

    /**
     * Binds every debug control, then looks up the WebView and result view and creates the auth
     * source. The views are fetched after the listener chain; the listeners read them only when
     * tapped.
     */
    @Override
    public void setupContentView() {
        // Captured once here and read by the interval click handler below.
        final EditText timeIntervalView = (EditText) VH().getView(R.id.value_time_interval);
        VH()
                .setOnClickListener(R.id.id_btn_launch_plugin_wangzhe, this::onWangzhePluginClick)
                .setOnClickListener(R.id.id_btn_launch_plugin_huoxian, this::onHuoxianPluginClick)
                .setOnClickListener(R.id.id_btn_launch_plugin_huoying, this::onHuoyingPluginClick)
                .setOnClickListener(R.id.id_btn_launch_plugin_heping, this::onHepingPluginClick)
                .setClickListenerIf(R.id.id_btn_wx_debug, this::onWxDebugClick, true)
                .setClickListenerIf(R.id.id_btn_challenge_debug, this::onChallengeDebugClick, true)
                .setClickListenerIf(R.id.id_btn_single_cg_debug, this::onSingleCgDebugClick, true)
                .setClickListenerIf(R.id.id_btn_midas_wx_debug, this::onMidasWxDebugClick, true)
                .setClickListenerIf(R.id.id_btn_midas_qq_debug, this::onMidasQqDebugClick, true)
                .setClickListenerIf(R.id.id_btn_midas_pay_debug, this::onMidasPayDebugClick, true)
                .setClickListenerIf(R.id.debug_set_time_interval, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is in minutes and is converted to milliseconds. Empty or
                        // non-numeric input shows a format error.
                        final int time;
                        try {
                            time = Integer.parseInt(timeIntervalView.getText().toString());
                        } catch (NumberFormatException e) {
                            GamerProvider.provideLib().showToastMessage("格式错误");
                            return;
                        }
                        // The 60L forces long arithmetic, so large minute counts do not overflow
                        // int. For example, input 5 becomes 5 × 60 × 1000 = 300000 ms.
                        EasyPermissions.setTimeIntervalMs(time * 60L * 1000);
                        GamerProvider.provideLib().showToastMessage("已设置权限请求间隔为" + timeIntervalView.getText().toString() + "分钟");
                    }
                }, true)
                .setClickListenerIf(R.id.debug_vip_queue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No action.
                    }
                }, true)
                .setClickListenerIf(R.id.debug_mid_game_entry, new View.OnClickListener() {
                    // Opens the ZennoRio mid list page with a tag and game id read from the form.
                    // Each field falls back to a default when blank.
                    @Override
                    public void onClick(View v) {
                        EditText tagView = (EditText) getHolderForMidGameTag(UfoDebugUsageActivity.this).getView(R.id.debug_mid_game_list_tag);
                        String tag = tagView.getText().toString();
                        // A blank tag falls back to this fixed test tag.
                        if (TextUtils.isEmpty(tag)) {
                            tag = "gamerCANJUTest";
                        }
                        EditText gameIdView = (EditText) getHolderForMidGameId(UfoDebugUsageActivity.this).getView(R.id.debug_mid_game_id);
                        String gameId = gameIdView.getText().toString();
                        long gId;
                        // Blank or non-digit input falls back to id 100042, so Long.parseLong
                        // below only sees digit strings.
                        if (TextUtils.isEmpty(gameId) || !TextUtils.isDigitsOnly(gameId)) {
                            gId = 100042;
                        } else {
                            gId = Long.parseLong(gameId);
                        }
                        Router.build(AppNavigation.getUrlApi().openZennoRioMidList(tag, gId))
                                .with("custom_layout", R.layout.activity_cloud_game_mid_launcher)
                                .go(getContext());
                    }
                }, true)
                .setChecked(R.id.bot_time_for_test, GamerProvider.provideStorage().getBooleanStorage(null, "bot.time.for.test", false))
                .setOnCheckedChangeListener(R.id.bot_time_for_test, new CompoundButton.OnCheckedChangeListener() {
                    // The checkbox state was set from storage under bot.time.for.test before this
                    // listener was attached, so only user toggles are written back under the same
                    // key.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        GamerProvider.provideStorage().putStorage(null, "bot.time.for.test", isChecked);
                    }
                })
                .setOnClickListener(R.id.debug_set_home_ad_interval, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        EditText holderForHomeAd = (EditText) getHolderForHomeAd(UfoDebugUsageActivity.this).getView(R.id.debug_home_ad_show_interval);
                        // Blank input stores 500. Otherwise the text is parsed as a long and saved
                        // under home.ad.show.interval on each tap.
                        long interval = TextUtils.isEmpty(holderForHomeAd.getText().toString()) ? 500L : Long.parseLong(holderForHomeAd.getText().toString());
                        GamerProvider.provideStorage().putStorage(null, "home.ad.show.interval", interval);
                    }
                })
                .setOnClickListener(R.id.debug_game_entry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText gameIdView = (EditText) getHolderForGameEntry(UfoDebugUsageActivity.this).getView(R.id.debug_entry_game_id);
                        long gid;
                        // A blank id becomes 0, and the gid > 0 check below then skips navigation.
                        if (TextUtils.isEmpty(gameIdView.getText().toString())) {
                            gid = 0;
                        } else {
                            gid = Long.parseLong(gameIdView.getText().toString());
                        }
                        // Only a positive id opens the game detail page.
                        if (gid > 0) {
                            Router.build(AppNavigation.getUrlApi().urlOfGameDetailPage(gid)).go(getContext());
                        }
                    }
                })
                .setOnClickListener(R.id.debug_set_interval_show_60fps, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText holderForMidGameId = (EditText) getHolderFor60fps(UfoDebugUsageActivity.this).getView(R.id.debug_interval_show_60fps);
                        String value = holderForMidGameId.getText().toString();
                        // Only non-empty all-digit input is accepted. It is multiplied by 1000, so
                        // 3 sets compareShowInterval to 3000 ms and the toast reports 3000.
                        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                            ZennoRioQueueHelper.compareShowInterval = Long.parseLong(value) * 1000L;
                            GamerProvider.provideLib().showToastMessage("设置间隔为" + ZennoRioQueueHelper.compareShowInterval + "毫秒");
                        } else {
                            GamerProvider.provideLib().showToastMessage("格式错误");
                        }
                    }
                })
                .setOnCheckedChangeListener(R.id.debug_newer_7day_sign, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        GamerProvider.provideStorage().putStorage(null, "DEBUG_NEWER_7DAY_SIGN", isChecked);

                    }
                })
        ;

        webView = (WebView) $(R.id.id_wv);
        resultView = (TextView) $(R.id.id_tv_result);

        authDataSource = new AuthRemoteDataSource();
        // Must follow the webView lookup above, since it configures that instance.
        setupWebView();

        // The handler returns true, so the long press counts as handled.
        resultView.setOnLongClickListener(this::onResultLongClick);
    }

    /**
     * Each getHolderFor helper returns the activity's single VH(). The separate names only label
     * which field is read.
     */
    private static GamerViewHolder getHolderFor60fps(UfoDebugUsageActivity ufoDebugUsageActivity) {
        return ufoDebugUsageActivity.VH();
    }

    private static GamerViewHolder getHolderForMidGameId(UfoDebugUsageActivity ufoDebugUsageActivity) {
        return ufoDebugUsageActivity.VH();
    }

    private static GamerViewHolder getHolderForGameEntry(UfoDebugUsageActivity ufoDebugUsageActivity) {
        return ufoDebugUsageActivity.VH();
    }

    private static GamerViewHolder getHolderForHomeAd(UfoDebugUsageActivity ufoDebugUsageActivity) {
        return ufoDebugUsageActivity.VH();
    }

    private static GamerViewHolder getHolderForMidGameTag(UfoDebugUsageActivity ufoDebugUsageActivity) {
        return ufoDebugUsageActivity.VH();
    }

    private void onWangzhePluginClick(View v) {
        trackEvent(17816L);
    }

    private void onHuoxianPluginClick(View v) {
        trackEvent(17824L);
    }

    private void onHuoyingPluginClick(View v) {
        trackEvent(95038L);
    }

    private void onHepingPluginClick(View v) {
        trackEvent(94035L);
    }

    /**
     * Each handler maps one button to one flow method. Those methods set pendingAction first, so
     * the auth callbacks know which flow a result belongs to.
     */
    private void onWxDebugClick(View v) {
        startWxLogin();
    }

    private void onChallengeDebugClick(View v) {
        openChallengeDebug();
    }

    private void onSingleCgDebugClick(View v) {
        openZennoRioDebug();
    }

    private void onMidasWxDebugClick(View v) {
        doWxAuthorize();
    }

    private void onMidasQqDebugClick(View v) {
        doQqAuthorize();
    }

    private void onMidasPayDebugClick(View v) {
        openMidasPay();
    }

    /**
     * Copies the result log only when it has text, and returns true in every case so the long
     * press counts as handled.
     */
    private boolean onResultLongClick(View v) {
        String clipContent = resultView.getText().toString();
        if (StringUtil.notEmpty(clipContent)) {
            SystemUtil.copyTextToClipboard("GamerUfoWxDebugResult", clipContent);
            LibraryHelper.showToast("已复制到剪贴板");
        }
        return true;
    }

    /**
     * Start of the delegate login chain. It resets the log, marks action 3, then asks the auth
     * source for Wx authorization; the result returns through onWXPlatformAuthOk.
     */
    public final void startWxLogin() {
        pendingAction = 3;
        resultView.setText("开始拉起微信登录...");
        authDataSource.doWXAuthorizeAction();
    }

    /**
     * Marks action 2 and routes to the ZennoRio debug page. No callback in this class reads this
     * value.
     */
    public final void openZennoRioDebug() {
        pendingAction = 2;
        Router.build("mirora://native.page.UfoDebugZennoRioPage").go(this);
    }

    /**
     * Marks action 1 and opens the challenge play web page, with its title, through the router.
     */
    public final void openChallengeDebug() {
        pendingAction = 1;
        Router.build(AppNavigation.getUrlApi().getWebUrl(AppNavigation.getUrlApi().urlOfCGChallengePlayWebPage(), "挑战玩法调试")).go(this);
    }

    /**
     * Delegate code path started from onActivityResult with a biz auth code. It exchanges the code
     * for a token on the io scheduler, unwraps it with ResponseConvert, takes its access_token,
     * and fetches the client IP. It then builds the request map, posts it to the Wx API through
     * the provided third-party request factory, and toasts delegate_code on the main thread. Each
     * flatMap waits for the previous request, so the calls run one after another. Errors from any
     * step reach ErrorHandlingSubscriber.
     */
    public final void fetchWxDelegateCode(String wxCode) {
        GamerApi.getInstance().newReq()
                .getWxAccessToken(new WxAccessTokenReq("WX_LOGIN_APP_ID_PLACEHOLDER", wxCode, ""))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<TokenResponse, AuthInfo>() {
                    // The unwrapped token response's access_token field is itself an AuthInfo; its
                    // own access_token is used two steps later.
                    @Override
                    public AuthInfo call(TokenResponse tokenResponse) {
                        return tokenResponse.access_token;
                    }
                })
                .flatMap(new Func1<AuthInfo, Observable<Pair<String, Map<String, String>>>>() {
                    // Carries the access token forward alongside the body map, which the IP
                    // request result alone would lose.
                    @Override
                    public Observable<Pair<String, Map<String, String>>> call(final AuthInfo authInfo) {
                        return GamerApi.getInstance().newReq()
                                .getClientInfo()
                                .subscribeOn(Schedulers.io())
                                .map(new ResponseConvert<>())
                                .map(ipResponse -> {
                                    // This map becomes the JSON body through new JSONObject(map).
                                    // Its keys are the names WxDelegateLoginRequest sends too.
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("toappid", "WX_TARGET_APP_ID_PLACEHOLDER");
                                    map.put("client_ip", ipResponse.ip);
                                    map.put("scope", "snsapi_base");
                                    return Pair.create(authInfo.access_token, map);
                                });
                    }
                })
                .flatMap(new Func1<Pair<String, Map<String, String>>, Observable<Map<String, String>>>() {
                    @Override
                    public Observable<Map<String, String>> call(Pair<String, Map<String, String>> pair) {
                        // Built per call for the Wx API host from app.meltarix.net.DelegateCodeApi
                        // rather than the nested interface, and sent as a RequestBody with an
                        // explicit JSON media type.
                        app.meltarix.net.DelegateCodeApi codeApi =
                                GamerProvider.provideComm().new3rdReq("https://api.weixin.qq.com", app.meltarix.net.DelegateCodeApi.class);
                        // new JSONObject(map) turns each entry into a string field, giving an
                        // object with the keys toappid, client_ip and scope.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(pair.second).toString());
                        // Response::body keeps only the decoded body map and drops status and
                        // headers.
                        return codeApi
                                .requestDelegateCode(pair.first, requestBody)
                                .map(Response::body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> map) {
                        GamerProvider.provideLib().showToastMessage("微信委托登陆码: " + map.get("delegate_code"));
                    }
                });
    }

    /**
     * Second step of the startWxLogin chain, called from fetchWxUserInfo with the user's Wx access
     * token. It builds its own OkHttp client and Retrofit instance instead of using the app's
     * request factory and posts the delegate request. A reply with delegate_code goes on to
     * redirectToWxLogin. An error, or a reply without that field, only shows a failure message.
     */
    public final void requestWxDelegateCode(String wxAccessToken) {
        final String accessToken = wxAccessToken;
        resultView.append("\n开始获得委托授权码...");

        // Body fields are fixed values; only the access token query parameter changes per call.
        WxDelegateLoginRequest requestBody = new WxDelegateLoginRequest();
        requestBody.appId = "WX_DELEGATE_APP_ID_PLACEHOLDER";
        requestBody.clientIp = "203.0.113.16";
        requestBody.scope = "snsapi_base";

        // Serialized with the SerializedName keys, so the string holds toappid, client_ip and
        // scope.
        String jsonBody = new Gson().toJson(requestBody);
        GULog.d("ufo", jsonBody);

        // A fresh client is built per call. The same logging interceptor is added at both
        // application and network level, so bodies are logged at both stages.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(httpLoggingInterceptor);

        // The scalars converter is registered before Gson, and Retrofit uses the first converter
        // that accepts a type. So the String body is sent raw, and the String reply arrives
        // unparsed instead of going through Gson.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://api.weixin.qq.com")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The call runs on io, and results are delivered on the main thread, where resultView can
        // be updated.
        retrofit.create(DelegateCodeApi.class)
                .getDelegateCode(accessToken, jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any transport or HTTP failure ends here, with the same message as a bad
                    // reply.
                    @Override
                    public void onError(Throwable e) {
                        GULog.d("ufo", "getWxDelegateCode: onError");
                        showLoadResultMsg("getWxDelegateCode fail");
                    }

                    @Override
                    public void onNext(String json) {
                        GULog.d("ufo", json);
                        try {
                            // A response without delegate_code throws JSONException. That is
                            // reported as a failure message.
                            JSONObject resultObj = new JSONObject(json);
                            String wxDelegateCode = resultObj.getString("delegate_code");
                            onDelegateCodeReceived(UfoDebugUsageActivity.this, wxDelegateCode);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadResultMsg("getWxDelegateCode fail");
                        }
                    }
                });
    }

    private static void onDelegateCodeReceived(UfoDebugUsageActivity activity, String delegateCode) {
        activity.redirectToWxLogin(delegateCode);
    }

    /**
     * Third step: logs the delegate code and loads the Wx delegate login page in the WebView. When
     * Wx redirects back with a code, the WebView client hands that URL to parseWxCallbackUri.
     */
    public final void redirectToWxLogin(String delegateCode) {
        resultView.append("\n获得委托授权码: " + delegateCode);
        resultView.append("\n开始跳转获得消费授权码...");
        // This state value is echoed back on the callback, and parseWxCallbackUri compares against
        // it, so the two must stay equal.
        final String state = "gamematrixwx";

        String redirectUri = "https://ssl.msdk.qq.com";
        // Encoded because it sits inside the query string. UTF-8 is always supported in Java, so
        // the catch is not reached in practice.
        try {
            redirectUri = URLEncoder.encode(redirectUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The app id, redirect target, code response type, base scope and state are fixed.
        // delegate_code is the only per-call value, and the #wechat_redirect fragment comes last,
        // after the query.
        String redirectUrl = "https://open.weixin.qq.com/connect/delegatelogin" +
                "?appid=" + "WX_DELEGATE_APP_ID_PLACEHOLDER" +
                "&redirect_uri=" + redirectUri +
                "&response_type=code" +
                "&scope=snsapi_base" +
                "&state=" + state +
                "&delegate_code=" + delegateCode +
                "#wechat_redirect";
        GULog.d("ufo", "redirectToUrl: " + redirectUrl);
        loadUrl(redirectUrl);
    }

    /**
     * Returns true only for the callback from redirectToWxLogin: state must equal gamematrixwx and
     * code must be non-empty. True makes the WebView skip that load, so the redirect target page
     * is not shown. Every other URL returns false and loads normally.
     */
    public final boolean parseWxCallbackUri(Uri uri) {
        String state = uri.getQueryParameter("state");
        if ("gamematrixwx".equals(state)) {
            String code = uri.getQueryParameter("code");
            if (StringUtil.notEmpty(code)) {
                GULog.d("ufo", "final wx code: " + code);
                resultView.append("\n获得消费授权码: " + code);
                return true;
            }
        }
        return false;
    }

    /**
     * Every page the activity shows in its WebView goes through here.
     */
    public final void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Results with request code 243 are read as a biz auth result and start fetchWxDelegateCode
     * with its final Wx code; a null result stops here. Any other code goes to the auth source,
     * but only while it reports a QQ action in progress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 243) {
            GUBizAuthResult authResult = GUBizAuthHelper.getBizAuthResult(data);
            if (authResult == null) {
                return;
            }
            fetchWxDelegateCode(authResult.pWeChatFinalCode);
        } else {
            if (authDataSource != null && authDataSource.isQQActionIng()) {
                authDataSource.onQQLoginResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Hides the progress and shows the failure reason. pendingAction is left as it was.
     */
    @Override
    public void onPlatformAuthFail(String msg) {
        showLoadProgress(false);
        showLoadResultMsg("授权失败：" + msg);
    }

    /**
     * Acts only when pendingAction is 5, which doQqAuthorize sets. Midas reserve params are set
     * before the QQ Midas init with the returned openid, pay token and pf. Other pending actions
     * ignore the result.
     */
    @Override
    public void onQQPlatformAuthOk(int action, QQInfoBean qqInfoBean) {
        showLoadProgress(false);

        switch (pendingAction) {
            case 5:
                MidasPayHelper.setReservParams();
                MidasPayHelper.initQqMidas(this, false, qqInfoBean.openid, qqInfoBean.pay_token, qqInfoBean.pf);
                break;
        }
    }

    /**
     * Branches on the action value reported by the auth source, not on pendingAction. Only 4
     * continues to fetchWxUserInfo, which then reads pendingAction to choose between the delegate
     * login (3) and Midas init (4).
     */
    @Override
    public void onWXPlatformAuthOk(int action, String code) {
        switch (action) {
            case 4:
                fetchWxUserInfo(code);
                break;
        }
    }

    /**
     * Exchanges the Wx auth code for account info, logs it, and continues the flow named by
     * pendingAction on the main thread. The subscription is registered through addSubscription.
     */
    public final void fetchWxUserInfo(String wxCode) {
        resultView.append("\n获得微信授权码: " + wxCode);
        resultView.append("\n开始获得微信账号信息...");
        addSubscription(ThirdLoginInfoManager.getWXInfoByCode(wxCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<WXInfoBean>() {
                    @Override
                    public void onNext(WXInfoBean wxInfoBean) {
                        GULog.d("ufo", "wx info: " + wxInfoBean.openid + " | " + wxInfoBean.access_token);
                        resultView.append("\n获得微信账号信息: " + wxInfoBean.nickname + " | " + wxInfoBean.openid);
                        // Action 3 continues to requestWxDelegateCode with the account's access
                        // token. Action 4 sets Midas reserve params, then initializes Wx Midas
                        // with openid and token. Any other value only logs.
                        switch (pendingAction) {
                            case 3:
                                requestWxDelegateCode(wxInfoBean.access_token);
                                break;
                            case 4:
                                MidasPayHelper.setReservParams();
                                MidasPayHelper.initWxMidas(UfoDebugUsageActivity.this, false, wxInfoBean.openid, wxInfoBean.access_token);
                                break;
                        }
                    }

                    // After the base error handling, hides the progress indicator so the page does
                    // not stay in a loading state.
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        UfoDebugUsageActivity.this.showLoadProgress(false);
                    }
                }));
    }

    /**
     * Sets the listener and checks the auth environment on each resume. This assumes
     * authDataSource was already created in setupContentView.
     */
    @Override
    public void onResume() {
        super.onResume();
        authDataSource.setListener(this);
        authDataSource.checkAuthEnv(false);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View v) {
        PageViewDefaults.onEmptyWidgetInflate(this, v);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View v) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, v);
    }

    /**
     * Marks action 6 and launches Midas pay with fixed arguments. No callback in this class reads
     * this value.
     */
    public final void openMidasPay() {
        pendingAction = 6;
        MidasPayHelper.launchPay(this, "1", false);
    }

    /**
     * Marks action 5 and starts QQ authorization. The QQ result comes back through
     * onActivityResult to the auth source, then to onQQPlatformAuthOk.
     */
    public final void doQqAuthorize() {
        pendingAction = 5;
        authDataSource.doQQAuthorizeAction(this);
    }

    /**
     * Marks action 4 and starts Wx authorization. fetchWxUserInfo then routes the account to Wx
     * Midas init.
     */
    public final void doWxAuthorize() {
        pendingAction = 4;
        authDataSource.doWXAuthorizeAction();
    }

    /**
     * Called with a fixed event id by each of the four plugin buttons.
     */
    public final void trackEvent(long event) {
        // No-op.
    }
}
