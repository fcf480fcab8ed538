/*
 * Handles the page's account cancellation result by parsing the bridge data as JSON. An errCode of
 * 0 logs the user out, opens the home page with a scene parameter and closes the host page.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdAccountCancelResult extends JsBridgeCmd  {
    public JsBridgeCmdAccountCancelResult(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "setAccountCancelResult";
    }

    @Override
    public void execute() {
        try {
            JSONObject jsonObject = new JSONObject(getData());
            if(jsonObject.has("errCode")){
                // A nonzero errCode shows a toast with msg only when msg is present; otherwise
                // nothing is shown.
                if(jsonObject.getInt("errCode")==0){
                    GamerProvider.provideAuth().logout();
                    Router.build("mirora://native.page.UfoHome?scene=gerenzhongxin")
                            .go(host.getContext());
                    host.finish();
                }else if(jsonObject.has("msg")){
                    String msg = jsonObject.getString("msg");
                    GamerProvider.provideLib().showToastMessage(msg);
                }
            }else {
                GamerProvider.provideLib().showToastMessage("没有响应");
            }
        } catch (JSONException e) {
            // Data that cannot be parsed, or an errCode that is not an integer, ends here with a
            // fixed failure toast.
            e.printStackTrace();
            GamerProvider.provideLib().showToastMessage("手机验证失败");
        }
    }
}
