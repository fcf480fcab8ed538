/*
 * Wraps the played-game list in nested read-only holders. Each PlayedGameBean has a game id and a
 * PlayedGame, which holds a GameStore with id, name and icon. Fields are private with getters
 * only, so nothing in these classes assigns them.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamermm.interfaze.comm.GamerListRows;

public class MyPlayedGameBean {

    private GamerListRows<PlayedGameBean> playedGameList;

    public GamerListRows<PlayedGameBean> getPlayedGameList() {
        return playedGameList;
    }


    public static class PlayedGameBean {

        private long iGameID;
        private PlayedGame game;



        public PlayedGame getGame() {
            return game;
        }

        public long getGameID() {
            return iGameID;
        }


    }

    public static class PlayedGame {

        private GameStore gameStore;

        public GameStore getGameStore() {
            return gameStore;
        }


    }

    public static class GameStore {

        private long iGameID;
        private String szGameName;
        private String szGameIcon;

        /**
         * Named getiGameID, unlike PlayedGameBean.getGameID, although both return a field named
         * iGameID.
         */
        public long getiGameID() {
            return iGameID;
        }

        public String getSzGameName() {
            return szGameName;
        }

        public String getSzGameIcon() {
            return szGameIcon;
        }

    }
}
