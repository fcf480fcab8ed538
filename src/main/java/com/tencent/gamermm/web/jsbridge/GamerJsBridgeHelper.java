/*
 * Builds the JS bridge commands for one host and web view, and passes page lifecycle events on to
 * them. The constructor registers each command through addCmd, which creates the list on first
 * use. onWebPageResume and onWebPageResult then call every registered command in registration
 * order. This lets commands that wait on another app, such as QQ or WeChat authorization, react
 * when the page resumes or receives an activity result.
 */
package com.tencent.gamermm.web.jsbridge;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class GamerJsBridgeHelper {

    /**
     * Created by the first addCmd call; the constructor always adds commands, so the list is
     * non-null after construction.
     */
    private List<JsBridgeCmd> mJsBridgeCmds;

    public GamerJsBridgeHelper(JsBridgeHost host, BridgeWebView webView) {
        addCmd(new JsBridgeCmdDefault(host, webView));
        addCmd(new JsBridgeCmdClosePage(host, webView));
        addCmd(new JsBridgeCmdShare(host, webView));
        addCmd(new JsBridgeCmdLogin(host, webView));
        addCmd(new JsBridgeCmdImagePreview(host, webView));
        addCmd(new JsBridgeCmdAuthorizeQQ(host, webView));
        addCmd(new JsBridgeCmdAuthorizeWX(host, webView));
        addCmd(new JsBridgeCmdLogReport(host, webView));
        addCmd(new JsBridgeCmdGetEnvInfo(host, webView));
        addCmd(new JsBridgeCmdPhoneResult(host, webView));
        addCmd(new JsBridgeCmdPlayVideo(host, webView));
        addCmd(new JsBridgeCmdPreviewImages(host, webView));
        addCmd(new JsBridgeCmdAccountCancelResult(host, webView));
        addCmd(new JsBridgeCmdDownLoad(host, webView));
        addCmd(new JsBridgeCmdGetNetworkInfo(host, webView));
        addCmd(new JsBridgeCmdNoCache(host, webView));
        addCmd(new JsBridgeCmdGetMidasPayInfo(host, webView));
        addCmd(new JsBridgeCmdCleanQQAuthorization(host, webView));
        addCmd(new JsBridgeCmdZennoRioPlayTogether(host, webView));
        addCmd(new JsBridgeCmdLogout(host, webView));
        addCmd(new JsBridgeCmdForceLogin(host, webView));
        addCmd(new JsBridgeCmdBizNotify(host, webView));
        addCmd(new JsBridgeOperateMidas(host, webView));
        addCmd(new JsBridgeCmdGetUserDeviceInfo(host, webView));
    }

    public void onWebPageResume() {
        for (JsBridgeCmd jsBridgeCmd : mJsBridgeCmds) {
            jsBridgeCmd.onWebPageResume();
        }
    }

    /**
     * Every result reaches every command, so each command has to ignore results that are not its
     * own.
     */
    public void onWebPageResult(int requestCode, int resultCode, Intent data) {
        for (JsBridgeCmd jsBridgeCmd : mJsBridgeCmds) {
            jsBridgeCmd.onWebPageResult(requestCode, resultCode, data);
        }
    }

    public void addCmd(JsBridgeCmd cmd) {
        if (mJsBridgeCmds == null) {
            mJsBridgeCmds = new ArrayList<>();
        }

        mJsBridgeCmds.add(cmd);
    }

}
