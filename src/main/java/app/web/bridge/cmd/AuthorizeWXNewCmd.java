/*
 * Handles authorizeWXNew with the same WeChat auth flow as authorizeWX, but with request code 248.
 * Every branch for that code calls finishWXNewAuth, so loading is always cleared and the page
 * always gets an answer. The reply is the raw final code, not encrypted, and it is an empty string
 * when the result is missing, is not a platform auth or has a channel type other than 1.
 */
package app.web.bridge.cmd;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class AuthorizeWXNewCmd extends JsBridgeCmd {

    public AuthorizeWXNewCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "authorizeWXNew";
    }

    @Override
    public void execute() {
        startWXNewAuth(getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 248 keeps this command's result apart from codes 246 and 247, which the other
            // auth commands use.
            case 248: {
                GUBizAuthResult result = GUBizAuthHelper.getBizAuthResult(data);
                String msg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                if (result == null) {
                    GamerProvider.provideLib().showToastMessage("微信授权失败: " + msg);
                    finishWXNewAuth(callbackId, "");
                    return;
                }
                if (!result.pIsPlatAuth) {
                    finishWXNewAuth(callbackId, "");
                    return;
                }
                // Channel type 1 must match the value given to setAuthChannelType in
                // startWXNewAuth.
                if (result.pChannelType != 1) {
                    finishWXNewAuth(callbackId, "");
                    return;
                }
                finishWXNewAuth(callbackId, result.pWeChatFinalCode);
                break;
            }
        }
    }

    public String callbackId;

    public final void startWXNewAuth(String data) {
        setLoadProgress(true);
        callbackId = data;
        new GUBizAuthBuilder(host.getOwnActivity())
                .setAuthPlatformType(1)
                .setAuthChannelType(1)
                .setWxAppId("YOUR_WX_APP_ID")
                .start(248);
    }

    public final void finishWXNewAuth(String callbackId, String weChatCode) {
        setLoadProgress(false);
        // The code is passed to the page unchanged; the failure paths pass an empty string.
        reply(weChatCode);
    }
}
