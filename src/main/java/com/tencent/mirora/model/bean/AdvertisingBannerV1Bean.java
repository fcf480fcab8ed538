package com.tencent.mirora.model.bean;

/**
 * 活动配置 V1 数据类
 */
public class AdvertisingBannerV1Bean {
    /**
     * Activity config entry; szContent is passed through unparsed.
     */
    public int iBannerID;
    public String szContent;
}
