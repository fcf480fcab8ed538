/*
 * Error raised when a downloaded package cannot be turned into an installable apk. It carries one
 * of the negative codes below, a detail message and an optional user-facing prompt.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;

/**
 * 安装包解析失败时的异常
 */
public class TransformException extends ProcessException {
    public static final int E_TRANSFORM_FAIL       = -30001; // 解析失败
    public static final int E_MD5_NOTMATCH         = -30002; // MD5校验没有通过
    public static final int E_NO_OBB_FILE          = -30003; // 缺少obb文件
    public static final int E_CREATED_OBB_DIR_FAILED = -30004; // OBB文件夹创建失败
    public static final int E_ENV_NOT_MATCH        = -30005; // 环境不匹配
    public static final int E_OTHER_FAIL           = -30006; // 其他错误

    public static final String TRANSFORM_ERROR_INFO_DEFAULT = "安装包解析失败，请重试";

    public TransformException(int errCode, String errInfo, String errPrompt) {
        super(errCode, errInfo, errPrompt);
    }

    /**
     * The two-argument form fills the user-facing text with the generic default, so callers supply
     * only the internal detail.
     */
    public TransformException(int errCode, String errInfo) {
        super(errCode, errInfo);
        setErrShow(TRANSFORM_ERROR_INFO_DEFAULT);
    }
}
