/*
 * Handles the "getMidasPayInfo" call by replying with a JSON object of pay session fields chosen
 * by the payload's "h5_authorization_type". Type 1 selects the QQ-side values and type 2 the
 * WeChat-side values. Type 3 is replaced by the app's own login type, which comes from
 * XfCgAuthInfo.getUserType through getAppLoginType. A missing key or type 0 yields "{}", and a
 * payload that fails to parse is logged and also yields "{}". Any other non-zero type still fills
 * every key, but with empty strings from the per-type helpers.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.core.util.CGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdGetMidasPayInfo extends JsBridgeCmd
{
    public JsBridgeCmdGetMidasPayInfo(JsBridgeHost host, BridgeWebView bridgeWebView)
    {
        super(host, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        // Starts empty, so every early failure still replies with "{}".
        JSONObject result_pay = new JSONObject();
        // Computed outside the try block, so login_type always reflects the app's login type and
        // never the requested type.
        int loginType = getAppLoginType();
        try
        {
            JSONObject obj = new JSONObject(cmdData());
            int type = 0;
            if (obj.has("h5_authorization_type"))
            {
                // A value that isn't numeric throws JSONException, which skips straight to the
                // catch block.
                type = obj.getInt("h5_authorization_type");
                // 3: follow the app's own login type
                if (type == 3)
                {
                    type = loginType;
                }
            }
            // For example, user type 0 gives loginType 3, and a request for type 3 stays 3, so the
            // keys are present with login_type 3 and empty app_id, session_id, session_type, pf
            // and pfKey.
            if (type != 0)
            {
                result_pay.put("midas_env", APMidasPayAPI.env);
                result_pay.put("login_type", loginType);
                result_pay.put("app_id", getAppId(type));
                result_pay.put("session_id", getPaySessionId(type));
                result_pay.put("session_type", getPaySessionType(type));
                result_pay.put("pf", getPayPf(type));
                result_pay.put("pfKey", getPayPfKey(type));
                result_pay.put("token_type", 1);
            }
            CGLog.i("jsbridge", "get app login info: " + result_pay.toString());
        }
        catch (JSONException e)
        {
            CGLog.e("jsbridge", e.getMessage(), e);
        }

        // Exactly one reply is sent on every path, including after a parse error.
        cmdResult(result_pay.toString());
    }

    /**
     * Maps user type 2 to 1 (the QQ-side values), user type 1 to 2 (the WeChat-side values), and
     * anything else to 3.
     */
    private int getAppLoginType()
    {
        if (XfCgAuthInfo.getUserType() == 2)
        {
            return 1;
        }
        else if (XfCgAuthInfo.getUserType() == 1)
        {
            return 2;
        }
        return 3;
    }

    private String getAppId(int type)
    {
        if (type == 1)
        {
            return XfCgAuthInfo.getQqAppId();
        }
        else if (type == 2)
        {
            return XfCgAuthInfo.getWxAppId();
        }
        return "";
    }

    /**
     * Like the helpers below, returns a fixed QQ-side string for 1, a fixed WeChat-side string for
     * 2, and an empty string for any other type.
     */
    private String getPayPf(int type)
    {
        if (type == 1)
        {
            return "qq_m_qq-20031-android-2011-gamerufo";
        }
        else if (type == 2)
        {
            return "wechat_wx-2001-android-gamerufo";
        }
        return "";
    }

    private String getPayPfKey(int type)
    {
        if (type == 1)
        {
            return "pfkey";
        }
        else if (type == 2)
        {
            return "pfKey";
        }
        return "";
    }

    private String getPaySessionId(int type)
    {
        if (type == 1)
        {
            return "openid";
        }
        else if (type == 2)
        {
            return "hy_gameid";
        }
        return "";
    }

    private String getPaySessionType(int type)
    {
        if (type == 1)
        {
            return "kp_actoken";
        }
        else if (type == 2)
        {
            return "wc_actoken";
        }
        return "";
    }

    @Override
    public String cmdName()
    {
        return "getMidasPayInfo";
    }
}
