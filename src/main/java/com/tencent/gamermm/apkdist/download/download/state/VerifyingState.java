/*
 * Checks a finished download and picks VerifiedState or InvalidState. operate first checks the
 * downloaded file against the MD5 of its URL. When a decrypt path is set, it then decrypts with a
 * routine chosen from the URL's file type and polls the decrypt directory until the output matches
 * an expected MD5. SCAN goes straight to InterruptedState, and IO or interrupt errors lead to
 * InvalidState. Because of its sleeps, operate can block the calling thread for up to about 55
 * seconds.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;
import com.tencent.gamermm.apkdist.security.CryptoUtil;

import java.io.File;
import java.io.IOException;

public class VerifyingState implements DownloadTaskState {

    private static final String NAME = "VerifyingState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        try {
            // SCAN returns before any file is touched.
            if (operation == Operation.SCAN) {
                return new InterruptedState();
            }
            // Only the result flag of the completeness check is used, and a failed check goes
            // straight to InvalidState.
            if (bean.checkDownloadFileComplete(
                    StringUtil.getMD5FromUrlEncodeString(bean.downloadUrl)).result) {
                if (bean.decryptPath != null) {
                    // A missing decrypt code is rejected before any decryption, even for the
                    // new-algorithm type, whose routine is not passed the code.
                    if (bean.decryptCode == null) {
                        return new InvalidState();
                    }
                    boolean result = false;
                    DownloadFileType type = DownloadFileType.fromUri(bean.downloadUrl);
                    // New-algorithm files are decrypted from the bean alone. Every other type goes
                    // through the zip routine with the decrypt code.
                    if (DownloadFileType.NewAlgoEncryptedFile == type) {
                        result = CryptoUtil.decryptFromNewAlgo(bean);
                    } else {
                        result = CryptoUtil.decryptFromZip(bean, bean.decryptCode);
                    }
                    if (!result) {
                        return new InvalidState();
                    }

                    // Poll for the decrypted output up to 5 times with growing delays
                    int decryptLoop = 0;
                    boolean hasDecryptCompleted = false;
                    do {
                        decryptLoop++;
                        // A false decrypt result has already returned, so this loop only waits for
                        // the output to appear and match.
                        if (checkDecryptFileComplete(bean)) {
                            hasDecryptCompleted = true;
                            break;
                        }
                        // The delay grows by 3 seconds per attempt. If the output never matches,
                        // all five checks fail after sleeps of 3, 6, 9, 12 and 15 seconds, 45
                        // seconds in total, and the loop exits because decryptLoop reaches 5.
                        Thread.sleep(decryptLoop * 3000);
                    } while (decryptLoop < 5);

                    if (hasDecryptCompleted) {
                        // The delay after success grows with the attempt count. A match on the
                        // first check waits 5 seconds; a match on the fifth waits 25 seconds after
                        // 30 seconds of earlier polling.
                        Thread.sleep(decryptLoop * 5000);
                        return new VerifiedState();
                    } else {
                        return new InvalidState();
                    }
                }
                // With no decrypt path, the download check alone decides success.
                return new VerifiedState();
            } else {
                return new InvalidState();
            }
        } catch (IOException | InterruptedException e) {
            return new InvalidState();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * With an expected APK MD5, the decrypted APK is hashed and compared. Without one,
     * new-algorithm files count as complete at once, and other files are matched by a name derived
     * from the URL.
     */
    private boolean checkDecryptFileComplete(DownloadTaskBean task) throws IOException {
        if (TextUtils.isEmpty(task.originApkMd5)) {
            DownloadFileType type = DownloadFileType.fromUri(task.downloadUrl);
            return DownloadFileType.NewAlgoEncryptedFile == type
                    || checkDecryptFileCompleteWithUrl(task.decryptPath, task.downloadUrl);
        } else {
            return checkDecryptFileCompleteWithMd5(task.decryptPath, task.originApkMd5);
        }
    }

    private boolean checkDecryptFileCompleteWithMd5(String decryptFilePath, String originApkMd5) throws IOException {
        if (TextUtils.isEmpty(originApkMd5)) {
            return false;
        }
        File decryptDir = new File(decryptFilePath);
        File decryptFile = null;
        // Only the first .apk entry is checked, and File.listFiles does not define its order. A
        // missing or unreadable directory gives false.
        if (decryptDir.isDirectory()) {
            File[] files = decryptDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".apk")) {
                        decryptFile = file;
                        break;
                    }
                }
            }
        }
        if (decryptFile == null) {
            return false;
        }

        String decryptApkMd5 = MD5Util.fileMD5(decryptFile.getAbsolutePath());
        return originApkMd5.equals(decryptApkMd5);
    }

    private boolean checkDecryptFileCompleteWithUrl(String decryptFilePath, String url) throws IOException {
        File file = new File(decryptFilePath);
        File targetFile = null;
        // The URL-derived UUID and each file name are split on underscores. A file matches when
        // both have at least four parts and their third parts are equal. For example, the name
        // w_x_y_z matches a UUID whose third part is y.
        String[] targetName = StringUtil.getUUIDFromUrl(url).split("_");
        String[] fileName = null;
        File[] files;
        if (file.isDirectory() && (files = file.listFiles()) != null) {
            for (File decryptedFile : files) {
                fileName = decryptedFile.getName().split("_");
                if (fileName.length >= 4 && targetName.length >= 4
                        && fileName[2].equals(targetName[2])) {
                    targetFile = decryptedFile;
                    break;
                }
            }
        }

        if (targetFile != null) {
            // After a match, fileName still holds that file's parts, because the loop breaks right
            // away.
            if (fileName != null && fileName.length >= 4) {
                // The second part of the name is the MD5 that the file's contents must hash to.
                String originMd5 = fileName[1];
                String waitDecryptMd5 = MD5Util.fileMD5(targetFile.getAbsolutePath());
                return originMd5.equals(waitDecryptMd5);
            }
            return false;
        }
        return false;
    }

}
