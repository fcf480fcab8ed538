package com.tencent.mna.base.upload;

/**
 * 上报接口
 */
public interface Uploader {

    /**
     * 发送数据到服务器
     *
     * @param cmdId    发送cmdId
     * @param content  发送数据
     * @param realTime 实时
     * @return 发送结果
     */
    int send(int cmdId, String content, boolean realTime);

    /**
     * 直接发送数据到服务器
     *
     * @param cmdId    发送cmdId
     * @param content  发送数据
     * @return 发送结果
     */
    int sendDirect(int cmdId, String content);

    /**
     * 查询状态值
     *
     * @param key key
     */
    int queryStatus(int key);
    /**
     * 设置flag值
     */
    void setFlags(int ttlMS);
    /**
     * 关闭上报
     */
    void close();

}
