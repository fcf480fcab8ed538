/*
 * Runnable that delays a TaskScheduler.doSchedule call for one app key until the task is run.
 */
package com.tencent.tdm.qimei.task;

/**
 * 调度任务
 *
 */
public class SchedulerTask implements Runnable {

    public final TaskScheduler scheduler;
    public final String appKey;

    public SchedulerTask(TaskScheduler scheduler, String appKey) {
        this.scheduler = scheduler;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        scheduler.doSchedule(appKey);
    }
}
