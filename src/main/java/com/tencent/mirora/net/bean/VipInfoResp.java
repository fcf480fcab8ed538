/*
 * Marked deprecated, it adds a VipInfo result to the header fields. toString prints the base class
 * output first, then a VipInfoResp block with the same eight header fields, then result, whose own
 * toString shows only iVIP.
 */
package com.tencent.mirora.net.bean;

@Deprecated
public class VipInfoResp extends BaseResult {
    public VipInfo result;

    @Override
    public String toString() {
        return super.toString() + " VipInfoResp{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", systemTime=" + systemTime +
                ", szCurrEnvName='" + szCurrEnvName + '\'' +
                ", szServerID='" + szServerID + '\'' +
                ", sn='" + sn + '\'' +
                ", szDeviceID='" + szDeviceID + '\'' +
                ", szRequestID='" + szRequestID + '\'' +
                '}' + result;
    }
}
