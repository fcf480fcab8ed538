/*
 * Wraps a game in two levels, so reading its name goes through game, then gameStore, then
 * szGameName.
 */
package com.tencent.mirora.model.bean;

public class FocusGame {
    public FocusGame.FocusGameBean game;

    public static class FocusGameBean {
        public FocusGame.FocusGameStore gameStore;
    }

    public static class FocusGameStore {
        public long iGameID;
        public String szGameIcon;
        public String szGameName;
    }
}
