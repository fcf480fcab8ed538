/*
 * Receives logReport commands and hands the payload to reportLog, which consults
 * AccountDataStore's isNeedLog flag; no reply is sent back to the page.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class LogReportCmd extends JsBridgeCmd{

    public LogReportCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        reportLog(getData());
    }

    @Override
    public String getCmdName() {
        return "logReport";
    }

    public final void reportLog(String data) {
        AccountDataStore dataStore = AccountDataStore.getInstance();
        if(dataStore.isNeedLog()){

        }
    }


}
