/*
 * Contract for download task states: operate applies an operation to a task bean and returns the
 * next state object, or null in some implementations.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;

public interface DownloadTaskState {

    enum Operation {
        AUTO, RESET, DOWNLOAD, SCAN
    }

    DownloadTaskState operate(DownloadTaskBean bean, Operation operation);

    String getName();
}
