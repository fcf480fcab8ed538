package com.tencent.pioneer.lite.provider;

/**
 * 登录相关提供器
 */
public interface IAuthProvider extends IProvider {
    /**
     * 初始化
     *
     * @param accountId 用户id
     */
    void init(int acountType, String accountId, String accountKey);

    /**
     * 应用分配的唯一ID
     */
    String getAppId();

    /**
     * 获取登陆账号
     */
    String getAccountId();

    /**
     * 获取登陆账号key
     */
    String getAccountKey();
}
