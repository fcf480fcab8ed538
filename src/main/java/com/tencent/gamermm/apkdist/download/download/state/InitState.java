/*
 * Starting state that ignores the operation. It zeroes the decrypt, received and overall progress
 * counters, has the task manager delete the bean's download task, and always returns a new
 * ProxyState.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;
import com.tencent.gamermm.apkdist.download.download.DownloadTaskManager;

public class InitState implements DownloadTaskState {

    private static final String NAME = "InitState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        bean.decryptPercentage = 0;
        bean.receivedLength = 0;
        bean.percentage = 0;
        DownloadTaskManager.getInstance().deleteDownloadTask(bean);
        return new ProxyState();
    }

    @Override
    public String getName() {
        return NAME;
    }

}
