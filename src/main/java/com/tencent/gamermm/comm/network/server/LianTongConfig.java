package com.tencent.gamermm.comm.network.server;

import java.util.ArrayList;

/**
 * desc: 联通配置
 */
public class LianTongConfig {
    /**
     * 渠道配置
     */
    public ArrayList channels;
}
