/*
 * A bridge command registered under an empty name; execute does nothing and sends no reply to the
 * page.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class BlankCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "";

    public BlankCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {

    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }
}
