/*
 * Forwards gmcgQueryMobileConfig to GmCgApiServiceWrapper and replies asynchronously from the
 * listener. On success the config string is sent exactly as received; on failure the GmCgError is
 * serialized to JSON. The page has to tell the two apart by their content.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class QueryMobileConfigCmd extends JsBridgeCmd {

    public QueryMobileConfigCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        GmCgApiServiceWrapper.queryMobileConfig(new GmCgApiService.QueryMobileConfigResultListener() {
            @Override
            public void onGotMobileConfig(String mobileConfig) {
                reply(mobileConfig);
            }

            @Override
            public void onGotFail(GmCgError error) {
                reply(JsonUtil.toJson(error));
            }
        });
    }

    @Override
    public String getCmdName() {
        return "gmcgQueryMobileConfig";
    }
}
