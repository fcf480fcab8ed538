/*
 * Handles the "launchZennoRio" command sent from a web page over the JS bridge. It reads the game
 * ID and optional launch options from the command's JSON data, opens the matching cloud-game page
 * through ZennoRioEntry.enter, and then replies true.
 */
package com.tencent.gamereva.zennorio;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.gamermm.web.jsbridge.JsBridgeHost;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdLaunchZennoRio extends JsBridgeCmd {
    public JsBridgeCmdLaunchZennoRio(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        try {
            JSONObject cmdJsonObject = new JSONObject(cmdData());
            // Missing options default to play type 2, platform 0 and activity type 0; play type 2
            // makes ZennoRioEntry.enter open normal play.
            int gamePlayType = cmdJsonObject.has("gamePlayType") ?
                    cmdJsonObject.getInt("gamePlayType")
                    : 2;
            int gamePlatform = cmdJsonObject.has("gamePlatform") ?
                    cmdJsonObject.getInt("gamePlatform")
                    : 0;
            int gameActivityType = cmdJsonObject.has("gameActivityType") ?
                    cmdJsonObject.getInt("gameActivityType")
                    : 0;

            // gameId is required. Without it getLong throws, nothing is launched, no result is
            // sent back, and only a warning is logged.
            long gid = cmdJsonObject.getLong("gameId");
            ZennoRioEntry.enter(mHost.getContext(), gid, gamePlatform, gamePlayType, gameActivityType, "9");

            cmdResult(String.valueOf(true));
        } catch (JSONException e) {
            GULog.w("ufo", "无法从H5启动云游戏：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public String cmdName() {
        return "launchZennoRio";
    }
}
