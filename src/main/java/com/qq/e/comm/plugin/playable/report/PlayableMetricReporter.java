/*
 * Static helpers that send playable-ad metrics through MetricReporter, one method per stage: SDK
 * init, playable info fetch, app info merge, show, page switch, click, dialog, reward, close and
 * destroy. Start and destroy events carry no parameters. Result events build a list of MetricParam
 * values and mostly send it twice, once with reportMetricList under one id and once with
 * reportMetricForPosId under the next id, bound to the position id. Booleans are encoded as "1" or
 * "0" and ints as decimal strings. Every method catches any Throwable and just logs its message,
 * so reporting never breaks the ad flow.
 */
package com.qq.e.comm.plugin.playable.report;

import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

public class PlayableMetricReporter {

    /**
     * Overload for callers without a template id; it passes null as templateId to the
     * four-argument version below.
     */
    public static void reportGetPlayableInfoResult(boolean loadSuccess, int errorCode, long posId) {
        reportGetPlayableInfoResult(loadSuccess, errorCode, null, posId);
    }

    public static void reportGetPlayableInfoStart() {
        try {
            // No parameters are attached, not even the position id, since the method takes none.
            MetricReporter.reportMetric(31025L, new MetricParam[]{});
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    /**
     * Unlike most methods here, both ids 31028 and 31029 go through reportMetricList with the same
     * list, so neither report uses reportMetricForPosId; the position id still travels as a
     * parameter.
     */
    public static void reportMergeAppInfoResult(boolean loadSuccess, int errorCode, String templateId, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            // For example, loadSuccess=false and errorCode=5 give loadSuccess "0" and error "5".
            params.add(MetricParam.of("loadSuccess", loadSuccess ? "1" : "0"));
            params.add(MetricParam.of("error", "" + errorCode));
            params.add(MetricParam.of("templateId", templateId));
            MetricReporter.reportMetricList(31028L, params);
            MetricReporter.reportMetricList(31029L, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdClick(int errorCode, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricParam.of("error", "" + errorCode));
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31012L, params);
            // The same params list is passed to both calls; the second also receives posId
            // directly.
            MetricReporter.reportMetricForPosId(31013L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdClose(boolean isFinished, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            // The close flag is stored under the key loadSuccess, so isFinished=true gives "1".
            params.add(MetricParam.of("loadSuccess", isFinished ? "1" : "0"));
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31014L, params);
            MetricReporter.reportMetricForPosId(31015L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    /**
     * Destroy also reports with an empty parameter array, so it is not tied to any position id.
     */
    public static void reportPlayableAdDestroy() {
        try {
            MetricReporter.reportMetric(31024L, new MetricParam[]{});
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdDialogClick(int dialogCode, int operationCode, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            // The dialog code goes under the key error and the operation code under msg, so (2, 1)
            // gives error "2" and msg "1".
            params.add(MetricParam.of("error", "" + dialogCode));
            params.add(MetricParam.of("msg", "" + operationCode));
            MetricReporter.reportMetricList(31022L, params);
            MetricReporter.reportMetricForPosId(31023L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdDialogClose(int code, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            // The single code is recorded under the key error.
            params.add(MetricParam.of("error", "" + code));
            MetricReporter.reportMetricList(31018L, params);
            MetricReporter.reportMetricForPosId(31019L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdDialogShow(int code, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            params.add(MetricParam.of("error", "" + code));
            // Ids come in consecutive pairs: 31016 via reportMetricList, then 31017 via
            // reportMetricForPosId.
            MetricReporter.reportMetricList(31016L, params);
            MetricReporter.reportMetricForPosId(31017L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdPageSwitch(int code, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            // The page code is reported under the error key, with ids 31010 and 31011.
            params.add(MetricParam.of("error", "" + code));
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31010L, params);
            MetricReporter.reportMetricForPosId(31011L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdRewardEarned(long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            // Carries the position id as its one parameter.
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31020L, params);
            MetricReporter.reportMetricForPosId(31021L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdShowFail(int code, String msg, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricParam.of("error", "" + code));
            // The failure text goes under msg, alongside the code as error and before the position
            // id.
            params.add(MetricParam.of("msg", msg));
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31008L, params);
            MetricReporter.reportMetricForPosId(31009L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdShowStart() {
        try {
            // Show start, like SDK init start and destroy, has no parameters because it receives
            // no position id.
            MetricReporter.reportMetric(31005L, new MetricParam[]{});
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableAdShowSuccess(long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31006L, params);
            MetricReporter.reportMetricForPosId(31007L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableSDKInitResult(boolean loadSuccess, int errorCode, String message, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricParam.of("error", "" + errorCode));
            // Init result carries the most fields: error, msg, loadSuccess and the position id, in
            // that order, sent as 31002 and 31003.
            params.add(MetricParam.of("msg", message));
            params.add(MetricParam.of("loadSuccess", loadSuccess ? "1" : "0"));
            params.add(MetricReporter.posIdParam(posId));
            MetricReporter.reportMetricList(31002L, params);
            MetricReporter.reportMetricForPosId(31003L, posId, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableSDKInitResult happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableSDKInitStart() {
        try {
            MetricReporter.reportMetric(31001L, new MetricParam[]{});
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableSDKInitStart happens exception: " + t.getMessage());
        }
    }

    /**
     * Builds the same four parameters as reportMergeAppInfoResult, in the same order, and sends
     * them under 31026 and 31027, both with reportMetricList.
     */
    public static void reportGetPlayableInfoResult(boolean loadSuccess, int errorCode, String templateId, long posId) {
        try {
            List<MetricParam> params = new ArrayList<MetricParam>();
            params.add(MetricReporter.posIdParam(posId));
            params.add(MetricParam.of("loadSuccess", loadSuccess ? "1" : "0"));
            params.add(MetricParam.of("error", "" + errorCode));
            // templateId is null when this method is reached through the three-argument overload.
            params.add(MetricParam.of("templateId", templateId));
            MetricReporter.reportMetricList(31026L, params);
            MetricReporter.reportMetricList(31027L, params);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableAdShowStart happens exception: " + t.getMessage());
        }
    }
}
