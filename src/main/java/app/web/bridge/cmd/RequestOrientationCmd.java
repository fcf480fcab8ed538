/*
 * Reads an orientation int from the page's JSON, asks the host to apply it, then replies code 0.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求屏幕朝向
 */
public class RequestOrientationCmd extends JsBridgeCmd {
    public RequestOrientationCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "requestOrientation";
    }

    @Override
    public void execute() {
        // The value stays 1 both when the key is absent (optInt default) and when the data fails
        // to parse as JSON. In both cases the host is still asked for an orientation and the page
        // still gets code 0.
        int orientation = 1;
        try {
            JSONObject json = new JSONObject(getData());
            orientation = json.optInt("orientation", 1);
        } catch (JSONException e) {
            GULog.e("ufo", "JsBridgeCmdRequestOrientation: ", e);
        }

        host.requestOrientation(orientation);
        replyCode(0);
    }
}
