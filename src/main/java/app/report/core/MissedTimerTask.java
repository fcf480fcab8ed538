/*
 * Timer callback that reports at once when the reporter has pending records, and otherwise counts
 * a missed tick and calls the reporter's missed-report path.
 */
package app.report.core;

import app.common.lang.text.Strings;
import app.device.info.Log2;

public class MissedTimerTask implements Runnable {
    public final BaseReporter reporter;

    public MissedTimerTask(BaseReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // An empty queue means the tick found nothing to send; the miss count is bumped before
        // reportMissed runs so the log line shows the updated value.
        if (this.reporter.pendingRecords.size() == 0) {
            this.reporter.realTimerMissNum.incrementAndGet();
            StringBuilder builder = Strings.builder("trigger incrementAndGet()...mRealTimerMissNum:");
            builder.append(this.reporter.realTimerMissNum.get());
            Log2.i(this.reporter.logTag, builder.toString());
            this.reporter.reportMissed(false, true);
            return;
        }
        Log2.d(this.reporter.logTag, "trigger report in real timer...");
        this.reporter.report(true, true);
    }
}
