/*
 * Handles login in two steps. cmdProcess stores the command data as a URL to reload and opens the
 * login page with a router request code. onWebPageResult later loads that URL into the host when
 * the login page returns RESULT_OK. mRefreshUrl is the state shared between the two calls.
 */
package com.tencent.gamermm.web.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.WebRouteDefine;

public class JsBridgeCmdLogin extends JsBridgeCmd {

    private String mRefreshUrl;

    public JsBridgeCmdLogin(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        mRefreshUrl = cmdData();
        startLogin();
    }

    private void startLogin() {
        String page = GamerProvider.provideComm().getUrlProvider(WebRouteDefine.class).urlOfLoginPage();
        Router.build(page)
                .requestCode(Router.getRequestCode(page))
                .go(mHost.getContext());
    }

    /**
     * Null or empty data means no reload. Clearing the field after loading keeps a later result
     * from loading the same URL twice.
     */
    private void loadRefreshUrl() {
        if (mRefreshUrl != null && mRefreshUrl.length() > 0) {
            mHost.loadUrlOrData(mRefreshUrl, "");
            mRefreshUrl = null;
        }
    }

    @Override
    public void onWebPageResult(int requestCode, int resultCode, Intent data) {
        super.onWebPageResult(requestCode, resultCode, data);
        // Matched against the same login page URL that startLogin used, so results from other
        // pages do nothing here.
        if (Router.matchRequestCode(requestCode, GamerProvider.provideComm().getUrlProvider(WebRouteDefine.class).urlOfLoginPage())) {
            if (resultCode == Activity.RESULT_OK) {
                loadRefreshUrl();
            }
        }
    }

    @Override
    public String cmdName() {
        return "login";
    }
}
