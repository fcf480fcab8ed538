/*
 * Carries a game ID, an ID, a name and a version range. toString prints only the game ID and the
 * two version strings.
 */
package com.tencent.mirora.model.bean;

// 开启虚拟世界
public class Type1008 {

    public int iGameID; //游戏ID
    public String szID;
    public String szMinVersion; //最小版本号
    public String szMaxVersion; //最大版本号
    public String szName;

    @Override
    public String toString() {
        return "Type1008{" +
                "iStatus=" + iGameID +
                ", szMinVersion='" + szMinVersion + '\'' +
                ", szMaxVersion='" + szMaxVersion + '\'' +
                '}';
    }
}
