/*
 * Applies a toolbar style chosen by the page: toolbarStyle defaults to 0 and scrollThreshold to
 * 256 when absent, and both go to host.setToolbarStyle. Invalid JSON is only logged, and nothing
 * is replied.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupToolbarStyleCmd extends JsBridgeCmd {

    public SetupToolbarStyleCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        try {
            JSONObject json = new JSONObject(getData());
            int style = JsonUtil.getIntFromJsonObject(json, "toolbarStyle", 0);
            int scrollThreshold = JsonUtil.getIntFromJsonObject(json, "scrollThreshold", 256);
            // Both values are passed as read, with no range check here.
            host.setToolbarStyle(style, scrollThreshold);
        } catch (JSONException e) {
            GULog.e("ufo", "JsBridgeCmdImmerseToolbar", e);
        }
    }

    @Override
    public String getCmdName() {
        return "setupToolbarStyle";
    }
}
