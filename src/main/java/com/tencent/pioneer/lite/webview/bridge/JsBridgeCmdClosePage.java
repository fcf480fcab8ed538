/*
 * Handles the "closeWebPage" bridge command: it closes the host through finish and then replies
 * "0" to the page.
 */
package com.tencent.pioneer.lite.webview.bridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsBridgeCmdClosePage extends JsBridgeCmd {

    public JsBridgeCmdClosePage(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        mHost.finish();
        cmdResult("0");
    }

    @Override
    public String cmdName() {
        return "closeWebPage";
    }
}
