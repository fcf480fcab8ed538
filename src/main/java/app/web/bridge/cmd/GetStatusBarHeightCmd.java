/*
 * Replies to getStatusBarHeight with JSON {"code":0,"statusBarHeight":n}, where n is the host
 * activity's status bar height in dp.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 获取statusBar的高度
 */
public class GetStatusBarHeightCmd extends JsBridgeCmd {
    public GetStatusBarHeightCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "getStatusBarHeight";
    }

    @Override
    public void execute() {
        int statusBarHeight = HomeCommonHeaderLayout.getStatusBarHeight(host.getOwnActivity());
        // The pixel height is converted with DisplayUtil.px2dip, so the page gets a
        // density-independent value rather than raw pixels.
        int result = DisplayUtil.px2dip(host.getOwnActivity(), statusBarHeight);
        Map map = new HashMap();
        map.put("code", 0);
        map.put("statusBarHeight", result);
        reply(GsonUtils.toJson(map));
    }
}
