/*
 * Plain data holder for one APK update: package, version, download address, two checksum strings,
 * size and compression type.
 */
package app.feed.model;

public class ApkUpdateInfo {
    public String szPackageName;
    public String szVersion;
    public String szApkUrl;
    public String szNewApkMD5;
    public String szOriginApkMD5;
    public long iApkSize;
    public int iCompressType;
}
