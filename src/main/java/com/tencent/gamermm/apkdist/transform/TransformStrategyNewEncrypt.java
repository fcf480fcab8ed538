/*
 * Restores a package encrypted with the new algorithm. It starts NewAlgoFileProcessor on the
 * download and polls it once a second until it ends. It then checks the output's MD5 with retries,
 * passes the download to cleanup and reports success.
 */
package com.tencent.gamermm.apkdist.transform;

import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.apkdist.base.ProcessException;
import com.tencent.gamermm.apkdist.security.newalgo.NewAlgoFileProcessor;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 使用新算法加密的包的还原方式
 */
public class TransformStrategyNewEncrypt extends TransformStrategy {
    public static final String TAG = "TransformNewEncrypt";

    @Override
    public void doTransform(TransformProcess process) {
        // TransformException is thrown without throws clauses, so it and its parent
        // ProcessException are unchecked. The first one thrown skips the remaining steps and lands
        // in onFailure.
        try {
            decryptFromNewAlgo(process);
            checkDecryptFileWithRetries(process);
            // Runs only after verification passes, so the download is kept whenever decryption or
            // the check fails.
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
     * 使用 newAlgo 方式解密
     *
     * @param process 转换流程
     */
    private void decryptFromNewAlgo(TransformProcess process) {
        onProgress(-1);
        TransformMetaData metaData = process.getMetaData();
        NewAlgoFileProcessor processor = new NewAlgoFileProcessor();

        String packageName = metaData.packageName;
        String versionName = metaData.apkVersionName;
        // Output path is transformDirPath/packageName.apk; for example, dir "/x" and package "a.b"
        // give "/x/a.b.apk".
        File transformedFile = TransformFileUtil.getNewAlgoTransformFile(
                metaData.transformDirPath, metaData.packageName);
        int ret = processor.doDecrypt(metaData.savePath, transformedFile.getAbsolutePath(), packageName, versionName);
        // A negative return means the processor did not start, and no polling happens.
        if (ret < 0) {
            throw new TransformException(TransformException.E_TRANSFORM_FAIL, "解密初始化失败");
        }

        try {
            int state = processor.getState();
            // The loop below continues while the process progress is within 0..99 or the state is
            // not 2. It exits only when progress is outside that range and the state is 2. Each
            // pass reads the state and percent, reports the percent, and sleeps one second.
            onProgress(0);
            // 状态 2 表示解密处理已结束
            while ((process.getProgress() >= 0 && process.getProgress() < 100)
                    || state != 2) {
                state = processor.getState();
                int percent = processor.getPercent();
                onProgress(percent);
                Thread.sleep(1000);
            }

            // Leaving the loop below 100 means failure. The error text is the processor
            // exception's message, or the exception's own text if the message is null, or "Other
            // error" if there is no exception.
            if (process.getProgress() < 100) {
                // 异常退出需要抛出异常
                Exception exception = processor.getException();
                String errMsg = "Other error";
                if (exception != null) {
                    errMsg = "Error: " + (exception.getMessage() != null ? exception.getMessage() : exception);
                }
                throw new TransformException(TransformException.E_TRANSFORM_FAIL, errMsg);
            }

            // Set only on success, for the MD5 check that follows.
            metaData.apkPath = transformedFile.getAbsolutePath();
        } catch (InterruptedException e) {
            // An interrupt during a sleep becomes E_OTHER_FAIL.
            throw new TransformException(TransformException.E_OTHER_FAIL, "过程被打断");
        }
    }

    /**
     * 在多次重试情况下检查还原后的文件MD5是否正确
     */
    private void checkDecryptFileWithRetries(TransformProcess process) {
        // At most five checks are made. After failed check n the thread sleeps n×3 s, so five
        // failures wait 3+6+9+12+15 = 45 s in all.
        int tryTimes = 0;
        boolean checkResult = false;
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
                // An IO error while hashing ends the retries at once instead of counting as a
                // mismatch.
                throw new TransformException(TransformException.E_OTHER_FAIL,
                        "IO错误: " + e.getMessage());
            } catch (InterruptedException e) {
                throw new TransformException(TransformException.E_OTHER_FAIL,
                        "过程被打断: " + e.getMessage());
            }
        } while (tryTimes < 5);

        if (!checkResult) {
            // The message gives the number of tries and both hashes; calculatedApkMd5 holds the
            // last computed value.
            throw new TransformException(TransformException.E_MD5_NOTMATCH,
                    String.format(Locale.getDefault(), "转换后MD5校验没有通过: 重试过 %d 次， " +
                            "MD5应该为(%s)，实际为(%s)", tryTimes, process.getMetaData().originApkMd5,
                            process.getMetaData().calculatedApkMd5));
        }
        try {
            // After a match the thread waits a further tryTimes×5 s: for example, 5 s on a
            // first-try match or 15 s on the third.
            Thread.sleep(tryTimes * 5_000);
        } catch (InterruptedException e) {
            throw new TransformException(TransformException.E_OTHER_FAIL,
                    "过程被打断: " + e.getMessage());
        }
    }
}
