/*
 * Static helpers for the SDK web views. configWebView applies settings and the user agent and then
 * calls back synchronously. setupCompat removes named script interfaces and matches the background
 * to night mode, and releaseWebView tears a view down. The remaining methods classify or rewrite
 * URL strings by scheme, query flag or login page path, split query strings into maps, and clear
 * cookies. Several of the URL checks catch parse failures and answer false rather than throwing.
 */
package com.tencent.pioneer.lite.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.provider.GamerProvider;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiteGamerWebViewUtil {
    private static final String TAG = "LiteGamerWebViewUtil";

    private static final int SET_COOKIE_MAX_RETRY_COUNT = 3;
    private static int sSetCookieRetryCount = 0;

    public static void configHardwareAccelerated(WebView webView) {
    }

    /**
     * Appends the platform and app marker only when it is not already present, so calling this
     * twice on one web view leaves a single copy. The final string is logged either way.
     */
    public static void configUserAgent(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        String appAgent = "Android/Gamer-" + SystemUtil.getVersion() + " Pkg/com.tencent.mirora";
        String agentToAppend = " phoneType/Android Raphael " + appAgent;
        if (!userAgent.contains(agentToAppend)) {
            userAgent = userAgent + agentToAppend;
            webView.getSettings().setUserAgentString(userAgent);
        }
        GULog.i(TAG, "H5的UA: " + userAgent);
    }

    /**
     * Applies every setting before invoking the callback on the calling thread, so code in
     * onConfigDone, such as loading the URL, sees the final configuration and user agent.
     */
    public static void configWebView(WebView webView, String url, boolean enableZoomControls, WebConfigCallback webConfigCallback) {
        WebSettings webSettings = webView.getSettings();

        // 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //开启Dom storage本地缓存
        webSettings.setDomStorageEnabled(true);

        // 设置缓存模式
        webSettings.setCacheMode(0);

        //设置 App 缓存目录
        webSettings.setAppCachePath(GamerProvider.provideStorage().getCacheSubDirForName(LibraryHelper.getAppContext(), "webview"));

        //设置数据缓存
        webSettings.setAppCacheEnabled(false);
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setDisplayZoomControls(false);

        //设置 Web 视图
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Set after the other settings and before the callback, so the first page load already
        // carries the extended user agent.
        configUserAgent(webView);
        if (webConfigCallback != null) {
            webConfigCallback.onConfigDone();
        }
    }

    public static String getHostFromUrl(String url) {
        return StringUtil.getNotNullString(Uri.parse(url).getHost());
    }

    /**
     * 免登录参数，用于标识页面不需要登录状态
     */
    public static boolean hasNoLoginStatusParam(String url) {
        // A null URL makes parse throw, and the method returns false. getBooleanQueryParameter
        // treats a missing nologinst as false and any present value other than "false" or "0" as
        // true, so "?nologinst=1" gives true.
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }
        return uri.getBooleanQueryParameter("nologinst", false);
    }

    /**
     * Null-safe and case-insensitive, but unlike isValidHttpUrl it does not trim surrounding
     * spaces.
     */
    public static boolean isValidHttpScheme(String scheme) {
        return (scheme != null)
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    public static boolean isValidHttpUrl(String url) {
        boolean result = false;
        try {
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme().trim();
            result = scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isValidSelfAppScheme(String scheme) {
        // Case-insensitive comparison with the app's own scheme. The argument must be non-null.
        return scheme.equalsIgnoreCase("mirora");
    }

    /**
     * 是否带finish参数
     */
    public static boolean isValidSelfAppSchemeAndNeedFinish(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getBooleanQueryParameter("finish", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否是X5播放器容器
     */
    public static boolean isX5PlayerContainer(@NonNull ViewGroup webView) {
        // Scans direct children only, matching any whose class name contains the player UI
        // package. Player views nested deeper are not found.
        int total = webView.getChildCount();
        for (int i = 0; i < total; i++) {
            View view = webView.getChildAt(i);
            if (view != null) {
                if (view.getClass().getName().contains("com.tencent.mtt.video.internal.player.ui")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String processInsideUrl(String url) {
        String pt_no_onekey_key_value = "pt_no_onekey=1";
        String result = "";
        // Picks the separator by whether a query already exists: "a?x=1" becomes
        // "a?x=1&pt_no_onekey=1" and "a" becomes "a?pt_no_onekey=1".
        if (url.contains("?")) {
            result = url + "&" + pt_no_onekey_key_value;
        } else {
            result = url + "?" + pt_no_onekey_key_value;
        }
        return result;
    }

    public static void releaseWebView(@Nullable WebView webView) {
        if (webView == null) {
            GULog.w(TAG, "releaseWebView but webView is null!");
            return;
        }
        // Stops loading and detaches the children and the client before destroy, so the old client
        // is cut off before the view is destroyed.
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.destroy();
    }

    /**
     * Clears session and persistent cookies, then persists the change with CookieSyncManager.sync
     * below API 21 and with CookieManager.flush from API 21 on.
     */
    public static void removeAllCookie(Context context) {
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

    public static void removeJavascriptInterface(WebView webView) {
        // Removes three script interfaces by name. Both setupCompat overloads repeat these
        // removals before adjusting the background.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public static void setupCompat(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Night mode can only be checked through an AppCompatActivity context, and any other
        // context leaves the background untouched. Night mode gives a transparent background
        // (alpha 0) and day mode the color resource at alpha 255. mutate keeps the alpha change
        // from reaching other users of the same drawable.
        if (webView.getContext() instanceof AppCompatActivity) {
            if (LiteUiThemeUtil.inNightMode((AppCompatActivity) webView.getContext())) {
                webView.setBackgroundColor(0);
                webView.getBackground().mutate().setAlpha(0);
            } else {
                webView.setBackgroundResource(R.color.lite_color_246);
                webView.getBackground().mutate().setAlpha(255);
            }
        }
    }

    public static boolean shouldProcessAppUrl(String url) {
        boolean bIsHttpUrl = false;
        try {
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme().trim();
            bIsHttpUrl = scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
        } catch (Exception e) {
        }
        return (url != null)
                && !bIsHttpUrl
                && !url.toLowerCase().contains("ui.ptlogin2.qq.com/cgi-bin/login");
    }

    public static boolean shouldProcessInsideUrl(String url) {
        // Case-insensitive substring match on the login page path, so it is true whatever the
        // scheme.
        return (url != null)
                && url.toLowerCase().contains("ui.ptlogin2.qq.com/cgi-bin/login");
    }

    /**
     * Returns null when the URL has no "?", otherwise an insertion-ordered map of decoded pairs.
     * Each pair splits at its first "=", a bare key maps to "", empty pieces are skipped and a
     * repeated key keeps its last value, so "x?a=1&&b&a=2=3" yields {a: "2=3", b: ""}. URLDecoder
     * turns "+" into a space and throws IllegalArgumentException on malformed percent escapes.
     */
    public static Map<String, String> splitQuery(String url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        if (url.contains("?")) {
            int index = url.indexOf("?");
            String query = url.substring(index + 1, url.length());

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
        }
        return null;
    }

    public static boolean verifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return false;
            } else {
                return !TextUtils.isEmpty(uri.getHost());
            }
        }
    }

    /**
     * Platform web view version of the overload above. The current background is fetched and
     * mutated before the new one is set, and each alpha step is skipped when the view had no
     * background.
     */
    public static void setupCompat(android.webkit.WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        if (webView.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) webView.getContext();
            Drawable background = webView.getBackground();
            if (background != null) {
                background = background.mutate();
            }
            if (LiteUiThemeUtil.inNightMode(activity)) {
                webView.setBackgroundColor(0);
                if (background != null) {
                    background.setAlpha(0);
                }
            } else {
                webView.setBackgroundResource(R.color.lite_color_246);
                if (background != null) {
                    background.setAlpha(255);
                }
            }
        }
    }

    /**
     * Invoked synchronously at the end of configWebView.
     */
    public interface WebConfigCallback {
        void onConfigDone();
    }
}
