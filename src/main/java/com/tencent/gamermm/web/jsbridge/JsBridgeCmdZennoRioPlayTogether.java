/*
 * Starts the play-together flow from the page. A user who is not logged in is sent to the login
 * page; a logged-in user gets an input dialog for a share code that cannot be cancelled by tapping
 * outside it. The dialog's rules tip opens the rules H5 page in a web page that takes its title
 * from the H5 page. Confirming a non-empty code dismisses the dialog and opens the launch popup
 * with that code and an empty live URL. A tracking event is sent each time the dialog is shown.
 */
package com.tencent.gamermm.web.jsbridge;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.web.WebRouteDefine;

import app.web.bridge.cmd.BridgeHost;

public class JsBridgeCmdZennoRioPlayTogether extends JsBridgeCmd {

    public JsBridgeCmdZennoRioPlayTogether(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "zennoRioPlayTogether";
    }

    @Override
    public void execute() {
        final WebRouteDefine provider = GamerProvider.provideComm().getUrlProvider(WebRouteDefine.class);
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(provider.urlOfLoginPage()).go(host.getContext());
            return;
        }
        new GamerCommonDialog.GamerCommonDialogBuilder(host.getContext())
                .setTitle("输入开黑口令")
                .enableInput(true)
                .setRightTips("参与规则", (view, what) -> Router.build(provider.urlOfGamerWebPage(provider.urlOfZennoRioPlayTogetherRuleH5Page(1), "", true))
                        .go(host.getContext()))
                .setMainButton("确认", (view, what) -> {
                    // A null input leaves the dialog open, input that is not text shows an error
                    // toast, and empty text does nothing.
                    if (what == null) {
                        return;
                    }
                    if (what instanceof CharSequence) {
                        String shareCode = what.toString();
                        if (!TextUtils.isEmpty(shareCode)) {
                            view.dismiss();
                            Router.build(provider.urlOfZennoRioLaunchPopup(shareCode, "")).go(host.getContext());
                        }
                    } else {
                        GamerProvider.provideLib().showToastMessageLongTime("口令输入错误");
                    }
                }).setSubButtonText("取消").setCancelable(false).build().show();

        new TrackBuilder("game_live_roomcommand", "1").track();
    }
}
