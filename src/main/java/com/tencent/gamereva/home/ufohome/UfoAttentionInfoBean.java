/*
 * Holds the display data for one followed game: its ID, name, description, countdown text and an
 * enable status. Every field is set through the constructor, and a setter lets the description be
 * replaced afterwards.
 */
package com.tencent.gamereva.home.ufohome;

public class UfoAttentionInfoBean {

    public long gameId;

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 描述
     */
    public String describe;

    /**
     * 倒计时时间
     */
    public String countTime;
    /**
     * 可用状态
     */
    public int iEnableStatus;


    public UfoAttentionInfoBean(long gameId, String gameName, String describe, String countTime, int iEnableStatus) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.describe = describe;
        this.countTime = countTime;
        this.iEnableStatus = iEnableStatus;
    }

    /**
     * Only the description has a setter, though all fields are public and can be assigned
     * directly.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "UfoAttentionInfoBean{" +
                "gameId=" + gameId +
                ", gameName='" + gameName + '\'' +
                ", describe='" + describe + '\'' +
                ", countTime='" + countTime + '\'' +
                ", iEnableStatus=" + iEnableStatus +
                '}';
    }
}
