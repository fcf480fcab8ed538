/*
 * Builds the fixed set of JS bridge commands for one web view and passes the host's lifecycle
 * callbacks on to each of them. Creating each command registers its handler on the web view,
 * because the JsBridgeCmd constructor does that itself; addCmd only keeps the command so it can
 * receive later callbacks. Activity results and permission results go to every command in the
 * order they were added, and each command decides whether a request code belongs to it.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;

import java.util.ArrayList;
import java.util.List;

public class GamerJsBridgeHelper
{
    /**
     * Created on the first addCmd call, so once the constructor has run it holds at least the
     * eight commands added there.
     */
    private List<JsBridgeCmd> mJsBridgeCmds;

    /**
     * Each command is registered on webView inside its own constructor, and a null webView makes
     * that constructor throw IllegalArgumentException.
     */
    public GamerJsBridgeHelper(final JsBridgeHost activity, final BridgeWebView webView)
    {
        addCmd(new JsBridgeCmdBizNotify(activity, webView));
        addCmd(new JsBridgeCmdClosePage(activity, webView));
        addCmd(new JsBridgeOperateMidas(activity, webView));
        addCmd(new JsBridgeCmdGetMidasPayInfo(activity, webView));
        addCmd(new JsBridgeCmdGetInputText(activity, webView));
        addCmd(new JsBridgeCmdUploadLog(activity, webView));
        addCmd(new JsBridgeCmdAuthorizeQQNew(activity, webView));
        addCmd(new JsBridgeCmdAuthorizeWXNew(activity, webView));
    }

    public void onWebPageResume()
    {
        for (JsBridgeCmd cmd : mJsBridgeCmds)
        {
            cmd.onWebPageResume();
        }
    }

    /**
     * Every command sees every result, and the QQ and WeChat authorize commands act only on their
     * own request codes.
     */
    public void onWebPageResult(int requestCode,
                    int resultCode, Intent data)
    {
        for (JsBridgeCmd cmd : mJsBridgeCmds)
        {
            cmd.onWebPageResult(requestCode, resultCode, data);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    public void onPermissionsDenied(int requestCode, List<String> perms) {}

    /**
     * Each command receives the raw arrays unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (null != mJsBridgeCmds)
        {
            for (JsBridgeCmd cmd : mJsBridgeCmds)
            {
                cmd.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Commands added after construction also get registered and also receive every forwarded
     * callback.
     */
    public void addCmd(JsBridgeCmd cmd)
    {
        if (null == mJsBridgeCmds)
        {
            mJsBridgeCmds = new ArrayList<>();
        }
        mJsBridgeCmds.add(cmd);
    }
}
