/*
 * Decides, for each URL a BridgeWebView tries to open, whether the app handles it itself or lets
 * the page load it. Both shouldOverrideUrlLoading overloads feed handleUrl, which runs a fixed
 * chain of checks: messaging schemes, mirora routes, a shared static handler, in-app routes, the
 * newpage parameter, http(s) options, third-party schemes, then the interceptor set. The first
 * check that claims the URL returns true. handleUrl and onPageStarted record the current URL in
 * uri, and a mirora route records requestCode; onActivityResult reads both to load a returned URL
 * or reload the page, then resets them.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.GamerWebPageActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import app.web.interceptor.YmzxSliceUrlInterceptor;

import java.util.Set;

/**
 * @Description 游戏web页面客户端
 */
public class ConfigurableWebClient extends BridgeWebViewClient {
    /**
     * Host page: handleUrl starts activities and routes from it, and onActivityResult calls its
     * loadUrlOrData and reloadPage.
     */
    public WebTopBarActivity activity;
    public BridgeWebView bridgeWebView;
    /**
     * Only half of the gate for third-party scheme launches: handleUrl also needs enable_third_app
     * on the URL (default true), so either one being false blocks the launch.
     */
    public boolean enableThirdApp = true;
    /**
     * When true, the host page finishes after any in-app route opened by handleUrl, just as a
     * finish parameter on the URL does.
     */
    public boolean finishAfterOpen = false;
    public boolean enableMidas; // 是否支持h5 midas支付能力
    /**
     * Overwritten by every handleUrl and onPageStarted call, and set to null once onActivityResult
     * acts on a result.
     */
    public Uri uri; // 本次请求的uri
    /**
     * -1 means no pending routed request; only the generic mirora branch sets it, and
     * onActivityResult resets it to -1 after acting on a match.
     */
    public int requestCode = -1; // 请求码

    /**
     * Checked in iteration order near the end of handleUrl, and the first handler that returns
     * true stops the load; ArraySet keeps one entry per equal handler.
     */
    public final Set<UrlOverrideHandler> interceptors = new ArraySet<>();

    public ConfigurableWebClient(WebTopBarActivity activity, BridgeWebView bridgeWebView, boolean enableMidas) {
        super(bridgeWebView);
        this.activity = activity;
        this.bridgeWebView = bridgeWebView;
        this.enableMidas = enableMidas;
        // The constructor registers this interceptor, so every new client starts with one handler
        // in the set.
        interceptors.add(new YmzxSliceUrlInterceptor());
    }

    /**
     * Returns this so it can be chained with setFinishAfterOpen.
     */
    public ConfigurableWebClient setEnableThirdApp(boolean enableThirdApp) {
        this.enableThirdApp = enableThirdApp;
        return this;
    }

    public ConfigurableWebClient setFinishAfterOpen(boolean finishAfterOpen) {
        this.finishAfterOpen = finishAfterOpen;
        return this;
    }

    public void setMidasEnabled(boolean enableMidas) {
        this.enableMidas = enableMidas;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Returns true when the app took over or dropped the URL and the web view must not load it,
     * and false to let it load. The order of checks decides the outcome: for example, a mirora URL
     * never reaches the static handler, and an in-app route wins over newpage.
     */
    public boolean handleUrl(WebView view, String url) {
        // Stored before any check, so the interceptors and onActivityResult see this URL even when
        // an early branch returns.
        uri = Uri.parse(url);

        // These schemes always return true, even when no app can take them and the launch fails.
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("mqqapi://") || url.startsWith("weixin://")
                || url.startsWith("sms://"))) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                GULog.e("GamerWebViewClient", "can't open midas url: " + url);
            }
            return true;
        }

        String scheme = uri.getScheme();

        // mirora 协议交给路由处理
        if (url.startsWith("mirora://")) {
            // This route is opened without a request code, so its result never matches
            // requestCode.
            if (url.contains("mirora://native.page.UfoHome")) {
                Router.build(uri).go(activity);
            } else if (url.contains("native.close")) { // 关闭页面
                activity.finish();
            } else {
                // Kept so onActivityResult can tell this route's result apart from others.
                requestCode = Router.getRequestCode(url);
                Router.build(uri)
                        .requestCode(requestCode)
                        .go(activity);
            }
            return true;
        }

        // A static handler shared across pages: a non-null answer is final, while null means it
        // has no opinion and the checks continue.
        ActivityUrlHandler configHandler = GamerWebPageActivity.sConfig;
        if (configHandler != null) {
            Boolean isHandled = configHandler.handleUrl(activity, view, url);
            if (isHandled != null) {
                return isHandled;
            }
        }

        /* 应用内跳转只传pageSource */
        if (Router.build(url).getIntent(activity) != null) {
            Router.build(url)
                    .pageSource("我的云游戏".equals(view.getTitle()) ? "8" : "6") // 云游戏携带来源
                    .go(activity);
            if (finishAfterOpen || WebViewHelper.hasFinishParam(url)) {
                activity.finish();
            }
            return true;
        }

        // newpage为正整数时打开新的H5页面
        String newPage = StringUtil.getQueryParameter(uri, "newpage");
        // isDigitsOnly keeps non-digit text away from parseInt: newpage=2 opens a new web page,
        // while newpage=0 or newpage=abc falls through.
        if (!TextUtils.isEmpty(newPage) && TextUtils.isDigitsOnly(newPage) && Integer.parseInt(newPage) > 0) {
            Router.build(GamerProvider.provideComm().getUrlProvider(WebPageRoutes.class).getWebPageUrl(url, "", true))
                    .go(activity);
            return true;
        }

        // Both flags must be true: with enableThirdApp false, third-party launches stay blocked
        // even when the URL carries enable_third_app=true.
        boolean thirdAppAllowed = enableThirdApp && StringUtil.getBooleanQueryParameter(uri, "enable_third_app", true);
        // Only the value 1 sends the link to the system browser; a missing parameter or any other
        // value keeps it in the web view.
        int enableExtraBrowser = StringUtil.getIntQueryParameter(uri, "enable_extra_browser", 0);
        if (WebViewHelper.isHttpScheme(scheme)) {
            if (enableExtraBrowser == 1) { // 是否跳出去使用系统浏览器
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // QQ login pages are reloaded through the whitelist loader with a no-one-key parameter
            // added, instead of loading normally.
            if (WebViewHelper.isQqLoginUrl(url)) {
                WebViewHelper.loadWhiteListUrl(bridgeWebView, WebViewHelper.appendNoOneKeyParam(url));
                return true;
            }
        } else if (!BridgeUtil.isBridgeUrl(url)) {
            // 否则认为是第三方scheme，根据enable_third_app参数值判断是否拦截
            if (!thirdAppAllowed) {
                // Returning true here drops the URL: it is neither launched nor loaded.
                return true;
            }
            try {
                Intent intent;
                if ("intent".equalsIgnoreCase(scheme)) {
                    // For intent: URLs, component and selector are cleared and BROWSABLE is added.
                    // The intent then resolves only to activities that accept browser launches,
                    // never to a component named inside the URL.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                // A failed launch is only logged, and the URL falls through to the interceptors
                // and the base client.
                GULog.e("GamerWebViewClient", "can't open third app url: " + url);
            }
        }

        // If an interceptor throws, the loop ends, any later interceptors are skipped, and the URL
        // goes to the base client.
        try {
            for (UrlOverrideHandler handler : interceptors) {
                if (handler.shouldOverrideUrl(view, uri)) {
                    return true;
                }
            }
        } catch (Exception e) {
            GULog.e("GamerWebViewClient", "handleOverrideUrl", e);
        }
        // The base client receives the URL with appendEndgameInfo applied, not the raw URL.
        return super.shouldOverrideUrlLoading(view, WebViewHelper.appendEndgameInfo(url));
    }

    /**
     * 是否使用bridge
     */
    @Override
    public boolean enableJsBridge(String url) {
        // Bridge use is enabled only for URLs that pass the whitelist check.
        return WebViewHelper.isBridgeWhiteUrl(url);
    }

    /**
     * Acts only on results for the stored requestCode. An OK result with a non-empty jumpUrl takes
     * priority and loads that URL; otherwise the page reloads if the stored uri carries
     * app_page_refresh=true. Both paths clear uri and requestCode, and when neither applies, the
     * state is left unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String jumpUrl = data.getStringExtra("jumpUrl");
                if (StringUtil.notEmpty(jumpUrl)) {
                    activity.loadUrlOrData(jumpUrl, "");
                    this.uri = null;
                    this.requestCode = -1;
                    return;
                }
            }

            // Reads the stored uri, which onPageStarted may have replaced after the route started.
            if (uri != null && uri.getBooleanQueryParameter("app_page_refresh", false)) {
                activity.reloadPage();
                this.uri = null;
                this.requestCode = -1;
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GULog.i("GamerWebViewClient", "onPageFinished url:" + url);
        //增加midas支付初始化
        if (enableMidas) {
            GULog.w("GamerWebViewClient", "enable h5 midas");
            // Runs after every finished load, so the setup repeats on each navigation while
            // enabled.
            APMidasPayAPI.h5PayInitX5(activity, view);
        } else {
            GULog.w("GamerWebViewClient", "disable midas");
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Keeps uri in step with loads that never pass through handleUrl, such as a direct loadUrl
        // call.
        uri = Uri.parse(url);
        // Logs only whether a cookie exists for the URL, never its value.
        GULog.i("SwitchLuBanCookie",
                url + "下的cookie存在: " + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(url)));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError sslError) {
        // Any certificate error cancels the load; no SSL error is ever allowed to proceed.
        errorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GULog.i("xfGamerWebPage", "shouldOverrideUrlLoading: " + url);
        return handleUrl(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Requests without a URL go to the base client unchanged.
        if (request.getUrl() != null) {
            String url = request.getUrl().toString();
            GULog.i("xfGamerWebPage", "shouldOverrideUrlLoading request: " + url);
            return handleUrl(view, url);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
