/*
 * Gson model of a game play detail response. result carries the game ID, the name and a
 * zennoRioInfo; result or zennoRioInfo is null when its key is absent.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GamePlayDetailResp extends BaseRequestResult {

    @SerializedName("result")
    private GamePlayDetailResult result;

    public GamePlayDetailResult getResult() {
        return result;
    }

    public static class GamePlayDetailResult {
        @SerializedName("iGameID")
        private String iGameID;

        @SerializedName("szGameName")
        private String szGameName;

        @SerializedName("zennoRioInfo")
        private ZennoRioInfo zennoRioInfo;

        public String getSzGameName() {
            return szGameName;
        }

        public String getiGameID() {
            return iGameID;
        }

        /**
         * Null when the response has no "zennoRioInfo" key, so check it before reading the matrix
         * ID.
         */
        public ZennoRioInfo getZennoRioInfo() {
            return zennoRioInfo;
        }
    }

    /**
     * This is narrower than GameDetailNewResp.ZennoRioInfo, holding only szGameMatrixID. Other
     * cloud fields in the JSON are ignored.
     */
    public static class ZennoRioInfo {
        // 当前游戏所在矩阵
        @SerializedName("szGameMatrixID")
        private String szGameMatrixID;

        public String getSzGameMatrixID() {
            return szGameMatrixID;
        }
    }

}
