/*
 * Handles setPhoneResult by reading errCode from the JSON payload. An errCode of 0 finishes the
 * host with RESULT_OK, and any other value shows the payload's msg as a toast when msg is present.
 * A missing errCode or an unparseable payload shows a fixed toast instead.
 */
package com.tencent.gamermm.web.jsbridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.interfaze.GamerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdPhoneResult extends JsBridgeCmd {
    public JsBridgeCmdPhoneResult(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        try {
            JSONObject data = new JSONObject(cmdData());
            if (data.has("errCode")) {
                int errCode = data.getInt("errCode");
                if (errCode == 0) { // success
                    // Setting the result before finish() lets the caller receive RESULT_OK when
                    // the host closes.
                    mHost.setResult(Activity.RESULT_OK);
                    mHost.finish();
                } else {
                    if (data.has("msg")) {
                        String msg = data.getString("msg");
                        GamerProvider.provideLib().showToastMessage(msg);
                    }
                }
            } else {
                GamerProvider.provideLib().showToastMessage("没有响应");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GamerProvider.provideLib().showToastMessage("手机验证失败");
        }
    }

    @Override
    public String cmdName() {
        return "setPhoneResult";
    }
}
