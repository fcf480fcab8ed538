/*
 * Holds the mutable state of one app distribution task: the download source, the save location,
 * transform and install settings, progress counters and the last error. The task id comes from the
 * expected file MD5, or from an MD5 of the download URL when that is empty. The create factories
 * fix the id once, and getId recomputes it on demand for profiles built with the bare constructor.
 * The fields are public and are not synchronized.
 */
package com.tencent.gamermm.apkdist.controller;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.apkdist.base.ProcessException;
import com.tencent.gamermm.apkdist.profile.DownloadFileState;

import java.io.IOException;

/**
 * 业务下载Profile 此对象用于存储临时状态的业务信息<br/>
 *
 * @see IAppDistIdProvider
 */

public class AppDistProfile implements IAppDistIdProvider<Long> {

    public static final int TYPE_VERSION = 0;

    public String fileMd5;                   //文件md5
    public String packageName;               //包名
    public String apkVersion;                //版本号
    public String originApkMd5;
    public String transformDirPath;
    public String transformDirName;
    public int transformPercentage;
    public String downloadUrl;
    public String saveDir;                //下载任务文件保存目录
    public String saveName;               //下载任务文件保存名称
    public String savePath;
    public String apkPath;
    public int installMode;
    public boolean autoInstall = true;   //是否自动安装，  如果为false，只下载，不安装
    /**
     * 若为ture，允许任务的通知出现，通知读这个字段来决定是否显示通知
     */
    public boolean enableNotify = true;
    public String taskName;                //任务名
    public DownloadFileState fileState;                          //文件下载进度状态, 具体见值的定义
    public Object tag;
    public ProcessException exception;
    /**
     * Zero means no id has been assigned yet; only create stores a computed value here.
     */
    private Long id = 0L;
    public int speed;     //下载速度
    public long receiveSize; //已下载量
    public float totalLength; //总下载量
    public int downloadPercentage;        //下载百分比 1-100
    public boolean finishLoad;
    public AppDistProfile() {
    }

    /**
     * Returns the stored id. When the id is still 0, it computes one without storing it, so the
     * result can change if fileMd5 or downloadUrl change later.
     */
    public Long getId() {
        return id != 0 ? id : provideId();
    }

    /**
     * 使用重要业务数据的md5值作为新id，用于标识唯一Task。如果重要业务数据不完整时，则使用下载url的md5
     */
    @Override
    public Long provideId() {
        String baseHas = fileMd5;
        // An empty or null fileMd5 falls back to the URL; if hashing the URL throws IOException,
        // the raw URL string itself is hashed.
        if (TextUtils.isEmpty(baseHas)) {
            try {
                baseHas = MD5Util.stringMD5(downloadUrl);
            } catch (IOException e) {
                e.printStackTrace();
                baseHas = downloadUrl;
            }
        }
        int hashCode = baseHas.hashCode();
        // String.hashCode can be negative, and masking with 0x7fffffff clears the sign bit, so the
        // id is always in 0..2147483647. For example, a hash of -5 (0xFFFFFFFB) becomes 0x7FFFFFFB
        // = 2147483643.
        return (long) (hashCode & 0x7fffffff);
    }

    /**
     * Shorthand for the full factory with notifications and auto-install on and no tag.
     */
    public static AppDistProfile create(String downloadUrl, String saveName, String pkgName, String apkVersion,
                                        String fileMd5, String originApkMd5, int installMode) {
        return create(downloadUrl, saveName, pkgName, apkVersion, fileMd5, originApkMd5, true, installMode, true, null);
    }

    /**
     * 生成一个AppDistProfile，默认途径生成的必须开启下载通知
     */
    public static AppDistProfile create(String downloadUrl, String saveName, String pkgName,
                                        String apkVersion, String fileMd5, String originApkMd5,
                                        boolean enableNotify, int installMode,
                                        boolean autoInstall, Object tag) {
        AppDistProfile ad = new AppDistProfile();
        ad.downloadUrl = downloadUrl;
        ad.saveName = saveName;
        ad.packageName = pkgName;
        ad.apkVersion = apkVersion;
        ad.fileMd5 = fileMd5;
        ad.originApkMd5 = originApkMd5;
        ad.installMode = installMode;
        // The id is computed only after fileMd5 and downloadUrl are set, because provideId reads
        // them; moving this line up would hash null fields.
        ad.id = ad.provideId();
        // The transform directory name is the decimal id, for example "2147483643".
        ad.transformDirName = "" + ad.getId();

        ad.enableNotify = enableNotify;
        ad.autoInstall = autoInstall;
        ad.tag = tag;
        return ad;
    }

    /**
     * Semicolon-joined summary of paths, URL, hashes, package, version and install mode for log
     * lines; unset fields appear as "null".
     */
    public String getProfileCommonInfo() {
        return "[profile: " + savePath + ";" +
                transformDirPath + ";" +
                apkPath + ";" +
                downloadUrl + ";" +
                fileMd5 + ";" +
                originApkMd5 + ";" +
                packageName + ";" +
                apkVersion + ";" +
                installMode + "]";

    }

    /**
     * Always false here; a subclass can override it.
     */
    public boolean needInstallInDrawer() {
        return false;
    }
}
