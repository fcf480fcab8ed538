/*
 * Works out on a background thread what a download task already has installed or on disk. It
 * validates the URL and the storage root, then derives the file type from the URL suffix. It then
 * checks, in order: an installed app, a verified transformed APK, and the downloaded file with an
 * MD5 check. The result goes into ProfileMetaData.output, and the outcome is reported through
 * onSuccess or onFailure on the owning ProfileProcess.
 */
package com.tencent.gamermm.apkdist.profile;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.apkdist.controller.AppDistUtil;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.apkdist.transform.TransformFileUtil;

import java.io.File;
import java.io.IOException;

public class ProfileThread implements Runnable {

    private ProfileProcess mProfileProcess;

    public ProfileThread(ProfileProcess profileProcess) {
        mProfileProcess = profileProcess;
    }

    @Override
    public void run() {
        ProfileMetaData profileMetaData = mProfileProcess.getMetaData();

        if (TextUtils.isEmpty(profileMetaData.input.downloadUrl)) {
            mProfileProcess.onFailure(false, new ProfileException(ProfileException.ERR_URL_EMPTY, "下载链接为空", "下载链接为空"));
            return;
        }

        String saveDir = AppDistUtil.getAppDistRootDirPath();
        if (saveDir == null) {
            mProfileProcess.onFailure(false,
                    new ProfileException(ProfileException.ERR_EXTERNAL_STORAGE_INVALID, "外部存储不可用", "外部存储不可用"));
            return;
        }

        profileMetaData.output.saveDir = saveDir;
        String suffix = StringUtil.getSuffixFromUri(profileMetaData.input.downloadUrl);
        FileType fileType = FileType.parseFileSuffix(suffix);
        // Only types that need conversion get a transform directory. For example, root dir R and
        // transformDirName t give R + separator + t; APK and unknown types keep it null.
        if (fileType != FileType.ApkFile && fileType != FileType.UnknownFile) {
            profileMetaData.output.transformDirPath = saveDir + File.separator + profileMetaData.input.transformDirName;
        }

        // A matching installed app skips all file checks; only fileState is set, so apkPath and
        // totalLength stay unset.
        if (PackageManagerHelper.checkAPKInstalled(profileMetaData.input.packageName, profileMetaData.input.apkVersion, profileMetaData.input.installMode)) {
            profileMetaData.output.fileState = DownloadFileState.Installed;
            mProfileProcess.onSuccess(false);
        } else {
            try {
                File transformFile = null;
                File downloadFile = new File(profileMetaData.output.saveDir, profileMetaData.input.saveName);
                boolean isTransformedFileValid = false;

                // Picks the file the conversion should have produced and verifies it. APK and
                // unknown types reuse the downloaded file but leave isTransformedFileValid false,
                // so they always go on to the downloaded-file checks below. Types with no case
                // leave transformFile null.
                switch (fileType) {
                    case ZipEncryptedFile:
                    case ZipApkObbFile:
                        transformFile = TransformFileUtil.getZipTransformFile(profileMetaData.output.transformDirPath, profileMetaData.input.packageName);
                        isTransformedFileValid = verifyZipDecryptFile(profileMetaData.output.transformDirPath, profileMetaData.input.packageName, profileMetaData.input.originApkMd5);
                        break;
                    case NewAlgoEncryptedFile:
                        transformFile = TransformFileUtil.getNewAlgoTransformFile(profileMetaData.output.transformDirPath, profileMetaData.input.packageName);
                        isTransformedFileValid = verifyNewAlgoDecryptFile(profileMetaData.output.transformDirPath, profileMetaData.input.packageName, profileMetaData.input.originApkMd5);
                        break;
                    case ApkFile:
                    case UnknownFile:
                        transformFile = downloadFile;
                        break;
                    default:
                        break;
                }

                // Any missing or unverified transformed file falls back to inspecting the raw
                // download.
                if (transformFile == null || !transformFile.exists() || !isTransformedFileValid) {
                    if (!downloadFile.exists()) {
                        profileMetaData.output.fileState = DownloadFileState.Not_Download;
                        mProfileProcess.onSuccess(false);
                    } else {
                        String apkSaveMd5 = null;
                        // When the package is this app itself, a matching MD5 is required. A null
                        // or mismatched expected MD5, or a hashing failure, gives Not_Completed.
                        if(LibraryHelper.getAppContext().getPackageName().equals(profileMetaData.input.packageName)) {
                            try {
                                apkSaveMd5 = MD5Util.fileMD5(downloadFile.getAbsolutePath());
                            } catch (IOException e) {
                                GULog.w("ProfileThread", "file md5 failed!");
                            }

                            if (apkSaveMd5 != null && apkSaveMd5.equals(profileMetaData.input.fileMd5)) {
                                profileMetaData.output.fileState = DownloadFileState.Completed;

                                // A verified file whose type needs no conversion is already the
                                // APK, so it goes straight to Transformed.
                                if (fileType == FileType.ApkFile || fileType == FileType.UnknownFile) {
                                    profileMetaData.output.fileState = DownloadFileState.Transformed;
                                }
                            } else {
                                profileMetaData.output.fileState = DownloadFileState.Not_Completed;
                            }
                        } else {
                            // For other packages, the MD5 check runs only when an expected MD5 is
                            // given; with none, the existing file is accepted as Exists or
                            // Transformed.
                            boolean md5Matched = true;
                            if (!TextUtils.isEmpty(profileMetaData.input.fileMd5)) {
                                try {
                                    apkSaveMd5 = MD5Util.fileMD5(downloadFile.getAbsolutePath());
                                } catch (IOException e) {
                                    GULog.w("ProfileThread", "file md5 failed!");
                                }
                                md5Matched = apkSaveMd5 != null && apkSaveMd5.equals(profileMetaData.input.fileMd5);
                            }

                            if (md5Matched) {
                                profileMetaData.output.fileState = DownloadFileState.Exists;

                                if (fileType == FileType.ApkFile || fileType == FileType.UnknownFile) {
                                    profileMetaData.output.fileState = DownloadFileState.Transformed;
                                }
                            } else {
                                profileMetaData.output.fileState = DownloadFileState.Not_Completed;
                            }
                        }

                        // Set for every state reached in this branch, including Not_Completed, and
                        // always pointing at the downloaded file rather than any transformed one.
                        profileMetaData.output.apkPath = downloadFile.getAbsolutePath();
                        profileMetaData.output.totalLength = downloadFile.length();
                        mProfileProcess.onSuccess(false);
                    }
                } else {
                    // The transformed APK exists and its MD5 matched, so it is used directly.
                    profileMetaData.output.fileState = DownloadFileState.Transformed;
                    profileMetaData.output.apkPath = transformFile.getAbsolutePath();
                    profileMetaData.output.totalLength = transformFile.length();
                    mProfileProcess.onSuccess(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ProfileException profileException = new ProfileException(ProfileException.ERR_IO_EXCEPTION, e.getMessage());
                mProfileProcess.onFailure(false, profileException);
            }
        }
    }

    /**
     * Verifies the zip-derived APK by its MD5. If no expected MD5 was supplied, it is taken from
     * the file name: splitting a_b_c_d.apk on underscores gives four parts, and b is used. A name
     * with fewer than four parts fails.
     */
    private boolean verifyZipDecryptFile(String transformDirPath, String packageName, String originApkMd5) throws IOException {
        File decryptFile = TransformFileUtil.getZipTransformFile(transformDirPath, packageName);
        if (decryptFile == null || !decryptFile.exists()) {
            return false;
        }

        // 未提供原始 MD5 时，从文件名第二段中取
        if (TextUtils.isEmpty(originApkMd5)) {
            String[] temp = decryptFile.getName().split("_");
            if (temp.length < 4) {
                return false;
            } else {
                originApkMd5 = temp[1];
            }
        }

        String md5Code = MD5Util.fileMD5(decryptFile.getAbsolutePath());
        return md5Code != null && md5Code.equals(originApkMd5);
    }

    /**
     * Unlike the zip check, there is no file-name fallback, so a null expected MD5 always fails.
     */
    private boolean verifyNewAlgoDecryptFile(String transformDirPath, String packageName, String originApkMd5) throws IOException {
        File decryptFile = TransformFileUtil.getNewAlgoTransformFile(transformDirPath, packageName);
        if (!decryptFile.exists()) {
            return false;
        }

        String md5Code = MD5Util.fileMD5(decryptFile.getAbsolutePath());
        return md5Code != null && originApkMd5 != null && md5Code.equals(originApkMd5);
    }
}
