/*
 * Plain holder for the inputs that describe an app download: URL, save name, package, version,
 * file MD5, icon, task name, size, install mode, two flags and a pass-through tag. Its Builder
 * gathers values through chained setters, and build copies them into the public m-prefixed fields
 * of a new instance. Unlike AppDistProfile, it derives no id or directory name.
 */
package com.tencent.gamematrix.gubase.dist.controller;

public class AppDistProfileParams {
    // apk 下载地址
    public String mDownloadUrl;
    // 存储文件名
    public String mSaveName;
    // android 包名
    public String mPackageName;
    // android 版本号
    public String mApkVersion;
    // android 文件的MD5
    public String mFileMd5;
    public String mGameIcon;    //游戏图标
    public String mTaskName;    //游戏任务名
    // 游戏大小
    public float mGameSize;    //游戏大小
    //终端安装模式
    public int mInstallMode;
    //能否自动安装，默认true
    public boolean mAutoInstall = true;
    //能否使用通知，默认true
    public boolean mEnableNotify = true;
    // 游戏参数
    public Object mTag; //标签

    /**
     * Lists every field for logging. Strings are wrapped in single quotes, so an unset URL prints
     * as mDownloadUrl='null', while numbers and flags print bare.
     */
    @Override
    public String toString() {
        return "AppDistProfileParams{" +
                "mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mSaveName='" + mSaveName + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mApkVersion='" + mApkVersion + '\'' +
                ", mFileMd5='" + mFileMd5 + '\'' +
                ", mGameIcon='" + mGameIcon + '\'' +
                ", mTaskName='" + mTaskName + '\'' +
                ", mGameSize=" + mGameSize +
                ", mInstallMode=" + mInstallMode +
                ", mAutoInstall=" + mAutoInstall +
                ", mEnableNotify=" + mEnableNotify +
                ", mTag=" + mTag +
                '}';
    }

    /**
     * The builder defaults match the field defaults above: autoInstall and enableNotify true,
     * installMode and gameSize 0, strings and tag null. A builder with no setter calls therefore
     * yields the same values as a plain new instance.
     */
    public static class Builder {

        private String downloadUrl;    //下载的url
        private String saveName;
        private String packageName; //包名
        private String apkVersion;    //版本号
        private String fileMd5;
        private String gameIcon;    //游戏图标
        private String taskName;    //游戏任务名
        private String transformDirName;
        private Object tag;//不作任何逻辑处理，仅仅用来传递参数
        private int installMode;    //终端安装模式
        private boolean autoInstall = true;
        private boolean enableNotify = true;
        private float gameSize;    //游戏大小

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

        public Builder setGameSize(float gameSize) {
            this.gameSize = gameSize;
            return this;
        }


        /**
         * Each call returns a new instance, so one builder can produce several. The tag is copied
         * by reference, so all of them share the same tag object.
         */
        public AppDistProfileParams build() {
            AppDistProfileParams profile = new AppDistProfileParams();
            profile.mDownloadUrl = downloadUrl;
            profile.mSaveName = saveName;
            profile.mPackageName = packageName;
            profile.mApkVersion = apkVersion;
            profile.mFileMd5 = fileMd5;
            profile.mGameIcon = gameIcon;
            profile.mTaskName = taskName;
            profile.mGameSize = gameSize;
            profile.mInstallMode = installMode;
            profile.mAutoInstall = autoInstall;
            profile.mEnableNotify = enableNotify;
            profile.mTag = tag;
            return profile;
        }
    }

}
