/*
 * Maps a JSON response through Gson: the "result" key becomes a list of collection records, each
 * bound field by field via @SerializedName. Records expose their values only through getters and
 * have no setters or logic. Dates, game ids and tags stay as the raw strings the server sends,
 * with no parsing here. Keys missing from the JSON leave fields at their defaults, 0 or null.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.io.Serializable;
import java.util.List;

public class CollectionResp extends BaseRequestResult {
    @SerializedName("result")
    private List<CollectionResult> result;

    /**
     * Returns the deserialized list as stored, or null when the response had no "result" key.
     */
    public List<CollectionResult> getResult() {
        return result;
    }

    public static class CollectionResult implements Serializable {
        @SerializedName("iCollectionID")
        private long iCollectionID;

        @SerializedName("iCreatorUID")
        private long iCreatorUID;

        /**
         * Kept as the server's string, with no date parsing in this class.
         */
        @SerializedName("dtCreateTime")
        private String dtCreateTime;

        /**
         * Held as a single string; this class does not split it into separate ids.
         */
        @SerializedName("szGameIDs")
        private String szGameIDs;

        @SerializedName("szCollectionName")
        private String szCollectionName;

        @SerializedName("szCollectionDesc")
        private String szCollectionDesc;

        /**
         * Tags likewise stay one unsplit string.
         */
        @SerializedName("szCollectionTags")
        private String szCollectionTags;

        @SerializedName("iCardType")
        private int iCardType;

        @SerializedName("szCollectionSubtitle")
        private String szCollectionSubtitle;

        @SerializedName("szCoverUrl")
        private String szCoverUrl;

        @SerializedName("dtPublishTime")
        private String dtPublishTime;

        @SerializedName("iWeight")
        private int iWeight;

        // 跳转移动端专题页H5地址
        @SerializedName("szRedirectUrl")
        private String szRedirectUrl;

        // 专题主打游戏id
        @SerializedName("iPrimaryGameID")
        private long iPrimaryGameID;


        /**
         * Plain int from the server; this class gives its values no meaning.
         */
        @SerializedName("iCollectionPlatform")
        private int iCollectionPlatform;

        // 专题页标题处理方案
        @SerializedName("iTitleType")
        private int iTitleType;

        /**
         * The three title-image URLs are kept separately as normal, focused and selected variants,
         * chosen by the caller.
         */
        @SerializedName("szTitleUrl")
        private String szTitleUrl;

        @SerializedName("szTitleUrlFocus")
        private String szTitleUrlFocus;

        @SerializedName("szTitleUrlSelect")
        private String szTitleUrlSelect;

        public long getiCollectionID() {
            return iCollectionID;
        }

        public long getiCreatorUID() {
            return iCreatorUID;
        }

        public String getDtCreateTime() {
            return dtCreateTime;
        }

        public String getSzGameIDs() {
            return szGameIDs;
        }

        public String getSzCollectionName() {
            return szCollectionName;
        }

        public String getSzCollectionDesc() {
            return szCollectionDesc;
        }

        public String getSzCollectionTags() {
            return szCollectionTags;
        }

        public int getiCardType() {
            return iCardType;
        }

        public String getSzCollectionSubtitle() {
            return szCollectionSubtitle;
        }

        public String getSzCoverUrl() {
            return szCoverUrl;
        }

        public String getDtPublishTime() {
            return dtPublishTime;
        }

        public int getiWeight() {
            return iWeight;
        }

        public String getSzRedirectUrl() {
            return szRedirectUrl;
        }

        public long getiPrimaryGameID() {
            return iPrimaryGameID;
        }

        public int getiCollectionPlatform() {
            return iCollectionPlatform;
        }

        public int getiTitleType() {
            return iTitleType;
        }

        public String getSzTitleUrl() {
            return szTitleUrl;
        }

        public String getSzTitleUrlFocus() {
            return szTitleUrlFocus;
        }

        public String getSzTitleUrlSelect() {
            return szTitleUrlSelect;
        }
    }
}
