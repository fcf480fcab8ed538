/*
 * Answers getDeviceInfo with one JSON object built from the unified device info and the global
 * config.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息命令实现类, 返回品牌、型号和SoC
 */
public class DeviceInfoCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "getDeviceInfo";

    public DeviceInfoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        GUUnifyDeviceInfo info = GUBaseApi.getUnifyDeviceInfo();
        // Keys brand, model and soc become the JSON fields, for example
        // {"brand":…,"model":…,"soc":…}. HashMap keeps no fixed key order.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("brand", info.getBuildBrand());
        infoMap.put("model", info.getBuildModel());
        infoMap.put("soc", CGGlbConfig.getSoc());
        // Sent as a plain JSON string through reply rather than replyMap.
        reply(JsonUtil.toJson(infoMap));
    }
}
