package com.tencent.mirora.model.bean;

/**
 * Game reference inside a banner; the ID is kept as a string.
 */
public class GamePlayBannerGameBean {

    /**
     * int    i_game_id     游戏ID
     */

    public String iGameID;

}
