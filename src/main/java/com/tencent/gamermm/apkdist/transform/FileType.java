/*
 * Classifies a downloaded package by its file suffix and gives each kind a readable label.
 * getFileSuffix holds the single suffix for each constant, and parseFileSuffix tests the constants
 * against it in declaration order. Adding a kind therefore means adding a case to both switches
 * and a branch to the parser.
 */
package com.tencent.gamermm.apkdist.transform;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

public enum FileType {
    /**
     * 原始的文件
     */
    ApkFile,
    /**
     * 使用zip加密的apk
     */
    ZipEncryptedFile,
    /**
     * 使用zip包含普通apk加密的obb包
     */
    ZipApkObbFile,
    /**
     * 使用新算法加密的文件
     */
    NewAlgoEncryptedFile,
    /**
     * 未知文件类型
     */
    UnknownFile;

    @Override
    public String toString() {
        // UnknownFile and any unlisted constant fall through to "unknown file".
        switch (this) {
            case ApkFile:
                return "apk";
            case ZipEncryptedFile:
                return "zip encrypted file";
            case ZipApkObbFile:
                return "zip with apk and obb file";
            case NewAlgoEncryptedFile:
                return "new algo encrypted file";
            case UnknownFile:
            default:
                return "unknown file";
        }
    }

    public String getFileSuffix() {
        // For example, ZipApkObbFile maps to "bin1" and ZipEncryptedFile to "bin0".
        switch (this) {
            case ApkFile:
                return "apk";
            case ZipEncryptedFile:
                return "bin0";
            case ZipApkObbFile:
                return "bin1";
            case NewAlgoEncryptedFile:
                return "bin3";
            case UnknownFile:
            default:
                return "unknown";
        }
    }

    /**
     * 通过扩展名解析文件类型
     *
     * @param suffix 文件扩展名
     * @return 文件类型
     */
    public static FileType parseFileSuffix(String suffix) {
        // Matching uses exact, case-sensitive equals, so "APK" or null yields UnknownFile.
        // UnknownFile's own suffix is never tested, so "unknown" also ends in the else branch.
        if (ApkFile.getFileSuffix().equals(suffix)) {
            return ApkFile;
        } else if (ZipEncryptedFile.getFileSuffix().equals(suffix)) {
            return ZipEncryptedFile;
        } else if (ZipApkObbFile.getFileSuffix().equals(suffix)) {
            return ZipApkObbFile;
        } else if (NewAlgoEncryptedFile.getFileSuffix().equals(suffix)) {
            return NewAlgoEncryptedFile;
        } else {
            return UnknownFile;
        }
    }

    public static FileType parseFilePath(String filePath) {
        // The path is reduced to a suffix by StringUtil.getSuffixFromUri before matching, so the
        // file content plays no part.
        String path = StringUtil.getSuffixFromUri(filePath);
        return parseFileSuffix(path);
    }
}
