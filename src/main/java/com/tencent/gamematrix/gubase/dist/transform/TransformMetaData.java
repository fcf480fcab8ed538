/*
 * Holds the state of one package transform. The caller fills the input fields through create;
 * strategies then set apkPath to the resulting apk and calculatedApkMd5 during verification.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import com.tencent.gamematrix.gubase.dist.base.MetaData;

/**
 * 安装包解析信息对象
 */
public class TransformMetaData extends MetaData {
    public String savePath;         // 下载的位置

    public String transformDirPath; // 解析产生的文件目录
    public String apkPath;          // 对应的目标apk文件
    public String packageName;      // 包名
    public String apkVersionName;   // 解析的apk版本号
    public String originApkMd5;     // 原apk的md5
    /**
     * Filled by checkDecryptFileComplete when originApkMd5 is non-empty.
     */
    public String calculatedApkMd5; // 解析之后的md5，用于判断解析是否出错

    public static TransformMetaData create(
            String savePath, String transformDirPath, String packageName,
            String apkVersionName, String originApkMd5, Long id) {
        TransformMetaData metaData = new TransformMetaData();
        metaData.savePath = savePath;
        metaData.transformDirPath = transformDirPath;
        metaData.packageName = packageName;
        metaData.apkVersionName = apkVersionName;
        metaData.originApkMd5 = originApkMd5;
        // id is inherited from MetaData. apkPath and calculatedApkMd5 stay null here and are
        // filled later, during the transform.
        metaData.id = id;
        return metaData;
    }

    public String toBriefString() {
        return String.format("[data: %s;%s;%s;%s;%s;%s;%s]",
                savePath, transformDirPath, packageName, apkVersionName, originApkMd5, calculatedApkMd5,
                originApkMd5
        );
    }
}
