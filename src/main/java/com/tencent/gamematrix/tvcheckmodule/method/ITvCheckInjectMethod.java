package com.tencent.gamematrix.tvcheckmodule.method;

/**
 * 测试工具包注入给其他模块的方法接口
 */
public interface ITvCheckInjectMethod {

    /**
     * 打开登录页面
     */
    void startLoginActivity();

    /**
     * 相关信息上报
     */
    void trackReport(String... values);

}
