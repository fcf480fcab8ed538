package com.tencent.mna.base.upload;

import com.tencent.mna.network.type.NetworkInfo2;

/**
 * 上报接口生产工厂
 */
public class UploaderFactory {

    /**
     * 接口创造方法
     * @param type 上报器类型
     * @param ip ip地址
     * @param port 端口
     * @param waitTimeoutMs 超时时间
     * @return Uploader
     */
    public static Uploader create(int type, String ip, int port, int waitTimeoutMs) {
        return create(type, ip, port, waitTimeoutMs, null);
    }

    /**
     * 接口创建
     * @param type 类型
     * @param ip ip地址
     * @param port 端口
     * @param waitTimeoutMs 超时时间
     * @param networkInfo NetworkInfo2
     * @return Uploader
     */
    public static Uploader create(int type, String ip, int port, int waitTimeoutMs, NetworkInfo2 networkInfo) {
        switch (type) {
            case 1:
                return new TimedUploader(ip, port, waitTimeoutMs, networkInfo);
            case 0:
            default:
                return new BaseUploader(ip, port, waitTimeoutMs, networkInfo);
        }
    }

}
