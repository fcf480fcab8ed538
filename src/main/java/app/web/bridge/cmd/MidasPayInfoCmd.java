/*
 * Tells the page which login credentials a payment flow should use. execute reads the requested
 * authorization type and maps 3 to the app's own login type. For any nonzero result it fills a
 * JSON object from the per-type name getters; otherwise, or on bad JSON, it replies with an empty
 * object. The getters know types 1 and 2 and return an empty string for anything else.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.midas.api.APMidasPayAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasPayInfoCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "getMidasPayInfo";

    public MidasPayInfoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        JSONObject result = new JSONObject();
        int appLoginType = getLoginType(); // 当前APP用户的登录类型

        int tokenType = 0;
        try {
            JSONObject obj = new JSONObject(getData());
            // 3 表示使用APP当前的登录类型
            if (obj.has("h5_authorization_type")) {
                tokenType = obj.getInt("h5_authorization_type");
                // For example, a request of 3 while the user is logged in with WeChat becomes 2.
                // The reply then carries session_id hy_gameid, session_type wc_actoken and pfKey
                // pfKey.
                if (tokenType == 3) {
                    tokenType = appLoginType;
                }
            }
            // Type 0 leaves result empty, so the reply is {}. It comes from a missing key, an
            // explicit 0, or a request of 3 when the app is not logged in.
            if (tokenType != 0) {
                result.put("midas_env", APMidasPayAPI.env);
                // login_type reports the app's own login type, which can differ from the tokenType
                // used for the other fields.
                result.put("login_type", appLoginType);
                result.put("app_id", getAppId(tokenType));
                result.put("session_id", getSessionIdName(tokenType));
                result.put("session_type", getTokenName(tokenType));
                result.put("pf", getMidasPfName(tokenType));
                result.put("pfKey", getPfKeyName(tokenType));
                // token_type is 1 whenever any fields are written.
                result.put("token_type", 1);
            }
            GULog.i("jsbridge", "get app login info: " + result.toString());
        } catch (JSONException e) {
            GULog.e("jsbridge", e.getMessage(), e);
        }
        reply(result.toString());
    }

    public final String getMidasPfName(int tokenType) {
        if (tokenType == 1) {
            return "qq_m_qq-20031-android-2011-gamerufo";

        } else if (tokenType == 2) {
            return "wechat_wx-2001-android-gamerufo";
        }

        return "";
    }

    public final String getPfKeyName(int tokenType) {
        if (tokenType == 1) {
            return "pfkey";

        } else if (tokenType == 2) {
            return "pfKey";
        }

        return "";
    }

    public final String getTokenName(int tokenType) {
        if (tokenType == 1) {
            return "kp_actoken";

        } else if (tokenType == 2) {
            return "wc_actoken";
        }
        return "";
    }

    public final String getSessionIdName(int loginType) {
        if (loginType == 1) {
            return "openid";

        } else if (loginType == 2) {
            return "hy_gameid";
        }
        return "";
    }

    public final String getAppId(int tokenType) {
        if (tokenType == 1) {
            return GamerProvider.provideAuth().getQQConnectAppId();

        } else if (tokenType == 2) {
            return "YOUR_WECHAT_APP_ID";
        }
        return "";
    }

    /**
     * Returns 0 when not logged in, 1 for QQ, 2 for WeChat and 3 for any other login. QQ is
     * checked before WeChat.
     */
    public final int getLoginType() {
        int loginType = 0;
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            if (GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                loginType = 1;

            } else if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                loginType = 2;
            } else {
                loginType = 3; //已登录, 但不是QQ或微信登录
            }
        }
        return loginType;
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }
}
