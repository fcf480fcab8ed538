/*
 * Global values delivered in server config: people-count thresholds for showing ordered, scored
 * and played counts, policy and sign-in page URLs, an ad interval, the new sign-in cutover
 * timestamp, bot detection hours and the game assistant width. Initialised fields start at those
 * values, e.g. 200 for each threshold; the URL strings start as null.
 */
package com.tencent.gamermm.comm.network.server;

import androidx.annotation.Nullable;

public class CfgGlobalConstantValue {

    /**
     * 预约游戏显示阈值（单位：人）
     */
    public int iGameOrderedShowCountThreshold = 200;
    /**
     * 评分游戏显示阈值（单位：人）
     */
    public int iGameScoredShowCountThreshold = 200;
    /**
     * 玩过游戏显示阈值（单位：人）
     */
    public int iGamePlayedShowCountThreshold = 200;
    /**
     * 云游戏菜单栏菜单个数是否进行文字折叠的阈值（单位：个）
     */
    public int iZennoRioPlayMenuFoldThreshold = 2;
    /**
     * 平台政策地址
     */
    public String szPlatformPolicyUrl;
    /**
     * 用户账户信息地址
     */
    public String szPersonalInfoQueryUrl;
    /**
     * 儿童隐私保护地址
     */
    public String szChildrenPrivacyUrl;
    /**
     *软件使用协议地址
     */
    public String szSoftwareUrl;
    /**
     * 第三方共享列表
     */
    public String szThirdPartySdkUrl;

    /**
     * 录制权限相关文案地址
     */
    public String szRecordValidUrl;

    /**
     * 首页广告间隔
     */
    public long iHomePageAdInterval = 200;
    /**
     * 开启新人签到新的签到的时间戳, 小于此时间戳使用旧的签到||大于此时间戳使用新的签到
     */
    public long dtNewRegisterTimestamp;

    /**
     * 用户疑似机器人的最大时长（单位：小时）
     */
    public int iBotDeviceMaxHour = 8;
    /**
     * 新人签到 h5界面
     */
    public String szNewerSignUrl;

    /**
     * 新人签到图片地址
     */
    public String szNewerSignImgUrl;
    /**
     * 新人签到开关
     */
    public boolean bEnableNewerSign = false;

    //游戏助手宽度
    @Nullable
    public Integer iGamePlayAssistantWidth;
    /**
     * Boxed Float, so it may hold null; it starts at 0.4.
     */
    public Float fGamePlayAssistantWidthPercent = 0.4f;
}
