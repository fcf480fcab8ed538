/*
 * Closes the host page when asked and replies "0"; the reply is sent after finish is requested.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsBridgeCmdClosePage extends JsBridgeCmd {

    public JsBridgeCmdClosePage(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "closeWebPage";
    }

    @Override
    public void cmdProcess() {
        mHost.finish();
        cmdResult("0");
    }

}
