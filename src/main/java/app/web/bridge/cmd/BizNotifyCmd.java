/*
 * Forwards the page's bizNotify payload to two app-wide observers and replies code 1 at once. It
 * then parses the payload as H5BizNotification and finishes the host when event is cloud_game and
 * scene is restart.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.web.WebEventObservable;
import app.web.WebUrlLiveData;

public class BizNotifyCmd extends JsBridgeCmd {

    public BizNotifyCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "bizNotify";
    }

    @Override
    public void execute() {
        // notify web events
        WebEventObservable.getInstance().notifyChanged(getData());
        WebUrlLiveData.getInstance().postValue(getData());
        // The reply is sent before the restart check, so the page gets its answer even when the
        // host is finished below.
        replyCode(1);

        H5BizNotification noti = JsonUtil.fromJson2(getData(), H5BizNotification.class);
        if (noti != null && "cloud_game".equals(noti.event) && "restart".equals(noti.scene)) {
            host.finish();
        }
    }
}
