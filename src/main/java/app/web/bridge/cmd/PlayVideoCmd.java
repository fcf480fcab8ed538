/*
 * Opens the player for a videoId taken from the page's JSON and replies 0, or -1 when parsing or
 * routing throws. A payload without videoId still gets 0 but opens nothing.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.ModuleRouteDefine;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import org.json.JSONObject;

/**
 * 播放视频
 */
public class PlayVideoCmd extends JsBridgeCmd {

    public PlayVideoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        try {
            JSONObject json = new JSONObject(getData());
            if (json.has("videoId")) {
                // getLong also accepts a numeric string such as "42"; a non-numeric value throws
                // and the reply becomes -1.
                long videoId = json.getLong("videoId");
                final ModuleRouteDefine defines = GamerProvider.provideComm().getUrlProvider(ModuleRouteDefine.class);
                Router.build(defines.urlOfGamerPlayer(videoId, true)).go(host.getContext());
            }
            reply("0");
        } catch (Exception e) {
            reply("-1");
        }
    }

    @Override
    public String getCmdName() {
        return "playVideo";
    }
}
