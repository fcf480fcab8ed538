/*
 * Defines the install-stage failure type: a ProcessException subclass that carries one of four
 * negative error codes, from -40001 to -40004, plus text shown to the user.
 */
package com.tencent.gamematrix.gubase.dist.install;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;

/**
 * Description: 安装错误异常
 */
public class InstallException extends ProcessException {

    /**
     * 系统安装异常
     */
    public static final int E_SYSTEM_INSTALL_FAIL = -40001;

    /**
     * GDrawer 安装异常
     */
    public static final int E_GDRAWER_INSTALL_FAIL = -40002;

    /**
     * 空安装包路径
     */
    public static final int E_EMPTY_PATH_INSTALL_FAIL = -40003;

    /**
     * app 路径异常
     */
    public static final int E_APPPATH_NULL_INSTALL_FAIL = -40004;


    public static final String INSTALL_ERROR_INFO_DEFAULT = "安装失败，请重试";

    public InstallException(int code, String message, String errorDesc) {
        super(code, message, errorDesc);
    }

    /**
     * Unlike the three-argument constructor, this one always sets the shown error text to
     * INSTALL_ERROR_INFO_DEFAULT instead of taking a description.
     */
    public InstallException(int errorCode, String msg) {
        super(errorCode, msg);
        setErrShow(INSTALL_ERROR_INFO_DEFAULT);
    }
}
