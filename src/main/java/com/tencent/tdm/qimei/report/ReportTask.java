/*
 * Runnable queued by ReportScheduler that reads the cached qimei for its app key and sends it in a
 * device-info report.
 */
package com.tencent.tdm.qimei.report;

import com.tencent.tdm.qimei.cache.QimeiFetcher;

/**
 * 上报任务
 *
 */
public final class ReportTask implements Runnable {

    public final String appKey;

    public ReportTask(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void run() {
        String qimei = QimeiFetcher.forAppKey(appKey).getQimeiCache();
        ReportSender.reportDeviceInfo(appKey, qimei);
    }
}
