/*
 * Handles the authorizeQQNew bridge command. startQQAuth stores the command data as callbackId,
 * turns on loading progress and launches a QQ auth flow through GUBizAuthBuilder with request code
 * 247. The outcome comes back through onActivityResult, and every branch for code 247 ends in
 * finishQQAuth. On any failure the page still gets a reply with empty token and openId, and
 * loading is cleared. startQQAuth must run before the result arrives, because callbackId is set
 * there.
 */
package app.web.bridge.cmd;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeQQNewCmd extends JsBridgeCmd {

    public AuthorizeQQNewCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "authorizeQQNew";
    }

    @Override
    public void execute() {
        startQQAuth(getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 247, the code passed to start in startQQAuth, is handled here; other
        // codes are left to the base class.
        switch (requestCode) {
            case 247: {
                GUBizAuthResult result = GUBizAuthHelper.getBizAuthResult(data);
                String msg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                // A null result gets a toast carrying the helper's failure message. The page still
                // receives empty values, so loading progress is turned off on this path too.
                if (result == null) {
                    GamerProvider.provideLib().showToastMessage("QQ授权失败: " + msg);
                    finishQQAuth(callbackId, "", "");
                    return;
                }
                if (!result.pIsPlatAuth) {
                    finishQQAuth(callbackId, "", "");
                    return;
                }
                // The result is accepted only when its channel type is 2, the same value
                // startQQAuth passed to setAuthChannelType; anything else is answered as empty.
                if (result.pChannelType != 2) {
                    finishQQAuth(callbackId, "", "");
                    return;
                }
                finishQQAuth(callbackId, result.pQQUserToken, result.pQQUserOpenId);
                break;
            }
        }
    }

    /**
     * Set by startQQAuth from the command data and passed to finishQQAuth when the activity result
     * arrives.
     */
    public String callbackId;

    public final void startQQAuth(String data) {
        setLoadProgress(true);
        callbackId = data;
        new GUBizAuthBuilder(host.getOwnActivity())
                .setAuthPlatformType(1)
                .setAuthChannelType(2)
                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                .start(247);
    }

    public final void finishQQAuth(String callbackId, String token, String openId) {
        setLoadProgress(false);
        // The reply is a JSON object such as {"token":"t","openId":"o"}. On failure both keys are
        // still present, holding empty strings.
        Map<String, String> callbackData = new HashMap<>();
        callbackData.put("token", token);
        callbackData.put("openId", openId);
        reply(GsonUtils.toJson(callbackData));
    }
}
