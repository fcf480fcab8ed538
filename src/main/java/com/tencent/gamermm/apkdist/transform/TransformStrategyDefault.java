/*
 * Takes the download as the package unchanged: apkPath becomes savePath and success is reported,
 * with no MD5 check.
 */
package com.tencent.gamermm.apkdist.transform;

/**
 * 默认不做转换，直接使用下载的文件
 */
public class TransformStrategyDefault extends TransformStrategy {
    @Override
    public void doTransform(TransformProcess process) {
        TransformMetaData metaData = process.getMetaData();
        metaData.apkPath = metaData.savePath;
        onSuccess();
    }
}
