/*
 * Success state: only RESET leaves it, by returning InitState. Every other operation returns null.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;

public class VerifiedState implements DownloadTaskState {

    private static final String NAME = "VerifiedState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        if (operation == Operation.RESET) {
            return new InitState();
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
