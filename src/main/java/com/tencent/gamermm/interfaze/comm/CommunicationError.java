package com.tencent.gamermm.interfaze.comm;

/**
 *
 * 定义请求异常的错误码。
 * 具体的错误码可通过 {@link HttpRespError#getErrCode()} 获取。
 *
 */
public @interface CommunicationError {

    /**
     * 非法 Json 格式
     */
    int InvalidJsonFormat = -60001;

    /**
     * OkHttp 网络业务异常
     */

    int Okhttp = -60002;

    /**
     * 域名解析失败
     */
    int UnknownHost = -60003;


    /**
     * Socket 失败
     */
    int Socket = -60004;

    /**
     * Socket 超时
     */
    int SocketTimeout = -60005;

    /**
     * 网络协议异常
     */
    int Protocol = -60006;

    /**
     * 未知服务异常
     */
    int UnknownService = -60007;

    /**
     * 网络 IO 异常，一般为 {@link java.io.IOException }
     */
    int IO = -60008;

    /**
     * 其他异常
     */
    int Other = -69999;

}
