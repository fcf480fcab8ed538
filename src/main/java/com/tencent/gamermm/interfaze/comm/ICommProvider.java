package com.tencent.gamermm.interfaze.comm;

/**
 * Built through GamerProvider, which calls onCreate() once before caching; init() is a separate
 * step for url, env and host.
 */
public interface ICommProvider {

    void onCreate();

    /**
     * 初始化
     */
    void init(String url, String env, String host);

    void pingNetWork(boolean start);

    String getH5HostUrl();

    String getServerHost();

    String getServerType();

    String getMainHostUrl();

    /**
     * 生成一个请求接口的实现类
     */
    <T> T newReq(Class<T> service);

    /**
     * 生成一个签名校验请求接口的实现类
     */
    <T> T newSignAuthReq(Class<T> service);

    /**
     * 生成一个GraphQL请求接口的实现类
     */
    <T> T newGraphQlReq(Class<T> service);

    /**
     * 生成一个第三方请求接口的实现类
     */
    <T> T new3rdReq(String host, Class<T> service);

    /**
     * A client without auth cookie or token, on the app's own server host.
     */
    default <T> T new3rdReq(Class<T> service) {
        return new3rdReq(com.tencent.gamermm.comm.network.UrlProvider.getServerHost(), service);
    }

    <T> T getUrlProvider(Class<T> service);
    <T> T getGqlSchemeProvider(Class<T> service);
}
