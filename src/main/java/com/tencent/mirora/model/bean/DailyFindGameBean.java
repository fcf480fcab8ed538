package com.tencent.mirora.model.bean;

/**
 * 每日发现游戏列表的返回（getGameDailyFindList），调用方不读取其中的字段
 */
public class DailyFindGameBean {
}
