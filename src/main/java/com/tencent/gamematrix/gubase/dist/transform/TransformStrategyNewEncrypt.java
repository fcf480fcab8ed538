/*
 * Handles packages encrypted with the newer algorithm. It decrypts the download into
 * transformDirPath/<packageName>.apk, checks the result against the expected MD5 with retries,
 * deletes the download, and reports success. Each step signals trouble by throwing
 * TransformException, which doTransform turns into a single onFailure call.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.dist.security.newalgo.NewAlgoFileProcessor;
import com.tencent.gamematrix.gubase.util.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class TransformStrategyNewEncrypt extends TransformStrategy {

    public static final String TAG = "TransformNewEncrypt";
    /**
     * Checks the MD5 up to five times, sleeping retryCount×3 s after each mismatch, so the waits
     * are 3, 6, 9, 12 and 15 s. The final wait also runs before E_MD5_NOTMATCH is thrown. On a
     * match it sleeps retryCount×5 s (5 s on the first try) and returns. IO errors and interrupts
     * become E_OTHER_FAIL.
     */
    private void checkDecryptFileWithRetries(TransformProcess process) {
        int retryCount = 0;
        boolean isSuccess = false;
        final int maxRetryCount = 5;
        while (true) {
            try {
                retryCount++;

                if (checkDecryptFileComplete(process)) {
                    isSuccess = true;
                } else {
                    Thread.sleep(retryCount * 3000);        // 等待，过一段时间再次尝试
                    if (retryCount < maxRetryCount) {
                        continue;
                    }
                }

                if (!isSuccess) {
                    throw new TransformException(
                            TransformException.E_MD5_NOTMATCH,
                            String.format(Locale.getDefault(), "转换后MD5校验没有通过: 重试过 %d 次， " +
                                            "MD5应该为(%s)，实际为(%s)", retryCount,
                                    process.getMetaData().originApkMd5, process.getMetaData().calculatedApkMd5
                            ));
                }

                Thread.sleep(retryCount * 5000);
                break;
            } catch (IOException e) {
                throw new TransformException(
                        TransformException.E_OTHER_FAIL,
                        "IO错误: " + e.getMessage()
                );
            } catch (InterruptedException e) {
                throw new TransformException(
                        TransformException.E_OTHER_FAIL,
                        "过程被打断: " + e.getMessage()
                );
            }
        }
    }

    private void cleanWork(TransformProcess process) {
        // Removes the encrypted download only after the decrypted apk has passed verification.
        FileUtil.cleanPath(process.getMetaData().savePath);
    }

    private void decryptFromNewAlgo(TransformProcess process) {
        // -1 is sent before decryption starts; 0 follows once the processor has accepted the job.
        onProgress(-1);

        TransformMetaData metaData = process.getMetaData();
        NewAlgoFileProcessor newAlgoFileProcessor = new NewAlgoFileProcessor();
        String packageName = metaData.packageName;
        String apkVersionName = metaData.apkVersionName;
        File apkFile = TransformFileUtil.getNewAlgoTransformFile(metaData.transformDirPath, packageName);
        String apkTransformPath = apkFile.getAbsolutePath();
        // A negative return means decryption could not start. Otherwise its progress is followed
        // below through getState and getPercent.
        int ret = newAlgoFileProcessor.doDecrypt(metaData.savePath, apkTransformPath, packageName, apkVersionName);

        if (ret < 0) {
            throw new TransformException(
                    TransformException.E_TRANSFORM_FAIL,
                    "解密初始化失败"
            );
        }

        try {
            int processState = newAlgoFileProcessor.getState();
            // The loop checks once a second and exits only once the state is 2 and the progress is
            // negative or at least 100.
            onProgress(0);
            // 进度在 [0, 100) 之间或处理器状态不为 2 时继续轮询
            while ((process.getProgress() >= 0 && process.getProgress() < 100) ||
                    processState != 2) {
                processState = newAlgoFileProcessor.getState();
                onProgress(newAlgoFileProcessor.getPercent());
                Thread.sleep(1000);
            }
            // Progress below 100 here means state 2 came with a negative progress. The failure
            // text is the processor's exception message, else the exception itself, else "Other
            // error".
            if (process.getProgress() < 100) {
                Exception e = newAlgoFileProcessor.getException();
                throw new TransformException(
                        TransformException.E_TRANSFORM_FAIL,
                        e != null ? "Error: " + (e.getMessage() != null ? e.getMessage() : e) : "Other error"
                );
            }
            // Set only after full progress, so that verification hashes the finished file.
            metaData.apkPath = apkFile.getAbsolutePath();
        } catch (InterruptedException e) {
            throw new TransformException(
                    TransformException.E_OTHER_FAIL,
                    "过程被打断"
            );
        }
    }

    @Override
    public void doTransform(TransformProcess process) {
        try {
            decryptFromNewAlgo(process);
            // The order matters: verification needs the apkPath set by decryption, and the
            // download is deleted only after verification passes.
            checkDecryptFileWithRetries(process);
            cleanWork(process);
            onSuccess();
        } catch (ProcessException e) {
            onFailure(e);
        }
    }
}
