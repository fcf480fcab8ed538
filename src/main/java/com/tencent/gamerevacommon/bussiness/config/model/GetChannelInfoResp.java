/*
 * Gson model for a channel lookup response: the "result" object becomes one Result with the
 * channel's number, name, status, dispatch and channel tags, an SP ID and two offer IDs. Every
 * field is private and reached only through a getter.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetChannelInfoResp extends BaseRequestResult {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * An absent iChannel or iStatus key leaves 0, which cannot be told apart from a real 0.
         */
        @SerializedName("iChannel")
        private int iChannel;
        @SerializedName("szChannelName")
        private String szChannelName;
        @SerializedName("iStatus")
        private int iStatus;
        @SerializedName("szDispatchTag")
        private String szDispatchTag;
        @SerializedName("szChannelTag")
        private String szChannelTag;
        /**
         * Declared as String despite its i prefix, so the JSON value is read as text and getiSpID
         * returns a String.
         */
        @SerializedName("iSpID")
        private String iSpID;
        @SerializedName("szQQOfferID")
        private String szQQOfferID;
        @SerializedName("szWXOfferID")
        private String szWXOfferID;

        public String getSzChannelName() {
            return szChannelName;
        }

        public String getSzChannelTag() {
            return szChannelTag;
        }

        public int getiChannel() {
            return iChannel;
        }

        public String getiSpID() {
            return iSpID;
        }

        public int getiStatus() {
            return iStatus;
        }

        public String getSzDispatchTag() {
            return szDispatchTag;
        }

        public String getSzQQOfferID() {
            return szQQOfferID;
        }

        public String getSzWXOfferID() {
            return szWXOfferID;
        }
    }
}
