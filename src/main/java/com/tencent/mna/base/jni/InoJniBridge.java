package com.tencent.mna.base.jni;

/**
 * ino jni 调用包装层·用于捕获 so 库未加载等错误
 */
public class InoJniBridge {

    /**
     * 初始化 ino 服务
     * @param host master 域名
     * @param port master 端口号
     * @param path 请求 url 地址
     * @param timeout master 请求超时时间(秒)
     * @param testMode 是否启用 test 环境配置
     */
    public static int prepare(String host, int port, String path, int timeout
            , String token, String key, int broadcastPort, boolean testMode) {
        // The native library is called only inside the try, so a load failure becomes the code
        // 65000.
        try {
            return InoJni.prepare(host, port, path, timeout, token, key
                    , broadcastPort, testMode);
        } catch (Throwable e) {
            // 65000 is the ino prepare failure code, separate from the ds and mc codes.
            return 65000;
        }
    }

    /**
     * 获取 ino so 库的 recvfrom 函数指针
     * @return recvfrom 函数指针
     */
    public static long getRecvFromPtr() {
        // Zero means no pointer; callers must check for it before installing the function.
        try {
            return InoJni.getInoRecvFromPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ino so 库的 sendmsg 函数指针
     * @return sendmsg 函数指针
     */
    public static long getSendMsgPtr() {
        try {
            return InoJni.getInoSendMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ino so 库的 recvmsg 函数指针
     * @return recvmsg 函数指针
     */
    public static long getRecvMsgPtr() {
        try {
            return InoJni.getInoRecvMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ino so 库的 connect 函数指针
     * @return connect 函数指针
     */
    public static long getConnectPtr() {
        try {
            return InoJni.getInoConnectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ino so 库的 send 函数指针
     * @return send 函数指针
     */
    public static long getSendPtr() {
        try {
            return InoJni.getInoSendPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ino so 库的 recv 函数指针
     * @return recv 函数指针
     */
    public static long getRecvPtr() {
        try {
            return InoJni.getInoRecvPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 结束 ino 测速任务
     */
    public static int endSpeed() {
        try {
            return InoJni.endInoSpeed();
        } catch (Throwable e) {
            // A failed native call and a native result of zero look the same here.
            return 0;
        }
    }

    public static int prepareExport(String host, int port, boolean testMode) {
        try {
            return InoJni.prepareExport(host, port, testMode);
        } catch (Throwable e) {
            // The export fallback 66000 differs from the 66404 used by the ds and mc bridges.
            return 66000;
        }
    }

    /**
     * The delay queries share the fallback 501 with the other bridges.
     */
    public static int getV6ExportDelay(int proxyId, int cmdId, int recvingIpServer) {
        try {
            return InoJni.getV6ExportDelay(proxyId, cmdId, recvingIpServer);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static long getSendToPtr() {
        try {
            return InoJni.getInoSendToPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout) {
        try {
            return InoJni.getForwardDelay(upCmd, upSize, downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static int getMatchForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout, String dstIp) {
        try {
            return InoJni.getMatchForwardDelay(upCmd, upSize, downCmd, downSize, timeout, dstIp);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static int getExportDelay(int downCmd, int downSize, int timeout) {
        try {
            return InoJni.getExportDelay(downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }
}
