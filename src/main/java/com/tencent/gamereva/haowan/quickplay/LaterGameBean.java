/*
 * Data for one game row in the quick-play list. The adapter reads its name, icon, enable status
 * and tags, and the activity reads iGameID to launch the game.
 */
package com.tencent.gamereva.haowan.quickplay;

import android.text.TextUtils;

public class LaterGameBean {

    public String  szGameMatrixID;
    public int    iGameID;
    public int     iEnableStatus;
    public String  szGameName;
    public String  szGameTags;
    public String  szGameIcon;
    public int     iSubscribeCnt;
    public int     iSubscribeCntiOS;
    public int     iAllowDownload;
    public int     iDirection;
    public int     iUnknownStatus;
    public int     iGameStatus; // 游戏状态
    public int     iGameType;
    public String  szDownloadUrl;
    public int     iActionType;


    /**
     * Splits the pipe-separated tag string, e.g. "RPG|Online" gives two tags. Null or empty gives
     * an empty array, and String.split drops trailing empty pieces.
     */
    public String[] getSzGameTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[] {};
        }
        return szGameTags.split("\\|");
    }
}
