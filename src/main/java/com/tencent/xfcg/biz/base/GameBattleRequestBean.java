/*
 * Request body for creating a game video, filled by GameVideoCreateManager from the bound role;
 * toString lists every field for error logging.
 */
package com.tencent.xfcg.biz.base;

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
