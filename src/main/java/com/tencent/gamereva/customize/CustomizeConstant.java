/*
 * Holds the distribution channel names, maps them to numeric channel IDs, and reports whether the
 * build's main channel, read from GamerProvider's monitor, is the Guangdong telecom one.
 */
package com.tencent.gamereva.customize;

import com.tencent.gamermm.interfaze.GamerProvider;

public class CustomizeConstant {
    public static final String CUSTOM_CHANNEL = "custom";
    public static final String TEST_CHANNEL = "test";
    public static final String GRAY_TEST_CHANNEL = "graytest";
    public static final String THREE_SIX_ZERO_CHANNEL = "360";
    public static final String YING_YONG_BAO_CHANNEL = "yingyongbao";
    public static final String BAIDU_CHANNEL = "baidu";
    public static final String XIAOMI_CHANNEL = "xiaomi";
    public static final String LENOVO_CHANNEL = "lenovo";
    public static final String VIVO_CHANNEL = "vivo";
    public static final String HUAWEI_CHANNEL = "huawei";
    public static final String OPPO_CHANNEL = "oppo";
    public static final String GOOGLE_CHANNEL = "google";

    /**
     * These are the carrier and regional carrier channels; in CustomizeDataSource, only ctcc,
     * ctccgd and cmcc have a banner endpoint.
     */
    public static final String CMCC_CHANNEL = "cmcc";
    public static final String CTCC_CHANNEL = "ctcc";
    public static final String ZHE_JIANG_CTCC_CHANNEL = "ctcczj";
    public static final String GUANG_DONG_CTCC_CHANNEL = "ctccgd";
    public static final String JIANG_XI_CTCC_CHANNEL = "ctccjx";
    public static final String HE_BEI_CTCC_CHANNEL = "ctcchb";
    public static final String BEI_JING_CTCC_CHANNEL = "ctccbj";
    public static final String SHEN_ZHEN_CUCC_CHANNEL = "cuccsz";
    public static final String MEIZU_CHANNEL = "meizu";
    public static final String ALI_CHANNEL = "ali";

    /**
     * The comparison ignores case, so a main channel of CTCCGD also counts.
     */
    public static boolean isGuangdongCTCCChannel() {
        return GUANG_DONG_CTCC_CHANNEL.equalsIgnoreCase(GamerProvider.providerMonitor().getMainChannel());
    }

    /**
     * Returns true for every main channel except ctccgd, also ignoring case; it is the exact
     * negation of isGuangdongCTCCChannel, so an unset channel gives true.
     */
    public static boolean isMainChannel() {
        return !GUANG_DONG_CTCC_CHANNEL.equalsIgnoreCase(GamerProvider.providerMonitor().getMainChannel());
    }

    /**
     * 渠道名转渠道ID，未知渠道返回102
     */
    public static int getChannelId(String channel) {

        // Unlike the two checks above, this string switch is case-sensitive, so "CTCCGD" falls to
        // default and gives 102 while "ctccgd" gives 117; a null channel throws
        // NullPointerException.
        switch (channel) {
            case THREE_SIX_ZERO_CHANNEL:
                return 101;
            case YING_YONG_BAO_CHANNEL:
                return 105;
            case BAIDU_CHANNEL:
                return 106;
            case XIAOMI_CHANNEL:
                return 107;
            case LENOVO_CHANNEL:
                return 108;
            case HUAWEI_CHANNEL:
                return 109;
            case OPPO_CHANNEL:
                return 110;
            case VIVO_CHANNEL:
                return 111;
            case GOOGLE_CHANNEL:
                return 112;
            case CMCC_CHANNEL:
                return 113;
            case ALI_CHANNEL:
                return 114;
            case MEIZU_CHANNEL:
                return 115;
            case CTCC_CHANNEL:
                return 116;
            case GUANG_DONG_CTCC_CHANNEL:
                return 117;
            case ZHE_JIANG_CTCC_CHANNEL:
                return 118;
            case BEI_JING_CTCC_CHANNEL:
                return 119;
            case JIANG_XI_CTCC_CHANNEL:
                return 120;
            case HE_BEI_CTCC_CHANNEL:
                return 121;
            // The IDs do not follow case order: test and graytest take 103 and 104, filling the
            // gap between 360 (101) and yingyongbao (105).
            case TEST_CHANNEL:
                return 103;
            case GRAY_TEST_CHANNEL:
                return 104;
            // custom shares 102 with every unlisted channel, so the ID alone cannot tell them
            // apart.
            case CUSTOM_CHANNEL:
            default:
                return 102;
        }
    }

}
