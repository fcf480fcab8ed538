/*
 * Annotation type holding int codes for client-side failures, all between -69999 and -60001. Being
 * outside 400–599, these codes reach onLogicError in CommonRespSubscriber once ResponseConvert
 * wraps them in an HttpRespError.
 */
package com.tencent.xfcg.biz.util.network;

public @interface NetworkError {
    /**
     * 非法的json格式
     */
    int InvalidJsonFormat = -60001;
    /**
     * okhttp引发的异常
     */
    int Okhttp = -60002;
    /**
     * 主机名解析失败<br>
     * 无网络
     */
    int UnknownHost = -60003;
    /**
     * socket异常
     */
    int Socket = -60004;
    /**
     * 连接超时
     */
    int SocketTimeout = -60005;
    /**
     * 协议错误
     */
    int Protocol = -60006;

    /**
     * 未知服务
     */
    int UnknownService = -60007;

    /**
     * IO错误
     */
    int IO = -60008;

    /**
     * 其他错误
     */
    int Other = -69999;
}
