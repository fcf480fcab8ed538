/*
 * Gson-mapped login credentials (uid, open id, tokens, pf values, app id) that can check whether
 * they belong to the signed-in account.
 */
package com.tencent.gamermm.auth.account;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamermm.interfaze.GamerProvider;

public class LoginInfoBean {
    public long uid;
    public String openid;
    @SerializedName("accessToken")
    public String access_token;
    @SerializedName("payToken")
    public String pay_token;
    public String pf;
    @SerializedName("pfKey")
    public String pfkey;
    public String appid;

    /**
     * 是否是当前登录用户生成的登录信息
     */
    public boolean forCurrentLoginUser(){
        String accountId = GamerProvider.provideAuth().getAccountId();
        // Compares the provider's account id with uid in decimal form, so uid 1001 matches only
        // "1001".
        return accountId.equals(String.valueOf(uid));
    }

    @Override
    public String toString() {
        // Prints every field except appid.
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
