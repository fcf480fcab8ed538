/*
 * Holds the fields of an H5 login request for Gson to serialize; bizType carries a code from the
 * nested enum.
 */
package com.tencent.gamematrix.gmcg.sdk.service;

import com.google.gson.annotations.SerializedName;

public class CGH5LoginReqBody {
    @SerializedName("bizType") public int bizType;
    @SerializedName("channel") public int channel;
    @SerializedName("deviceid") public String deviceid;
    @SerializedName("srcAppId") public String srcAppId;
    @SerializedName("srcOpenId") public String srcOpenId;
    /**
     * Sent under the JSON keys param1 and param2, so the Java names here do not reach the wire.
     */
    @SerializedName("param1") public String targetAppId;
    @SerializedName("param2") public String srcToken;
    public String tag;

    public enum CGH5LoginBizType {
        IWAN(0),
        QQ_BROWSER(2),
        YYB(3);

        public int type;

        CGH5LoginBizType(int type) {
            this.type = type;
        }

        public int getBizType() {
            return type;
        }
    }
}
