/*
 * Common fields of a JSON response, filled by Gson through the @SerializedName keys, with getters
 * and a toString that prints every field. isErrCodeZero is the success test the business layer
 * uses. Gson builds the object through the implicit no-argument constructor and leaves absent
 * primitives at their defaults, so a response with no errCode key also reads as 0.
 */
package com.tencent.gamerevacommon.framework.request.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BaseRequestResult {

    /**
     * The fields are package-private and have no setters, so only Gson reflection or code in this
     * package assigns them.
     */
    @SerializedName("errCode")
    int errCode;
    @SerializedName("msg")
    String msg;
    @SerializedName("systemTime")
    long systemTime;
    @SerializedName("szCurrEnvName")
    String szCurrEnvName;            // 环境名称
    @SerializedName("szServerID")
    String szServerID;               // 业务服务器id
    @SerializedName("sn")
    String sn;
    @SerializedName("szDeviceID")
    String szDeviceID;
    @SerializedName("szRequestID")
    String szRequestID;

    @Override
    public @NonNull
    String toString() {
        return "BaseRequestResult{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", systemTime=" + systemTime +
                ", szCurrEnvName='" + szCurrEnvName + '\'' +
                ", szServerID='" + szServerID + '\'' +
                ", sn='" + sn + '\'' +
                ", szDeviceID='" + szDeviceID + '\'' +
                ", szRequestID='" + szRequestID + '\'' +
                '}';
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getSzCurrEnvName() {
        return szCurrEnvName;
    }

    public String getSzServerID() {
        return szServerID;
    }

    public String getSn() {
        return sn;
    }

    public String getSzDeviceID() {
        return szDeviceID;
    }

    public String getSzRequestID() {
        return szRequestID;
    }

    /**
     * Returns true only for errCode 0. BussinessRequest.resolveResult relies on this to choose
     * between onSuccess and onError.
     */
    public boolean isErrCodeZero(){
        return errCode==0;
    }
}
