/*
 * Checked exception for loader failures that carries an integer code alongside the message; static
 * factories pick the code and build a message from their arguments, and getCode lets callers tell
 * the cases apart.
 */
package com.tencent.xfcg.lm.shared;

/**
 * 通用异常类
 */
public class XfCgLoaderException extends Exception {

    //未识别的异常
    public static final int ERROR_OTHER = -100;
    //md5校验不通过
    public static final int ERROR_MD5_INVALID = -1;
    //存储空间不够
    public static final int ERROR_INSUFFICIENT_SPACE = -2;
    //历史状态有返回结果，但当前状态没有，且UI进程存在
    public static final int ERROR_PPS_NULL_PROCESS_EXIST = -3;
    //安装器installManagerFlag状态未变化
    public static final int ERROR_INSTALL_MANAGER_FLAG_NOT_CHANGED = -4;

    private final int code;

    public int getCode() {
        return code;
    }

    /**
     * 兜底异常类型
     */
    public XfCgLoaderException(Exception e) {
        // Wrapping an arbitrary exception always yields ERROR_OTHER, with the cause kept for the
        // stack trace.
        super(e);
        this.code = ERROR_OTHER;
    }

    /**
     * manager状态未变化
     */
    public static XfCgLoaderException installManagerFlagNotChanged(String msg) {
        return new XfCgLoaderException(ERROR_INSTALL_MANAGER_FLAG_NOT_CHANGED, msg);
    }

    /**
     * 存储空间不足
     *
     * @param required 所需空间
     * @param actual   剩余空间
     */
    public static XfCgLoaderException insufficientSpace(long required, long actual) {
        // Example: required 104857600 and actual 52428800 give "所需空间: 104857600, 实际空间: 52428800".
        String msg = "所需空间: " + required + ", 实际空间: " + actual;
        return new XfCgLoaderException(ERROR_INSUFFICIENT_SPACE, msg);
    }

    /**
     * MD5校验错误
     */
    public static XfCgLoaderException md5Error(String expect, String actual) {
        String msg = "期望md5: " + expect + ", 实际md5: " + actual;
        return new XfCgLoaderException(ERROR_MD5_INVALID, msg);
    }

    public static XfCgLoaderException ppsNullWhileProcessExist(String msg) {
        return new XfCgLoaderException(ERROR_PPS_NULL_PROCESS_EXIST, msg);
    }

    /**
     * Public, so any code, including values outside the constants above, can be attached to a
     * message.
     */
    public XfCgLoaderException(int code, String msg) {
        super(msg);
        this.code = code;
    }

}
