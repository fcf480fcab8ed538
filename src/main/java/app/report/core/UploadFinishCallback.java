/*
 * Receives an upload result, stores it on the finished ReportRecord and passes that record to a
 * new UploadTask of the same reporter.
 */
package app.report.core;

import app.device.info.Log2;

public class UploadFinishCallback implements ReportUploader.UploadCallback {
    public final BaseReporter reporter;

    public UploadFinishCallback(BaseReporter reporter) {
        this.reporter = reporter;
    }

    public void onUploadFinished(boolean ret, Object obj) {
        // obj must be a BaseReporter.ReportRecord, or this cast throws ClassCastException.
        BaseReporter.ReportRecord record = (BaseReporter.ReportRecord) obj;
        record.success = ret;
        Log2.d(this.reporter.logTag, "reportUploadFinishCallback..ret:" + ret);
        this.reporter.new UploadTask(record).upload(true);
    }
}
