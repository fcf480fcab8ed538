/*
 * Download description for a channel APK.
 */
package com.tencent.xfcg.biz.util.model;

import android.text.TextUtils;

public class ChannelApkInfo {
    public long iApkSize;
    public int iCompressType;
    public String szApkUrl;
    public String szOriginApkMD5;
    public String szNewApkMD5;
    public String szPackageName;
    public String szVersion;

    /**
     * Counts as empty when the size is 0 or the URL is null or "", so a valid URL with size 0 is
     * still empty.
     */
    public boolean isEmpty() {
        return iApkSize == 0 || TextUtils.isEmpty(szApkUrl);
    }
}
