package com.tencent.mirora.model.bean;

/**
 * The game a live room streams.
 */
public class GameInfo {
    private long gameId;
    private String gameLabel;

    public long getGameId() {
        return gameId;
    }

    /**
     * The game's labels, comma separated.
     */
    public String getGameLabel() {
        return gameLabel;
    }
}
