/*
 * Privacy agreement data: a version number with full and update variants of the title and content.
 */
package com.tencent.gamermm.comm.network.server;

public class PrivacyLegalConfig {
    /**
     * 协议版本号
     */
    public long iPrivacyLegalVersion;
    /**
     * 隐私协议标题
     */
    public String szPrivacyLegalTitleFull;
    /**
     * 隐私协议内容
     */
    public String szPrivacyLegalContentFull;
    /**
     * 更新隐私协议标题
     */
    public String szPrivacyLegalTitleUpdate;
    /**
     * 更新隐私协议内容
     */
    public String szPrivacyLegalContentUpdate;
}
