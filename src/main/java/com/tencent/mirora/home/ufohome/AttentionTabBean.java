/*
 * Plain data holder for one attention tab: its icon URL, game name, game ID and whether the tab is
 * currently selected.
 */
package com.tencent.mirora.home.ufohome;

public class AttentionTabBean {
    public String iconUrl;
    public String gameName;
    public int iGameID;
    public boolean isSel = false;

    public AttentionTabBean() {
    }

    public AttentionTabBean(String iconUrl, String gameName, int gameid) {
        this.iconUrl = iconUrl;
        this.gameName = gameName;
        iGameID = gameid;
    }
}
