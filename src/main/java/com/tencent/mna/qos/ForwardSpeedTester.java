/*
 * Abstract SpeedTester that owns two native sockets, one for forward probes and one for edge
 * probes, and leaves the actual probe send to subclasses. Forward results go through a
 * contiguous-loss counter. Every result is checked for an error code, which closes and rebuilds
 * the socket that produced it. stop() closes both sockets and sets them to 0, so later sends
 * return -1 at once.
 */
package com.tencent.mna.qos;

import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.network.type.NetworkInfo2;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ForwardSpeedTester implements SpeedTester {

    /**
     * The three counters supply probe ids. sendForward takes ids from forwardSeq, so its first id
     * is 200001. sendEdge uses edgeTimeSeq, starting at 300001. sendForwardWithData uses edgeSeq,
     * starting at 1.
     */
    private final AtomicInteger forwardSeq = new AtomicInteger(200000);
    private final AtomicInteger edgeSeq = new AtomicInteger(0);
    private final AtomicInteger edgeTimeSeq = new AtomicInteger(300000);

    private final NetworkInfo2 networkInfo;
    private final int targetAddr;
    private final int remotePort;
    private final int maxContiguousLoss;
    private volatile boolean stopped;
    private int contiguousLoss = 0;
    /**
     * Both sockets are created with argument 300 when the object is built, before the constructor
     * body runs.
     */
    private int forwardFd = NativeBridge.createSocket(300);
    private int edgeFd = NativeBridge.createSocket(300);

    public ForwardSpeedTester(String host, int port, int maxContinuousFailCount, NetworkInfo2 networkInfo) {
        targetAddr = IpUtil.ipToInt(host);
        remotePort = port;
        maxContiguousLoss = maxContinuousFailCount;
        this.networkInfo = networkInfo;
        stopped = false;
    }

    @Override
    public synchronized int sendForward(int tos) {
        // targetAddr is 0 when ipToInt gives 0 for the host, and then no probe is sent; forwardFd
        // is 0 after stop() or a failed rebuild.
        if (0 == this.targetAddr || 0 == this.forwardFd) {
            return -1;
        }

        int e = this.sendProbeTimed(forwardFd, this.targetAddr, remotePort, forwardSeq.incrementAndGet(), tos);
        // Only forward results are counted toward loss; sendEdge passes its raw result straight to
        // the rebuild check.
        int finalDelay = adjustDelayForLoss(e);
        rebuildFdIfBroken(finalDelay, true);
        return finalDelay;
    }

    @Override
    public int sendEdge(int tos) {
        if (0 == this.edgeFd) {
            return -1;
        }

        // Unlike the forward methods, this one is not synchronized.
        int e = this.sendProbe(edgeFd, edgeTimeSeq.incrementAndGet(), tos);
        rebuildFdIfBroken(e, false);
        return e;
    }

    @Override
    public void setTos(int tos) {
        // Only the forward socket's return code is logged.
        int r1 = NativeBridge.setSocketTos(forwardFd, tos);
        NativeBridge.setSocketTos(edgeFd, tos);
        Logger2.debug("Forward Speed Tester, forwardFd:" + forwardFd + ", edgeFd:" + edgeFd +
                ", set tos: 0x" + Integer.toHexString(tos) + ", forwardRes:" + r1);
    }

    /**
     * Example with maxContiguousLoss 3: results 999, 999, 999 return 999, 999, then -10, and the
     * counter resets. Any other value between them also resets the counter. If maxContiguousLoss
     * is 0 or less, 999 always passes through unchanged.
     */
    public int adjustDelayForLoss(int latency) {
        /* 999 is counted as a lost probe */
        if (latency == 999) {
            contiguousLoss++;
            if (maxContiguousLoss > 0 && contiguousLoss >= maxContiguousLoss) {
                latency = -10;
                contiguousLoss = 0;
                Logger2.debug("Forward adjustDelayForContiguousLoss: " + maxContiguousLoss + ", then delay:" + -10);
            }
        } else {
            contiguousLoss = 0;
        }
        return latency;
    }

    public abstract int sendProbeTimed(int reqFd, int ip, int port, int id, int tos);

    public abstract int sendProbe(int reqFd, int id, int tos);

    @Override
    public synchronized int sendForwardWithData(int tos, String str) {

        if (0 == this.targetAddr || 0 == this.forwardFd) {
            return -1;
        }

        int e = this.sendProbeWithData(forwardFd, this.targetAddr, remotePort, edgeSeq.incrementAndGet(), tos, str);
        int finalDelay = adjustDelayForLoss(e);
        rebuildFdIfBroken(finalDelay, true);
        return finalDelay;

    }

    public abstract int sendProbeWithData(int reqFd, int ip, int port, int id, int tos, String str);

    @Override
    public synchronized void stop() {
        stopped = true;
        if (networkInfo != null) {
            // Each fd is passed to networkInfo.getChannelFlag before it is closed; the return
            // value is ignored.
            networkInfo.getChannelFlag(forwardFd);
        }
        NativeBridge.closeSocket(forwardFd);
        // A zero fd makes sendForward and sendForwardWithData return -1. The stopped flag also
        // blocks any rebuild.
        forwardFd = 0;

        if (networkInfo != null) {
            networkInfo.getChannelFlag(edgeFd);
        }
        NativeBridge.closeSocket(edgeFd);
        edgeFd = 0;
    }

    public synchronized void rebuildFdIfBroken(int delay, boolean forward) {
        // Rebuilding happens only when CommonUtils.isErrorCode flags the value. This includes
        // results already passed through adjustDelayForLoss.
        if (CommonUtils.isErrorCode(delay)) {
            Logger2.info("ForwardSpeedTester checkIfRebuildReqFd fd broken, errCode:" + delay);
            // After stop(), an error leaves the fd at 0, so the socket is never reopened.
            if (!stopped) {
                NativeBridge.closeSocket(forward ? forwardFd : edgeFd);
                if (forward) {
                    forwardFd = 0;
                } else {
                    edgeFd = 0;
                }

                // The new fd replaces the old one. If the rebuild returns 0, the next send on that
                // path returns -1 before probing.
                int fd = NativeBridge.rebuildSocket(300);
                if (networkInfo != null) {
                    networkInfo.getRouterState(fd);
                }
                if (forward) {
                    forwardFd = fd;
                } else {
                    edgeFd = fd;
                }
            }
        }
    }
}
