/*
 * Plain holder for one APK package's checksum, byte size, URL, package and version name.
 */
package app.game.model;

public class ApkPackageInfo {
    public String apk_md5;
    public long apk_size;
    public String feiying_package;
    public String apk_url;
    public String version_name;
}
