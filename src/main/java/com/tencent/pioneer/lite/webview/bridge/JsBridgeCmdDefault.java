/*
 * Command with an empty name, so the base constructor installs the library's DefaultHandler
 * instead of a named handler.
 */
package com.tencent.pioneer.lite.webview.bridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsBridgeCmdDefault extends JsBridgeCmd {

    public JsBridgeCmdDefault(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
    }

    @Override
    public String cmdName() {
        return "";
    }
}
