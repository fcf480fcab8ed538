/*
 * Holds the single eagerly created IpStackQueryBase for VOD with a fixed log tag; VodVkeyRequest
 * resets it after IPv6 failures.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import com.tencent.qqlive.tvkplayer.vinfo.common.IpStackQueryBase;

/**
 * 点播的IP栈查询单例
 */
public class VodIpStackQuery extends IpStackQueryBase {

    private final static VodIpStackQuery INSTANCE = new VodIpStackQuery();

    private VodIpStackQuery() {
        super("TVKPlayer[TVKVodIPStackQuery]");
    }

    public static VodIpStackQuery getInstance() {
        return INSTANCE;
    }
}
