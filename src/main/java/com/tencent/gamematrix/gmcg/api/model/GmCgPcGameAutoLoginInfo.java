/*
 * Auto-login data for a PC game: channel, source app id, game zone and a meta string.
 */
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgPcGameAutoLoginInfo {
    public int loginChannel;
    /***
     * 登录的游戏 APPID
     */
    public String srcAppId;
    public String gameZoneId;
    public String meta;

    @Override
    public String toString() {
        // Quotes the string fields, so a null value prints as 'null' in quotes.
        return "GmCgPcGameAutoLoginInfo{" +
                "loginChannel=" + loginChannel +
                ", srcAppId='" + srcAppId + '\'' +
                ", gameZoneId='" + gameZoneId + '\'' +
                ", meta='" + meta + '\'' +
                '}';
    }
}
