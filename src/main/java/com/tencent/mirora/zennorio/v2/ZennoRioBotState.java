/*
 * Lists the bot stages; each constant holds one device info, which every user of that constant
 * shares.
 */
package com.tencent.mirora.zennorio.v2;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;

public enum ZennoRioBotState {
    None, Start, OnGoing, End;

    public GmCgDeviceInfo deviceInfo;

    public GmCgDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(GmCgDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
