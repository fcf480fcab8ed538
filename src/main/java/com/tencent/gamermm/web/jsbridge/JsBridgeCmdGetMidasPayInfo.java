/*
 * Builds the payment parameters a web page asks for with getMidasPayInfo. The app's login state is
 * first mapped to a type code, and the page's requested authorization type then picks the fixed
 * app id, session keys, pf and pf key that go into a JSON result. The result is always sent, as an
 * empty object when no type applies or the payload fails to parse.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.midas.api.APMidasPayAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdGetMidasPayInfo extends JsBridgeCmd {

    public JsBridgeCmdGetMidasPayInfo(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        JSONObject result = new JSONObject();
        // Computed before parsing so that a requested type 3 can be replaced by the app's current
        // login type.
        int appLoginType = getAppLoginType();
        try {
            JSONObject data = new JSONObject(cmdData());
            // Stays 0 when h5_authorization_type is absent, which leaves the result empty.
            // Example: a requested type 3 while isAlreadyLoginWithQQ holds becomes 1, but while
            // logged out it becomes 0 and nothing is added.
            int loginType = 0;
            // h5登录授权类型（1=qq, 2=wx, 3=以app登录态为准)
            if (data.has("h5_authorization_type")){
                loginType = data.getInt("h5_authorization_type");
                if (loginType == 3){
                    loginType = appLoginType;
                }
            }
            if (loginType != 0) {
                result.put("midas_env", APMidasPayAPI.env);
                // Reports the app's own type, which differs from loginType when the page asked for
                // 1 or 2 directly.
                result.put("login_type", appLoginType);
                result.put("app_id", getAppId(loginType));
                result.put("session_id", getPaySessionId(loginType));
                result.put("session_type", getPaySessionType(loginType));
                result.put("pf", getPayPf(loginType));
                result.put("pfKey", getPayPfKey(loginType));
                result.put("token_type", 1);
            }
            GULog.i("jsbridge", "get app login info: " + result.toString());

        } catch (JSONException e) {
            GULog.e("jsbridge", e.getMessage(), e);
        }
        cmdResult(result.toString());
    }

    /**
     * Returns 0 when logged out, 1 or 2 from the two specific checks in that order, and 3 for any
     * other logged-in state.
     */
    private int getAppLoginType() {
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            if (GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                return 1;
            }
            if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                return 2;
            }
            return 3;
        }
        return 0;
    }

    /**
     * Each getter below maps types 1 and 2 to fixed values and returns an empty string for any
     * other type, including 3.
     */
    private String getAppId(int loginType) {
        String ret = "";
        if (loginType == 1) {
            ret = GamerProvider.provideAuth().getQQConnectAppId();
        } else if (loginType == 2) {
            ret = "YOUR_WX_APP_ID";
        }
        return ret;
    }

    private String getPayPf(int loginType) {
        String payPf = "";
        if (loginType == 1) {
            payPf = "qq_m_qq-20031-android-2011-gamerufo";
        } else if (loginType == 2) {
            payPf = "wechat_wx-2001-android-gamerufo";
        }
        return payPf;
    }

    private String getPayPfKey(int loginType) {
        String ret = "";
        if (loginType == 1) {
            ret = "pfkey";
        } else if (loginType == 2) {
            ret = "pfKey";
        }
        return ret;
    }

    private String getPaySessionId(int loginType) {
        String ret = "";
        if (loginType == 1) {
            ret = "openid";
        } else if (loginType == 2) {
            ret = "hy_gameid";
        }
        return ret;
    }

    private String getPaySessionType(int loginType) {
        String ret = "";
        if (loginType == 1) {
            ret = "kp_actoken";
        } else if (loginType == 2) {
            ret = "wc_actoken";
        }
        return ret;
    }

    @Override
    public String cmdName() {
        return "getMidasPayInfo";
    }
}
