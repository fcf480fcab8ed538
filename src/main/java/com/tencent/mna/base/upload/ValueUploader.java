/*
 * Sends values over a native descriptor, numbering each message from an atomic counter. Whenever a
 * send returns an error code, the descriptor is replaced. Closing and replacing are synchronized
 * on the instance.
 */
package com.tencent.mna.base.upload;

import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Log2;

import java.util.concurrent.atomic.AtomicInteger;

public class ValueUploader {
    private int fd;
    private volatile boolean closed;
    private final AtomicInteger sequence = new AtomicInteger(0);
    private int appId;
    private int channelType;
    public ValueUploader(int fd, String ip, int channelType) {
        // The IP string is converted to an int and used as the app id.
        this(fd, IpUtil.ipToInt(ip), channelType);
    }

    public ValueUploader(int fd, int appId, int channelType) {
        closed = false;
        this.fd = fd;
        this.appId = appId;
        this.channelType = channelType;
    }

    public int upload(int cmd, String content) {
        int ret = NativeBridge.sendValue(fd, appId, channelType, sequence.incrementAndGet(), content, cmd);
        checkIfRebuildReqFd(ret);
        return ret;
    }

    public synchronized void close() {
        // closed is set before the descriptor is released, so a later error cannot open a
        // replacement.
        closed = true;
        NativeBridge.closeFd(fd);
        fd = 0;
    }

    private synchronized void checkIfRebuildReqFd(int codeOrStatus) {
        if (CommonUtils.isErrorCode(codeOrStatus)) {
            Log2.warn("GameValueUploader checkIfRebuildReqFd fd broken, errCode:" + codeOrStatus);
            if (!closed) {
                NativeBridge.closeFd(fd);
                // The broken descriptor is closed before the new one is assigned to fd.
                int newFd = NativeBridge.createFd(300);
                fd = newFd;
            }
        }
    }

}
