/*
 * Holds string keys for cloud-game switches: web play, decoder choice, RTC logging and dumps,
 * performance display and the debug panel. The class only defines constants and reads no values.
 */
package com.tencent.gamermm.zennorio;

/**
 * Each member is a compile-time String constant, so classes that use it embed its text when they
 * are compiled. After editing a key, recompile those classes too, or they keep the old text. The
 * leading dot on most keys is part of the exact string.
 */
public class CGConstant {

    /**
     * 是否在Web上玩。
     */
    public static final String KEY_CG_PLAY_IN_WEB_ENABLE = ".cg.play.in.web.enable";

    /**
     * 本地执行rtc event log。
     */
    public static final String KEY_CG_LOCAL_RTC_EVENT_LOG_ENABLE = ".cg.local.rtc.event.log.enable";

    /**
     * cg.force.use.dec.type
     */
    public static final String KEY_CG_FORCE_USE_DEC_TYPE = ".cg.force.use.dec.type";


    /**
     * cg.force.use.dec.soft
     */
    public static final String KEY_CG_FORCE_USE_DEC_SOFT = ".cg.force.use.dec.soft";

    /**
     * cg.force.use.dec.h265
     */
    public static final String KEY_CG_FORCE_USE_DEC_H265 = ".cg.force.use.dec.h265";

    /**
     * cloud game force use product
     */
    public static final String KEY_CG_FORCE_USE_PRODUCT = ".cg.force.use.product";

    /**
     * 是否启用RTC硬解
     */
    public static final String KEY_CG_RTC_HWDEC_ENABLE = ".cg.rtc.hwdec.enable";


    /**
     * RXSDK是否在硬解失败后切软解
     */
    @Deprecated
    public static final String KEY_CG_RTC_FIX_DEC_ENABLE = ".cg.rtc.fix.dec.enable";

    /**
     * RTC日志开关
     */
    public static final String KEY_CG_RTC_LOG_ENABLE = ".cg.rtc.log.enable";


    /**
     * 强制分配的 vset key
     */
    public static final String KEY_CG_FORCE_ALLOCATE_VSET_KEY = ".cg.force.allocate.vset.key";
    /**
     * vset code
     */
    public static final String KEY_CG_FORCE_ALLOCATE_VSET_VALUE = ".cg.force.allocate.vset.value";

    /**
     * 是否自动dump性能文件
     */
    public static final String KEY_CG_DUMP_PERF_FILE_ENABLE = ".cg.dump.perf.file.enable";

    /**
     * 是否显示性能log
     */
    public static final String KEY_CG_PERF_SHOW_ENABLE = ".cg.perf.show.enable";

    /**
     * 是否在界面上直接显示rtt
     */
    public static final String KEY_CG_SHOULD_SHOW_RTT = ".cg.should.show.rtt";

    /**
     * RTC日志dump
     */
    public static final String KEY_CG_RTC_DUMP_ENABLE = ".cg.rtc.dump.enable";
	
	 /**
     * rtc设置开关
     */
    public static final String KEY_CG_RTC_SETTING_ENABLE = ".cg.rtc.setting.enable";

    /**
     * 是否显示debug面板
     */
    public static final String KEY_CG_DEBUG_PANEL_ENABLE = "cg.debug.panel.enable";



}
