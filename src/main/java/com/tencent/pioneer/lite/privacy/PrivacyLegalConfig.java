/*
 * Plain data holder for one channel's privacy-compliance settings: a version number plus title and
 * body text for the full notice and for the update notice. Its fields are public and set directly.
 */
package com.tencent.pioneer.lite.privacy;

public class PrivacyLegalConfig {

    /**
     * 各个渠道支持的隐私合规最新版本号，默认是0
     */
    public long iPrivacyLegalVersion;

    /**
     * 各个渠道支持的隐私合规正文中的内容
     */
    public String szPrivacyLegalContentFull;

    /**
     * 各个渠道支持的隐私合规正文中的标题
     */
    public String szPrivacyLegalTitleFull;

    /**
     * 各个渠道支持的隐私更新合规正文中的内容
     */
    public String szPrivacyLegalContentUpdate;

    /**
     * 各个渠道支持的隐私更新合规正文中的标题
     */
    public String szPrivacyLegalTitleUpdate;

    @Override
    public String toString() {
        // Prints every field, so logging this object includes the full notice text.
        return "PrivacyLegalConfig{" +
                "iPrivacyLegalVersion=" + iPrivacyLegalVersion +
                ", szPrivacyLegalContentFull='" + szPrivacyLegalContentFull + '\'' +
                ", szPrivacyLegalTitleFull='" + szPrivacyLegalTitleFull + '\'' +
                ", szPrivacyLegalContentUpdate='" + szPrivacyLegalContentUpdate + '\'' +
                ", szPrivacyLegalTitleUpdate='" + szPrivacyLegalTitleUpdate + '\'' +
                '}';
    }
}
