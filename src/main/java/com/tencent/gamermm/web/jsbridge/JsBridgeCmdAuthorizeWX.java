/*
 * Runs a WeChat authorization for the page and returns the outcome through the bridge. cmdProcess
 * creates a new auth data source, shows progress and starts the WeChat flow. A code for the WeChat
 * authorize action and any failure both go to redirectUrlWithWXAuthorized, which hides the
 * progress and returns the encrypted code or an empty string.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.IAuthListener;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;

public class JsBridgeCmdAuthorizeWX extends JsBridgeCmd {

    private AuthDataSource mAuthDataSource;

    public JsBridgeCmdAuthorizeWX(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "authorizeWX";
    }

    @Override
    public void cmdProcess() {
        authorizeWXWithRedirectUrl(cmdData());
    }

    private void authorizeWXWithRedirectUrl(String redirectUrl) {
        mAuthDataSource = new AuthRemoteDataSource();
        mAuthDataSource.setListener(new IAuthListener() {
            @Override
            public void onWXPlatformAuthOk(int lastAction, String wxCode) {
                // 4: WeChat authorize action
                if (4 == lastAction) {
                    redirectUrlWithWXAuthorized(redirectUrl, wxCode);
                }
            }

            @Override
            public void onQQPlatformAuthOk(int lastAction, QQInfoBean qqInfoBean) {
            }

            @Override
            public void onPlatformAuthFail(String error) {
                GamerProvider.provideLib().showToastMessage("微信授权失败：" + error);
                redirectUrlWithWXAuthorized(redirectUrl, "");
            }
        });
        showCmdProcessProgress(true);
        mAuthDataSource.doWXAuthorizeAction();
    }

    private void redirectUrlWithWXAuthorized(String redirectUrl, String accessToken) {
        showCmdProcessProgress(false);
        // The WeChat code arrives here as accessToken; it is encrypted only when non-empty, so a
        // failure returns an empty string.
        String param = StringUtil.notEmpty(accessToken) ? AESUtil.zxEncrypt(accessToken, 1) : "";
        cmdResult(param);
    }

    /**
     * Unlike the QQ command, this one does not forward activity results; it only rechecks the auth
     * environment on resume once a flow has started.
     */
    @Override
    public void onWebPageResume() {
        super.onWebPageResume();
        if (mAuthDataSource != null) {
            mAuthDataSource.checkAuthEnv(false);
        }
    }
}
