/*
 * Holds the string keys under which settings are stored: read counts and times for game ads, and
 * switches for cloud-gaming debug tools such as the RTT and performance panels, decoder choices,
 * RTC logs and dumps, and playing in a web view.
 */
package com.tencent.xfcg.biz.util;

/**
 * Most switch keys begin with a dot, while the two ad keys and KEY_CG_DEBUG_PANEL_ENABLE do not,
 * so the two groups differ in form.
 */
public class CGGamePerfConstant {

    /**
     * 游戏广告最后一次读取的时间
     */
    public static final String KEY_GAME_AD_LAST_TIME = "key_ams_game_ad_last_time";

    /**
     * 游戏广告已经读取的次数
     */
    public static final String KEY_GAME_AD_READ_TIMES = "key_ams_game_ad_read_times";


    /**
     * RTT显示标志位
     */
    public static final String KEY_CG_SHOULD_SHOW_RTT = ".cg.should.show.rtt";

    /**
     * 性能面板显示标志位
     */
    public static final String KEY_CG_PERF_SHOW_ENABLE = ".cg.perf.show.enable";

    /**
     * 调试面板界面开关总开关
     */
    public static final String KEY_CG_DEBUG_PANEL_ENABLE = "cg.debug.panel.enable";

    /**
     * 自研解码可选开关
     */
    @Deprecated
    public static final String KEY_CG_RTC_FIX_DEC_ENABLE = ".cg.rtc.fix.dec.enable";

    /**
     * 硬解码可选开关
     */
    public static final String KEY_CG_RTC_HWDEC_ENABLE = ".cg.rtc.hwdec.enable";

    /**
     * RTC内部日志打印开关
     */
    public static final String KEY_CG_RTC_LOG_ENABLE = ".cg.rtc.log.enable";

    /**
     * 本地RTC日志打印开关
     */
    public static final String KEY_CG_LOCAL_RTC_EVENT_LOG_ENABLE = ".cg.local.rtc.event.log.enable";

    /**
     * 性能数据dump开关
     */
    public static final String KEY_CG_DUMP_PERF_FILE_ENABLE = ".cg.dump.perf.file.enable";

    /**
     * 强制FSR
     */
    public static final String KEY_CG_FORCE_USE_FSR = ".cg.force.use.fsr";

    /**
     * 强制使用H265
     */
    public static final String KEY_CG_FORCE_USE_DEC_H265 = ".cg.force.use.dec.h265";

    /**
     * 强制指定解码类型
     */
    public static final String KEY_CG_FORCE_USE_DEC_TYPE = ".cg.force.use.dec.type";

    /**
     * 强制软解
     */
    public static final String KEY_CG_FORCE_USE_DEC_SOFT = ".cg.force.use.dec.soft";

    /**
     * 串流设置界面(码率、码控)开关
     */
    public static final String KEY_CG_RTC_SETTING_ENABLE = ".cg.rtc.setting.enable";

    /**
     * RTC Dump
     */
    public static final String KEY_CG_RTC_DUMP_ENABLE = ".cg.rtc.dump.enable";

    /**
     * 在webview中试玩游戏
     */
    public static final String KEY_CG_PLAY_IN_WEB_ENABLE = ".cg.play.in.web.enable";
}
