/*
 * Runs a QQ authorization for the page and returns the outcome through the bridge. cmdProcess
 * creates a fresh auth data source, shows progress and starts the QQ flow from the host activity.
 * Success for the QQ authorize action and any failure both end in redirectUrlWithQQAuthorized,
 * which hides the progress and returns the encrypted access token, or an empty string if there is
 * none. While the flow runs, onWebPageResume rechecks the auth environment, and onWebPageResult
 * passes activity results to the data source during a QQ action.
 */
package com.tencent.gamermm.web.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.IAuthListener;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;

public class JsBridgeCmdAuthorizeQQ extends JsBridgeCmd {

    private AuthDataSource mAuthDataSource;

    public JsBridgeCmdAuthorizeQQ(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "authorizeQQ";
    }

    @Override
    public void cmdProcess() {
        authorizeQQWithRedirectUrl(cmdData());
    }

    private void authorizeQQWithRedirectUrl(String redirectUrl) {
        // Each call creates a new data source that replaces the old one, so the lifecycle hooks
        // follow only the latest request.
        mAuthDataSource = new AuthRemoteDataSource();
        mAuthDataSource.setListener(new IAuthListener() {
            @Override
            public void onWXPlatformAuthOk(int lastAction, String wxCode) {
            }

            @Override
            public void onQQPlatformAuthOk(int lastAction, QQInfoBean qqInfoBean) {
                // 3: QQ authorize action
                if (3 == lastAction) {
                    redirectUrlWithQQAuthorized(redirectUrl, qqInfoBean.access_token);
                }
            }

            @Override
            public void onPlatformAuthFail(String error) {
                GamerProvider.provideLib().showToastMessage("QQ授权失败：" + error);
                redirectUrlWithQQAuthorized(redirectUrl, "");
            }
        });
        showCmdProcessProgress(true);
        // The cast throws ClassCastException if the host context is not an Activity.
        mAuthDataSource.doQQAuthorizeAction((Activity) (mHost.getContext()));
    }

    private void redirectUrlWithQQAuthorized(String redirectUrl, String accessToken) {
        showCmdProcessProgress(false);
        // The token is encrypted only when it is non-empty, so a failure sends an empty string to
        // the page.
        String param = StringUtil.notEmpty(accessToken) ? AESUtil.zxEncrypt(accessToken, 1) : "";
        cmdResult(param);
    }

    @Override
    public void onWebPageResume() {
        super.onWebPageResume();
        if (mAuthDataSource != null) {
            mAuthDataSource.checkAuthEnv(false);
        }
    }

    @Override
    public void onWebPageResult(int requestCode, int resultCode, Intent data) {
        super.onWebPageResult(requestCode, resultCode, data);
        if (mAuthDataSource != null && mAuthDataSource.isQQActionIng()) {
            mAuthDataSource.onQQLoginResult(requestCode, resultCode, data);
        }
    }
}
