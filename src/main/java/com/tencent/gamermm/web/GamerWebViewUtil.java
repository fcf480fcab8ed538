/*
 * Static helpers for pages shown in the SDK WebView: they check and rewrite URLs, configure a
 * WebView's settings and user agent, inject and clear the account's login cookies, remove some
 * JavaScript interface names, split query strings and set the first background by day or night
 * theme. configWebView ties most of these together. It applies the settings, extends the user
 * agent, then either calls setCookie or removes all cookies, and in both branches ends by calling
 * WebConfigCallback.onConfigDone. setCookie first empties the whole cookie store through
 * removeAllCookie. Its retries share one static counter across all calls.
 */
package com.tencent.gamermm.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GamerWebViewUtil {
    /**
     * Number of failed final-cookie injections allowed before setCookie gives up; the test is
     * count > 3, so up to three retries follow the first attempt.
     */
    private static final int SET_COOKIE_MAX_RETRY_COUNT = 3;
    /**
     * Counts failures of the last cookie's asynchronous set across all setCookie calls and
     * WebViews; it goes back to 0 on success or after giving up.
     */
    private static int sSetCookieRetryCount;
    /** How the cloud game last signed in to the game (1 or 2, as the play session's login result sets it). */
    public static int lastLoginType;
    /**
     * Signalled once WebView setup is finished; with cookie injection on Lollipop and above this
     * can happen after configWebView has returned, from the cookie manager's result callback.
     */
    public interface WebConfigCallback {
        void onConfigDone();
    }

    /**
     * Checks only the direct children of parent and returns true as soon as one class name
     * contains the player UI package string; nested views are not searched.
     */
    public static boolean isX5PlayerContainer(ViewGroup parent) {
        boolean isX5Player = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view != null) {
                if (view.getClass().getName().contains("com.tencent.mtt.video.internal.player.ui")) {
                    isX5Player = true;
                    break;
                }
            }
        }
        return isX5Player;
    }

    public static boolean verifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            if (!TextUtils.isEmpty(uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null url makes Uri.parse throw, which gives false; otherwise the parameter is false when
     * absent or equal to "false" or "0" ignoring case, and true for any other value, an empty one
     * included.
     */
    public static boolean hasNoLoginStatusParam(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }
        return uri.getBooleanQueryParameter("nologinst", false);
    }

    public static boolean isValidHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme().trim();
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
    }
    public static boolean isValidHttpScheme(String scheme) {
        return (scheme != null) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }
    public static boolean isValidSelfAppScheme(String scheme) {
        return scheme.equalsIgnoreCase("mirora");
    }

    /**
     * Parsing and the query lookup are both inside the try, so a null url or an opaque URI such as
     * "mirora:x", whose query lookup throws, gives false; the scheme is not checked here.
     */
    public static boolean isValidSelfAppSchemeAndNeedFinish(String url) {
        boolean finish = false;
        try {
            Uri uri = Uri.parse(url);
            finish = uri.getBooleanQueryParameter("finish", false);
        } catch (Exception ignore) {
        }
        return finish;
    }

    /**
     * Case-insensitive substring test, so the login path may appear anywhere in the url, even
     * inside another parameter's value.
     */
    public static boolean shouldProcessInsideUrl(String url) {
        String host = "ui.ptlogin2.qq.com/cgi-bin/login";
        return (url != null) && (url.toLowerCase().contains(host));
    }

    public static boolean shouldProcessAppUrl(String url) {
        String host = "ui.ptlogin2.qq.com/cgi-bin/login";
        boolean isHttpUrl = isValidHttpUrl(url);
        return (!isHttpUrl)
                && (url != null)
                && (!url.toLowerCase().contains(host));
    }

    /**
     * Uses '&' when the url already has a '?', otherwise starts a query: "a?b=1" becomes
     * "a?b=1&pt_no_onekey=1" and "a" becomes "a?pt_no_onekey=1".
     */
    public static String processInsideUrl(String url) {
        if(url.contains("?")){
            url = url+"&pt_no_onekey=1";
        } else {
            url = url+"?pt_no_onekey=1";
        }
        return url;
    }

    /**
     * 对url进行处理
     *
     * @param url 原url
     * @return 处理后的url
     */
    public static String getProcessedUrl(String url) {
        URI myUrl = null;
        try {
            // java.net.URI is stricter than Uri.parse; a url it rejects, such as one containing a
            // space, is returned unchanged.
            myUrl = new URI(url);
        } catch (URISyntaxException e) {
            return url;
        }
        String strDomain = myUrl.getHost();
        if (strDomain.equals("qq.com") || strDomain.endsWith(".qq.com")) {
            url = getPtloginJumpUrl(url, "8");
        }
        return url;
    }

    /**
     * 为targetUrl中加入登陆态
     * @param targetUrl 目标url
     * @param appid appid
     * @return 处理后的url
     */
    public static String getPtloginJumpUrl(String targetUrl, String appid) {

        // The target url is placed after u1= as the last parameter, behind the given appid and the
        // stored account.
        return "https://ssl.ptlogin2.qq.com/jump?keyindex=19&daid="
                + appid + "&clientuin="
                + AccountDataStore.getInstance().getAccount()
                + "&u1=" + targetUrl;
    }

    public static String getHostFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return StringUtil.getNotNullString(uri.getHost());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configWebView(WebView webView, String url, boolean setCookie, WebConfigCallback webConfigCallback) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCachePath(GamerProvider.provideStorage().getCacheSubDirForName(LibraryHelper.getAppContext(), "webview"));
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDisplayZoomControls(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        configUserAgent(webView);

        // Both branches end in onConfigDone: here through setCookie, which may call it later, and
        // in the else branch right away.
        if (setCookie) {
            GULog.i("web", "往webview中注入登录态");
            // An empty url is replaced by the main host URL, whose host then selects which cookies
            // are injected.
            if (TextUtils.isEmpty(url)) {
                url = GamerProvider.provideComm().getMainHostUrl();
                GULog.w("web", "url is null!! reset it to " + url);
            }
            setCookie(webView.getContext(), url, webConfigCallback);
        } else {
            CookieManager.getInstance().removeAllCookie();
            if (webConfigCallback != null) {
                webConfigCallback.onConfigDone();
            }
        }
    }

    public static void configHardwareAccelerated(WebView webView) {
    }

    /**
     * Appends three space-separated tokens to the current user agent, giving "<default>
     * phoneType/Android Raphael Android/Gamer-<app version>"; each call appends again, so a second
     * call on one WebView repeats the suffix.
     */
    public static void configUserAgent(WebView webView) {
            String userAgentInfo = webView.getSettings().getUserAgentString();
            userAgentInfo += " phoneType/Android";

        String raphaelVersion = "Raphael";
        userAgentInfo += " " + raphaelVersion;

        String gamerVersion = "Android/Gamer-" + SystemUtil.getVersion(LibraryHelper.getAppContext());
        userAgentInfo += " " + gamerVersion;

        webView.getSettings().setUserAgentString(userAgentInfo);
    }

    /**
     * 安全释放WebView
     *
     * @param webView 要释放的webView
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            GULog.w("web", "releaseWebView but webView is null!");
            return;
        }

        // Loading is stopped and children and the client are detached before destroy(), which
        // comes last because the WebView cannot be used afterwards.
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.destroy();
    }

    /**
     * 往WebView中注入Cookie
     *
     * @param context     context
     * @param url         往URL中注入cookie
     * @param setDoneCallback 设置cookie完毕后的回调
     */
    public static void setCookie(final Context context, String url, WebConfigCallback setDoneCallback) {
        // Clears every cookie in the store, not only this host's, before injecting.
        removeAllCookie(context);
        String host = getHostFromUrl(url);
        GULog.i("gamer", "set cookie host: " + host);
        // Each pair is a URL and a cookie string, passed as the two arguments of
        // CookieManager.setCookie.
        List<Pair<String, String>> cookieList = AccountDataStore.getInstance().getCookiesForWebView(host);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        final CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);
        // If the list is empty the loop never runs, so setDoneCallback is called here.
        int size = cookieList.size();
        if (size == 0 && setDoneCallback != null) {
            setDoneCallback.onConfigDone();
        }
        for (int i=0;i<cookieList.size();i++) {
            final Pair<String, String> cookie = cookieList.get(i);
            // With three cookies, indexes 0 and 1 are set here without waiting and index 2 takes
            // the else branch, whose outcome alone drives the callback and the retries.
            if (i < size - 1) {
                // 只有最后一个cookie设置结果回调
                GULog.i("web", String.format(Locale.getDefault(), "往WebView中注入Cookie %s", cookie.first));
                cookieManager.setCookie(cookie.first, cookie.second);
            } else { 
                // Below Lollipop setCookie offers no result callback, so the store is synced and
                // onConfigDone runs at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.setCookie(cookie.first, cookie.second);
                    CookieSyncManager.getInstance().sync();
                    if (setDoneCallback != null) {
                        GULog.i("ufo", "已经设置的cookie, url: " + url);
                        setDoneCallback.onConfigDone();
                    }
                    return;
                } else {
                    cookieManager.setCookie(cookie.first, cookie.second, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            GULog.i("web", "Web注入Cookie结果：" + value);

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                CookieSyncManager.getInstance().sync();
                            } else {
                                CookieManager.getInstance().flush();
                            }

                            if (value) {
                                sSetCookieRetryCount = 0;
                                if (setDoneCallback != null) {
                                    GULog.i("ufo", "已经设置的cookie, url: " + url);
                                    setDoneCallback.onConfigDone();
                                }
                            } else {
                                sSetCookieRetryCount++;
                                GULog.e("web", "Web注入Cookie结果, 重试次数：" + sSetCookieRetryCount);
                                // The count is tested after incrementing, so failures 1 to 3 retry
                                // and the fourth gives up; the last cookie is tried at most four
                                // times and the caller is still notified on giving up.
                                if (sSetCookieRetryCount > SET_COOKIE_MAX_RETRY_COUNT) {
                                    GULog.e("ufo", "重试至最大次数，注入cookie最终失败");
                                    sSetCookieRetryCount = 0;
                                    if (setDoneCallback != null) {
                                        setDoneCallback.onConfigDone();
                                    }
                                } else {
                                    GULog.w("ufo", "设置cookie失败，清除所有cookie, 继续重试");
                                    cookieManager.removeSessionCookie();
                                    cookieManager.removeAllCookie();
                                    GULog.w("ufo", "设置cookie失败，重试：" + sSetCookieRetryCount);
                                    // The retry starts over: setCookie clears the store again and
                                    // sets every cookie in the list, not only the last.
                                    setCookie(context, url, setDoneCallback);
                                }
                            }
                        }
                    });
                }
            }

        }
        // On Lollipop and above this is logged before the last cookie's result arrives.
        GULog.i("gamer", "the cookie of "+url+" set");
    }

    public static void removeAllCookie(Context context) {
        // The sync manager is created on every API level, but only levels below Lollipop sync
        // through it; newer ones flush.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
    * 移除WebView接口注入特性
    *
    * @param webView webView
    */
    public static void removeJavascriptInterface(WebView webView) {
        // Removes these three names from the WebView's JavaScript interfaces so pages cannot call
        // objects registered under them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 获取url中所有的参数
     * @param url url
     * @return 返回所有参数
     * @throws UnsupportedEncodingException 编码不支持
     */
    public static Map<String, String> splitQuery(String url) throws UnsupportedEncodingException {
        // Entries keep the order of the query. A repeated key keeps its last value, and a pair
        // without '=' gets an empty value.
        Map<String, String> query_pairs = new LinkedHashMap<>();
        // Everything after the first '?' counts as the query, a fragment included: "a?x=1&y&x=2"
        // gives {x=2, y=""} with x at its first position, "a?" gives an empty map, "k==1" splits
        // into k and "=1", and a url without '?' gives null.
        if (url.contains("?")) {
            String query = url.substring(url.indexOf("?") + 1, url.length());
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx < 0) {
                    if (!pair.isEmpty()) {
                        query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                    }
                    continue;
                }
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
            return query_pairs;
        } else {
            return null;
        }
    }

    /**
     * The background is set only when the context is an AppCompatActivity; otherwise only the
     * interfaces are removed.
     */
    public static void setupCompat(WebView wv) {
        //删除注入的Js接口
        removeJavascriptInterface(wv);

        //初始化时的背景颜色
        if (wv.getContext() instanceof AppCompatActivity) {
            if (UiThemeUtil.inNightMode((AppCompatActivity) wv.getContext())) {
                //黑夜模式
                wv.setBackgroundColor(Color.TRANSPARENT);
                // mutate() gives this view its own drawable state, so the alpha change does not
                // reach other users of the same drawable.
                wv.getBackground().mutate().setAlpha(0);
            } else {
                //白天模式
                wv.setBackgroundResource(R.color.gamer_color_c04);
                wv.getBackground().mutate().setAlpha(255);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static void setupCompat(android.webkit.WebView wv) {
        //删除注入的Js接口
        wv.removeJavascriptInterface("searchBoxJavaBridge_");
        wv.removeJavascriptInterface("accessibility");
        wv.removeJavascriptInterface("accessibilityTraversal");

        //初始化时的背景颜色
        if (wv.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) wv.getContext();
            Drawable background = wv.getBackground();
            if (null != background) {
                background = background.mutate();
            }
            if (UiThemeUtil.inNightMode(activity)) {
                //黑夜模式
                wv.setBackgroundColor(Color.TRANSPARENT);
                if (null != background) {
                    background.setAlpha(0);
                }
            } else {
                //白天模式
                wv.setBackgroundResource(R.color.gamer_color_c04);
                if (null != background) {
                    background.setAlpha(255);
                }
            }
        }
    }
}
