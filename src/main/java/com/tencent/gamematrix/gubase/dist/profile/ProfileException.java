/*
 * Error raised by the profile step, carrying a negative code, a log message and a message for
 * display.
 */
package com.tencent.gamematrix.gubase.dist.profile;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;

/**
 * 获取配置异常。
 */
public class ProfileException extends ProcessException {
    public static final String PROFILE_ERROR_INFO_DEFAULT = "下载任务配置失败"; // 默认文案
    public static final int ERR_EXTERNAL_STORAGE_INVALID = -10001; // 外部存储不可用
    public static final int ERR_IO_EXCEPTION = -10002; // IO异常
    public static final int ERR_OTHER = -10003; // 其他异常
    public static final int ERR_URL_EMPTY = -10004;


    public ProfileException(int code, String errMsgLog, String errShowMsg) {
        super(code, errMsgLog, errShowMsg);
    }

    /**
     * With no display text given, the user sees PROFILE_ERROR_INFO_DEFAULT while errMsgLog still
     * goes to the base class for logging.
     */
    public ProfileException(int code, String errMsgLog) {
        super(code, errMsgLog);
        setErrShow(PROFILE_ERROR_INFO_DEFAULT);
    }
}
