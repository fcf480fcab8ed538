/*
 * Carries the header fields shared by the response classes here that extend it: an error code, a
 * message, a system time and several identifier strings. toString prints all eight fields and
 * quotes the string ones, so a null string prints as 'null'.
 */
package com.tencent.mirora.net.bean;

public class BaseResult {
    public int errCode;
    public String msg;
    public long systemTime;
    public String szCurrEnvName;
    public String szServerID;
    public String sn;
    public String szDeviceID;
    public String szRequestID;

    @Override
    public String toString() {
        return "BaseResult{" +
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
}
