/*
 * Mutable record shared along one transform. create fills the inputs and the task id. The
 * strategies later write apkPath and, when an expected hash exists, calculatedApkMd5.
 */
package com.tencent.gamermm.apkdist.transform;

import com.tencent.gamermm.apkdist.base.MetaData;

public class TransformMetaData extends MetaData {
    /**
     * The downloaded file; its suffix picks the strategy and its size drives the free-space check.
     */
    public String savePath;
    /**
     * Output directory for decrypted or unzipped files.
     */
    public String transformDirPath;
    public String packageName;
    public String apkVersionName;
    public String originApkMd5;
    /**
     * Written by checkDecryptFileComplete, so failure messages can show the hash actually found.
     */
    public String calculatedApkMd5;
    /**
     * Final package path: the download itself for the default strategy, or the decrypted output
     * otherwise; the MD5 check reads it.
     */
    public String apkPath;

    public static TransformMetaData create(String savePath,
                                           String transformDirPath,
                                           String packageName,
                                           String apkVersionName,
                                           String originApkMd5,
                                           Long taskId) {
        TransformMetaData metaData = new TransformMetaData();
        metaData.savePath = savePath;
        metaData.transformDirPath = transformDirPath;
        metaData.packageName = packageName;
        metaData.apkVersionName = apkVersionName;
        metaData.originApkMd5 = originApkMd5;
        // id is inherited from MetaData and goes into log reports.
        metaData.id = taskId;
        return metaData;
    }

    /**
     * One-line dump used in the MD5 check log entry.
     */
    public String toBriefString() {
        return "[data: " + savePath + ";" + transformDirPath + ";" + packageName + ";" +
                apkVersionName + ";" + originApkMd5 + ";" + calculatedApkMd5 + ";" + originApkMd5 + "]";
    }
}
