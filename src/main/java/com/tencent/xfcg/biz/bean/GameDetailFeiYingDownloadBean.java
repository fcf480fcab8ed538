/*
 * Download details for an APK: address, MD5 digest, size, version name and package.
 */
package com.tencent.xfcg.biz.bean;

public class GameDetailFeiYingDownloadBean {
    public String apk_url;
    public String apk_md5;
    public long apk_size;
    public String version_name;
    public String feiying_package;
}
