// Stand-in for the DT report SDK's (com.tencent.qqlive.module.videoreport) reporter hook: the SDK
// hands each event it collected to the app's reporter. The SDK collects nothing here.
package com.tencent.qqlive.module.videoreport.common;

public interface IReporter {
    void report(ReportEvent event);
}
