// Stand-in for JsBridge's BridgeWebViewClient (JsBridge is not served by a registry; the app's build
// of it sits on the X5 WebViewClient com.tencent.smtt.sdk.WebViewClient): keeps bridge URLs from
// loading and puts the page-side bridge script into every page that finishes loading.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return BridgeUtil.isBridgeUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null && enableJsBridge(url)) {
            webView.onBridgeReady();
        }
    }

    /** Whether the page at url gets the bridge; every page does unless a subclass says no. */
    public boolean enableJsBridge(String url) {
        return true;
    }
}
