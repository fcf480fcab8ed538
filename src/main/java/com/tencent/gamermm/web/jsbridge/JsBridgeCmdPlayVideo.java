/*
 * Handles playVideo by opening the player route for the payload's videoId, with true as the second
 * argument to urlOfGamerPlayer.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.ModuleRouteDefine;

import org.json.JSONObject;

public class JsBridgeCmdPlayVideo extends JsBridgeCmd {

    public JsBridgeCmdPlayVideo(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        try {
            JSONObject data = new JSONObject(cmdData());
            if (data.has("videoId")) {
                long videoId = data.getLong("videoId");
                Router.build(GamerProvider.provideComm().getUrlProvider(ModuleRouteDefine.class).urlOfGamerPlayer(videoId, true)).go(mHost.getContext());
            }
            // Replies "0" even when videoId is absent and nothing opens. Any exception, from
            // parsing or routing, replies "-1" instead.
            cmdResult("0");
        } catch (Exception e) {
            cmdResult("-1");
        }
    }

    @Override
    public String cmdName() {
        return "playVideo";
    }
}
