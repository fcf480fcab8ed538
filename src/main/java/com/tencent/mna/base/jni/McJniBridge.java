package com.tencent.mna.base.jni;

/**
 * mc jni 调用包装层·用于捕获 so 库未加载等错误
 */
public class McJniBridge {

    /**
     * 请求 master 服务器并建立通道
     * @param host master 域名
     * @param port master 端口号
     * @param path 请求 url 地址
     * @param timeout master 超时时间配置
     * @param ipNumPerProxy 每个代理需要获取的 ip 地址数
     * @param proxyListCount 最大代理个数
     * @param testMode 是否 TEST 环境
     * @return 处理结果返回码
     */
    public static int prepare(String host, int port, String path, int timeout
            , int ipNumPerProxy, int proxyListCount, String token
            , int version, boolean testMode) {
        // Wraps the native prepare so that a missing library gives 80404 instead of an error.
        try {
            return McJni.prepare(host, port, path, timeout, ipNumPerProxy
                    , proxyListCount, token, version, testMode);
        } catch (Throwable e) {
            // updateProxyIp uses the same 80404 code, so it means the native side could not be
            // reached in either method.
            return 80404;
        }
    }

    /**
     * 获取 mc so 库的 recvfrom 函数指针
     * @return recvfrom 函数指针
     */
    public static long getRecvFromPtr() {
        try {
            return McJni.getMcRecvFromPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 sendmsg 函数指针
     * @return sendmsg 函数指针
     */
    public static long getSendMsgPtr() {
        try {
            return McJni.getMcSendMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 recvmsg 函数指针
     * @return recvmsg 函数指针
     */
    public static long getRecvMsgPtr() {
        try {
            return McJni.getMcRecvMsgPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 connect 函数指针
     * @return connect 函数指针
     */
    public static long getConnectPtr() {
        try {
            return McJni.getMcConnectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 send 函数指针
     * @return send 函数指针
     */
    public static long getSendPtr() {
        try {
            return McJni.getMcSendPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 recv 函数指针
     * @return recv 函数指针
     */
    public static long getRecvPtr() {
        try {
            return McJni.getMcRecvPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc so 库的 select 函数指针
     * @return select 函数指针
     */
    public static long getSelectPtr() {
        // Only the mc bridge exposes a select pointer; zero means it is unavailable.
        try {
            return McJni.getMcSelectPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 获取 mc 统计信息
     * @return 统计信息字符串·失败时为空串
     */
    public static String getStatistics() {
        try {
            return McJni.getMcStatistics();
        } catch (Throwable e) {
            // An empty string, not null, means the statistics could not be read.
            return "";
        }
    }

    /**
     * 结束 mc 测速任务
     */
    public static int endSpeed() {
        try {
            return McJni.endMcSpeed();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 更新 mc 代理服务器 ip
     * @param host master 域名
     * @param port master 端口号
     * @param path master 地址
     * @param timeout master 请求超时时间(秒)
     * @param ipNumPerProxy 每个代理需要的 ip 地址个数
     */
    public static int updateProxyIp(String host, int port, String path, int timeout, int ipNumPerProxy) {
        try {
            return McJni.updateProxyIp(host, port, path, timeout, ipNumPerProxy);
        } catch (Throwable e) {
            // This shares the 80404 failure code with prepare.
            return 80404;
        }
    }

    public static int getV6ExportDelay(int proxyId, int cmdId, int recvingIpServer) {
        try {
            return McJni.getV6ExportDelay(proxyId, cmdId, recvingIpServer);
        } catch (Throwable e) {
            return 501;
        }
    }

    /**
     * Here the export is prepared from vgt and version rather than host and port as in the ds and
     * ino bridges.
     */
    public static int prepareExport(String vgt, int version, boolean testMode) {
        try {
            return McJni.prepareExport(vgt, version, testMode);
        } catch (Throwable e) {
            // The same 66404 code as the ds export failure.
            return 66404;
        }
    }

    public static void setMainTunnelEnable(boolean enable) {
        try {
            // A setter with no result: a failure is swallowed, so the caller gets no sign that the
            // tunnel state was not applied.
            McJni.setMainTunnelEnable(enable);
        } catch (Throwable e) {
            // ignored
        }
    }

    public static void setVpnIp(String ip) {
        try {
            // As with the tunnel switch, a failed call leaves no trace.
            McJni.setVpnIp(ip);
        } catch (Throwable e) {
            // ignored
        }
    }

    public static long getSendToPtr() {
        try {
            return McJni.getMcSendToPtr();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout) {
        try {
            return McJni.getForwardDelay(upCmd, upSize, downCmd, downSize, timeout);
        } catch (Throwable e) {
            // The delay fallback is 501, the same as in the other bridges.
            return 501;
        }
    }

    public static int getMatchForwardDelay(int upCmd, int upSize, int downCmd, int downSize, int timeout, String dstIp) {
        try {
            return McJni.getMatchForwardDelay(upCmd, upSize, downCmd, downSize, timeout, dstIp);
        } catch (Throwable e) {
            return 501;
        }
    }

    public static int getExportDelay(int downCmd, int downSize, int timeout) {
        try {
            return McJni.getExportDelay(downCmd, downSize, timeout);
        } catch (Throwable e) {
            return 501;
        }
    }
}
