/*
 * Gson model of a game pictures response, in which result.collList becomes bannerList and each
 * Banner's content stays a raw string.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GamePicsResp extends BaseRequestResult {

    private GamePicsResult result;

    public GamePicsResult getResult() {
        return result;
    }

    public static class GamePicsResult {

        /**
         * The JSON key is "collList", not "bannerList".
         */
        @SerializedName("collList")
        private List<Banner> bannerList;

        public List<Banner> getBannerList() {
            return bannerList;
        }

    }

    public static class Banner {
        @SerializedName("content")
        public String content;
    }

    public static class Content {

        public String szImgUrl;

    }
}
