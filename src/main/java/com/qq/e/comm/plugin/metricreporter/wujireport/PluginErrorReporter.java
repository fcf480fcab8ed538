/*
 * Sends plugin metrics through MetricReporter and tags every event with source=plugin.
 * Initialisation is one count under 40001. Each error goes out twice, as a count under 40002 and
 * as reportCode under 40003.
 */
package com.qq.e.comm.plugin.metricreporter.wujireport;

import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;

public class PluginErrorReporter {

    /**
     * 初始化上报
     */
    public static void reportInit() {
        MetricReporter.report(40001L, new MetricParam[]{MetricParam.of("source", "plugin")});
    }

    /**
     * 错误上报：一次计数，一次带数值
     */
    public static void reportError(double reportCode, String error) {
        // The count is sent first and the value second, and both carry identical source and error
        // tags.
        MetricReporter.report(40002L, new MetricParam[]{MetricParam.of("source", "plugin"), MetricParam.of("error", error)});
        MetricReporter.reportValue(40003L, reportCode, new MetricParam[]{MetricParam.of("source", "plugin"), MetricParam.of("error", error)});
    }

    /**
     * Sends the same two reports as reportError with errMsg as a third tag on both. Error "x" with
     * errMsg "y" gives tags source, error and errMsg on 40002 and 40003.
     */
    public static void reportErrorWithMessage(double reportCode, String error, String errMsg) {
        MetricReporter.report(40002L, new MetricParam[]{MetricParam.of("source", "plugin"), MetricParam.of("error", error), MetricParam.of("errMsg", errMsg)});
        MetricReporter.reportValue(40003L, reportCode, new MetricParam[]{MetricParam.of("source", "plugin"), MetricParam.of("error", error), MetricParam.of("errMsg", errMsg)});
    }
}
