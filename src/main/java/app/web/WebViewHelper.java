/*
 * Static helpers that prepare the com.tencent.smtt WebView for in-app H5 pages and check URLs
 * before they are used. setupWebView applies fixed settings and the user agent suffix, then either
 * injects login cookies for the page's host through injectCookies or clears every cookie, and
 * signals completion through ConfigDoneCallback. injectCookies sets each cookie, waits only on the
 * result of the last one, and retries after a failure using the static default_retry_count shared
 * by all calls. The two whitelist checks read a WhiteHostConfig from the in-memory store first and
 * from the JSON string cache second, then match the host with matchesHostList.
 */
package app.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.storage.CacheManager;
import app.game.model.WhiteHostConfig;
import app.ui.system.ThemeUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewHelper {
    //注入cookie的重试次数
    public static int default_retry_count;

    public static int getRetryCount() {
        return default_retry_count;
    }

    /**
     * Both setters return the counter's new value so callers can log or test it in one expression.
     */
    public static int setRetryCount(int setCount) {
        default_retry_count = setCount;
        return default_retry_count;
    }

    public static int addRetryCount(int addCount) {
        default_retry_count += addCount;
        return default_retry_count;
    }

    /**
     * 给有参与活动类的endgame要拼接endgame_info
     */
    public static String appendEndgameInfo(String url) {
        // Only http-prefixed URLs of a logged-in user that carry endgame_id but lack endgame_info
        // are changed; null and all other URLs come back unchanged, and the prefix test is
        // case-sensitive.
        if (url != null && url.startsWith("http")) {
            Uri currentUri = Uri.parse(url);
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                String endgameId = StringUtil.getQueryParameter(currentUri, "endgame_id");
                if (endgameId != null) {
                    String endgameInfo = StringUtil.getQueryParameter(currentUri, "endgame_info");
                    if (endgameInfo == null) {
                        // Appending with '&' is enough because endgame_id was found in the query.
                        // Example: '...?endgame_id=7&activity_tag=a' gains '&endgame_info=' plus
                        // the Base64 of 'a|' and the account id; a null activity_tag would be
                        // concatenated as the text 'null'.
                        url += "&endgame_info=" + StringUtil.encodeToBase64(
                                StringUtil.getQueryParameter(currentUri, "activity_tag") + "|" + GamerProvider.provideAuth().getAccountId());
                        GULog.i("changju", "url=" + url);
                    }
                }
            }
        }

        return url;
    }

    /**
     * 设置Webview的UA
     *
     * @param webView WebView
     */
    public static void appendUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String originUa = settings.getUserAgentString();
        // The suffix is the fixed marker followed by RetrofitManager.getUserAgent(), with a
        // leading space to separate it from the existing agent string.
        String addUa = " phoneType/Android Raphael " + RetrofitManager.getUserAgent();

        String newUa = originUa;
        // Repeated calls write nothing once the exact suffix is present; if an older suffix with
        // the same marker exists, the text before the marker is kept and everything from the
        // marker on is replaced, so suffixes never pile up.
        if (!originUa.contains(addUa)) {
            //去掉之前拼接上的UA并拼上新的UA
            final String tag = "phoneType/Android Raphael";
            int index = newUa.indexOf(tag);
            if (index >= 0) {
                newUa = newUa.substring(0, index) + addUa;
            } else {
                newUa = newUa + addUa;
            }
            webView.getSettings().setUserAgentString(newUa);
        }
        // Logged on every call, including when the agent string was already current and nothing
        // was written.
        GULog.i("xfGamerWebPage", "H5的UA: " + newUa);
    }

    /**
     * 设置webview
     *
     * @param webView             WebView
     * @param url                 可用作cookie的url
     * @param isInjectLogin       是否要注入登录态
     * @param configDoneCallback  在操作执行完成之后被回调
     */
    public static void setupWebView(WebView webView, String url, boolean isInjectLogin, ConfigDoneCallback configDoneCallback) {
        // Settings and the user agent are applied synchronously; only cookie handling may finish
        // later, which is why completion is reported through the callback rather than by
        // returning.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 2: 不使用缓存
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setAppCachePath(GamerProvider.provideStorage().getCacheSubDirForName(LibraryHelper.getAppContext(), "webview"));
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDisplayZoomControls(false);

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAllowFileAccess(true);
        wSet.setDatabaseEnabled(true);
        wSet.setGeolocationEnabled(true);
        wSet.setAppCacheMaxSize(Long.MAX_VALUE);
        wSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);

        appendUserAgent(webView);

        // 需要注入登录态信息
        if (isInjectLogin) {
            GULog.i("xfGamerWebPage", "往webview中注入登录态");
            if (TextUtils.isEmpty(url)) {
                final String defaultUrl = GamerProvider.provideComm().getMainHostUrl();
                GULog.w("xfGamerWebPage", "url is null!! reset it to " + defaultUrl);
                url = defaultUrl;
            }
            injectCookies(webView.getContext(), url, configDoneCallback);
        } else {
            // Without login injection every cookie in the process-wide CookieManager is removed,
            // not just this page's, and the callback fires before this method returns.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            if (configDoneCallback != null) {
                configDoneCallback.onConfigDone();
            }
        }
    }

    /**
     * 从白名单缓存中查询是否匹配
     *
     * @param urlWhiteList   WhiteHost列表，完全相同或后缀匹配
     * @param matchedUrlHost 需要匹配的Host
     * @return 是否匹配
     */
    public static boolean matchesHostList(ArrayList<String> urlWhiteList, String matchedUrlHost) {
        // A null or empty list, or an empty host, gives false without scanning.
        if (urlWhiteList == null || urlWhiteList.size() == 0 || StringUtil.isEmpty(matchedUrlHost)) {
            return false;
        }
        // A host matches an entry exactly or as a subdomain, case-sensitively: entry 'example.com'
        // or '.example.com' matches 'a.example.com' through the suffix '.example.com' but not
        // 'badexample.com', and entry '.example.com' does not match 'example.com' itself because
        // neither test applies.
        for (String host : urlWhiteList) {
            if (host.equals(matchedUrlHost)) {
                return true;
            }
            // Empty entries are skipped so they never turn into the suffix '.'.
            if (host.isEmpty()) {
                continue;
            }
            String domainSuffix = host.startsWith(".") ? host : "." + host;
            if (matchedUrlHost.endsWith(domainSuffix)) {
                return true;
            }
        }
        return false;
    }

    /***
     * 检查链接是否在Bridge白名单中
     * 内存缓存中检查whiteHostBridge，本地缓存中检查whiteHostPage
     *
     * @param webViewUrl webview url
     * @return boolean
     */
    public static boolean isBridgeWhiteUrl(String webViewUrl) {
        if (StringUtil.isEmpty(webViewUrl)) {
            return false;
        }
        try {
            // Text without a recognised protocol makes new URL throw, which the catch below turns
            // into false.
            URL url = new URL(webViewUrl);
            // 先从memory缓存中获取
            Object memoryWhiteHost = GamerProvider.provideStorage().getMemory("webview_url_whitehost");
            // When a memory copy exists it alone decides, even when its list leaves the host out;
            // the disk cache is then never read.
            if (null != memoryWhiteHost && memoryWhiteHost instanceof WhiteHostConfig) {
                return matchesHostList(((WhiteHostConfig) memoryWhiteHost).whiteHostBridge, url.getHost());
            }

            // 从本地缓存获取
            final String KEY_WEBVIEW_URL_WHITEHOST = "webview_url_whitehost";
            // Same key string as the memory lookup; the stored value is the JSON form of
            // WhiteHostConfig.
            String localWhiteHostString = CacheManager.getInstance().getDefaultCache().getString(KEY_WEBVIEW_URL_WHITEHOST, null);
            if (null != localWhiteHostString) {
                // Malformed JSON ends in false either way: a thrown exception reaches the catch,
                // and a null result falls through to the final return.
                WhiteHostConfig whiteHostConfig = GsonUtils.fromJson(localWhiteHostString, WhiteHostConfig.class);
                if (null != whiteHostConfig) {
                    return matchesHostList(whiteHostConfig.whiteHostPage, url.getHost());
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 检查链接是否在Page白名单中
     * 域名在whiteHostPage中
     *
     * @param webViewUrl webview url
     * @return boolean
     */
    public static boolean isPageWhiteUrl(String webViewUrl) {
        if (StringUtil.isEmpty(webViewUrl)) {
            return false;
        }
        try {
            // Same two-tier lookup and failure handling as isBridgeWhiteUrl, but both tiers check
            // the page list.
            URL url = new URL(webViewUrl);

            // 先从memory缓存中获取
            Object memoryWhiteHost = GamerProvider.provideStorage().getMemory("webview_url_whitehost");
            if (null != memoryWhiteHost && memoryWhiteHost instanceof WhiteHostConfig) {
                return matchesHostList(((WhiteHostConfig) memoryWhiteHost).whiteHostPage, url.getHost());
            }

            // 从本地缓存获取
            final String KEY_WEBVIEW_URL_WHITEHOST = "webview_url_whitehost";
            String localWhiteHostString = CacheManager.getInstance().getDefaultCache().getString(KEY_WEBVIEW_URL_WHITEHOST, null);
            if (null != localWhiteHostString) {
                WhiteHostConfig whiteHostConfig = GsonUtils.fromJson(localWhiteHostString, WhiteHostConfig.class);
                if (null != whiteHostConfig) {
                    return matchesHostList(whiteHostConfig.whiteHostPage, url.getHost());
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Creates the file only when needCreate is true and it is missing; failures such as a missing
     * parent directory are printed and swallowed, so callers get no signal.
     */
    public static void createFileIfNeeded(File file, boolean needCreate) {
        try {
            if (needCreate && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on StringUtil.getNotNullString so a URL without a host, such as 'about:blank', does
     * not yield null; Uri.parse itself throws on a null url.
     */
    public static String getUrlHost(String url) {
        Uri uri = Uri.parse(url);

        return StringUtil.getNotNullString(uri.getHost());
    }


    public static void setWebViewDataDirectory(Context context, String webViewDirTag) {
        // WebView.setDataDirectorySuffix exists only from Android P on, so older versions skip
        // both the suffix and the lock cleanup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            String suffix = "";
            // A tag equal to the package name means no suffix and the plain 'app_webview'
            // directory; an empty tag is first replaced by the package name, so with package
            // 'com.x' the empty tag yields suffix '_com.x', and tag 'remote' yields '_remote'.
            if (!TextUtils.equals(context.getPackageName(), webViewDirTag)) {
                if (TextUtils.isEmpty(webViewDirTag)) {
                    webViewDirTag = context.getPackageName();
                }
                Log.i("xfGamerWebPage", StringUtil.format("WebView.setDataDirectorySuffix(%s)", webViewDirTag));
                // If this call throws, the catch logs it and removeWebViewLock is skipped for this
                // call.
                WebView.setDataDirectorySuffix(webViewDirTag);
                suffix = "_" + webViewDirTag;
            }

            // The suffix passed here matches the directory name the WebView uses, so the lock file
            // checked is the one for this data directory.
            removeWebViewLock(context, suffix);
        } catch (Exception e) {
            GULog.e("xfGamerWebPage", "handleWebViewDir: ", e);
        }
    }

    /***
     * 判断是否是HTTP，HTTPS携议
     *
     * @param scheme     scheme
     * @return boolean
     */
    public static boolean isHttpScheme(String scheme) {
        // Case-insensitive, so 'HTTPS' passes; null gives false.
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    /***
     * 判断是否调用finish
     *
     * @param webViewUrl webview url
     * @return boolean
     */
    public static boolean hasFinishParam(String webViewUrl) {
        boolean hasFinish = false;
        try {
            // 决定是否调用finish
            Uri uri = Uri.parse(webViewUrl);
            // getBooleanQueryParameter treats a missing 'finish' as false and only 'false' or '0'
            // as false otherwise, so even an empty 'finish=' counts as true; a null url or an
            // opaque URI throws, which is swallowed and leaves false.
            hasFinish = uri.getBooleanQueryParameter("finish", false);
        } catch (Exception e) {
        }
        return hasFinish;
    }

    /**
     * 只有Page白名单内的链接才可以直接加载
     *
     * @param webView      WebView
     * @param url          url
     */
    public static void loadWhiteListUrl(WebView webView, String url) {
        // URLs outside the page whitelist are not loaded at all; the user only sees a toast.
        if (WebViewHelper.isPageWhiteUrl(url)) {
            webView.loadUrl(url);
        } else {
            LibraryHelper.showToast("非白名单链接");
        }

    }

    // 给链接添加参数pt_no_onekey=1
    public static String appendNoOneKeyParam(String url) {
        if (url.contains("?")) {
            url = url + "&pt_no_onekey=1";
        } else {
            url = url + "?pt_no_onekey=1";
        }
        return url;
    }

    /**
     * 重置cookie，清除Session及所有cookie
     *
     * @param context Context
     */
    @SuppressWarnings("deprecation")
    public static void resetCookies(Context context) {
        // The sync manager is created before anything else because CookieSyncManager.getInstance,
        // used below on old platforms, throws unless createInstance ran first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);

        // 清除Session
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        // Persistence uses sync before Lollipop and flush from Lollipop on, following the platform
        // split between the two cookie APIs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /***
     * 为了加载H5页面前注入Cookie
     *
     * @param context     Context
     * @param url         H5页面url
     * @param configDoneCallback 在操作执行完成之后被回调
     */
    @SuppressWarnings("deprecation")
    public static void injectCookies(Context context, String url, ConfigDoneCallback configDoneCallback) {
        // Only the host of url matters for which cookies AccountDataStore returns; the full url is
        // used only in logs.
        String host = getUrlHost(url);
        GULog.i("gamer", "set cookie host: " + host);

        List<Pair<String, String>> cookies = AccountDataStore.getInstance().getCookiesForWebView(host);

        // Created up front so the sync() call on the last cookie below finds an instance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);

        int cookieCount = cookies.size();
        if (cookieCount == 0 && configDoneCallback != null) {
            configDoneCallback.onConfigDone();
        }
        for (int i = 0; i < cookies.size(); i++) {
            Pair<String, String> cookie = cookies.get(i);
            // Every cookie but the last is set without waiting; only the last decides when
            // onConfigDone fires; an empty list calls the callback before this loop.
            if (i < cookieCount - 1) {
                GULog.i("xfGamerWebPage", String.format(Locale.getDefault(), "往WebView中注入Cookie %s", cookie.first));
                cookieManager.setCookie(cookie.first, cookie.second);
            } else {
                // Before Lollipop setCookie offers no result callback, so the last cookie is set,
                // synced and reported done at once, with no retry path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.setCookie(cookie.first, cookie.second);
                    CookieSyncManager.getInstance().sync();
                    if (configDoneCallback != null) {
                        GULog.i("ufo", "已经设置cookie: " + url);
                        configDoneCallback.onConfigDone();
                    }
                    return;
                }

                // The result of the last cookie alone drives completion: true resets the shared
                // counter and reports done, false clears all cookies and restarts the whole
                // injection.
                cookieManager.setCookie(cookie.first, cookie.second, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        GULog.i("xfGamerWebPage", "Web注入Cookie结果：" + value);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CookieSyncManager.getInstance().sync();
                        } else {
                            CookieManager.getInstance().flush();
                        }
                        if (value) {
                            setRetryCount(0);
                            if (configDoneCallback != null) {
                                GULog.i("ufo", url + " 已经设置cookie");
                                configDoneCallback.onConfigDone();
                            }

                        } else { //注入cookie失败时清除cookie后重新注入
                            // Example: the first failure raises the counter to 1 and retries, and
                            // so do the second and third; the fourth makes it 4, which passes 3,
                            // so it resets to 0 and reports done anyway, meaning onConfigDone
                            // fires whether or not the cookies were set.
                            addRetryCount(1);
                            GULog.e("xfGamerWebPage", "Web注入Cookie结果, 重试次数：" + getRetryCount());
                            //防止重试过多
                            if (getRetryCount() > 3) {
                                GULog.e("ufo", "重试至最大次数，注入cookie最终失败");
                                setRetryCount(0);
                                if (configDoneCallback != null) {
                                    configDoneCallback.onConfigDone();
                                }
                                return;
                            }
                            GULog.w("ufo", "设置cookie失败，清除所有cookie, 继续重试");
                            // Clearing removes every cookie in the manager, not only this host's,
                            // before the fresh attempt.
                            cookieManager.removeSessionCookie();
                            cookieManager.removeAllCookie();
                            GULog.w("ufo", "设置cookie失败，重试：" + getRetryCount());
                            // The retry is a new call, so it fetches the cookie list from
                            // AccountDataStore again; because the counter is static, injections
                            // for other pages running at the same time share the same limit.
                            injectCookies(context, url, configDoneCallback);
                        }
                    }
                });

            }
        }

        // Reached right after the loop, so from Lollipop on the last cookie's result may not have
        // arrived yet and this log does not mean injection succeeded; the pre-Lollipop path
        // returns earlier and never logs it.
        GULog.i("xfGamerWebPage", "the cookie of " + url + " injected");
    }

    /**
     * Takes the platform android.webkit.WebView, unlike the rest of this class; it removes three
     * named JavaScript interfaces, then, only when the context is an AppCompatActivity, picks a
     * transparent background in night mode and the theme color otherwise.
     */
    public static void resetWebView(android.webkit.WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        if (webView.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) webView.getContext();
            Drawable background = webView.getBackground();
            if (background != null) {
                // mutate() gives this drawable its own state, so the alpha set below does not
                // change other users of the same resource.
                background = background.mutate();
            }
            if (ThemeUtils.isNightMode(activity)) {
                // Color value 0 is fully transparent.
                webView.setBackgroundColor(0);
                if (background != null) {
                    background.setAlpha(0);
                }
            } else {
                webView.setBackgroundResource(R.color.gamer_color_c04);
                if (background != null) {
                    background.setAlpha(255);
                }
            }
        }
    }

    public static boolean isQqLoginUrl(String url) {
        // Lowercases the whole url before a substring test, so the login path matches anywhere in
        // it, including inside a query string; null gives false.
        return url != null && url.toLowerCase().contains("ui.ptlogin2.qq.com/cgi-bin/login");
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void removeWebViewLock(Context context, String suffix) {
        final String fileName = "webview_data.lock";
        // Path is the app data dir plus 'app_webview', the suffix from setWebViewDataDirectory (''
        // or '_tag') and the lock file name; getDataDir needs a newer API, hence the TargetApi
        // mark.
        String lockPath = context.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/" + fileName;
        File file = new File(lockPath);
        if (file.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                // A successful tryLock means no other process holds the lock, so it is released
                // again and the file kept; null means another process holds it, so the file is
                // deleted and recreated empty.
                FileLock filelock = randomAccessFile.getChannel().tryLock();
                if (filelock != null) {
                    filelock.close();
                } else {
                    boolean delResult = file.delete();
                    // The empty file is recreated only when deletion worked, so a failed delete
                    // leaves the original file in place.
                    createFileIfNeeded(file, delResult);
                }
            } catch (Exception e) {
                // Exceptions, including OverlappingFileLockException when this process already
                // holds the lock, also lead to deleting and recreating the file; a missing file is
                // left alone.
                e.printStackTrace();
                boolean delResult = false;
                if (file.exists()) {
                    delResult = file.delete();
                }
                createFileIfNeeded(file, delResult);
            }
        }
    }

    /**
     * Completion signal for setupWebView and injectCookies; with cookies to inject on Lollipop or
     * later it runs from the last cookie's ValueCallback, after the calling method has returned.
     */
    public interface ConfigDoneCallback {
        void onConfigDone();
    }

    /**
     * 判断链接是否是带host的http/https链接
     *
     * @param externalUrl 链接
     */
    public static boolean isHttpUrl(String externalUrl) {
        if (TextUtils.isEmpty(externalUrl)) {
            return false;
        }
        Uri uri = Uri.parse(externalUrl);

        if (!("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }

        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        return true;
    }
}
