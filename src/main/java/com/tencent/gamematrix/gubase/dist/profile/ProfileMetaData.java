/*
 * Describes one download-profile task: Input holds what the caller knows beforehand (URL, file
 * name, package, version, hashes, install mode, optional save directory) and Output holds what the
 * profile step finds (chosen directory, file state, APK path, file length). The create factories
 * fill Input and the id and leave Output empty for ProfileThread to populate. Input and Output are
 * inner classes, so they are built through the owning instance.
 */
package com.tencent.gamematrix.gubase.dist.profile;

import com.tencent.gamematrix.gubase.dist.base.DownloadFileState;
import com.tencent.gamematrix.gubase.dist.base.MetaData;

public class ProfileMetaData extends MetaData {

    public class Input {
        public String downloadUrl;//下载url
        public String saveName;//保存名
        public String apkVersion;
        public String packageName;//包名
        public String transformDirName;//转换后的文件名
        public String fileMd5;
        public String originApkMd5;//原始apk的md5
        /**
         * ProfileThread runs an MD5 check only for mode 0 and honours saveDir only for mode 4.
         */
        public int installMode;
        /**
         * Used only when non-empty and installMode is 4; otherwise the root download directory is
         * chosen.
         */
        public String saveDir;//针对AMS业务
    }

    public class Output {
        public String saveDir;//文件根目录地址
        public String transformDirPath;//转换目录地址
        /**
         * Set on each successful profile path, ending as Installed, Not_Download, Not_Completed or
         * Transformed.
         */
        public DownloadFileState fileState;
        public String apkPath;
        /**
         * Length in bytes of the file found on disk; stays 0 when no file exists or the package is
         * installed.
         */
        public long totalLength;
    }

    public Input input;
    public Output output;

    /**
     * Leaves input.saveDir null, so ProfileThread saves this task under the root download
     * directory.
     */
    public static ProfileMetaData create(String downloadUrl, String saveName,
                                         String transformDirName, String packageName,
                                         String apkVersion, String fileMd5,String originApkMd5,
                                         int installMode, Long id) {
        ProfileMetaData profileMetaData = new ProfileMetaData();
        profileMetaData.input = profileMetaData.new Input();
        profileMetaData.output = profileMetaData.new Output();
        profileMetaData.input.downloadUrl = downloadUrl;
        profileMetaData.input.saveName = saveName;
        profileMetaData.input.transformDirName = transformDirName;
        profileMetaData.input.packageName = packageName;
        profileMetaData.input.apkVersion = apkVersion;
        profileMetaData.input.fileMd5 = fileMd5;
        profileMetaData.input.originApkMd5 = originApkMd5;
        profileMetaData.input.installMode = installMode;
        profileMetaData.id = id;
        return profileMetaData;
    }


    /**
     * 针对AMS业务，可指定保存目录
     */
    public static ProfileMetaData create(String downloadUrl, String saveName,String saveDir,
                                         String transformDirName, String packageName,
                                         String apkVersion, String fileMd5,String originApkMd5,
                                         int installMode, Long id) {
        // Same as the other factory except that saveDir is also stored, which takes effect only
        // with installMode 4.
        ProfileMetaData profileMetaData = new ProfileMetaData();
        profileMetaData.input = profileMetaData.new Input();
        profileMetaData.output = profileMetaData.new Output();
        profileMetaData.input.downloadUrl = downloadUrl;
        profileMetaData.input.saveName = saveName;
        profileMetaData.input.saveDir = saveDir;
        profileMetaData.input.transformDirName = transformDirName;
        profileMetaData.input.packageName = packageName;
        profileMetaData.input.apkVersion = apkVersion;
        profileMetaData.input.fileMd5 = fileMd5;
        profileMetaData.input.originApkMd5 = originApkMd5;
        profileMetaData.input.installMode = installMode;
        profileMetaData.id = id;
        return profileMetaData;
    }

    /**
     * Assumes input and output are both set, as the factories do; it prints output.saveDir, the
     * directory actually chosen, not input.saveDir.
     */
    @Override
    public String toString() {
        return "downloadUrl: " + input.downloadUrl + " saveName: " + input.saveName + " transformDirName: "
                + input.transformDirName + " packageName: " + input.packageName + " apkVersion: " + input.apkVersion
                + " fileMd5: "+ input.fileMd5 + " originApkMd5: "+ input.originApkMd5 + " installMode: "+ input.installMode
                + " saveDir: " + output.saveDir + " transformDirPath: " + output.transformDirPath + " fileState: " + output.fileState
                + " apkPath: " + output.apkPath + " totalLength: " + output.totalLength;
    }
}
