/*
 * Appends developer log lines through the shared BaseReporter write path, tagging each with a
 * sequence number, app id, process name, millisecond timestamp and tag. The type, name, version
 * and insert-limit overrides identify the reporter to its base class, and the insert limit is read
 * from configuration on every call. writeDevLog first checks the accumulated log size against a
 * cap passed in by the caller, then builds one pipe-separated line and hands it to super.write.
 */
package app.report.core;

import app.sdk.core.base.AppContext;
import app.sdk.core.base.config.ConfigStore;
import app.sdk.core.base.file.LogFileUtil;
import app.device.info.DeviceInfo;

public class DevLogReporter extends BaseReporter {
    public static DevLogReporter INSTANCE = new DevLogReporter();

    @Override
    public String getReporterType() {
        return "devlog";
    }

    @Override
    public String getReporterName() {
        return "halley-cloud-HalleyDevLogReporter";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getInsertLimit() {
        return ConfigStore.getIntConfig("report_insert_devlog_new_record_num_limit", 5, 200, 100);
    }

    /**
     * Static, so sequence numbers continue across all DevLogReporter instances and start again at
     * 0 on each class load.
     */
    public static volatile int logCounter = 0;

    public volatile boolean limitReached = false;

    // Once the log grows past maxSizeMb megabytes, a single marker is written and further entries are dropped.
    public void writeDevLog(String processName, String tag, String content, boolean isMainProc, int maxSizeMb) {
        String prefix;
        // With maxSizeMb of 2 the cap is 2 * 1024 * 1024 = 2097152 bytes of logSize.
        if (logSize.get() > (maxSizeMb * 1024 * 1024)) {
            if (!limitReached) {
                limitReached = true;
                super.write("-----out of max-----" + "\n", isMainProc, true);
            }
        }
        // Stays true for the life of this instance, so later calls return here even if a larger
        // maxSizeMb is passed.
        if (limitReached) {
            return;
        }
        prefix = LogFileUtil.getLogFilePrefix() + "_devlog";
        // The increment is guarded by the class lock, so concurrent callers get distinct sequence numbers.
        int logCount;
        synchronized (DevLogReporter.class) {
            logCount = logCounter++;
        }
        StringBuilder logContent = new StringBuilder();
        logContent.append(prefix).append("|");
        logContent.append(logCount).append("|");
        logContent.append(AppContext.getAppId()).append("|");
        logContent.append(processName).append("|");
        String time = DeviceInfo.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
        logContent.append(time).append("|");
        logContent.append(tag).append("|");
        logContent.append(content);
        super.write(logContent.toString(), isMainProc, true);
    }
}
