/*
 * Handles noCache by setting the bridge WebView to LOAD_NO_CACHE and turning off its app cache. It
 * sends no result to the page.
 */
package com.tencent.gamermm.web.jsbridge;

import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsBridgeCmdNoCache extends JsBridgeCmd {

    public JsBridgeCmdNoCache(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
    }

    @Override
    public String cmdName() {
        return "noCache";
    }
}
