/*
 * Handles logout by calling the auth provider's logout(), then replies with the default result 1
 * without reading the command data.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.interfaze.GamerProvider;

public class JsBridgeCmdLogout extends JsBridgeCmd {

    public JsBridgeCmdLogout(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        GamerProvider.provideAuth().logout();
        cmdDefaultResult(1);
    }

    @Override
    public String cmdName() {
        return "logout";
    }
}
