/*
 * Forwards each call to the matching static native method in CdnJni and catches any Throwable.
 * That includes Errors such as UnsatisfiedLinkError, so callers get a fixed fallback value instead
 * of an exception. The fallbacks are null for result objects, 0 for function-pointer getters and
 * endSpeed, and 501 for delay queries.
 */
package com.tencent.mna.base.jni;

import com.tencent.mna.base.jni.entity.CdnMasterRet;
import com.tencent.mna.base.jni.entity.CdnNegRet;

/**
 * cdn jni 调用包装层·用于捕获 so 库未加载等错误
 */
public class CdnJniBridge {

    /**
     * Returns null when the native call throws, so callers must null-check the CdnMasterRet before
     * reading it. The ip is passed as an int, not a string.
     */
    public static CdnMasterRet requestMaster(String host, int ip, String path, int cdnId
            , String zone, boolean testMode) {
        try {
            return CdnJni.reqMaster(host, ip, path, cdnId, zone, testMode);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A thrown error yields 0, the same value as a null native address, so callers should test for
     * 0 before using the pointer.
     */
    public static long getRecvFromPtr() {
        try {
            return CdnJni.getCdnRecvFromPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getSendMsgPtr() {
        try {
            return CdnJni.getCdnSendMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getRecvMsgPtr() {
        try {
            return CdnJni.getCdnRecvMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getConnectPtr() {
        try {
            return CdnJni.getCdnConnectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getSendPtr() {
        try {
            return CdnJni.getCdnSendPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getRecvPtr() {
        try {
            return CdnJni.getCdnRecvPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The 0 fallback looks the same as a native result of 0.
     */
    public static int endSpeed() {
        try {
            return CdnJni.endCdnSpeed();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns null when the native call throws, so the CdnNegRet needs a null check.
     */
    public static CdnNegRet requestNegotiate(int cdnId, int expTime, String srcIp4, int port
            , String dstPoolV6, String bwType) {
        try {
            return CdnJni.reqNeg(cdnId, expTime, srcIp4, port, dstPoolV6, bwType);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A thrown error yields 501, the fallback shared by every delay query in this class.
     */
    public static int getV6ExportDelay(int proxyId, int cmdId, int ip) {
        try {
            return CdnJni.getV6ExportDelay(proxyId, cmdId, ip);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static long getSendToPtr() {
        try {
            return CdnJni.getCdnSendToPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getForwardDelay(int cdnId, int upCmd, int upSize, int downCmd, int downSize) {
        try {
            return CdnJni.getForwardDelay(cdnId, upCmd, upSize, downCmd, downSize);
        } catch (Throwable e) {
            return 501;
        }
    }

    /**
     * Takes the same arguments as getForwardDelay plus a destination IP string. It also falls back
     * to 501.
     */
    public static int getMatchForwardDelay(int cdnId, int upCmd, int upSize, int downCmd, int downSize, String dstIp) {
        try {
            return CdnJni.getMatchForwardDelay(cdnId, upCmd, upSize, downCmd, downSize, dstIp);
        } catch (Throwable e) {
            return 501;
        }
    }

    /**
     * Takes no cdnId, unlike the forward-delay queries.
     */
    public static int getExportDelay(int downCmd, int downSize, int timeout) {
        try {
            return CdnJni.getExportDelay(downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }
}
