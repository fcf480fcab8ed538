/*
 * Maps network score bands to a tip message and an entry permission, either parsed by Gson from
 * "scoreCfg" or built by getDefaultCfg. Both classes implement Serializable, so a config can be
 * written with Java serialization.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreCfg implements Serializable {

    @SerializedName("scoreCfg")
    private List<Score> scoreList;

    public List<Score> getScoreList() {
        return scoreList;
    }

    /**
     * Returns this so the call can end a chain, as getDefaultCfg does with its return.
     */
    public ScoreCfg setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
        return this;
    }

    /**
     * Gives "null" when no list is set; Score has no toString, so elements print as class name and
     * hash.
     */
    @NonNull
    @Override
    public String toString() {
        return String.valueOf(scoreList);
    }

    public static class Score implements Serializable {
        /**
         * iAllowForcePlay is not a parameter, so instances built here keep it false.
         */
        public Score(int lowScore, int highScore, String tips, boolean isCanIn) {
            this.lowScore = lowScore;
            this.highScore = highScore;
            this.tips = tips;
            this.canIn = isCanIn;
        }

        @SerializedName("lowScore")
        private int lowScore;
        @SerializedName("highScore")
        private int highScore;
        @SerializedName("tips")
        private String tips;
        @SerializedName("iAgreeEnter")
        private boolean canIn;
        @SerializedName("iAllowForcePlay")
        private boolean iAllowForcePlay;

        public int getLowScore() {
            return lowScore;
        }

        public int getHighScore() {
            return highScore;
        }

        public String getTips() {
            return tips;
        }

        public boolean isCanIn() {
            return canIn;
        }

        public boolean isiAllowForcePlay() {
            return iAllowForcePlay;
        }

    }

    /**
     * Builds three bands: 0-40 refused, 40-60 allowed with a lag warning, and 60-100 allowed;
     * neighbouring bands share the 40 and 60 endpoints.
     */
    public static ScoreCfg getDefaultCfg() {
        ScoreCfg scoreCfg = new ScoreCfg();
        List<Score> scoreList = scoreCfg.getScoreList();
        scoreList = new ArrayList<>();
        scoreList.add(new Score(0, 40
                , "你当前网络不达标，无法使用云游戏", false));
        scoreList.add(new Score(40, 60
                , "你当前网络较差，使用云游戏可能会有卡顿模糊", true));
        scoreList.add(new Score(60, 100
                , "你当前网络较好，可以正常使用云游戏", true));
        return scoreCfg.setScoreList(scoreList);
    }
}
