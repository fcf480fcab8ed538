/*
 * Schedules one delayed device-info report, 3000 ms after the first call made for an app key whose
 * config is enabled.
 */
package com.tencent.tdm.qimei.report;

import com.tencent.tdm.qimei.config.AppConfigLoader;
import com.tencent.tdm.qimei.executor.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上报调度器
 *
 */
public class ReportScheduler {

    public static final AtomicBoolean scheduled = new AtomicBoolean(false);

    public static void schedule(String appKey) {
        boolean enabled = AppConfigLoader.get(appKey).getConfig().isEnabled();
        // The static flag is shared by all app keys, so once a report is scheduled, later calls
        // for any key return here.
        if (!enabled || scheduled.get()) {
            return;
        }
        TaskExecutor.getInstance().schedule(3000L, new ReportTask(appKey));
        scheduled.set(true);
    }
}
