/*
 * Holds one channel game APK's package, version, download URL, size, checksums and compression
 * type; isEmpty treats a zero size or a blank URL as no APK.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

public class ChannelGameApkInfoBean {
    public String szPackageName;
    public String szVersion;
    public String szApkUrl;
    public long iApkSize;
    public String szOriginApkMD5;
    public String szNewApkMD5;
    public int iCompressType;

    public boolean isEmpty() {
        return iApkSize == 0 || TextUtils.isEmpty(szApkUrl);
    }
}
