/*
 * Decides what the profile step found for one task and writes it into the metadata's output. It
 * fails early on an empty URL or a missing storage root, picks the save directory, and reports
 * Installed if the package is already installed. Otherwise it looks for the saved file and sets
 * Not_Download, Not_Completed or Transformed, recording the path and length when the file exists.
 * Each branch ends in a single onSuccess or onFailure call on the owning ProfileProcess.
 */
package com.tencent.gamematrix.gubase.dist.profile;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.dist.AppDistUtil;
import com.tencent.gamematrix.gubase.dist.base.DownloadFileState;
import com.tencent.gamematrix.gubase.dist.transform.FileType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.Md5Exception;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class ProfileThread implements Runnable {
    private ProfileProcess mProfileProcess;

    public ProfileThread(ProfileProcess profileProcess) {
        mProfileProcess = profileProcess;
    }

    @Override
    public void run() {
        // The metadata is shared with ProfileProcess; the caller reads the results from its output
        // after the callback.
        ProfileMetaData profileMetaData = mProfileProcess.getMetaData();
        // Null or empty URL fails with ERR_URL_EMPTY before any storage is touched.
        if (TextUtils.isEmpty(profileMetaData.input.downloadUrl)) {
            mProfileProcess.onFailure(false, new ProfileException(ProfileException.ERR_URL_EMPTY,
                    "下载链接为空", "下载链接为空"));
            return;
        }

        //以apk的形式进行安装
        FileType fileType = FileType.ApkFile;

        String dir = AppDistUtil.getAppDistRootDirPath();

        // A null root means external storage is unavailable, so nothing else is checked.
        if (dir == null) {
            mProfileProcess.onFailure(false, new ProfileException(ProfileException.ERR_EXTERNAL_STORAGE_INVALID, "外部存储不可用", "外部存储不可用"));
            return;
        }else {
            // Example: installMode 4 with saveDir /x gives output.saveDir /x, while installMode 0
            // with the same saveDir falls back to the root directory.
            if (!StringUtil.isEmpty(profileMetaData.input.saveDir)&&profileMetaData.input.installMode==4) {//安装包放到指定目录，针对AMS业务归档安装包的缓存位置
                GULog.i("download","input saveDir: "+ profileMetaData.input.saveDir);
                File saveDir=new File(profileMetaData.input.saveDir);
                if (!saveDir.exists()){
                    // mkdir creates only the last directory level, not missing parents.
                    saveDir.mkdir();
                }
                profileMetaData.output.saveDir = profileMetaData.input.saveDir;
            }else {
                profileMetaData.output.saveDir = dir;
            }

        }

        // When the package at this version and mode is installed, the file on disk is not examined
        // and fileState becomes Installed.
        boolean isInstall = PackageManagerHelper.checkAPKInstalled(profileMetaData.input.packageName,profileMetaData.input.apkVersion,profileMetaData.input.installMode);
        if (isInstall) {//下载文件的公共部分：在方法内部判断如果安装包已经在系统中安装则通知不需要再下载安装包
            profileMetaData.output.fileState = DownloadFileState.Installed;
            mProfileProcess.onSuccess(false);
        } else {
            // 检查下载文件是否存在。
            File downloadFile = new File(profileMetaData.output.saveDir, profileMetaData.input.saveName);
            switch (fileType) {
                case ApkFile:
                    break;

                case UnknownFile:
                    break;
            }
            if (downloadFile != null) {
                downloadFile.exists();
            }

            GULog.w("cjc", "profileThread, downloadFile: " + downloadFile.getAbsolutePath() + ", isexit: " + downloadFile.exists() + ", profileMetaData: "+ profileMetaData);

            // A missing file leaves apkPath and totalLength unset.
            if (!downloadFile.exists()) {
                profileMetaData.output.fileState = DownloadFileState.Not_Download;
                mProfileProcess.onSuccess(false);
                return;
            }

            // 计算md5
            String actualMd5 = null;
            // The MD5 check runs only when the input package is this app's own package and
            // installMode is 0.
            if (LibraryHelper.getAppContext().getPackageName().equals(profileMetaData.input.packageName) && profileMetaData.input.installMode == 0) {//原始安装包使用fileMd5校验
                try {
                    // Any exception leaves actualMd5 null, which leads to Not_Completed below.
                    actualMd5 = MD5Util.fileMD5(downloadFile.getAbsolutePath());
                } catch (IOException e) {
                    GULog.w("ProfileThread", "file md5 failed!");
                } catch (Md5Exception e) {
                    GULog.w("ProfileThread", "file md5 failed! error: " + e.getMessage());
                } catch (Exception e) {
                    GULog.w("ProfileThread", "file md5 failed! error: " + e.getMessage());
                }

                GULog.i("cjc", "actualFileMa5: " + actualMd5 + ", input md5: " + profileMetaData.input.fileMd5);
                // A null input fileMd5 never matches, and the comparison is case-sensitive.
                if (null != actualMd5 && actualMd5.equals(profileMetaData.input.fileMd5)) {//原始安装包文件合法性md5校验
                    profileMetaData.output.fileState = DownloadFileState.Completed;//原始安装包md5校验通过
                    // fileType is fixed to ApkFile, so Completed is replaced by Transformed
                    // straight away.
                    if (fileType == FileType.ApkFile || fileType == FileType.UnknownFile)
                        profileMetaData.output.fileState = DownloadFileState.Transformed;//安装包无法转换过程，可认为已经转换完成
                } else {
                    profileMetaData.output.fileState = DownloadFileState.Not_Completed;//原始安装包md5校验失败，
                }
            } else {
                // No hash is checked here; the file existing is enough to end as Transformed.
                profileMetaData.output.fileState = DownloadFileState.Exists;
                if (fileType == FileType.ApkFile || fileType == FileType.UnknownFile)
                    profileMetaData.output.fileState = DownloadFileState.Transformed;//安装包无法转换过程，可认为已经转换完成
            }

            // Path and length are recorded for every existing file, including one that failed the
            // MD5 check.
            profileMetaData.output.apkPath = downloadFile.getAbsolutePath();
            profileMetaData.output.totalLength = downloadFile.length();
            mProfileProcess.onSuccess(false);
        }
    }
}
