/*
 * Optional overrides for GUDownloadSpeedStrategy; each field is used only when nonzero, otherwise
 * its GUDownloadStrategyConst default applies.
 */
package com.tencent.gamematrix.gubase.dist.strategy;

public class GUStrategyConfig {
    /**
     * 调整下载速度前累计的性能数据条数（轮询次数）
     */
    public int poll_interval;

    /**
     * 如果轮询次数内，累计卡顿时长大于该阈值且小于200，则认为性能处于预警状态
     */
    public int stutter_threshold;

    /**
     * 初始启动限速配置
     */
    public int start_speed;

    /**
     * 限速升降的倍率
     */
    public int rate_change;
}
