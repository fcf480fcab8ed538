/*
 * Timer callback that logs the trigger and calls report(false, true) on its reporter, whatever the
 * queue holds.
 */
package app.report.core;

import app.device.info.Log2;

public class ReportTimerTask implements Runnable {
    public final BaseReporter reporter;

    public ReportTimerTask(BaseReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Log2.d(this.reporter.logTag, "trigger reportTimer...");
        this.reporter.report(false, true);
    }
}
