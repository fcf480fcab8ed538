/*
 * Holds one game content zone as public fields, with no logic of its own.
 */
package com.tencent.mirora.model.bean;

public class GameContentZoneBean {
    public long iZoneID;
    public long iGameID;
    public int iOrder;
    public String szZoneName;
    public String szImgUrl;
    public int iStatus;
    public String dtCreateTime;
    public String dtUpdateTime;
}
