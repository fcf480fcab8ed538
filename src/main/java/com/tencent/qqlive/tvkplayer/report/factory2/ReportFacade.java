/*
 * A static entry point that passes init to ReportOptions and sends events straight to
 * BeaconReporter.
 */
package com.tencent.qqlive.tvkplayer.report.factory2;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.report.beacon.BeaconReporter;
import com.tencent.qqlive.tvkplayer.report.beacon.ReportOptions;

import java.util.Map;

/**
 * 整体的上报接口，对外暴露的接口
 */
public class ReportFacade {

    /**
     * 初始化上报参数
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        ReportOptions.initCommonParams(context);
    }

    /**
     * 上报接口
     *
     * @param event      事件名
     * @param properties 数据
     */
    public static void report(String event, Map<String, String> properties) {
        // Unlike ReportOptions.reportBeacon, this skips the preview-mode and config-switch checks.
        BeaconReporter.report(event, properties);
    }

}
