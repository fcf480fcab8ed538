/*
 * Failure state: for every operation it has the task manager delete the bean's download task and
 * returns InitState. InitState then zeroes the counters and deletes the task again.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;
import com.tencent.gamermm.apkdist.download.download.DownloadTaskManager;

public class InvalidState implements DownloadTaskState {

    private static final String NAME = "InvalidState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        DownloadTaskManager.getInstance().deleteDownloadTask(bean);
        return new InitState();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
