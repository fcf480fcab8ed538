/*
 * Holds what the install step needs: package name, APK path and install mode, tied to a task
 * through the inherited id.
 */
package com.tencent.gamermm.apkdist.install;

import com.tencent.gamermm.apkdist.base.MetaData;

public class InstallMetaData extends MetaData {

    //包名
    public String packageName;
    //apk路径
    public String appPath;
    //安装模式
    public int installMode;

    public InstallMetaData() {
    }

    /**
     * controlId becomes the inherited id, which InstallProcess uses to tag its log lines.
     */
    public static InstallMetaData create(String packageName, String appPath, int installMode, Long controlId) {
        InstallMetaData data = new InstallMetaData();
        data.packageName = packageName;
        data.appPath = appPath;
        data.installMode = installMode;
        data.id = controlId;
        return data;
    }
}
