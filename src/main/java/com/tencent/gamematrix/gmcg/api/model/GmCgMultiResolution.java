/*
 * Describes one video quality option and maps its quality key to a numeric id and a display label.
 */
package com.tencent.gamematrix.gmcg.api.model;

import android.text.TextUtils;

public class GmCgMultiResolution {
    /**
     * Equals the id getId returns for "3_high".
     */
    public static final int ID_HIGH = 3;

    /***
     * 类型名：auto,1_bluray,2_ultra,3_high
     */
    public String pVideoQuality;

    public boolean pDefault;

    public boolean pVip;

    /**
     * 服务器提取的名称，当名字无法识别时，使用此名称
     */
    public String pQualityName;

    /**
     * Maps the six known keys to 0–5 and any other key to 6; a null pVideoQuality throws
     * NullPointerException.
     */
    public int getId() {
        switch (pVideoQuality) {
            case "auto":
                return 0;
            case "1_bluray":
                return 1;
            case "2_ultra":
                return 2;
            case "3_high":
                return 3;
            case "4_standard":
                return 4;
            case "5_low":
                return 5;
            default:
                return 6;
        }
    }

    /**
     * A non-empty pQualityName takes priority; otherwise the key selects a fixed label, falling
     * back to "无效".
     */
    public String getLabel() {
        if (!TextUtils.isEmpty(pQualityName)) {
            return pQualityName;
        }

        switch (pVideoQuality) {
            case "auto":return "自动";
            case "1_bluray":return "蓝光";
            case "2_ultra":return "超清";
            case "3_high":return "高清";
            case "4_standard":return "标清";
            case "5_low":return "低清";
            default:return "无效";
        }
    }
}
