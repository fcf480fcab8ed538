/*
 * Holds one dev-log event; run sends it to DevLogReporter with TraceLog's console flag and level
 * as they are at run time, and swallows any failure.
 */
package app.device.info;

import app.report.core.DevLogReporter;

public final class ReportEventTask implements Runnable {
    public final String eventTag;
    public final String eventData;
    public final String tag;

    public ReportEventTask(String eventTag, String eventData, String tag) {
        this.eventTag = eventTag;
        this.eventData = eventData;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            DevLogReporter.INSTANCE.reportDevLog(eventTag, eventData, tag, TraceLog.devLogConsole, TraceLog.devLogLevel);
        } catch (Throwable e) {
        }
    }
}
