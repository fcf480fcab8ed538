/*
 * Replies to getUiProp with a JSON object of UI measurements from the host activity, currently
 * only nav_bar_height, read from the view with id id_appbar. Without an activity the reply is an
 * empty object, and without that view the key is left out.
 */
package app.web.bridge.cmd;

import android.app.Activity;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mirora.R;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUiPropCmd extends JsBridgeCmd {

    public GetUiPropCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        Activity ownActivity = host.getOwnActivity();
        if (ownActivity == null) {
            reply(new JSONObject().toString());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        Integer navBarHeight = findAppBarHeight(ownActivity);
        if (navBarHeight != null) {
            map.put("nav_bar_height", navBarHeight);
        }

        reply(new JSONObject(map).toString());
    }

    @Override
    public String getCmdName() {
        return "getUiProp";
    }

    public final Integer findAppBarHeight(Activity activity) {
        View appBarView = activity.findViewById(R.id.id_appbar);
        if (appBarView == null) {
            return null;
        }
        // getHeight is in pixels and is 0 until the view has been laid out.
        return appBarView.getHeight();
    }
}
