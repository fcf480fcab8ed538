/*
 * Shows a plain web page from the urlOrData extra, which is either an http URL or raw HTML.
 * setupContentView finds the WebView and configures its settings. It then replaces all cookies
 * with the account's cookies for the URL's host, appends app markers to the user agent, and
 * finally lets loadContent start the load once. Back navigates the page history first, and
 * onDestroy blanks, detaches and destroys the WebView.
 */
package com.tencent.gamermm.web;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountDataStore;

import app.base.state.PageViewDefaults;
import app.web.ProgressChromeClient;
import app.web.WebTopBarActivity;
import app.web.WebViewHelper;

import java.util.List;
import java.util.Locale;

public class SimpleWebPageActivity extends WebTopBarActivity {
    /**
     * Set only together with url and title; while false, page titles never replace the toolbar
     * title.
     */
    public boolean followH5Title;
    public WebView webView;
    public String url;
    /**
     * Empty by default; initParam overwrites it with the title extra, which may be null when that
     * extra is missing.
     */
    public String title = "";
    public String urlOrData;
    /**
     * Guards loadContent so each setupContentView loads the page at most once.
     */
    public boolean pageLoadStarted = false;

    @Override public void initParam() {
        urlOrData = getIntent().getStringExtra("urlOrData");
        // With an empty urlOrData, url stays null and followH5Title stays false.
        if (StringUtil.notEmpty(urlOrData)) {
            url = urlOrData;
            title = getIntent().getStringExtra("title");
            followH5Title = getIntent().getBooleanExtra("follow_h5_title", false);
        }
    }

    @Override public void setToolbarTitle(String t) {
        // Any title containing "http", which also covers "https", is ignored, so address-like
        // titles never reach the toolbar.
        if (followH5Title && !t.contains("http") && !t.contains("https")) {
            super.setToolbarTitle(t);
        }
    }

    @Override public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onDestroy() {
        if (webView != null) {
            // Expects the WebView to still have a parent. The field is nulled afterwards, so
            // reloadPage and onBackPressed skip it from then on.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void appendUserAgent(WebView webView) {
        String human = webView.getSettings().getUserAgentString();
        // e.g. "...Mobile" becomes "...Mobile phoneType/Android Raphael Android/Gamer-" followed
        // by the app version.
        human += " phoneType/Android";
        human += " " + "Raphael";
        human += " Android/Gamer" + "-" + SystemUtil.getVersion(LibraryHelper.getAppContext());
        //append user agent
        webView.getSettings().setUserAgentString(human);
    }

    /**
     * Enables JavaScript, DOM storage and file access, disables the HTTP cache, and then installs
     * cookies for url, so url has to be set by initParam beforehand.
     */
    public void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(
                android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDisplayZoomControls(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Cookies are in place before loadContent issues the request.
        syncCookies(url);
        appendUserAgent(webView);
    }

    public final void loadContent() {
        // Does nothing without a WebView, or once a load has started.
        if (this.webView != null && !pageLoadStarted) {
            pageLoadStarted = true;
            ProgressChromeClient progressChromeClient = ProgressChromeClient.create(this);
            getToolbar().setMainTitle(this.title);
            this.webView.setWebChromeClient(progressChromeClient);
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning false lets the WebView itself follow every link.
                    return false;
                }
            });

            // A URL accepted by WebViewHelper.isHttpUrl is loaded; anything else is rendered as
            // HTML text with no base URL.
            if (WebViewHelper.isHttpUrl(url)) {
                GULog.i("webpage", "load url: " + url);
                this.webView.loadUrl(url);
            } else {
                this.webView.loadDataWithBaseURL(null, url, "text/html; charset=UTF-8", null, null);
            }
        }
    }

    @Override public void setupContentView() {
        webView = (WebView) VH().findView(R.id.web_content);
        // Resetting the guard lets each content setup load the page again.
        pageLoadStarted = false;
        configureWebView(webView);
        loadContent();
    }

    @Override public int provideContentLayoutId() {
        return R.layout.activity_gamer_simpleweb;
    }

    /**
     * Removes every existing cookie and flushes the removal, using CookieSyncManager below
     * Lollipop and flush() from Lollipop on. It then sets the account's cookies for the URL's
     * host, where each pair is (cookie URL, cookie string). The last log records only whether any
     * cookie now exists for url.
     */
    public final void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        String host = WebViewHelper.getUrlHost(url);
        GULog.i("gamer", "set cookie host: " + host);
        List<Pair<String, String>> cookieList =
                AccountDataStore.getInstance().getCookiesForWebView(host);
        for (int i = 0; i < cookieList.size(); i++) {
            Pair<String, String> kv = cookieList.get(i);
            // only the cookie target is logged, never the cookie value
            GULog.i("xfGamerWebPage", String.format(Locale.getDefault(), "往WebView中注入Cookie %s", kv.first));
            cookieManager.setCookie(kv.first, kv.second);
        }
        GULog.i("gamer", "the cookie of " + url + " set: " + (CookieManager.getInstance()
            .getCookie(url) != null));
    }

    @Override public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    @Override public boolean isImmersive() {
        return false;
    }

    @Override public Activity getOwnActivity() {
        return this;
    }

    @Override public boolean enableBizOperation() {
        return false;
    }

    @Override public void loadUrlOrData(String url, String data) {

    }

    @Override public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }
}
