/*
 * Uses the downloaded file as the apk without any conversion and reports success.
 */
package com.tencent.gamematrix.gubase.dist.transform;

public class TransformStrategyDefault extends TransformStrategy {
    @Override
    public void doTransform(TransformProcess process) {
        TransformMetaData metaData = process.getMetaData();
        metaData.apkPath = metaData.savePath;
        onSuccess();
    }
}
