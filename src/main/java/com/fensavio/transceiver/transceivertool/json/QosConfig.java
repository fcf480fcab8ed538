/*
 * Holds the QoS cloud-control settings. The constructor sets defaults, and parseJson overwrites
 * them from a JSON object and then checks the detection timings against fixed ranges. Getters
 * expose the values to the rest of the SDK.
 */
package com.fensavio.transceiver.transceivertool.json;

import com.fensavio.transceiver.transceivertool.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QosConfig {
    private String securityTokenUrl;
    private String qosType;
    /**
     * Whether detection runs; it stays false until a parsed config enables it.
     */
    private boolean detect;
    private int detectFreq; //单位ms
    private int detectDuration;
    private int detectTimeout; //探测单个ip最长时间,单位ms 100~1000
    private int detectSync;

    public QosConfig() {
        this.securityTokenUrl = "http://qos.189.cn/qos-api/getToken?appid=YOUR_APP_ID";
        this.qosType = "";
        this.detect = false;
        this.detectFreq = 1000;
        this.detectDuration = 5000;
        this.detectTimeout = 200;
        this.detectSync = 0;
    }

    /**
     * Optional keys replace the defaults one by one, but qosType is required: if it is missing, an
     * exception is thrown and the method returns false. Fields set before a failure keep their new
     * values, so a false result can leave the object partly updated. For example, detectFreq 3000
     * is stored and then fails the 5..2000 check.
     */
    public boolean parseJson(JSONObject jsonObject) {
        try {
            if(jsonObject.has("securityTokenUrl")) {
                this.securityTokenUrl = jsonObject.getString("securityTokenUrl");
            }

            if(jsonObject.has("detect")) {
                this.detect = jsonObject.getBoolean("detect");
            }

            if(jsonObject.has("detectFreq")) {
                this.detectFreq = jsonObject.getInt("detectFreq");
            }

            if(jsonObject.has("detectDuration")) {
                this.detectDuration = jsonObject.getInt("detectDuration");
            }

            if(jsonObject.has("detectTimeout")) {
                this.detectTimeout = jsonObject.getInt("detectTimeout");
            }

            if(jsonObject.has("detectSync")) {
                this.detectSync = jsonObject.getInt("detectSync");
            }

            this.qosType = jsonObject.getString("qosType");
            // The accepted ranges, all inclusive, are detectFreq 5 to 2000, detectTimeout 100 to
            // 1000 and detectDuration 5 to 60000. detectSync is not checked.
            if(this.detectFreq <= 2000 && this.detectFreq >= 5
                    && this.detectTimeout >= 100 && this.detectTimeout <= 1000
                    && this.detectDuration >= 5 && this.detectDuration <= 60000){
            }else{
                LogUtil.e("ENQSDK", "云控参数错误");
                return false;
            }
        } catch (JSONException e) {
            LogUtil.e("ENQSDK",e.toString());
            return false;
        }

        return true;
    }

    public String getSecurityTokenUrl() {
        return this.securityTokenUrl;
    }

    public int getDetectFreq() {
        return this.detectFreq;
    }

    public int getDetectDuration() {
        return this.detectDuration;
    }
    public String getQosType() {
        return this.qosType;
    }

    public boolean isDetect() {
        return this.detect;
    }

    public int getDetectTimeout() {
        return detectTimeout;
    }

    public int getDetecetSync(){return detectSync;}
}
