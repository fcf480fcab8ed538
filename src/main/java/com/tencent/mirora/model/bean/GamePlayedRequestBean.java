/*
 * Holds a game ID, a cloud type and a device type, and the constructor fixes iMobileType at 0, the
 * phone value.
 */
package com.tencent.mirora.model.bean;

public class GamePlayedRequestBean {
    public long iGameID;
    public int iCloudType;
    public int iMobileType;//0手机 1平板

    public GamePlayedRequestBean(long gameid, int cloudType) {
        this.iGameID = gameid;
        this.iCloudType = cloudType;
        this.iMobileType = 0;
    }
}
