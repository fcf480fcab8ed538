package com.tencent.mna.base.jni;

import com.tencent.mna.base.jni.entity.TCallExportInfo;
import com.tencent.mna.base.jni.entity.TCallTunnelRet;

/**
 * tcall jni 调用包装层·用于捕获 so 库未加载等错误
 */
public class TCallJniBridge {

    /**
     * A thrown error returns 70000, a code distinct from the 70002 that connectNegotiate uses, so
     * the two failures can be told apart.
     */
    public static int tcallInit(boolean isTest) {
        try {
            return TCallJni.tcallInit(isTest);
        } catch (Throwable e) {
            return 70000;
        }
    }

    public static String getExportIp() {
        try {
            return TCallJni.getExportIp();
        } catch (Throwable e) {
            return "0.0.0.0";
        }
    }

    /**
     * Each pointer getter returns 0 on error, and callers should treat 0 as an unusable address.
     */
    public static long getSendToPtr() {
        try {
            return TCallJni.getTCallSendToPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getRecvFromPtr() {
        try {
            return TCallJni.getTCallRecvFromPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getSendMsgPtr() {
        try {
            return TCallJni.getTCallSendMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getRecvMsgPtr() {
        try {
            return TCallJni.getTCallRecvMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getConnectPtr() {
        try {
            return TCallJni.getTCallConnectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getSendPtr() {
        try {
            return TCallJni.getTCallSendPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getRecvPtr() {
        try {
            return TCallJni.getTCallRecvPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns 0 if the native call throws.
     */
    public static long getClosePtr() {
        try {
            return TCallJni.getTCallClosePtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns null if the native call throws, so the TCallTunnelRet must be null-checked.
     */
    public static TCallTunnelRet createTunnel(String lstIp, String upstreamIps) {
        try {
            return TCallJni.createTunnel(lstIp, upstreamIps);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The listen IP and upstream IPs are passed through unchanged together with the domain count,
     * URL and token. Any Throwable maps to 70002.
     */
    public static int connectNegotiate(String lstIp, String upstreamIps
            , int domainNum, String negotiateUrl, String verifyToken) {
        try {
            return TCallJni.connectNegotiate(lstIp, upstreamIps, domainNum
                    , negotiateUrl, verifyToken);
        } catch (Throwable e) {
            return 70002;
        }
    }

    public static int getForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout) {
        try {
            return TCallJni.getForwardDelay(upCmd, upSize, downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static int getMatchForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout, String dstIp) {
        try {
            return TCallJni.getMatchForwardDelay(upCmd, upSize, downCmd, downSize, timeout, dstIp);
        } catch (Throwable e) {
            return 501;
        }
    }

    /**
     * Measures export delay from a URL instead of the command and size arguments that the other
     * delay queries take. It returns 501 on error.
     */
    public static int getExportDelay(String speedUrl) {
        try {
            return TCallJni.getExportDelay(speedUrl);
        } catch (Throwable e) {
            return 501;
        }
    }

    /**
     * Returns null on error, so callers must check before reading TCallExportInfo fields.
     */
    public static TCallExportInfo getExportInfo() {
        try {
            return TCallJni.getExportInfo();
        } catch (Throwable e) {
            return null;
        }
    }
}
