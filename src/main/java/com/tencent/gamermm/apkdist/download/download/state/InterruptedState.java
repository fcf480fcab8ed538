/*
 * Ignores both the bean and the operation and always returns a new VerifyingState, so the next
 * operate call runs verification again.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;

public class InterruptedState implements DownloadTaskState {

    private static final String NAME = "InterruptedState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        return new VerifyingState();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
