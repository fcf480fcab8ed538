/*
 * Holds one test game entry: two label strings shown in the list and the game id that
 * GameConfigViewModel passes to the allocator. All three are set once in the constructor.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.game.gameconfig;

public class GameConfigTab {

    private static final String TAG = "GameConfigTab";

    private String content;
    private String content2;
    private String gameID;

    public GameConfigTab(String content, String content2, String gameID) {
        this.content = content;
        this.content2 = content2;
        this.gameID = gameID;
    }

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

    public String getGameID() {
        return gameID;
    }

}
