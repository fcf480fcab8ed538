/*
 * Serializable holder for one upload: target url, timing and retry bookkeeping, report id, request
 * parameters and a name.
 */
package app.report.core;

import java.io.Serializable;
import java.util.Map;

public class UploadRecord implements Serializable {
    public String url;
    public long createTime;
    public long lastTryTime;
    public long retryCount;
    public String reportId;
    public Map<String, String> params;
    public String name;

    /**
     * The params and reportId accessors lock on the record itself, so readers and writers going
     * through them see each other's latest value; getUrl takes no lock.
     */
    public synchronized Map<String, String> getParams() {
        return this.params;
    }

    public synchronized void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public synchronized void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return this.url;
    }

    public synchronized String getReportId() {
        return this.reportId;
    }
}
