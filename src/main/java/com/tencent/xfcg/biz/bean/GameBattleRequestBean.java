/*
 * Request parameters that identify a battle by game, area, server, service type and player id.
 * toString prints every field and quotes the string ones. Note that gameID is a long while the
 * area and server ids are ints.
 */
package com.tencent.xfcg.biz.bean;

public class GameBattleRequestBean {

    public int areaID;

    public long gameID;

    public String gopenID;

    public int serverID;

    public String srvType;

    public String battleID;

    @Override
    public String toString() {
        return "GameBattleRequestBean{" +
                "areaID=" + areaID +
                ", gameID=" + gameID +
                ", gopenID='" + gopenID + '\'' +
                ", serverID=" + serverID +
                ", srvType='" + srvType + '\'' +
                ", battleID='" + battleID + '\'' +
                '}';
    }
}
