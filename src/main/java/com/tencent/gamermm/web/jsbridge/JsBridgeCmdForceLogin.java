/*
 * Handles the forceLogin bridge command. It reads an optional redirect URL and page-stack flag
 * from the JSON payload, builds the login page route from them and opens it with the host's
 * context.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.WebRouteDefine;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdForceLogin extends JsBridgeCmd {

    public JsBridgeCmdForceLogin(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        try {
            JSONObject data = new JSONObject(cmdData());
            String redirectUrl = "";
            if (data.has("redirect_url")) {
                redirectUrl = data.getString("redirect_url");
            }
            // Defaults to true, so a payload without clean_page_stack still passes true to
            // urlOfLoginPage.
            boolean noLoginClearPage = true;
            if (data.has("clean_page_stack")) {
                noLoginClearPage = data.getBoolean("clean_page_stack");
            }
            Router.build(GamerProvider.provideComm().getUrlProvider(WebRouteDefine.class).urlOfLoginPage(redirectUrl, noLoginClearPage)).go(mHost.getContext());
        } catch (JSONException e) {
            GULog.e("web", e.getMessage(), e);
        }
        // Runs after the try block, so the page gets the default result 1 even when the payload
        // fails to parse and no page is opened.
        cmdDefaultResult(1);
    }

    @Override
    public String cmdName() {
        return "forceLogin";
    }
}
