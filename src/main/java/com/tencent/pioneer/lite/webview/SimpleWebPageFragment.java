/*
 * Shows one page in a platform WebView inside a fragment and acts as the JsBridgeHost that bridge
 * commands call into. The URL goes from newInstance into the arguments bundle under "url".
 * setupParam copies it into mUrl, and setupContentView then finds the WebView, wires the toolbar
 * back button and calls setupWebView, which applies settings and then loads mUrl. setupContentView
 * loads whatever mUrl holds at that moment, so setupParam must run first for a URL to be set. Host
 * callbacks either forward to HostBridge with this fragment or act on the attached activity, and
 * do nothing while no activity is attached.
 */
package com.tencent.pioneer.lite.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.base.BaseFragment;
import com.tencent.pioneer.lite.ui.LiteCommonToolbar;
import com.tencent.pioneer.lite.webview.bridge.JsBridgeHost;

import common.gamer.web.host.api.bridge.HostBridge;

public class SimpleWebPageFragment extends BaseFragment implements JsBridgeHost {
    public static final String TAG = "LiteAssistantHelper";

    /**
     * Null until setupParam reads the arguments, and still null if the fragment was created
     * without newInstance or without a "url" entry.
     */
    public String mUrl;

    private WebView mWebView;

    /**
     * Extends the WebView's default agent instead of replacing it. A default agent D becomes "D
     * phoneType/Android Raphael Android/Gamer-" followed by the version SystemUtil reports for the
     * app context.
     */
    private void configUserAgent(WebView webView) {
        StringBuilder sb = new StringBuilder();
        String userAgent = webView.getSettings().getUserAgentString();
        sb.append(userAgent);
        sb.append(" phoneType/Android");
        sb.append(" Raphael");
        sb.append(" Android/Gamer-").append(SystemUtil.getVersion(LibraryHelper.getAppContext()));
        userAgent = sb.toString();
        webView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * Returning false from shouldOverrideUrlLoading keeps every navigation, including link clicks,
     * inside this WebView rather than handing it to another app. The clients are set on mWebView
     * while the load uses the parameter; the only caller passes mWebView, so both refer to the
     * same view.
     */
    private void loadWebView(WebView webView) {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(mUrl);
    }

    /**
     * Stores the URL under "url", the same key setupParam reads back.
     */
    public static SimpleWebPageFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        SimpleWebPageFragment simpleWebPageFragment = new SimpleWebPageFragment();
        simpleWebPageFragment.setArguments(bundle);
        return simpleWebPageFragment;
    }

    /**
     * Settings come before the load so the first request already uses the extended user agent and
     * the no-cache mode.
     */
    private void setupWebView(WebView webView) {
        configWebView(webView);
        loadWebView(webView);
    }

    /**
     * This host shows no progress indicator, so showCmdProcessProgress calls from bridge commands
     * have no visible effect here.
     */
    @Override
    public void showLoadProgress(boolean isShow) {

    }

    /**
     * Turns on JavaScript for page scripts. LOAD_NO_CACHE makes each load skip the cache and fetch
     * from the network. The user agent is extended last, after the other settings are applied.
     */
    public void configWebView(WebView mWebView) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);//设置DOM存储API是否可用。
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebView.setScrollContainer(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 根据Activity布局进行缩放
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 隐藏缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        configUserAgent(mWebView);
    }

    /**
     * Steps back through page history first and closes the host activity only when no history is
     * left. It needs mWebView, which setupContentView assigns.
     */
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.lite_game_simple_webpage;
    }

    @Override
    public void setupContentView(View contentView) {
        GULog.i(TAG, "url=" + mUrl);
        // The layout must contain both ids; if either view is missing, the calls that follow fail
        // with a NullPointerException.
        mWebView = contentView.findViewById(R.id.assistant_web_view);
        LiteCommonToolbar liteCommonToolbar = contentView.findViewById(R.id.toolbar_layout);
        liteCommonToolbar.setBackListener(v -> onBackPressed());
        setupWebView(mWebView);

    }

    @Override
    public void setupParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mUrl = arguments.getString("url");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The remaining host methods either delegate to HostBridge with this fragment as host, or act
     * on getActivity() after checking it for null so they do nothing once the fragment is
     * detached.
     */
    @Override
    public Object getSystemService(String name) {
        return HostBridge.getSystemService(this, name);
    }

    @Override
    public Activity getOwnActivity() {
        return getActivity();
    }

    @Override
    public void loadUrlOrData(String action, String url_data) {
        HostBridge.loadUrlOrData(this, action, url_data);
    }

    @Override
    public void onMidasH5Enable(boolean enable) {
        HostBridge.onMidasH5Enable(this, enable);
    }

    @Override
    public void requestOrientation(int orientation) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setResult(int resultCode) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
        }
    }
}
