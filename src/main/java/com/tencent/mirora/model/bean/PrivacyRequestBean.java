/*
 * Request body pairing one privacy type with the status to set for it, both fixed when
 * constructed.
 */
package com.tencent.mirora.model.bean;

/**
 *  请求服务器设置隐私
 */
public class PrivacyRequestBean {
    public int status; // 设置状态
    public int type; // 权限类型


    public PrivacyRequestBean(int status, int type) {
        this.status = status;
        this.type = type;
    }
}
