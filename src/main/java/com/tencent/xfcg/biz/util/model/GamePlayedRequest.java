/*
 * Request naming a game by id and cloud type; the constructor sets iMobileType to 0, the stop
 * value, so a start request needs it set to 1 afterwards.
 */
package com.tencent.xfcg.biz.util.model;

public class GamePlayedRequest {

    /**
     * 游戏id
     */
    public long iGameID;
    /**
     * 云游类型，1-XCloud，2-Netmarble，3-新游池
     */
    public int iCloudType;
    /**
     * 游戏拉取类型(0停止，1开始)，默认为0
     */
    public int iMobileType;

    public GamePlayedRequest(long iGameID, int iCloudType) {
        this.iGameID = iGameID;
        this.iCloudType = iCloudType;
        this.iMobileType = 0;
    }
}
