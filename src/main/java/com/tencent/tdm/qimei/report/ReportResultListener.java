/*
 * Receives the HTTP outcome of one report. It logs failures with the report type and passes
 * success or failure on to the caller's callback when one was given.
 */
package com.tencent.tdm.qimei.report;

import com.tencent.tdm.qimei.handler.ReportResultHandler;
import com.tencent.tdm.qimei.http.HttpCallback;
import com.tencent.tdm.qimei.log.ErrorLogger;

public class ReportResultListener implements HttpCallback {

    public final String appKey;
    public final String type;
    public final ReportCallback callback;

    public ReportResultListener(ReportManager manager, String appKey, String type, ReportCallback callback) {
        this.appKey = appKey;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onFailed(String tag, int code, String message) {
        ErrorLogger.log("REPORT", "Report failed. error: %s,%d,%s type = %s", tag, code, message, type);
        // The callback is cast to ReportResultHandler, so any non-null callback must implement
        // that type.
        if (callback != null) {
            ((ReportResultHandler) callback).handleFailure();
        }
    }

    @Override
    public void onSuccess(String tag, String... args) {
        if (callback != null) {
            ((ReportResultHandler) callback).handleSuccess();
        }
    }
}
