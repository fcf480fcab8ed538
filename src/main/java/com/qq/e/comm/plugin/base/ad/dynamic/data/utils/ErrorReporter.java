/*
 * Reports an error event to StatTracer, adding optional error and sub-error codes and the JS
 * version that JsVersionProvider resolves from the given value.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.data.utils;

import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.stat.ReportParams;

public class ErrorReporter {
    /**
     * Passes Integer.MAX_VALUE for both codes so the event carries only rhJsVersion.
     */
    public static void reportError(int eventId, String jsVersion) {
        reportErrorWithCodes(eventId, Integer.MAX_VALUE, Integer.MAX_VALUE, jsVersion);
    }

    public static void reportErrorWithCodes(int eventId, int errCode, int errSubCode, String jsVersion) {
        ReportParams params = new ReportParams();
        // Integer.MAX_VALUE marks an absent code, so a real code of that value can never be
        // reported.
        if (errCode != Integer.MAX_VALUE) {
            params.put("error_code", Integer.valueOf(errCode));
        }
        if (errSubCode != Integer.MAX_VALUE) {
            params.put("subErrorCode", Integer.valueOf(errSubCode));
        }
        params.put("rhJsVersion", JsVersionProvider.getInstance().getJsVersion(jsVersion));
        StatTracer.trackEvent(eventId, 0, null, params);
    }
}
