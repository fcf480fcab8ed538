/*
 * Creates and keeps the bridge commands for one BridgeWebView and passes host events on to them.
 * The constructor registers the default handler and the close command, and addCmd appends more.
 * Permission results, page results and resume events reach every stored command in the order the
 * commands were added.
 */
package com.tencent.pioneer.lite.webview.bridge;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class LiteGamerJsBridgeHelper {
    private List<JsBridgeCmd> mJsBridgeCmds;

    public LiteGamerJsBridgeHelper(JsBridgeHost host, BridgeWebView webView) {
        addCmd(new JsBridgeCmdDefault(host, webView));
        addCmd(new JsBridgeCmdClosePage(host, webView));
    }

    public void addCmd(JsBridgeCmd cmd) {
        if (mJsBridgeCmds == null) {
            mJsBridgeCmds = new ArrayList<>();
        }
        mJsBridgeCmds.add(cmd);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mJsBridgeCmds != null) {
            for (JsBridgeCmd cmd : mJsBridgeCmds) {
                cmd.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Both permission callbacks are empty and are not forwarded to the commands.
     */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
    }

    /**
     * No null check is needed here because the constructor always adds two commands, which creates
     * the list.
     */
    public void onWebPageResult(int requestCode, int resultCode, Intent data) {
        for (JsBridgeCmd cmd : mJsBridgeCmds) {
            cmd.onWebPageResult(requestCode, resultCode, data);
        }
    }

    public void onWebPageResume() {
        for (JsBridgeCmd cmd : mJsBridgeCmds) {
            cmd.onWebPageResume();
        }
    }
}
