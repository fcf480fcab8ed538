/*
 * Restores a zip-encrypted package. It unzips the download with a key derived from the package
 * name and version, polls progress once a second, and finds the output by package name. It then
 * checks the MD5 with retries, passes the download to cleanup and reports success. decryptFromZip
 * and checkDecryptFileWithRetries are package-private so the OBB subclass can reuse them in its
 * own sequence.
 */
package com.tencent.gamermm.apkdist.transform;

import android.util.Log;

import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.apkdist.base.ProcessException;
import com.tencent.gamermm.apkdist.security.TokenFactory;
import com.tencent.gamermm.apkdist.security.ZipFileProcessor;

import java.io.File;
import java.io.IOException;

/**
 * 使用 zip 方式加密的包的还原方式
 */
public class TransformStrategyZipEncrypt extends TransformStrategy {
    public static final String TAG = "TransformZipEncrypt";

    @Override
    public void doTransform(TransformProcess process) {
        try {
            decryptFromZip(process);
            checkDecryptFileWithRetries(process);
            // Runs only after verification, so the download is kept on any failure.
            cleanWork(process);
            onSuccess();
        } catch (ProcessException e) {
            onFailure(e);
        }
    }

    private void cleanWork(TransformProcess process) {
        FileUtil.cleanPath(process.getMetaData().savePath);
    }

    /**
     * 用 zip 解密的
     *
     * @param process 转换流程
     */
    void decryptFromZip(TransformProcess process) {
        onProgress(-1);
        TransformMetaData metaData = process.getMetaData();
        // Key input is the package name, an underscore and the version name; for example, "a.b"
        // and "1.0" give "a.b_1.0".
        final String encryptionString = metaData.packageName + "_" + metaData.apkVersionName;
        ZipFileProcessor processor = new ZipFileProcessor();
        int zipStatus = processor.doUnzip(metaData.savePath,
                TokenFactory.calcKeyForPackage(encryptionString), metaData.transformDirPath);

        // A negative status means unzipping did not start.
        if (zipStatus < 0) {
            throw new TransformException(TransformException.E_TRANSFORM_FAIL, "Zip解密初始化失败");
        }

        try {
            onProgress(0);
            // Polls the processor's percent once a second while the process progress is within
            // 0..99. The loop exits on 100 or more, or on a negative value.
            while (process.getProgress() >= 0 && process.getProgress() < 100) {
                int percent = processor.getPercent();
                onProgress(percent);
                Thread.sleep(1000);
            }

            // Given the loop condition, a value below 100 here is negative.
            if (process.getProgress() < 100) {
                Log.e(TAG, "decryptFromZip: 解压失败");
                throw new TransformException(TransformException.E_TRANSFORM_FAIL, "Zip解密过程中出错");
            } else {
                // Picks the first file in the output directory whose name contains the package
                // name. If there is none, apkPath keeps its previous value.
                File transformedFile = TransformFileUtil.getZipTransformFile(metaData.transformDirPath,
                        metaData.packageName);
                if (transformedFile != null) {
                    metaData.apkPath = transformedFile.getAbsolutePath();
                }
            }
        } catch (InterruptedException e) {
            throw new TransformException(TransformException.E_OTHER_FAIL, "过程被打断");
        }
    }

    /**
     * 检查还原后的文件MD5是否正确
     */
    void checkDecryptFileWithRetries(TransformProcess process) {
        // Up to five checks, with a wait of n×3 s after failed check n; a match leaves through
        // break.
        boolean checkResult = false;
        int tryTimes = 0;
        do {
            ++tryTimes;
            try {
                checkResult = checkDecryptFileComplete(process);
                if (!checkResult) {
                    Thread.sleep(tryTimes * 3_000);
                } else {
                    break;
                }
            } catch (IOException e) {
                // Raised as a plain ProcessException with E_OTHER_FAIL, which doTransform catches
                // the same way as a TransformException.
                throw new ProcessException(TransformException.E_OTHER_FAIL,
                        "IO错误: " + e.getMessage());
            } catch (InterruptedException e) {
                throw new ProcessException(TransformException.E_OTHER_FAIL,
                        "过程被打断: " + e.getMessage());
            }
        } while (tryTimes < 5 && !checkResult);

        if (!checkResult) {
            // The message carries no hashes; the last computed one stays in calculatedApkMd5.
            throw new TransformException(TransformException.E_MD5_NOTMATCH, "转换后MD5校验没有通过");
        }
        try {
            // After a match the thread waits tryTimes×5 s before returning: for example, 10 s for
            // a match on the second try.
            Thread.sleep(tryTimes * 5_000);
        } catch (InterruptedException e) {
            throw new ProcessException(TransformException.E_OTHER_FAIL,
                    "过程被打断: " + e.getMessage());
        }
    }
}
