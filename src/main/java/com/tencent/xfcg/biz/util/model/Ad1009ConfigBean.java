/*
 * Gson-bound ad configuration keyed by "Banner2List"; the nested Item carries a version range,
 * banner id, text, a frequency mode, an hourly interval and a start timestamp.
 */
package com.tencent.xfcg.biz.util.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ad1009ConfigBean {
    @SerializedName("Banner2List")
    public List<XfMasterConfigTemplate> banner2List;

    public static class Item {
        public String szMinVersion;
        public String szMaxVersion;
        public long bannerId;
        public String txt;
        /**
         * 展示的频率：
         * 0：全量
         * 1：间隔 （此处对应的是popup_interval，单位为小时）
         * 2：随机1/10～2/10
         * 3：随机1/10
         */
        public int frequency;

        /**
         * 展示间隔, 单位“小时”
         */
        public int szTimeInterval;

        /**
         * 开始时间戳
         */
        public long timestamp;

        /**
         * True only for frequency mode 1, the mode in which the szTimeInterval hours apply.
         */
        public boolean isInterval() {
            return frequency == 1;
        }

    }
}
