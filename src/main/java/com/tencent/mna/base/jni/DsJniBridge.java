package com.tencent.mna.base.jni;

/**
 * ds jni 调用包装层·用于捕获 so 库未加载等错误
 */
public class DsJniBridge {

    /**
     * 请求 DS 服务器并建立通道
     * @param host master 域名
     * @param port master 端口号
     * @param path 请求 url 地址
     * @param timeout master 超时时间配置
     * @param maxDomainCount 从 master 获取的权重域名个数
     * @param maxIpCount 最大 server ip 地址个数
     * @param connectTimeout ds 连接超时时间(秒)
     * @param connectRetry ds 连接重试次数
     * @param testMode 是否 TEST 环境
     * @return 处理结果返回码
     */
    public static int prepare(String host, int port, String path, int timeout
            , int maxDomainCount, int maxIpCount, int connectTimeout
            , int connectRetry, boolean testMode) {
        // A missing native library is reported as the code 80404 rather than thrown, so callers
        // see it as an ordinary error code.
        try {
            return DsJni.prepare(host, port, path, timeout, maxDomainCount, maxIpCount
                    , connectTimeout, connectRetry, testMode);
        } catch (Throwable e) {
            // 80404 is also the failure code of McJniBridge.prepare, so the code alone does not
            // say which library failed.
            return 80404;
        }
    }

    /**
     * 获取 ds so 库的 recvfrom 函数指针
     * @return recvfrom 函数指针
     */
    public static long getRecvFromPtr() {
        // Zero is returned for any failure; a non-zero value is only what the native side
        // returned.
        try {
            return DsJni.getDsRecvFromPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ds so 库的 sendmsg 函数指针
     * @return sendmsg 函数指针
     */
    public static long getSendMsgPtr() {
        try {
            return DsJni.getDsSendMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ds so 库的 recvmsg 函数指针
     * @return recvmsg 函数指针
     */
    public static long getRecvMsgPtr() {
        try {
            return DsJni.getDsRecvMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ds so 库的 connect 函数指针
     * @return connect 函数指针
     */
    public static long getConnectPtr() {
        try {
            return DsJni.getDsConnectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ds so 库的 send 函数指针
     * @return send 函数指针
     */
    public static long getSendPtr() {
        try {
            return DsJni.getDsSendPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 ds so 库的 recv 函数指针
     * @return recv 函数指针
     */
    public static long getRecvPtr() {
        try {
            return DsJni.getDsRecvPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 结束 ds 测速任务
     */
    public static int endSpeed() {
        try {
            return DsJni.endDsSpeed();
        } catch (Throwable e) {
            // On failure this returns 0, the same value a successful native call may return.
            return 0;
        }
    }

    /**
     * The failure code for export preparation is 66404, kept apart from the 80404 of prepare.
     */
    public static int prepareExport(String host, int port, boolean testMode) {
        try {
            return DsJni.prepareExport(host, port, testMode);
        } catch (Throwable e) {
            return 66404;
        }
    }

    public static long getSendToPtr() {
        try {
            return DsJni.getDsSendToPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout) {
        try {
            return DsJni.getForwardDelay(upCmd, upSize, downCmd, downSize, timeout);
        } catch (Throwable e) {
            // 501 is the fallback for any delay query that throws.
            return 501;
        }
    }

    public static int getMatchForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout, String dstIp) {
        try {
            return DsJni.getMatchForwardDelay(upCmd, upSize, downCmd, downSize, timeout, dstIp);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static int getExportDelay(int downCmd, int downSize, int timeout) {
        try {
            return DsJni.getExportDelay(downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }

}
