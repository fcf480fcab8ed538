/*
 * Pairs a game's store entry with its cloud-game configuration, which is also read through
 * getZennoRioInfo.
 */
package com.tencent.mirora.model.bean;

/**
 * 分类下推荐的一款游戏：游戏库信息和云游戏配置
 */
public class GameCategoryBaseBean {
    public VideoGameStoreBean gameStore;
    public ZennoRioConfigBean zennoRioInfo;

    public ZennoRioConfigBean getZennoRioInfo() {
        return zennoRioInfo;
    }
}
