/*
 * Response envelope for payment records: result.rows is a list of PayRecordInfo entries, each
 * bound from the keys szName, iOriginal, iPrice, dtTime and szPayTag.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GetUserPayRecordResp extends BaseRequestResult {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("rows")
        private List<PayRecordInfo> rows;

        public List<PayRecordInfo> getRows() {
            return rows;
        }
    }

    /**
     * Getter names drop both the m prefix and the JSON prefix, so getName reads mName, which is
     * bound from szName. The key lives only in the annotation, so keep it intact when renaming
     * fields.
     */
    public static class PayRecordInfo {
        @SerializedName("szName")
        private String mName;
        @SerializedName("iOriginal")
        private int mOriginal;
        /**
         * iPrice binds to a float, so a fractional price parses, while iOriginal is an int.
         */
        @SerializedName("iPrice")
        private float mPrice;
        /**
         * The time stays the raw string from the response and is not parsed.
         */
        @SerializedName("dtTime")
        private String dtTime;
        @SerializedName("szPayTag")
        private String mPayTag;

        public String getName() {
            return mName;
        }

        public int getOriginal() {
            return mOriginal;
        }

        public float getPrice() {
            return mPrice;
        }

        public String getDtTime() {
            return dtTime;
        }

        public String getPayTag() {
            return mPayTag;
        }
    }
}
