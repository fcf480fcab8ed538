/*
 * Implements GUMonitorProvider by sending each call, with its arguments unchanged, to the static
 * method of the same name and arity on GUMonitorReporter. The provider keeps no state, so every
 * event's routing and map layout come from the reporter.
 */
package com.tencent.gamematrix.gubase.monitor;

import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.api.provider.GUMonitorProvider;

public class GUMonitorProviderImpl implements GUMonitorProvider {
    @Override
    public void onCreate() {
        // Only logs; GUMonitorReporter.init is not called from here.
        GUBaseLog.i("ApiProvider", "GUMonitorProviderImpl onCreate");
    }

    @Override
    public void reportAction(String type, String exceptionName, String msg) {
        GUMonitorReporter.reportAction(type, exceptionName, msg);
    }

    @Override
    public void reportCrash(int exceptionCode, String exceptionName, String msg, String extraInfo) {
        GUMonitorReporter.reportCrash(exceptionCode, exceptionName, msg, extraInfo);
    }

    @Override
    public void reportError(String type, String errorName, String msg, String extraInfo) {
        GUMonitorReporter.reportError(type, errorName, msg, extraInfo);
    }

    @Override
    public void reportException(String type, String exceptionName, String msg) {
        GUMonitorReporter.reportException(type, exceptionName, msg);
    }

    @Override
    public void reportHttpError(String url, String header, String msg) {
        // The reporter's parameters are named differently: header arrives as msg and msg as
        // extraInfo. The event ends up as an error named "error.http.response" with url in
        // evt_param1, header in evt_param2 and msg in evt_param3.
        GUMonitorReporter.reportHttpError(url, header, msg);
    }

    @Override
    public void reportPerf(String eventName, long perfValue1, long perfValue2) {
        // The two values become evt_int_param1 and evt_int_param2.
        GUMonitorReporter.reportPerf(eventName, perfValue1, perfValue2);
    }

    @Override
    public void reportAction(String type, String exceptionName, String subType, String msg) {
        GUMonitorReporter.reportAction(type, exceptionName, subType, msg);
    }

    @Override
    public void reportError(String type, String errorName, String subType, String msg, String cmdInfo, String exceptionCode) {
        GUMonitorReporter.reportError(type, errorName, subType, msg, cmdInfo, exceptionCode);
    }

    @Override
    public void reportPerf(String eventName, long[] perfValues, String[] listInfo) {
        // Only the first five entries of each array are used; a null array fills no slots.
        GUMonitorReporter.reportPerf(eventName, perfValues, listInfo);
    }

    @Override
    public void reportAction(String type, String exceptionName, String subType, String errCode, String msg, String extra) {
        GUMonitorReporter.reportAction(type, exceptionName, subType, errCode, msg, extra);
    }
}
