/*
 * Handles the "authorizeQQNew" call by showing progress and starting QQ authorization from the
 * host fragment under request code 0x0102. The outcome comes back through the host's forwarded
 * activity result into onWebPageResult, which always answers the page with a JSON object holding
 * "token" and "openId". Any failure, such as a missing result, a non-platform auth or a channel
 * type other than 2, answers with both values empty, and only a missing result also shows a toast.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import android.content.Intent;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.biz.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeCmdAuthorizeQQNew extends JsBridgeCmd
{
    /**
     * Request code that lets this command pick its own result out of the results forwarded to all
     * commands; the WeChat command uses 0x0101.
     */
    public static final int BIZ_AUTH_JSB_QQ = 0x0102;
    /**
     * Keeps the call data from authorizeQQWithRedirectUrl until the result arrives.
     */
    private String mRedirectUrl;

    public JsBridgeCmdAuthorizeQQNew(JsBridgeHost activity, BridgeWebView bridgeWebView)
    {
        super(activity, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        authorizeQQWithRedirectUrl(cmdData());
    }

    @Override
    public void onWebPageResult(int requestCode, int resultCode, Intent data)
    {
        super.onWebPageResult(requestCode, resultCode, data);

        // Results with any other request code are ignored here.
        switch (requestCode)
        {
            case BIZ_AUTH_JSB_QQ:
            {
                GUBizAuthResult authResult = GUBizAuthHelper.getBizAuthResult(data);
                String faildMsg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                // With no auth result, a toast shows the failure message and the page gets empty
                // token and openId.
                if (authResult == null)
                {
                    UIHelper.showSystemToast("QQ授权失败: " + faildMsg, Toast.LENGTH_SHORT);
                    redirectUrlWithQQAuthorized(mRedirectUrl, "", "");
                    return;
                }
                if (!authResult.pIsPlatAuth)
                {
                    redirectUrlWithQQAuthorized(mRedirectUrl, "", "");
                    return;
                }
                // channel type 2: QQ
                if (authResult.pChannelType != 2)
                {
                    redirectUrlWithQQAuthorized(mRedirectUrl, "", "");
                    return;
                }
                // Reached only with a platform auth on channel type 2, so the QQ token and openId
                // are returned.
                redirectUrlWithQQAuthorized(mRedirectUrl, authResult.pQQUserToken, authResult.pQQUserOpenId);
            }
            break;
        }
    }

    /**
     * Progress is shown before the auth screen starts, and the result handler hides it again;
     * channel type 2 here matches the channel check in onWebPageResult.
     */
    private void authorizeQQWithRedirectUrl(final String redirectUrl)
    {
        showCmdProcessProgress(true);
        mRedirectUrl = redirectUrl;
        new GUBizAuthBuilder(mHost.getFragment())
                .setAuthPlatformType(1)
                .setAuthChannelType(2)
                .setQQAppId(XfCgAuthInfo.getQqAppId())
                .start(BIZ_AUTH_JSB_QQ);
    }

    /**
     * Hides progress and replies with Gson JSON; on failure that is an object whose "token" and
     * "openId" are both empty strings.
     */
    private void redirectUrlWithQQAuthorized(final String url, final String token, final String openId)
    {
        showCmdProcessProgress(false);
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("openId", openId);
        cmdResult(GsonUtils.toJson(data));
    }

    @Override
    public String cmdName()
    {
        // The handler name the page uses to call this command.
        return "authorizeQQNew";
    }
}
