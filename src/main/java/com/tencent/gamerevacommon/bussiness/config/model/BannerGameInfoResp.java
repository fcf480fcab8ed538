/*
 * Gson response model for banner entries: the JSON "result" array becomes a list of Result
 * objects, each carrying one banner's ID, channel, priority, enable status, content and time
 * strings. Fields are private and only getters exist, so instances are read-only once parsed.
 * toString joins the base result's text with the list's text.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class BannerGameInfoResp extends BaseRequestResult {

    /**
     * Stays null when the response has no "result" key; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Appends directly after super.toString() with no separator, and relies on Result.toString
        // for each element.
        return super.toString() + "BannerGameInfoResp{" +
                "result=" + result +
                '}';
    }

    /**
     * Times are kept as raw strings, so callers must parse dtStartTime and dtEndTime themselves
     * before comparing them with the clock.
     */
    public static class Result {
        // banner广告ID
        @SerializedName("iBannerID")
        private int iBannerID;
        //活动条接入渠道ID类型，-1:主循环页面，0:云手游主页Appid设置，其他渠道-活动页面
        @SerializedName("iChannel")
        private int iChannel;
        // 运营活动优先级
        @SerializedName("iOrder")
        private int iOrder;
        // 0开启，其他：关闭
        @SerializedName("iEnableStatus")
        private int iEnableStatus;
        // 活动入口内容，http开头的可以直接显示，其他严格按照android/ios客户端的约定格式来解析使用
        @SerializedName("szContent")
        private String szContent;
        // 配置时间
        @SerializedName("dtTime")
        private String dtTime;
        // 开始时间
        @SerializedName("dtStartTime")
        private String dtStartTime;
        // 结束时间
        @SerializedName("dtEndTime")
        private String dtEndTime;
        // 文案，如果是启动界面，此时用于启动界面下方展示的文字
        @SerializedName("szLocation")
        private String szLocation;

        public int getiBannerID() {
            return iBannerID;
        }

        public int getiChannel() {
            return iChannel;
        }

        public int getiOrder() {
            return iOrder;
        }

        /**
         * A missing iEnableStatus key leaves the int at 0, which reads as enabled under the
         * field's rule.
         */
        public int getiEnableStatus() {
            return iEnableStatus;
        }

        public String getDtTime() {
            return dtTime;
        }

        public String getDtStartTime() {
            return dtStartTime;
        }

        public String getDtEndTime() {
            return dtEndTime;
        }

        public String getSzLocation() {
            return szLocation;
        }

        public String getSzContent() {
            return szContent;
        }

        @Override
        public String toString() {
            return "BannerGameInfoResult{" +
                    "iBannerID=" + iBannerID +
                    ", iChannel=" + iChannel +
                    ", iOrder=" + iOrder +
                    ", iEnableStatus=" + iEnableStatus +
                    ", dtTime='" + dtTime + '\'' +
                    ", dtStartTime='" + dtStartTime + '\'' +
                    ", dtEndTime='" + dtEndTime + '\'' +
                    ", szLocation='" + szLocation + '\'' +
                    ", szContent='" + szContent + '\'' +
                    '}';
        }
     }
}
