/*
 * PC game login data: channel type, login code and refresh data, with a toString listing all
 * three.
 */
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgPcGameLoginInfo {
    public int loginChannelType;
    public String loginCode;
    public String refreshData;

    @Override
    public String toString() {
        return "loginChannelType=" + loginChannelType + ", loginCode=" + loginCode + ", refreshData=" + refreshData;
    }
}
