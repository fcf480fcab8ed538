package com.tencent.gamematrix.gubase.api.provider;

import com.tencent.gamematrix.gubase.api.GUApiProvider;

/**
 * 通用性能监控。
 */
public interface GUMonitorProvider extends GUApiProvider {

    /**
     * 上报用户行为
     */
    void reportAction(String type, String name, String desc);

    /**
     * 上报用户行为
     */
    void reportAction(String type, String name, String desc, String value);

    /**
     * 上报用户行为
     *
     * @param subject 分类
     * @param leve 级别
     */
    void reportAction(String type, String name, String desc, String value, String subject, String leve);

    /**
     * 上报异常
     */
    void reportException(String type, String desc, String value);

    /**
     * 上报错误
     */
    void reportHttpError(String type, String desc, String value);
    /**
     * 上报错误
     */
    void reportError(String type, String name, String desc, String value);
    /**
     * 上报错误
     *
     * @param subject 分类
     * @param leve 级别
     * */
    void reportError(String type, String name, String desc, String value, String subject, String leve);

    /**
     * 上报崩溃
     * */
    void reportCrash(int javaCrashTime, String javaCrashMessage,String pcsResultDetail,String energyResultDetail);

    /**
     * 上报性能
     */
    void reportPerf(String name, long time, long contactId);
    /**
     * 上报性能
     * */
    void reportPerf(String name, long[] value, String[] desc);
}
