/*
 * Holds one live-stream anchor entry and turns its numeric anchor type into a platform display
 * name. getPlatform maps the code through a switch and caches the result in a private field, so
 * later calls return the first name even if iAnchorType changes.
 */
package com.tencent.mirora.model.bean;

public class GameLiveBean {
    public int iLive; //当前开播信息，1有授权，2无授权
    public int iBanner; //有权限的开播条放最前面，1有banner，0无banner
    public int iAuthType; //bit映射权限，查看相关接口
    public String szAnchorTitle;
    public String szAuthDesc;
    public String szAnchorName;
    public String szAnchorPic;
    public String szAnchorUrl;
    public String szAnchorID;
    public int iAnchorType; //0企鹅电竞，1B站，2斗鱼，3龙珠，4虎牙，5战旗，6爱奇艺，7火猫，8触手，9飞云，10熊猫
    public int iAnchorID;
    private static final int LIVE_PLATFORM_EGAME = 0;
    private static final int LIVE_PLATFORM_BILIBILI = 1;
    private static final int LIVE_PLATFORM_DOUYU = 2;
    private static final int LIVE_PLATFORM_LONGZHU = 3;
    private static final int LIVE_PLATFORM_HUYA = 4;
    private static final int LIVE_PLATFORM_ZHANQI = 5;
    private static final int LIVE_PLATFORM_IQIYI = 6;
    private static final int LIVE_PLATFORM_HUOMAO = 7;
    private static final int LIVE_PLATFORM_CHUSHOU = 8;
    private static final int LIVE_PLATFORM_FEIYUN = 9;
    private static final int LIVE_PLATFORM_PANDA = 10;
    /**
     * 255 has no name of its own; it shares the fallback branch with every unlisted code.
     */
    private static final int LIVE_PLATFORM_OTHER = 0xff;

    /**
     * Holds the name chosen on the first getPlatform call; null until then.
     */
    private String platform;

    public String getPlatform() {
        // Every branch below sets a non-null name, so a cached value skips the switch and the
        // mapping runs at most once per object.
        if (platform != null) {
            return platform;
        }
        switch (iAnchorType) {
            case LIVE_PLATFORM_EGAME:
                platform = "企鹅电竞";
                break;
            case LIVE_PLATFORM_BILIBILI:
                platform = "Bilibili";
                break;
            case LIVE_PLATFORM_DOUYU:
                platform = "斗鱼";
                break;
            case LIVE_PLATFORM_LONGZHU:
                platform = "龙珠";
                break;
            case LIVE_PLATFORM_HUYA:
                platform = "虎牙";
                break;
            case LIVE_PLATFORM_ZHANQI:
                platform = "战旗";
                break;
            case LIVE_PLATFORM_IQIYI:
                platform = "爱奇艺";
                break;
            case LIVE_PLATFORM_HUOMAO:
                platform = "火猫";
                break;
            case LIVE_PLATFORM_CHUSHOU:
                platform = "触手";
                break;
            case LIVE_PLATFORM_FEIYUN:
                platform = "飞云";
                break;
            case LIVE_PLATFORM_PANDA:
                platform = "熊猫";
                break;
            // E.g. iAnchorType 11 and 255 both give the fallback name, so the method never returns
            // null.
            case LIVE_PLATFORM_OTHER:
            default:
                platform = "其它";
                break;
        }
        return platform;
    }
}
