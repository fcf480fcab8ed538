/*
 * Exception for the transform step, carrying an error code from -30001 to -30006, a developer
 * message and a display text. Both constructors are package-private, so only classes in this
 * package raise it.
 */
package com.tencent.gamermm.apkdist.transform;

import com.tencent.gamermm.apkdist.base.ProcessException;

/**
 * 转换异常
 */
public class TransformException extends ProcessException {
    /**
     * 转换失败
     */
    public static final int E_TRANSFORM_FAIL = -30001;

    /**
     * md5校验无法通过
     */
    public static final int E_MD5_NOTMATCH = -30002;

    /**
     * obb 文件不存在
     */
    public static final int E_NO_OBB_FILE = -30003;

    /**
     * 创建 obb 的文件夹失败
     */
    public static final int E_CREATED_OBB_DIR_FAILED = -30004;

    /**
     * 环境不匹配
     */
    public static final int E_ENV_NOT_MATCH = -30005;

    /**
     * 其他错误
     */
    public static final int E_OTHER_FAIL = -30006;

    /**
     * Display text used whenever the two-argument constructor is called.
     */
    public static final String TRANSFORM_ERROR_INFO_DEFAULT = "安装包解析失败，请重试";

    /**
     * The third argument replaces the default display text.
     */
    TransformException(int error, String message, String errsho) {
        super(error, message, errsho);
    }

    TransformException(int error, String message) {
        super(error, message);
        // Set after super, so a caller that gives no display text still shows the default.
        setErrShow(TRANSFORM_ERROR_INFO_DEFAULT);
    }
}
