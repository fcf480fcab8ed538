/*
 * Holds the inputs for one install run: the APK path, the target package name and the install
 * mode, together with the id inherited from MetaData.
 */
package com.tencent.gamematrix.gubase.dist.install;

import com.tencent.gamematrix.gubase.dist.base.MetaData;

/**
 * Description: 安装元数据
 */
public class InstallMetaData extends MetaData {

    //app 包名
    public String packageName;

    //安装包路径
    public String appPath;

    //安装模式
    public int installMode;

    /**
     * controlId becomes the inherited id and may be null; toString leaves it out of its output.
     */
    public static InstallMetaData create(String packageName, String appPath, int installMode, Long controlId) {

        InstallMetaData metaData = new InstallMetaData();
        metaData.packageName = packageName;
        metaData.appPath = appPath;
        metaData.installMode = installMode;
        metaData.id = controlId;
        return metaData;
    }

    @Override
    public String toString() {
        return "InstallMetaData{" +
                "packageName='" + packageName + '\'' +
                ", appPath='" + appPath + '\'' +
                ", installMode=" + installMode +
                '}';
    }
}
