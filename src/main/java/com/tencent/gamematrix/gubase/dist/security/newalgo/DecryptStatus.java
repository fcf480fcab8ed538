/*
 * Tracks the result of one decrypt attempt. create starts a timer and presets status 0 with
 * "success". fail or success later stops the timer and stores the outcome and the elapsed value
 * that toString prints.
 */
package com.tencent.gamematrix.gubase.dist.security.newalgo;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;

import java.util.Locale;

public class DecryptStatus {

    private int status;
    private String msg;
    private long costTimeInSec;
    /**
     * Transient, so serialized forms carry only status, msg and costTimeInSec, not the timer
     * itself.
     */
    private transient TimeUtil.Cost costTime;

    public static DecryptStatus create() {
        DecryptStatus decryptStatus = new DecryptStatus();
        decryptStatus.status = 0;
        decryptStatus.msg = "success";
        decryptStatus.costTimeInSec = 0;
        decryptStatus.costTime = TimeUtil.Cost.create();
        decryptStatus.costTime.start();

        return decryptStatus;
    }

    public void fail(int errno, String errmsg) {
        status = errno;
        msg = errmsg;
        costTimeInSec = costTime.endAndGet();
    }

    public int getStatus() {
        return status;
    }

    public void success() {
        status = 0;
        msg = "success";
        costTimeInSec = costTime.endAndGet();
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), " status: %d; msg: %s; costTime: %d", status, msg, costTimeInSec);
    }
}
