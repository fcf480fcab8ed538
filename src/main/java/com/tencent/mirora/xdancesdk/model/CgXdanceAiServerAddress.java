/*
 * Gson model of a server-address reply: code, msg, the external address, cloud and user ports and
 * the internal ip, plus a nested percent/status holder.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceAiServerAddress {

    private static final String TAG = "xdance-log";

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("external_addr")
    public String externalAddr;

    @SerializedName("cloud_port")
    public String cloudPort;

    @SerializedName("user_port")
    public String userPort;
    
    @SerializedName("internal_ip")
    public String internalIp;
    
    /**
     * These two fields have no SerializedName, so Gson maps them by their own field names rather
     * than from external_addr or cloud_port.
     */
    public String externalIp;
    public int externalPort;

    public static class CgXdancePercent {
        private static final String TAG = "CgXdancePercent";
        public int percent;
        public String status;

        public CgXdancePercent(int percent, String status) {
            this.percent = percent;
            this.status = status;
        }

        public int getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns this so calls can be chained.
         */
        public CgXdancePercent setStatus(String status) {
            this.status = status;
            return this;
        }

    }
}
