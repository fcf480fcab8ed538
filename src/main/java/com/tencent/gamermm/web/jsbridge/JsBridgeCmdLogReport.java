/*
 * Handles logReport by calling isNeedLog() on the AccountDataStore instance from
 * startWebLogReport, and sends no result through cmdResult.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.auth.account.AccountDataStore;

public class JsBridgeCmdLogReport extends JsBridgeCmd {

    public JsBridgeCmdLogReport(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        startWebLogReport(cmdData());
    }

    private void startWebLogReport(String userid){
        AccountDataStore.getInstance().isNeedLog();
    }


    @Override
    public String cmdName() {
        return "logReport";
    }
}
