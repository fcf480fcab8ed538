/*
 * Response holding a user's game login and payment credentials; Gson maps the JSON keys
 * accessToken, payToken and pfKey onto the snake_case fields through @SerializedName.
 */
package com.tencent.xfcg.biz.util.model;

import com.google.gson.annotations.SerializedName;

public class PayInfoRepBean {

    public long uid;
    /**
     * 登录游戏后返回的 openid
     */
    public String openid;

    @SerializedName("accessToken")
    public String access_token;

    @SerializedName("payToken")
    public String pay_token;

    public String pf;

    @SerializedName("pfKey")
    public String pfkey;

    /**
     * 临时密钥
     */
    public String dToken;

    /**
     * 游戏的 appid
     */
    public String appid;

    @Override
    public String toString() {
        // Leaves dToken and appid out of the string, so the temporary key is not printed.
        return "LoginInfoBean{" +
                "uid=" + uid +
                ", openid='" + openid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", pay_token='" + pay_token + '\'' +
                ", pf='" + pf + '\'' +
                ", pfkey='" + pfkey + '\'' +
                '}';
    }
}
