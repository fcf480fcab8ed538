/*
 * Ends the host page and answers the calling page with "0".
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

/**
 * 关闭当前WebView页面
 */
public class CloseWebPageCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "closeWebPage";

    public CloseWebPageCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        // The reply "0" is sent after finish has been requested, not before.
        host.finish();
        reply("0");
    }
}
