/*
 * Carries one report's arguments from ReportManager.report onto the task executor and runs send
 * there.
 */
package com.tencent.tdm.qimei.report;

/**
 * 签名上报任务
 *
 */
public class SignedReportTask implements Runnable {

    public final ReportManager manager;
    public final ReportParams params;
    public final String type;
    public final String appKey;
    public final String path;

    public SignedReportTask(ReportManager manager, ReportParams params, String type, String appKey, String path) {
        this.manager = manager;
        this.params = params;
        this.type = type;
        this.appKey = appKey;
        this.path = path;
    }

    @Override
    public void run() {
        // Locking the manager makes sends from concurrent tasks run one at a time, so only one
        // thread fills the shared CommonParams fields at once.
        synchronized (manager) {
            manager.send(params, type, appKey, path);
        }
    }
}
