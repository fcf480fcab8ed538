/*
 * Logs the user out through the auth provider and then replies with code 1 once logout returns.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class LogoutCmd extends JsBridgeCmd {

    public LogoutCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        GamerProvider.provideAuth().logout();
        replyCode(1);
    }

    @Override
    public String getCmdName() {
        return "logout";
    }
}
