/*
 * Command with an empty name whose processing does nothing; GamerJsBridgeHelper registers it
 * first.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsBridgeCmdDefault extends JsBridgeCmd {

    public JsBridgeCmdDefault(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "";
    }

    @Override
    public void cmdProcess() {

    }

}
