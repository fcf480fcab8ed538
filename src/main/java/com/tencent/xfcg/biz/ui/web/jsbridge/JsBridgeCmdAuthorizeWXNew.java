/*
 * Handles the "authorizeWXNew" call by showing progress and starting WeChat authorization on
 * channel type 1 under request code 0x0101. The result comes back through the host's forwarded
 * activity result. Unlike the QQ command, the answer is the bare WeChat code string rather than
 * JSON, and it is an empty string on any failure. Besides a missing result, a result code other
 * than RESULT_OK also counts as failure and shows a toast.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.biz.util.ui.UIHelper;

public class JsBridgeCmdAuthorizeWXNew extends JsBridgeCmd
{
    /**
     * Request code that separates this command's result from the QQ command's 0x0102 among the
     * forwarded results.
     */
    public static final int BIZ_AUTH_JSB_WX = 0x0101;
    /**
     * Keeps the call data from authorizeWXWithRedirectUrl until the result arrives.
     */
    private String mRedirectUrl;

    public JsBridgeCmdAuthorizeWXNew(JsBridgeHost activity, BridgeWebView bridgeWebView)
    {
        super(activity, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        authorizeWXWithRedirectUrl(cmdData());
    }

    @Override
    public void onWebPageResult(int requestCode, int resultCode, Intent data)
    {
        super.onWebPageResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case BIZ_AUTH_JSB_WX:
            {
                GUBizAuthResult authResult = GUBizAuthHelper.getBizAuthResult(data);
                String faildMsg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                // Progress is hidden before any branch, so every path below clears it.
                showCmdProcessProgress(false);
                // A cancelled or failed activity and a missing auth result are handled the same
                // way: a toast and then an empty code.
                if (resultCode != Activity.RESULT_OK || authResult == null)
                {
                    UIHelper.showSystemToast("微信授权失败: " + faildMsg, Toast.LENGTH_SHORT);
                    redirectUrlWithWXAuthorized(mRedirectUrl, "");
                    return;
                }
                if (!authResult.pIsPlatAuth)
                {
                    redirectUrlWithWXAuthorized(mRedirectUrl, "");
                    return;
                }
                // channel type 1: WeChat
                if (authResult.pChannelType != 1)
                {
                    redirectUrlWithWXAuthorized(mRedirectUrl, "");
                    return;
                }
                // Reached only with RESULT_OK, a platform auth and channel type 1.
                redirectUrlWithWXAuthorized(mRedirectUrl, authResult.pWeChatFinalCode);
            }
            break;
        }
    }

    /**
     * Starting this also needs the WeChat app id and the callback class name from XfCgAuthInfo.
     */
    private void authorizeWXWithRedirectUrl(final String redirectUrl)
    {
        showCmdProcessProgress(true);
        mRedirectUrl = redirectUrl;
        new GUBizAuthBuilder(mHost.getFragment())
                .setAuthPlatformType(1)
                .setAuthChannelType(1)
                .setWxAppId(XfCgAuthInfo.getWxAppId())
                .setWxCallbackClassName(XfCgAuthInfo.INSTANCE.getWxCallbackClass())
                .start(BIZ_AUTH_JSB_WX);
    }

    /**
     * The page receives the code string as it is, not wrapped in JSON, so an empty string signals
     * failure.
     */
    private void redirectUrlWithWXAuthorized(final String url, final String code)
    {
        showCmdProcessProgress(false);
        cmdResult(code);
    }

    @Override
    public String cmdName()
    {
        // The handler name the page uses to call this command.
        return "authorizeWXNew";
    }
}
