/*
 * Shows a routed web page in a WebView with a configurable toolbar, sharing, and optional Midas H5
 * and SDK payment. initParam builds pageUrl and the flags in layers: intent extras or a
 * host-checked extlink, then router-injected fields, then the URL's own query parameters, which
 * win. loadPageData runs initMidasThenLoad, which may fetch a server token and initialise the
 * Midas SDK before loadWebContent passes the URL to WebViewHelper with setupWebView as callback.
 * setupWebView, guarded by webInitialized, installs clients that report load times and errors to
 * the monitor. Lifecycle, result and permission callbacks are forwarded to the WebView, clients
 * and bridge registry.
 */
package com.tencent.gamermm.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.monitor.Apm;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ICommProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import app.login.model.LaunchParams;
import app.pay.midas.MidasConfig;
import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageViewDefaults;
import app.web.ActivityUrlHandler;
import app.web.ConfigurableWebClient;
import app.web.GamerWebChromeClient;
import app.web.SoftKeyboardAdjuster;
import app.web.WebTopBarActivity;
import app.web.WebViewHelper;
import app.web.bridge.cmd.BridgeHost;
import app.web.bridge.cmd.JsBridgeCmdRegistry;
import app.api.GameApiService;
import app.game.model.AppUserBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(value = "mirora://native.page.GamerWebPageActivity",
        stringParams = {"urlOrData", "title", "midas_reserv", "midas_qq_offer_id", "midas_wx_offer_id"},
        intParams = {"toolbar_style", "scroll_distance"},
        booleanParams = {"follow_h5_title", "enable_browser", "enable_login", "enable_third_app", "enable_midas", "enable_midas_sdk"}
)
public class GamerWebPageActivity extends WebTopBarActivity implements BridgeHost, EasyPermissions.PermissionCallbacks {

    public static ActivityUrlHandler sConfig;
    // Toolbar title. It comes from the intent extras, the injected title when urlOrData is set,
    // setMainTitle, or the H5 title when followH5Title is on.
    public String pageTitle = "";
    // Read from the .param.closeafterroute extra and handed to the web client through
    // setFinishAfterOpen.
    public boolean closeAfterRoute = false;
    @InjectParam(keys = "title")
    public String title;
    @InjectParam(keys = "follow_h5_title")
    public boolean followH5Title;
    // Found in setupContentView. loadWebContent and setToolbarStyle use it without a null check,
    // so setupContentView must run before them.
    public GamerWebView webView;
    @InjectParam(keys = "urlOrData")
    public String urlOrData;
    // Midas H5 flag given to both clients when they are created; onMidasH5Enable changes it later.
    @InjectParam(keys = "enable_midas")
    public boolean enableMidas = false;
    // 控制是否初始化 Midas SDK
    @InjectParam(keys = "enable_midas_sdk")
    public boolean enableMidasSdk = false;
    @InjectParam(keys = "enable_login")
    public boolean enableLogin = true;
    // Zero means a normal toolbar and any other value an immersive page. An all-digit
    // toolbar_style query parameter overrides the injected value.
    @InjectParam(keys = "toolbar_style")
    @ToolbarStyle
    public int toolbarStyle = 0;
    // Set only by scroll_notopbar=1 in the page URL; when true, WebView scrolling is not passed to
    // the toolbar.
    public boolean scrollNoTopBar = false;
    // 控制滚动距离多少进行距离的透明度变换
    public int scrollThreshold = 256;
    @InjectParam(keys = "enable_browser")
    public boolean enableBrowser = true;
    @InjectParam(keys = "enable_third_app")
    public boolean enableThirdApp = true;
    // Created in setupWebView and null until then, which is why onActivityResult checks it.
    public ConfigurableWebClient webViewClient;
    // Built by parseShareParams inside initParam. The share button and setToolbarTitle dereference
    // it, so initParam must have run before either.
    public LaunchParams shareContent;
    // Midas SDK 配置
    @InjectParam(keys = "midas_reserv")
    public String midasReserv;
    @InjectParam(keys = "midas_qq_offer_id")
    public String midasQqOfferId;
    @InjectParam(keys = "midas_wx_offer_id")
    public String midasWxOfferId;
    // Limits setupWebView to one run per loadWebContent: loadWebContent clears it and setupWebView
    // sets it.
    public boolean webInitialized;
    // Created lazily in initMidasThenLoad. Permission, result and resume events reach it only
    // after that.
    public JsBridgeCmdRegistry midasHelper;
    public CoordinatorLayout rootLayout;
    // Only 1 hides the app bar in setupContentView; read from hide_toolbar, default 0.
    public int hideToolbar;
    // Only 1 blocks the back key in onBackPressed; read from disable_navigation_back, default 0.
    public int disableNavigationBack;
    public GamerWebChromeClient chromeClient;

    // Default Midas values. Injected extras may replace them, and initParam always resets both
    // offer ids afterwards.
    public GamerWebPageActivity() {
        webInitialized = false;
        midasReserv = "wechattype=sign&wechatSignVersion=v2";
        midasQqOfferId = MidasConfig.getSecondaryOfferId();
        midasWxOfferId = MidasConfig.getTertiaryOfferId();
    }

    // Static wrapper so the anonymous web client can reach calculateLoadTime. A null result means
    // no elapsed time is known for the URL.
    public static Long getPageLoadTime(GamerWebPageActivity activity, String url) {
        return activity.calculateLoadTime(url);
    }

    // Static wrapper used by the token subscriber in loginAndInitMidas.
    public static void reinitMidas(GamerWebPageActivity activity, LoginInfoBean bean) {
        activity.initMidasSdk(bean);
    }

    protected void onMenuRefresh() {
        webView.reload();
    }

    // Scroll listener for immersive pages. It passes the vertical offset to the toolbar, whose
    // threshold was set in setToolbarStyle, unless scrollNoTopBar is on.
    private void onWebScrolled(View webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!scrollNoTopBar) {
            getToolbar().onScroll(scrollY);
        }
    }

    // When isFinish is true the activity finishes and nothing loads; otherwise the URL and title
    // go through loadUrlOrData.
    public void loadUrlOrFinish(String url, String title, Boolean isFinish) {
        if (isFinish) {
            finish();
        } else {
            loadUrlOrData(url, title);
        }
    }

    // Passed as the callback to WebViewHelper.setupWebView from loadWebContent.
    public final void setupWebView() {
        // Returns early when the view is missing or the page was already set up since the last
        // loadWebContent.
        if (webView == null || webInitialized) {
            return;
        }
        webInitialized = true;

        getToolbar().setMainTitle(pageTitle);

        // Both clients are created here, so they stay null until the first setup.
        chromeClient = createChromeHelper();
        webViewClient = createWebViewHelper();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(false);

        // pageUrl holds either a URL or raw HTML. A value that isHttpUrl accepts goes through the
        // white-list loader; anything else is rendered as inline HTML, so "<p>hi</p>" is shown as
        // a paragraph.
        String url = pageUrl;
        boolean x5 = webView.getX5WebViewExtension() != null;
        GULog.i("xfGamerWebPage", "当前使用X5内核：" + x5);
        GULog.i("xfGamerWebPage", "X5内核版本号：" + QbSdk.getTbsVersion(this));

        if (WebViewHelper.isHttpUrl(url)) {
            GULog.i("xfGamerWebPage", "load url: " + url);
            WebViewHelper.loadWhiteListUrl(webView, url);
        } else {
            webView.loadData(url, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_gamer_webpage;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 有意不调用 super，不保存页面状态
    }

    @Override
    public void setToolbarStyle(@ToolbarStyle int style, int scrollThreshold) {
        // Immersive pages get a transparent app bar (colour 0) so the content shows beneath it;
        // other pages use the skin colour.
        AppBarLayout appBar = VH().getView(R.id.id_appbar);
        appBar.setBackgroundColor(isImmersive() ? 0 : ContextCompat.getColor(this, R.color.gu_skin_color_202));
        getToolbar().setImmersionBarUtil(statusBarHelper);
        getToolbar().setStyle(style);
        getToolbar().setScrollThreshold(scrollThreshold);
        // The WebView's parent must be a CoordinatorLayout, otherwise this cast throws.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) webView.getLayoutParams();
        if (layoutParams != null) {
            // 坐标系调整：非沉浸模式，WebView位置需要根据AppBarHeight确定
            layoutParams.setBehavior(isImmersive() ? null : new AppBarLayout.ScrollingViewBehavior());
        }
        // Only immersive pages pass scroll offsets to the toolbar; other pages get a null
        // listener.
        webView.setOnScrollChangeListener(isImmersive() ? (GamerWebView.OnScrollChangeListener) this::onWebScrolled : null);
    }

    // Overridable factory. The anonymous subclass adds load timing and monitor reports on top of
    // ConfigurableWebClient, then gets the third-app and finish-after-open settings.
    public ConfigurableWebClient createWebViewHelper() {
        return new ConfigurableWebClient(this, webView, enableMidas) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageStarted marked the start time for this URL. A null elapsed time means no
                // mark was found, and no perf value is sent.
                Long elapsedTime = getPageLoadTime(GamerWebPageActivity.this, url);
                if (null != elapsedTime) {
                    GamerProvider.providerMonitor().GUMonitorReportPerf("perf.web.page.load.time", new long[]{elapsedTime}, new String[]{url});
                }
                // Hook for subclasses that runs after the load time has been reported; it is empty
                // here.
                GamerWebPageActivity.this.onPageLoadFinished();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Starts the timer that onPageFinished and the error callbacks read back.
                markPageLoadTime(url);
                GULog.i("xfGamerWebPage", "onPageStarted: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // request.getUrl() may be null. An empty string is used instead, so the timer
                // lookup and the report still run.
                String url = request.getUrl() != null ? request.getUrl().toString() : "";
                Long elapsedTime = getPageLoadTime(GamerWebPageActivity.this, url);
                String prefix = elapsedTime != null ? elapsedTime + "ms;" : "";
                // Example: 350 ms elapsed, code -2 and description "net error" give "350ms;-2: net
                // error". Without a timer the "350ms;" part is dropped.
                String detail = prefix + error.getErrorCode() + ": " + error.getDescription();
                GULog.e("xfGamerWebPage", "received error: " + url + ";" + detail);
                GamerProvider.providerMonitor().GUMonitorException("exception.web.receive.error", url, detail);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String url = request.getUrl() != null ? request.getUrl().toString() : "";
                Long elapsedTime = getPageLoadTime(GamerWebPageActivity.this, url);
                String prefix = elapsedTime != null ? elapsedTime + "ms;" : "";
                // Example: 120 ms and a 404 "Not Found" response give "120ms;http status code:
                // 404, Not Found". A null response leaves only the prefix.
                String detail = prefix +
                        (errorResponse != null ? "http status code: " + errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase() : "");
                GULog.e("xfGamerWebPage", "received http error: " + url + ";" + detail);
                GamerProvider.providerMonitor().GUMonitorException("exception.web.receive.http.error", url, detail);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The SSL error carries its own URL, which is used for both the timer lookup and
                // the report.
                Long elapsedTime = getPageLoadTime(GamerWebPageActivity.this, error.getUrl());
                String prefix = elapsedTime != null ? elapsedTime + "ms;" : "";
                String url = error.getUrl();
                String detail = prefix + "PrimaryError: " + error.getPrimaryError() + ";Certificate: " + error.getCertificate();
                GULog.e("xfGamerWebPage", "received ssl error: " + url + ";" + detail);
                GamerProvider.providerMonitor().GUMonitorException("exception.web.receive.ssl.error", url, detail);
            }
        }.setEnableThirdApp(enableThirdApp).setFinishAfterOpen(closeAfterRoute);
    }

    public GamerWebChromeClient createChromeHelper() {
        // The chrome client also gets the Midas H5 flag; onMidasH5Enable updates it later.
        return new GamerWebChromeClient(this, enableMidas);
    }

    @Override
    public void connectMVP() {

    }

    @Override
    public Activity getOwnActivity() {
        return this;
    }

    @Override
    public void configTopBar() {
        getToolbar().setMainTitle(pageTitle);
        // Refresh reloads the current page through onMenuRefresh.
        getToolbar().setOnRefreshClickListener(v -> onMenuRefresh());
        getToolbar().setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享前同步当前页面地址
                shareContent.setChannelKey(webViewClient.getUri().toString());
                // By the time the button is tapped, webViewClient and shareContent must both
                // exist, since the click handler dereferences them.
                ShareDialog.create(getContext(), shareContent, null).show();
            }
        });

        // Immersive pages draw under the status bar, so window fitting is turned off for them.
        statusBarHelper.setFitsSystemWindows(!isImmersive());
    }

    @Override
    public boolean enableBizOperation() {
        // Off unless storage holds true under this key. loadWebContent enables login only when
        // this and enableLogin are both true.
        return GamerProvider.provideStorage().getBooleanStorage(null,
                "PlatformPolicyKey", false);
    }

    @Override
    public boolean isImmersive() {
        // Any non-zero toolbarStyle counts as immersive. This decides the app bar colour, the
        // scroll behaviour and status bar fitting.
        return toolbarStyle != 0;
    }

    /** Fills the @InjectParam fields from the intent; a subclass names the class they are on. */
    public void injectParams() {
        Router.injectParams(this);
    }

    @Override
    public void initParam() {
        // Each source overwrites the one before: legacy extras or extlink, then router-injected
        // fields, then the page URL's own query parameters.
        Intent intent = getIntent();
        if (intent != null) {
            // 无 raw_uri 时从 Intent 附加参数读取，否则读取 Bundle 中的外链
            if (intent.getStringExtra("raw_uri") == null) {
                pageUrl = getIntent().getStringExtra(".param.load.url");
                pageTitle = getIntent().getStringExtra(".param.title");
                enableThirdApp = getIntent().getBooleanExtra(".param.openotherapp", true);
                enableLogin = getIntent().getBooleanExtra(".param.processloginstatus", true);
                closeAfterRoute = getIntent().getBooleanExtra(".param.closeafterroute", false);
                boolean webFromOut = getIntent().getBooleanExtra(".param.fromxg", false);

                // A page opened with .param.fromxg finishes at once through loadUrlOrFinish, but
                // the rest of initParam still runs.
                if (webFromOut) {
                    loadUrlOrFinish(pageUrl, pageTitle, true);
                }
            } else {
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // On this path only the extlink value, checked by getExtraUrl, is used.
                    pageUrl = getExtraUrl(bundle);
                }
            }
        }

        // Runs after the extras above. A router key that is present overwrites shared fields such
        // as enableThirdApp and enableLogin; an absent key keeps the extras' value.
        injectParams();

        // A non-empty urlOrData replaces the page URL and the title together, even when title is
        // null.
        if (StringUtil.notEmpty(urlOrData)) {
            this.pageUrl = urlOrData;
            this.pageTitle = title;
        }

        // Null or empty becomes "", so Uri.parse and the query lookups below get a string.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "";
        }
        // 支持 URL 中的参数装载
        Uri uri = Uri.parse(pageUrl);
        String toolbarStyle = StringUtil.getQueryParameter(uri, "toolbar_style");
        // 使用参数 scroll_notopbar 控制是否在滚动的时候隐藏 Toolbar
        String scrollNoTopBar = StringUtil.getQueryParameter(uri, "scroll_notopbar");
        if (scrollNoTopBar != null && scrollNoTopBar.equals("1")) {
            this.scrollNoTopBar = true;
        }
        // Only an all-digit value is taken: "2" sets style 2, while "-1" or "a" keeps the injected
        // style.
        if (!TextUtils.isEmpty(toolbarStyle) && TextUtils.isDigitsOnly(toolbarStyle)) {
            this.toolbarStyle = Integer.parseInt(toolbarStyle);
        }
        // Each boolean query flag falls back to the value already set, so URL flags override
        // injected ones only when present.
        followH5Title = StringUtil.getBooleanQueryParameter(uri, "follow_h5_title", followH5Title);
        enableThirdApp = StringUtil.getBooleanQueryParameter(uri, "enable_third_app", enableThirdApp);
        enableBrowser = StringUtil.getBooleanQueryParameter(uri, "enable_browser", enableBrowser);
        // 支持 enable_midas 控制 Midas H5 支付，但是 Midas SDK 只能由 enableMidasSdk 开启。
        enableMidas = StringUtil.getBooleanQueryParameter(uri, "enable_midas", enableMidas);
        enableMidasSdk = StringUtil.getBooleanQueryParameter(uri, "enable_midas_sdk", enableMidasSdk);
        // 支持控制头部是否隐藏
        this.hideToolbar = StringUtil.getIntQueryParameter(uri, "hide_toolbar", 0);
        // 支持控制是否可以返回
        disableNavigationBack = StringUtil.getIntQueryParameter(uri, "disable_navigation_back", 0);

        // shareContent is created here, before any share click or title update reads it.
        parseShareParams(uri);

        // The extra info is appended after the query parameters were read, so it cannot change the
        // flags above.
        pageUrl = WebViewHelper.appendEndgameInfo(pageUrl);

        // A stored flag sets both offer ids to the main one; otherwise they get the secondary and
        // tertiary ids. Either way the injected ids are replaced, and only the URL can still
        // change them below.
        boolean use_same_offerId_init_midas = GamerProvider.provideStorage().getBooleanStorage(null, "use_same_offer_id_init_midas", false);
        if (use_same_offerId_init_midas) {
            midasQqOfferId = MidasConfig.getOfferId();
            midasWxOfferId = MidasConfig.getOfferId();
        } else {
            midasQqOfferId = MidasConfig.getSecondaryOfferId();
            midasWxOfferId = MidasConfig.getTertiaryOfferId();
        }

        // URL overrides for the Midas fields apply only when the SDK is enabled. An empty or
        // missing value keeps the current one.
        if (enableMidasSdk) {
            String midas_reserv = StringUtil.getQueryParameter(uri, "midas_reserv");
            midasReserv = TextUtils.isEmpty(midas_reserv) ? midasReserv : midas_reserv;
            String midas_qq_offer_id = StringUtil.getQueryParameter(uri, "midas_qq_offer_id");
            midasQqOfferId = TextUtils.isEmpty(midas_qq_offer_id) ? midasQqOfferId : midas_qq_offer_id;
            String midas_wx_offer_id = StringUtil.getQueryParameter(uri, "midas_wx_offer_id");
            midasWxOfferId = TextUtils.isEmpty(midas_wx_offer_id) ? midasWxOfferId : midas_wx_offer_id;
        }
        GULog.i("xfGamerWebPage", String.format(Locale.getDefault(), "enable_midas = %b enable_midas_sdk = %b midas_reserv=%s midas_qq_offer_id = %s midas_wx_offer_id = %s", enableMidas, enableMidasSdk, midasReserv, midasQqOfferId, midasWxOfferId));

        // Keeps the field's value, 256 unless changed, when the URL has no scroll_threshold.
        this.scrollThreshold = StringUtil.getIntQueryParameter(uri, "scroll_threshold", scrollThreshold);
        // URLs containing the bind-phone path set result code 4097 up front, before anything
        // loads.
        if ((null != pageUrl) && pageUrl.contains("center/bind-phone")) {
            setResult(4097);
        }
    }

    @Override
    public void setToolbarTitle(String toolbarTitle) {
        // The toolbar takes the H5 title only when followH5Title is on. The share title, carried
        // in openId, is updated either way.
        if (followH5Title) {
            pageTitle = toolbarTitle;
            super.setToolbarTitle(pageTitle);
        }
        shareContent.setOpenId(toolbarTitle);
    }

    @Override
    public void loadPageData() {
        // All page loading goes through the Midas step, which ends in loadWebContent on every
        // branch.
        initMidasThenLoad();
    }

    @Override
    public void loadUrlOrData(String urlOrData, String title) {
        loadWebContent();

        if (title != null && title.equals("lazyLoad")) {
            setPageUrl(urlOrData);
        } else {
            setPageUrl(urlOrData);
        }

        // The title is replaced when none is set yet or a non-empty one is given. "A" with null
        // stays "A"; "A" with "B" becomes "B"; "" with null becomes null.
        if (TextUtils.isEmpty(pageTitle) || !TextUtils.isEmpty(title)) {
            pageTitle = title;
        }
    }

    @Override
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Results go to the web client, the chrome client and the bridge registry, each only if it
        // has been created.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (webViewClient != null) {
            webViewClient.onActivityResult(requestCode, resultCode, resultIntent);
        }

        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, resultIntent);
        }

        if (null != midasHelper) {
            midasHelper.dispatchActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if (disableNavigationBack == 1) {
            //不处理物理返回按键
            return;
        }
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != webView) {
            if (null != rootLayout) {
                // The WebView is detached from the kept root layout before it is destroyed.
                rootLayout.removeView(webView);
            }
            webView.destroy();
        }

        GULog.i("xfGamerWebPage", "release Midas H5 and Midas Sdk");
        // Midas H5 is released on every destroy, whether or not it was enabled.
        APMidasPayAPI.H5Release();
    }

    @Override
    public void onMidasH5Enable(boolean enable) {
        enableMidas = enable;
        // Both clients must already exist, which holds only after setupWebView has run.
        webViewClient.setMidasEnabled(enable);
        chromeClient.setEnableMidas(enable);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            // The WebView is paused with the activity and resumed again in onResume.
            webView.onPause();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (midasHelper != null) {
            midasHelper.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (midasHelper != null) {
            midasHelper.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // dispatchPermission result
        if (midasHelper != null) {
            midasHelper.dispatchPermissionResult(requestCode, permissions, grantResults);
        }
    }

    // Called by the web client after each finished page, once its load time has been reported;
    // empty here.
    public void onPageLoadFinished() {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != webView) {
            webView.onResume();
        }
        // dispatchResume
        if (midasHelper != null) {
            midasHelper.dispatchResume();
        }
    }

    @Override
    public void setMainTitle(String mainTitle) {
        super.setMainTitle(mainTitle);
        // Keeps pageTitle in step, so setupWebView and configTopBar show the same title.
        pageTitle = mainTitle;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @CallSuper
    @Override
    public void setupContentView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The page root must be a CoordinatorLayout. It is kept so onDestroy can detach the
        // WebView.
        rootLayout = (CoordinatorLayout) getPageRoot();
        webView = VH().findView(R.id.web_content);

        SoftKeyboardAdjuster.attach(this);

        AppBarLayout appBar = VH().getView(R.id.id_appbar);
        // Only the value 1 hides the bar; any other hide_toolbar value leaves it visible.
        if (hideToolbar == 1 && appBar != null) {
            appBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupToolbarStyle() {
        setToolbarStyle(toolbarStyle, scrollThreshold);
    }

    public void markPageLoadTime(String url) {
        // Only URLs starting with "http" are timed. Others, such as inline HTML, get no mark, so
        // later lookups can return null.
        if (url.startsWith("http") || url.startsWith("https")) {
            Apm.get().markWebPageLoadTime(url);
        }
    }

    // Returns the decoded extlink only if its host equals, ignoring case, the H5 host or the main
    // host. Otherwise, and when decoding fails, it returns the H5 host URL. With no extlink, the
    // H5 URL itself is decoded and checked. A link to another host, or one whose host is null,
    // yields the H5 URL.
    public final String getExtraUrl(Bundle bundle) {
        ICommProvider commProvider = GamerProvider.provideComm();
        String loadUrl = commProvider.getH5HostUrl();
        final String originURL = commProvider.getMainHostUrl();

        try {
            String decodedUrl = URLDecoder.decode(bundle.getString("extlink", loadUrl), "UTF-8");
            String checkURL = Uri.parse(decodedUrl).getHost();
            // 仅允许加载 H5 或主站域名下的外链
            if (checkURL == null || (!checkURL.equalsIgnoreCase(Uri.parse(loadUrl).getHost()) && !checkURL.equalsIgnoreCase(Uri.parse(originURL).getHost()))) {
                return loadUrl;
            }
            loadUrl = decodedUrl;
        } catch (UnsupportedEncodingException ignored) {
        }

        return loadUrl;
    }

    @Nullable
    public final Long calculateLoadTime(String url) {
        // Null when Apm has no elapsed time for this URL.
        return Apm.get().calculateWebPageLoadElapsedTime(url);
    }

    // Sets the reserve string first. Under isAlreadyLoginWithQQ it initialises with midasQqOfferId
    // and pay_token; else under isAlreadyLoginWithWX with midasWxOfferId and access_token. With
    // neither login only the reserve is set.
    public final void initMidasSdk(@NonNull LoginInfoBean loginInfoBean) {
        GULog.i("xfGamerWebPage", "reinit midas sdk in web page");
        GUMidasSdk.setClientRequestReserve(midasReserv);
        if (AccountDataStore.getInstance().isAlreadyLoginWithQQ()) {
            GULog.i("xfGamerWebPage", "use midas qq offer id: " + midasQqOfferId);
            GUMidasSdk.initWithQQ(this, MidasConfig.getMidasEnv(), false, midasQqOfferId, loginInfoBean.openid, loginInfoBean.pay_token, loginInfoBean.pf, loginInfoBean.pfkey, false);
        } else if (AccountDataStore.getInstance().isAlreadyLoginWithWX()) {
            GULog.i("xfGamerWebPage", "use midas wx offer id: " + midasWxOfferId);
            GUMidasSdk.initWithWx(this, MidasConfig.getMidasEnv(), false, midasWxOfferId, loginInfoBean.openid, loginInfoBean.access_token, false);
        }
    }

    public void initMidasThenLoad() {
        // init midas helper and bind bridge command
        if (this.midasHelper == null) {
            // The registry is created once and reused, but bindMidasBridge runs on every call.
            this.midasHelper = new JsBridgeCmdRegistry(this, this.webView);
        }
        this.bindMidasBridge(this.midasHelper, this.webView);

        if (this.enableMidasSdk) {
            // login to get token
            loginAndInitMidas(true);
        } else {
            GULog.i("xfGamerWebPage", "disable midas sdk in web page");
            loadWebContent();
        }
    }

    // default implements
    @SuppressWarnings("unused")
    public void bindMidasBridge(JsBridgeCmdRegistry midasHelper, BridgeWebView webView) {

    }

    // When logged in, requests a token for the account on an io thread, decrypts pay_token where
    // needed, then on the main thread initialises the SDK and loads the page if asked. A request
    // error loads the page regardless of callbackLoadWebContent. Without a login no token is
    // fetched.
    public final void loginAndInitMidas(boolean callbackLoadWebContent) {
        // 登录后从服务端获取票据再初始化 Midas SDK
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            AppUserBean appUser = new AppUserBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
            GULog.i("xfGamerWebPage", "enable midas sdk in web page");
            // fetch sign on remote server
            Subscription subscription = GamerProvider.provideComm().newReq(GameApiService.class)
                    .getAccessToken(appUser)
                    .map(new ResponseConvert<>())
                    .map(new Func1<LoginInfoBean, LoginInfoBean>() {
                        @Override
                        public LoginInfoBean call(LoginInfoBean loginInfoBean) {
                            GULog.i("xfGamerWebPage", "web login info from server: " + loginInfoBean);
                            // Only a non-empty pay_token under isAlreadyLoginWithQQ is decrypted;
                            // in other cases the server values are kept as they are.
                            if (!TextUtils.isEmpty(loginInfoBean.pay_token)
                                    && GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                                loginInfoBean.pay_token = AESUtil.zxDecrypt(loginInfoBean.pay_token, 1);
                            }
                            GULog.i("xfGamerWebPage", "web login info after decrypt: " + loginInfoBean);
                            return loginInfoBean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<LoginInfoBean>() {
                        @Override
                        public void onNext(LoginInfoBean loginInfoBean) {
                            GULog.i("xfGamerWebPage", "get midas info");
                            reinitMidas(GamerWebPageActivity.this, loginInfoBean);
                            if (callbackLoadWebContent) {
                                GULog.i("xfGamerWebPage", "setup webview after init midas sdk");
                                loadWebContent();
                            }
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            // A failed token request still shows the page, without the Midas SDK
                            // initialised.
                            loadWebContent();
                        }
                    });
            addSubscription(subscription);
        } else {
            GULog.i("xfGamerWebPage", "no login can't init midas sdk");
            if (callbackLoadWebContent) {
                loadWebContent();
            }
        }
    }

    public final void loadWebContent() {
        // Clearing the flag lets the setupWebView callback from WebViewHelper run again for this
        // load.
        webInitialized = false;
        //不是网络url的时候新闻内容，不允许登录
        if (!WebViewHelper.isHttpUrl(pageUrl)) {
            // Inline HTML content never gets login handling.
            enableLogin = false;
        }
        //配置webview支持视频全屏播放
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // The page gets login only when enableBizOperation and enableLogin are both true;
        // setupWebView is passed as the callback.
        WebViewHelper.setupWebView(webView, pageUrl, enableBizOperation() && enableLogin, this::setupWebView);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        super.addSubscription(subscription);
    }

    public final void parseShareParams(Uri uri) {
        // 支持 URL 中的参数装载
        String open_id = StringUtil.getQueryParameter(uri, "share_title");
        String nickname = StringUtil.getQueryParameter(uri, "share_content");
        String access_token = StringUtil.getQueryParameter(uri, "share_icon");
        String shareBigImg = StringUtil.getQueryParameter(uri, "share_big_img");
        // An empty or missing share_big_img selects the title, content and icon form.
        if (TextUtils.isEmpty(shareBigImg)) {
            // 借用 openid、nickname、access_token 分别传递分享标题、描述、图标
            shareContent = new LaunchParams.Builder()
                    .withOpenId(open_id, !TextUtils.isEmpty(open_id))
                    .withNickname(nickname)
                    .withAccessToken(access_token)
                    .build();
        } else {
            // A big-image share carries only the image; share_title, share_content and share_icon
            // are ignored.
            shareContent = new LaunchParams.Builder()
                    .withAccessTokenMode(shareBigImg)
                    .build();
        }
    }

    @Override
    public void setWebConfig(@NonNull LaunchParams content) {
        // Replaces the share listener set in configTopBar. This one shares the given content as it
        // is, without syncing the current URL.
        getToolbar().setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.create(getContext(), content, null).show();
            }
        });
    }
}
