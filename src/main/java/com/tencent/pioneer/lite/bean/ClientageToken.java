/*
 * Gson model of the token response; LiteRequest reads the token at result.clientage_token.token
 * only when errCode is 0.
 */
package com.tencent.pioneer.lite.bean;

import com.google.gson.annotations.SerializedName;

public class ClientageToken {

    private static final String TAG = "ClientageToken";

    @SerializedName("errCode")
    public int errCode;
    @SerializedName("sn")
    public String sn;
    @SerializedName("result")
    public result result;

    public static class result{
        public Token clientage_token;

    }

    public static class Token{
        public String token;
    }
}
