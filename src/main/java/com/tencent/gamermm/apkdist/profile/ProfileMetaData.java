/*
 * Metadata of the profile step. The caller fills Input through create, and ProfileThread fills
 * Output with the save directory, transform directory, file state, APK path and file length. Both
 * holders are inner classes, built through the owning instance.
 */
package com.tencent.gamermm.apkdist.profile;

import com.tencent.gamermm.apkdist.base.MetaData;

/**
 * 任务规格配置阶段的元数据
 */
public class ProfileMetaData extends MetaData {
    public Input input;

    /**
     * 这个类用于存放，需要获取的 下载相关元数据
     */
    public Output output;

    /**
     * misplayCoreId becomes the inherited id. Output starts empty, with fileState null and
     * totalLength 0, until the profile step writes it.
     */
    public static ProfileMetaData create(String downloadUrl, String saveName, String transformDirName, String packageName,
                                         String apkVersion, String fileMd5, String originApkMd5, int installMode, Long misplayCoreId) {
        ProfileMetaData profileMeteData = new ProfileMetaData();
        profileMeteData.input = profileMeteData.new Input();
        profileMeteData.output = profileMeteData.new Output();

        profileMeteData.input.downloadUrl = downloadUrl;
        profileMeteData.input.saveName = saveName;
        profileMeteData.input.transformDirName = transformDirName;
        profileMeteData.input.packageName = packageName;
        profileMeteData.input.apkVersion = apkVersion;
        profileMeteData.input.fileMd5 = fileMd5;
        profileMeteData.input.originApkMd5 = originApkMd5;
        profileMeteData.input.installMode = installMode;
        profileMeteData.id = misplayCoreId;
        return profileMeteData;
    }

    @Override
    public String toString() {
        // Reads fields of both holders; output.fileState.name() needs fileState to be set, so call
        // this only after the profile step has written it.
        String str = "downloadUrl: " + input.downloadUrl
                + " saveName: " + input.saveName
                + " transformDirName: " + input.transformDirName
                + " packageName: " + input.packageName
                + " apkVersion: " + input.apkVersion
                + " fileMd5: " + input.fileMd5
                + " originApkMd5: " + input.originApkMd5
                + " installMode: " + input.installMode
                + " saveDir: " + output.saveDir
                + " transformDirPath: " + output.transformDirPath
                + " fileState: " + output.fileState.name()
                + " apkPath: " + output.apkPath
                + " totalLength: " + output.totalLength;
        return str;
    }

    public class Input {
        public String downloadUrl;
        public String saveName; //最终生成文件名称
        public String transformDirName; //最终转换目录名称
        public String packageName;
        public String apkVersion;
        public String fileMd5;
        public String originApkMd5;
        public int installMode;
    }

    /**
     * transformDirPath is set only when the URL suffix maps to a type other than APK or unknown.
     * apkPath and totalLength stay unset when the state is Installed or Not_Download.
     */
    public class Output {
        public String saveDir;
        public String transformDirPath;
        public DownloadFileState fileState;
        public String apkPath;
        public long totalLength;
    }
}
