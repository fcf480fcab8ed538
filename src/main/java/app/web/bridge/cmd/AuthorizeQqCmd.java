/*
 * Runs a QQ authorization flow for the page. execute stores the incoming data and starts the auth
 * activity with REQUEST_CODE_QQ, and the host later routes the activity result back through
 * onActivityResult. There the result is checked and finishQqAuth replies with the encrypted QQ
 * user token, or with an empty string when authorization failed, was not platform auth, or came
 * from another channel. The loading indicator is switched on in startQqAuth and off in
 * finishQqAuth, so each start needs a matching finish.
 */
package app.web.bridge.cmd;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class AuthorizeQqCmd extends JsBridgeCmd {
    /**
     * Data of the command awaiting a result; set by startQqAuth and handed back to finishQqAuth,
     * which does not put it in the reply.
     */
    public String pendingData;

    private static final int REQUEST_CODE_QQ = 0xf5;

    public AuthorizeQqCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        startQqAuth(getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every registered command receives every activity result, so only REQUEST_CODE_QQ is
        // handled and other codes fall through untouched.
        switch (requestCode) {
            case REQUEST_CODE_QQ:
                GUBizAuthResult result = GUBizAuthHelper.getBizAuthResult(data);
                String errorMsg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                // A null result means no auth result could be read from the intent; the user sees
                // a toast with the failure message and the page still gets an empty reply.
                if (result == null) {
                    GamerProvider.provideLib().showToastMessage("QQ授权失败: " + errorMsg);
                    finishQqAuth(pendingData, "");
                    return;
                }

                if (!result.pIsPlatAuth) {
                    finishQqAuth(pendingData, "");
                    return;
                }

                // 渠道类型 2 为 QQ
                if (result.pChannelType != 2) {
                    finishQqAuth(pendingData, "");
                    return;
                }
                finishQqAuth(pendingData, result.pQQUserToken);
                break;
            default:
                break;
        }
    }

    @Override
    public String getCmdName() {
        return "authorizeQQ";
    }

    public final void startQqAuth(String callbackId) {
        setLoadProgress(true);
        pendingData = callbackId;

        // Channel type 2 is the same QQ channel that onActivityResult checks for, and the request
        // code ties the result back to this command.
        new GUBizAuthBuilder(host.getOwnActivity())
                .setAuthPlatformType(1)
                .setAuthChannelType(2)
                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                .start(REQUEST_CODE_QQ);
    }


    public final void finishQqAuth(String callbackId, String qqToken) {
        setLoadProgress(false);
        // An empty token skips encryption, so the page receives an empty string rather than an
        // encrypted empty value.
        final String auth = StringUtil.notEmpty(qqToken)
                ? AESUtil.zxEncrypt(qqToken, 1)
                : "";
        reply(auth);
    }
}
