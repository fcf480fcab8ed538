/*
 * Handles the page's cleanQQAuthorization call by clearing stored authorization through an auth
 * data source, then replying with code 1.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class CleanQqAuthorizationCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "cleanQQAuthorization";

    /**
     * Public so a different data source can be set before execute runs. If it is still null,
     * execute creates a remote one on first use and keeps it.
     */
    public AuthDataSource authDataSource;

    public CleanQqAuthorizationCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        if (authDataSource == null) {
            authDataSource = new AuthRemoteDataSource();
        }
        authDataSource.cleanAuthorization();
        replyCode(1);
    }
}
