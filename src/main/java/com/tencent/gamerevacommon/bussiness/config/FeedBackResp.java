/*
 * Gson model of the played-games answer, nested as result, playedGameList, rows, then each row's
 * game with its store entry and play time. Every level is a plain field filled by Gson, so any
 * level the JSON lacks stays null and callers must check each getter before going deeper.
 */
package com.tencent.gamerevacommon.bussiness.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

/**
 * What a feedback report carries of the user's play: the games played last, each with its
 * store entry and play time.
 */
public class FeedBackResp extends BaseRequestResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("playedGameList")
        private PlayedGameList playedGameList;

        public PlayedGameList getPlayedGameList() {
            return playedGameList;
        }
    }

    public static class PlayedGameList {
        @SerializedName("rows")
        private List<Row> rows;

        public List<Row> getRows() {
            return rows;
        }
    }

    public static class Row {
        @SerializedName("game")
        private Game game;

        public Game getGame() {
            return game;
        }
    }

    public static class Game {
        @SerializedName("gameStore")
        private GameStore gameStore;
        /**
         * A primitive, so it reads 0 when the JSON has no playTime rather than null.
         */
        @SerializedName("playTime")
        private long playTime;

        public GameStore getGameStore() {
            return gameStore;
        }

        public long getPlayTime() {
            return playTime;
        }
    }

    public static class GameStore {
        /**
         * Like playTime, this reads 0 when the JSON has no iGameID.
         */
        @SerializedName("iGameID")
        private long iGameID;
        @SerializedName("szGameName")
        private String szGameName;

        public long getIGameID() {
            return iGameID;
        }

        public String getSzGameName() {
            return szGameName;
        }
    }
}
