/*
 * Records the outcome of one decryption and how long it took: create starts a timer, and success
 * or fail stops it and stores the elapsed value with a status code and message, which toString
 * formats for logging.
 */
package com.tencent.gamermm.apkdist.security.newalgo;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;

import java.util.Locale;

/**
 * 解密结果的返回状态
 */
public class DecryptStatus {

    private int status;

    private String msg;

    private long costTimeInSec;

    /**  记录时间开销 */
    private transient TimeUtil.Cost costTime;

    /**
     * Instances must come from this factory, because success and fail read costTime, which only
     * create sets; a plain constructor leaves it null.
     */
    public static DecryptStatus create() {
        DecryptStatus status = new DecryptStatus();

        status.status = 0;
        status.msg = "success";
        status.costTimeInSec = 0;
        status.costTime = TimeUtil.Cost.create();
        status.costTime.start();

        return status;
    }

    public int getStatus() {
        return status;
    }

    public void success() {
        status = 0;
        msg = "success";
        costTimeInSec = costTime.endAndGet();
    }

    public void fail(int status, String msg) {
        this.status = status;
        this.msg = msg;
        costTimeInSec = costTime.endAndGet();
    }

    @Override
    public String toString() {
        String value = String.format(Locale.getDefault(), " status: %d; msg: %s; costTime: %d", status, msg, costTimeInSec);
        return value;
    }
}
