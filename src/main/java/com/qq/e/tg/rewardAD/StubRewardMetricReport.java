/*
 * Constants and thin helpers for reward-ad metrics: each report call passes an event id, such as
 * CALL_FETCH_AD, and optional string tag pairs on to MetricReporter.
 */
package com.qq.e.tg.rewardAD;

import android.util.Pair;

import com.qq.e.comm.metricreport.MetricReporter;

public class StubRewardMetricReport {

    public interface TagValue {
        String PERMISSION_CHECK = "permissionCheck";
        String INIT_EXCEPTION = "sdkInitException";
        String SET_EXCEPTION = "interfaceSetException";
    }

    public interface TagName {
        String ERROR = "error";
    }

    public interface ID {
        int CALL_INIT = 201000;
        int CALL_INIT_FAILED = 201001;
        int CALL_FETCH_AD = 201002;
        int CALL_SHOW_AD = 201003;
    }

    /**
     * The no-tag form passes an empty Pair array, so MetricReporter gets a non-null tag array from
     * this overload.
     */
    public static void report(int id) {
        MetricReporter.report(id, new Pair[0]);
    }

    @SafeVarargs
    public static void report(int id, Pair<String, String>... tags) {
        MetricReporter.report(id, tags);
    }
}
