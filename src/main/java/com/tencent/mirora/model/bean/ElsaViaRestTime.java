package com.tencent.mirora.model.bean;

/**
 * 获取畅玩游戏剩余时间
 */

public class ElsaViaRestTime {

    //总剩余时间
    public long seconds;
}
