/*
 * Builds the fixed set of bridge commands for one host and web view and fans lifecycle callbacks
 * out to them. The constructor registers each command in order through addCmd, which creates the
 * list on first use. The dispatch methods then forward resume, destroy, activity-result and
 * permission-result callbacks to every command in registration order. Each command filters the
 * callbacks itself, for example by request code, so one activity result reaches all of them.
 */
package app.web.bridge.cmd;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmdDownload;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmdPreviewImages;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmdShare;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmdUploadLog;
import com.tencent.gamermm.web.jsbridge.JsBridgeOperateMidas;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeCmdRegistry {
    /**
     * Null until the first addCmd; after construction it holds each registered command in the
     * order added.
     */
    public List<JsBridgeCmd> cmds;

    /**
     * All commands receive the same host and web view.
     */
    public JsBridgeCmdRegistry(BridgeHost host, BridgeWebView webView) {
        // 注册 cmd
        addCmd(new BlankCmd(host, webView));
        addCmd(new CloseWebPageCmd(host, webView));
        addCmd(new JsBridgeCmdShare(host, webView));
        addCmd(new LoginCmd(host, webView));
        addCmd(new PreviewImageCmd(host, webView));
        addCmd(new AuthorizeQqCmd(host, webView));
        addCmd(new AuthorizeWXCmd(host, webView));
        addCmd(new LogReportCmd(host, webView));
        addCmd(new EnvInfoCmd(host, webView));
        addCmd(new SetPhoneResultCmd(host, webView));
        addCmd(new PlayVideoCmd(host, webView));
        addCmd(new JsBridgeCmdPreviewImages(host, webView));
        addCmd(new SetAccountCancelResultCmd(host, webView));
        addCmd(new JsBridgeCmdDownload(host, webView));
        addCmd(new GetNetworkInfoCmd(host, webView));
        addCmd(new NoCacheCmd(host, webView));
        addCmd(new MidasPayInfoCmd(host, webView));
        addCmd(new CleanQqAuthorizationCmd(host, webView));
        addCmd(new LogoutCmd(host, webView));
        addCmd(new GetStatusBarHeightCmd(host, webView));
        addCmd(new ForceLoginCmd(host, webView));
        addCmd(new BizNotifyCmd(host, webView));
        addCmd(new JsBridgeOperateMidas(host, webView));
        addCmd(new PersonProtectInfoCmd(host, webView));
        addCmd(new JsBridgeCmdUploadLog(host, webView));
        addCmd(new SaveImageCmd(host, webView));
        addCmd(new RequestOrientationCmd(host, webView));
        addCmd(new InputTextCmd(host, webView));
        addCmd(new SetupToolbarStyleCmd(host, webView));
        addCmd(new SetupShareCmd(host, webView));
        addCmd(new GetUiPropCmd(host, webView));
        addCmd(new QueryMobileConfigCmd(host, webView));
        addCmd(new AddShortcutCmd(host, webView));
        addCmd(new DisableShortcutCmd(host, webView));
        addCmd(new SwitchLuBanCookieCmd(host, webView));
        addCmd(new DeviceInfoCmd(host, webView));
        addCmd(new AuthorizeQQNewCmd(host, webView));
        addCmd(new AuthorizeWXNewCmd(host, webView));
    }

    /**
     * Appends without checking for duplicates, so a command added twice would receive every
     * callback twice.
     */
    public void addCmd(JsBridgeCmd cmd) {
        if (cmds == null) {
            cmds = new ArrayList<>();
        }
        cmds.add(cmd);
    }

    public void dispatchResume() {
        if (cmds != null) {
            for (JsBridgeCmd cmd : cmds) {
                cmd.onResume();
            }
        }
    }

    public void dispatchDestroy() {
        for (JsBridgeCmd cmd : cmds) {
            cmd.onDestroy();
        }
    }

    /**
     * Every command sees every result; commands such as AuthorizeQqCmd and LoginCmd compare the
     * request code themselves and ignore the rest.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (JsBridgeCmd cmd : cmds) {
            cmd.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results are passed unchanged to each command's onRequestPermissionsResult.
     */
    public void dispatchPermissionResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
        if (cmds != null) {
            for (JsBridgeCmd cmd : cmds) {
                cmd.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Empty callbacks; nothing is forwarded to the commands from here.
     */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
