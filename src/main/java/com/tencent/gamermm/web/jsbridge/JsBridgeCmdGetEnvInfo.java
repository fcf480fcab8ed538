/*
 * Answers getEnvInfo with the JSON from BaseEnvBean.toJson(), without reading the command data.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;

public class JsBridgeCmdGetEnvInfo extends JsBridgeCmd {

    public JsBridgeCmdGetEnvInfo(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        cmdResult(BaseEnvBean.toJson());
    }

    @Override
    public String cmdName() {
        return "getEnvInfo";
    }
}
