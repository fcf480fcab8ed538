/*
 * Handles the result the page reports after account cancellation. With errCode 0 the user is
 * logged out, the home page is opened and the host is finished; any other code shows the page's
 * msg as a toast when it is present. A missing errCode or an unparseable payload also ends in a
 * toast, and no reply is sent to the page.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAccountCancelResultCmd extends JsBridgeCmd {

    public SetAccountCancelResultCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        try {
            JSONObject jsonObject = new JSONObject(getData());
            if (jsonObject.has("errCode")) {
                int errorCode = jsonObject.getInt("errCode");
                if (errorCode == 0) {
                    GamerProvider.provideAuth().logout();
                    final String url = "mirora://native.page.UfoHome?scene=gerenzhongxin";
                    Router.build(url).go(host.getContext());
                    host.finish();
                }else if(jsonObject.has("msg")){
                    String msg = jsonObject.getString("msg");
                    GamerProvider.provideLib().showToastMessage(msg);
                }
            } else {
                GamerProvider.provideLib().showToastMessage("没有响应");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GamerProvider.provideLib().showToastMessage("手机验证失败");
        }
    }

    @Override
    public String getCmdName() {
        return "setAccountCancelResult";
    }
}
