/*
 * Maps a file path's suffix to one of the package formats and back. parseFilePath extracts the
 * suffix, and parseFileSuffix compares it against each constant's getFileSuffix in declaration
 * order; anything unmatched becomes UnknownFile. toString gives a readable label for messages.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

public enum FileType {
    ApkFile,        // 原生apk
    ZipEncryptedFile,
    ZipApkObbFile,  // apk/obb打包
    NewAlgoEncryptedFile,   // 新算法加密，对应.bin3
    UnknownFile;    // 未知

    public static FileType parseFilePath(String filePath) {
        String suffix = StringUtil.getSuffixFromUri(filePath);
        return parseFileSuffix(suffix);
    }

    public static FileType parseFileSuffix(String suffix) {
        FileType fileType;

        // The match is exact and case-sensitive, so "APK" or "bin3.tmp" fall through to
        // UnknownFile, and a null suffix also ends there because equals(null) is false.
        if((fileType = ApkFile).getFileSuffix().equals(suffix)) {
            return fileType;
        } else if((fileType = ZipEncryptedFile).getFileSuffix().equals(suffix)) {
            return fileType;
        } else if((fileType = ZipApkObbFile).getFileSuffix().equals(suffix)) {
            return fileType;
        } else if((fileType = NewAlgoEncryptedFile).getFileSuffix().equals(suffix)) {
            return fileType;
        } else {
            return UnknownFile;
        }
    }

    public String getFileSuffix() {
        switch (this) {
            case ApkFile:                return "apk";
            case ZipEncryptedFile:       return "bin0";
            case ZipApkObbFile:          return "bin1";
            case NewAlgoEncryptedFile:   return "bin3";
        }
        // Only UnknownFile reaches here, and parseFileSuffix never compares against it, so this
        // value does not affect parsing.
        return "unknown";
    }

    @Override
    public String toString() {
        switch (this) {
            case ApkFile:               return "apk";
            case ZipEncryptedFile:      return "zip encrypted file";
            case ZipApkObbFile:         return "zip with apk and obb file";
            case NewAlgoEncryptedFile:  return "new algo encrypted file";
        }
        return "unknown file";
    }
}
