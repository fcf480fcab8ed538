/*
 * Clears the stored QQ authorization when the page asks and replies with a default result of 1.
 * The auth data source is created on the first call and reused after that.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;

public class JsBridgeCmdCleanQQAuthorization extends JsBridgeCmd  {

    private AuthDataSource mAuthDataSource;

    public JsBridgeCmdCleanQQAuthorization(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "cleanQQAuthorization";
    }

    @Override
    public void cmdProcess() {
        if (mAuthDataSource == null) {
            mAuthDataSource = new AuthRemoteDataSource();
        }
        mAuthDataSource.cleanAuthorization();
        cmdDefaultResult(1);
    }
}
