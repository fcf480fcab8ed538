/*
 * Describes one app to download and install as public fields: where to fetch it, where it is saved
 * and unpacked, its checksum and package, and live progress counters. Builder copies the chosen
 * settings into a new instance and derives the numeric id and the transform directory name from
 * them. The id comes from provideId. It hashes the file MD5 into a non-negative int, using the MD5
 * of the download URL when the file MD5 is empty, and stores the result. Later getId calls
 * therefore return the stored value.
 */
package com.tencent.gamematrix.gubase.dist.controller;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.dist.base.DownloadFileState;
import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.util.util.MD5Util;

import java.io.IOException;

/**
 * 游戏信息, 下载流程会对整个对象进行操作, 不要改变
 */
public class AppDistProfile implements IAppDistIdProvider<Long> {


    public static final int TYPE_VERSION = 0;
    public Object tag; //标签

    public String apkPath;    //apk文件路径
    public String apkVersion;    //版本号
    public String fileMd5;    //MD5值

    public DownloadFileState fileState;
    /**
     * 下载文件信息
     */
    public String downloadUrl;    //下载的url
    public String originApkMd5;    //原始文件的MD5
    public String packageName; //包名

    public int downloadPercentage;
    public int transformPercentage;
    /* 当前下载速度 */
    public int speed;    //下载速度
    public long receiveSize; // 已经接收到的长度
    public boolean finishLoad; // 是否成功加载完成

    public int installMode;
    public boolean autoInstall = true;
    public boolean enableNotify = true;
    public boolean enableUpdateNotify = false;

    public float totalLength;
    public float gameSize;    //游戏大小
    public String gameIcon;    //游戏图标
    public String taskName;    //游戏任务名

    public ProcessException exception;//异常类
    public String transformDirName;
    public String transformDirPath;
    public String saveName;
    public String saveDir;
    public String savePath;

    /**
     * Zero means the id has not been derived yet; provideId fills it in.
     */
    private Long id = 0L;

    /**
     * Returns the stored id, deriving it through provideId on first use while it is still 0.
     */
    public Long getId() {
        return (id != 0) ? id : provideId();
    }

    /**
     * Always false here; subclasses may override it.
     */
    public boolean needInstallInDrawer() {
        return false;
    }

    /**
     * One-line summary for logs; it prints the id field as stored, so it shows 0 if no id has been
     * derived yet.
     */
    public String getProfileCommonInfo() {
        return "[profile: " + savePath + ";" + transformDirPath + ";" + apkPath +
                ";downloadUrl=" + downloadUrl + ";" + fileMd5 + ";" +
                originApkMd5 + ";" + packageName + ";"
                + apkVersion + ";" + installMode + ";" + "autoInstall=" + autoInstall + ";" +
                downloadPercentage + ";" + enableNotify + ";" + "id=" + id + "]";
    }


    /**
     * Holds settings with these defaults: autoInstall and enableNotify true, enableUpdateNotify
     * false, installMode 0. build copies them into a fresh profile.
     */
    public static class Builder {

        private String downloadUrl;    //下载的url
        private String saveName;
        private String packageName; //包名
        private String apkVersion;    //版本号
        private String fileMd5;
        private String gameIcon;    //游戏图标
        private int downloadPercentage;
        private int transformPercentage;
        private String taskName;    //游戏任务名
        private String transformDirName;
        private Object tag;//不作任何逻辑处理，仅仅用来传递参数
        private int installMode = 0;    //终端安装模式
        private boolean autoInstall = true;
        private boolean enableNotify = true;
        private boolean enableUpdateNotify = false;
        private boolean finishLoad;
        private float totalLength;
        private float gameSize;    //游戏大小
        private int speed;     //下载速度
        private long receiveSize; //已接收长度

        public Builder setTaskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder setApkVersion(String apkVersion) {
            this.apkVersion = apkVersion;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
            return this;
        }

        public Builder setDownloadPercentage(int downloadPercentage) {
            this.downloadPercentage = downloadPercentage;
            return this;
        }

        public Builder setTransformPercentage(int transformPercentage) {
            this.transformPercentage = transformPercentage;
            return this;
        }

        public Builder setInstallMode(int installMode) {
            this.installMode = installMode;
            return this;
        }

        public Builder setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        /**
         * @param profileTag 只用来传参，不做任何有关处理
         */
        public Builder setProfileTag(Object profileTag) {
            this.tag = profileTag;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setEnableNotify(boolean enableNotify) {
            this.enableNotify = enableNotify;
            return this;
        }

        public Builder setEnableUpdateNotify(boolean enableUpdateNotify) {
            this.enableUpdateNotify = enableUpdateNotify;
            return this;
        }

        public Builder setGameSize(float gameSize) {
            this.gameSize = gameSize;
            return this;
        }

        public Builder setTotalLength(float totalLength) {
            this.totalLength = totalLength;
            return this;
        }

        public Builder setFinishLoad(boolean finishLoad) {
            this.finishLoad = finishLoad;
            return this;
        }

        public Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public Builder setReceiverSize(long receiveSize) {
            this.receiveSize = receiveSize;
            return this;
        }

        /**
         * Each call creates a new profile; savePath, saveDir, apkPath, transformDirPath, fileState
         * and exception are not set here and stay null.
         */
        public AppDistProfile build() {
            AppDistProfile profile = new AppDistProfile();
            profile.downloadUrl = downloadUrl;
            profile.saveName = saveName;
            profile.packageName = packageName;
            profile.apkVersion = apkVersion;
            profile.gameIcon = gameIcon;
            profile.taskName = taskName;
            profile.gameSize = gameSize;
            profile.fileMd5 = fileMd5;
            profile.installMode = installMode;
            // Must come after the fileMd5 and downloadUrl assignments above, because provideId
            // hashes those fields and would otherwise see null.
            profile.id = profile.provideId();
            // The transform directory name is the id written in decimal, e.g. id 123456 gives
            // "123456".
            profile.transformDirName = profile.getId() + "";
            profile.enableNotify = enableNotify;
            profile.enableUpdateNotify = enableUpdateNotify;
            profile.autoInstall = autoInstall;
            profile.tag = tag;
            profile.totalLength = totalLength;
            profile.downloadPercentage = downloadPercentage;
            profile.transformPercentage = transformPercentage;
            profile.speed = speed;
            profile.receiveSize = receiveSize;
            profile.finishLoad = finishLoad;
            return profile;
        }
    }

    @Override
    public Long provideId() {
        // A derived id is returned unchanged, so the id stays fixed even if fileMd5 or downloadUrl
        // change later.
        if (id != 0) {
            return id;
        }
        // The file MD5 is the preferred key. An empty or null one falls back to an MD5 of the
        // download URL, or to the raw URL if hashing throws IOException.
        String key = fileMd5;
        if (TextUtils.isEmpty(fileMd5)) {
            try {
                key = MD5Util.stringMD5(downloadUrl);
            } catch (IOException e) {
                e.printStackTrace();
                key = downloadUrl;
            }
        }
        // Masking with 0x7fffffff clears the sign bit, so the id is never negative: a hash of -5
        // (0xFFFFFFFB) becomes 2147483643. If the masked hash is 0, id stays 0 and is derived
        // again on the next call.
        id = (long) (key.hashCode() & 0x7fffffff);
        return id;
    }
}
