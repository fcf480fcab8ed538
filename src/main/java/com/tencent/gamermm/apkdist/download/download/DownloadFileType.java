/*
 * Maps a downloaded file's suffix to one of five file kinds and back. fromUri takes the suffix
 * from a URI with StringUtil and passes it to fromSuffix, which compares it with getSuffix of each
 * known kind in turn.
 */
package com.tencent.gamermm.apkdist.download.download;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

/**
 * 下载后的文件类型，由文件后缀区分。
 */
public enum DownloadFileType {
  ApkFile, ZipEncryptedFile,ZipApkObbFile, NewAlgoEncryptedFile, UnknownFile;

  public static DownloadFileType fromUri(String fileUri){
    return DownloadFileType.fromSuffix(StringUtil.getSuffixFromUri(fileUri));
  }

  /**
   * The comparison is exact and case-sensitive, so "APK" or a null suffix falls through to
   * UnknownFile, as does the string "unknown".
   */
  public static DownloadFileType fromSuffix(String suffix){
    if (ApkFile.getSuffix().equals(suffix)){
      return ApkFile;
    } else if (ZipEncryptedFile.getSuffix().equals(suffix)){
      return ZipEncryptedFile;
    } else if (ZipApkObbFile.getSuffix().equals(suffix)){
      return ZipApkObbFile;
    } else if (NewAlgoEncryptedFile.getSuffix().equals(suffix)){
      return NewAlgoEncryptedFile;
    } else {
      return UnknownFile;
    }
  }

  public String getSuffix(){
    switch (this){
      case ApkFile:
        return "apk";
      case ZipEncryptedFile:
        return "bin0";
      case ZipApkObbFile:
        return "bin1";
      case NewAlgoEncryptedFile:
        return "bin3";
      default:
        return "unknown";
    }
  }

  @Override
  public String toString() {
    switch (this){
      case ApkFile:
        return "apk";
      case ZipEncryptedFile:
        return "zip encrypted file";
      case ZipApkObbFile:
        return "zip with apk and obb file";
      case NewAlgoEncryptedFile:
        return "new algo encrypted file";
      default:
        return "unknown file";
    }
  }
}
