/*
 * Reads an optional redirect URL and page-stack flag from the page and asks the web URL provider
 * for a login URL that carries them. It then routes to that URL from the host context. Replies
 * code 1 in every case, including when the data cannot be parsed and no routing happens.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.web.WebPageRoutes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强制跳转到登录页面的命令实现类
 *
 * data格式:
 * {
 *     "redirect_url": "返回至web页面的url",
 *     "clean_page_stack": boolean // 默认为true
 * }
 */
public class ForceLoginCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "forceLogin";

    public ForceLoginCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        try {
            JSONObject dataObj = new JSONObject(getData());
            // A missing redirect_url is passed on as an empty string.
            String redirectUrl = dataObj.has("redirect_url") ? dataObj.getString("redirect_url") : "";
            // An absent key means true, so only an explicit false keeps the stack. For example, {}
            // gives true and {"clean_page_stack":false} gives false.
            boolean clearTask = !dataObj.has("clean_page_stack") || dataObj.getBoolean("clean_page_stack");
            String loginUrl = GamerProvider.provideComm()
                    .getUrlProvider(WebPageRoutes.class)
                    .getLoginUrlWithNext(redirectUrl, clearTask);
            Router.build(loginUrl)
                    .go(host.getContext());
        } catch (JSONException e) {
            GULog.e("xfGamerWebPage", e.getMessage(), e);
        }
        replyCode(1);
    }
}
