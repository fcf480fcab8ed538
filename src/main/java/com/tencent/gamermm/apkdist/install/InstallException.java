/*
 * Error type for the install step: pairs one of the negative install error codes below with a
 * message.
 */
package com.tencent.gamermm.apkdist.install;

import com.tencent.gamermm.apkdist.base.ProcessException;

public class InstallException extends ProcessException {
    public static final String INSTALL_ERROR_INFO_DEFAULT = "安装失败，请重试";

    public static final int E_SYSTEM_INSTALL_FAIL = -40001;
    public static final int E_GDRAWER_INSTALL_FAIL = -40002;
    public static final int E_EMPTY_PATH_INSTALL_FAIL = -40003;
    public static final int E_APPPATH_NULL_INSTALL_FAIL = -40004;

    InstallException(int errCode, String metaData, String describe) {
        super(errCode, metaData, describe);
    }

    /**
     * Used when only a raw message is known; it also sets the default user-facing retry text as
     * the shown error.
     */
    InstallException(int errCode, String metaData) {
        super(errCode, metaData);
        setErrShow(INSTALL_ERROR_INFO_DEFAULT);
    }
}
