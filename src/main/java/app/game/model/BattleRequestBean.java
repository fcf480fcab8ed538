/*
 * Carries the area, game, server, open ID, server type and battle ID that identify one battle
 * request.
 */
package app.game.model;

public class BattleRequestBean {
    public int areaID;          //游戏分区ID
    public long gameID;         //游戏ID
    public String gopenID;      //游戏OpenID
    public int serverID;               //游戏服务器
    public String srvType;         //后台服务器类型
    public String battleID;

    /**
     * Labels itself GameBattleRequestBean and wraps string fields in single quotes, so a null
     * string prints as 'null'.
     */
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
