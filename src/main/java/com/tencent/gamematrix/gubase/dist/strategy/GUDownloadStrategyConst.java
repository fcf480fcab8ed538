/*
 * Holds mode codes and default tuning for GUDownloadSpeedStrategy. Speeds use the controller's
 * limit unit, which setSpeedLimit receives divided by 1024, so 50 * 1024 is sent as 50. A latency
 * equal to a threshold already falls in the higher class.
 */
package com.tencent.gamematrix.gubase.dist.strategy;

public class GUDownloadStrategyConst {

    // 不开启
    public static final int PLAY_DOWNLOAD_CLOSE = 0;
    // 开启 2 通道方案
    public static final int PLAY_DOWNLOAD_TWO_CHANNEL = 1;
    // 开启 1 通道方案
    public static final int PLAY_DOWNLOAD_SINGLE_CHANNEL = 2;

    /**
     * 如果轮询次数内，累计卡顿时长大于该阈值且小于200，则认为性能处于预警状态
     * 默认卡顿的容忍时长为30ms
     */
    public static final int DEFAULT_PLAY_DOWNLOAD_STUTTER_THRESHOLD = 30;

    /**
     * 如果轮询次数内，累计卡顿时长大于该阈值，则认为性能差
     */
    public static final int MAX_PLAY_DOWNLOAD_STUTTER_THRESHOLD = 200;

    // 调整下载速度的轮询检测次数(6次)
    public static final int DEFAULT_PLAY_DOWNLOAD_INTERVAL_CHECK_TIME = 6;

    // 下载限制速度的升降倍率
    public static final int DEFAULT_PLAY_DOWNLOAD_INCREASE_SPEED = 2;

    // 游戏下载限制速度的默认初始值
    public static final int DEFAULT_PLAY_DOWNLOAD_START_SPEED = 50 * 1024;

}
