package com.dallevex.huyasdk.api;

/**
 * Logging hook supplied to the SDK. moduleName is an Object, so callers may pass a tag of any
 * type.
 */
public interface IHYLogger {

    /**
     * 判断是否打开某个日志级别
     *
     * @return 布尔值：是否打开
     */
    boolean isLogLevelEnabled(int logLevel);

    /**
     * 进入Debug日志记录
     *
     * @param moduleName  模块名称
     * @param logContent 日志内容
     */
    void debug(Object moduleName, String logContent);

    /**
     * 进入info日志记录
     *
     * @param moduleName  模块名称
     * @param logContent 日志内容
     */
    void info(Object moduleName, String logContent);

    /**
     * 进入error日志记录
     *
     * @param moduleName  模块名称
     * @param logContent 日志内容
     */
    void error(Object moduleName, String logContent);

    /**
     * 注册异常上传入口
     *
     * @param thr 异常
     */
    void uncaughtException(Throwable thr);

    /**
     * 执行刷日志操作
     */
    void flushToDisk();

}
