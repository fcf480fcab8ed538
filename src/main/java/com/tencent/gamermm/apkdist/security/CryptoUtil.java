/*
 * Holds two unrelated kinds of helpers: a DESede string encrypt and decrypt pair that share one
 * key built by createKey, and two blocking routines that turn the downloaded package at
 * taskBean.savePath into its decrypted form at taskBean.decryptPath. Both blocking routines work
 * in the same order. They mark the task as decrypting, then start a background worker, either
 * zip4j extraction through ZipFileProcessor or the AES worker through NewAlgoFileProcessor. They
 * poll its percentage once a second into taskBean.decryptPercentage until it leaves 0..99, and
 * finally record success or failure on the task. They hold the calling thread for the whole run.
 */
package com.tencent.gamermm.apkdist.security;

import android.util.Base64;
import android.util.Log;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;
import com.tencent.gamermm.apkdist.security.newalgo.NewAlgoFileProcessor;
import com.tencent.gamermm.apkdist.security.newalgo.ProgressMonitor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 加密工具类
 */
public class CryptoUtil {

    private static final String TAG = "CryptoUtil";

    // DESede 需要至少 24 字节的密钥
    private static final String ENCDEC_ENCRYPTION_KEY = "PLACEHOLDER_DESEDE_KEY_AT_LEAST_24_BYTES";
    private static final String ENCDEC_UNICODE_FORMAT = "UTF8";
    private static final String ENCDEC_ENCRYPTION_SCHEME = "DESede";
	
    /**
     * Encrypts the UTF-8 bytes of data with DESede and returns them as Base64; Base64.DEFAULT
     * wraps lines and ends with a newline, so the result can contain line breaks. Any failure,
     * including a null data argument, is caught and gives null.
     */
    public static String encrypt(String data) {
        String retVal = null;
        try {
            SecretKey key = createKey();
            // The bare algorithm name lets the provider pick its default mode and padding; decrypt
            // asks for the same name, so both sides agree.
            Cipher c = Cipher.getInstance(ENCDEC_ENCRYPTION_SCHEME);
            c.init(Cipher.ENCRYPT_MODE, key);

            byte array[] = c.doFinal(data.getBytes(ENCDEC_UNICODE_FORMAT));
            retVal = Base64.encodeToString(array, Base64.DEFAULT);
            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts with the same key, and builds the string with the
     * platform default charset, which is UTF-8 on Android and so matches what encrypt used.
     * Returns null on any failure, such as bad padding or input that is not Base64.
     */
    public static String decrypt(String encryptedData) {
        String retVal = null;
        try {
            SecretKey key = createKey();
            Cipher c = Cipher.getInstance(ENCDEC_ENCRYPTION_SCHEME);
            c.init(Cipher.DECRYPT_MODE, key);

            byte encryptedBytes[] = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);

            byte array[] = c.doFinal(encryptedBytes);
            retVal = new String(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Rebuilt on every call; DESedeKeySpec reads only the first 24 bytes and throws if fewer are
     * given, which callers see as a null result.
     */
    private static SecretKey createKey() throws Exception {
        byte[] keyAsBytes = ENCDEC_ENCRYPTION_KEY.getBytes(ENCDEC_UNICODE_FORMAT);
        DESedeKeySpec ks = new DESedeKeySpec(keyAsBytes);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(ENCDEC_ENCRYPTION_SCHEME);
        return skf.generateSecret(ks);
    }

    /**
     * 解zip格式压缩包 进行解压动作: 方法会同步等待解压结束
     *
     * @param taskBean
     * @param packName
     * @return true 为解压成功, false 解压失败
     */
	public static boolean decryptFromZip(DownloadTaskBean taskBean, String packName) {
        ZipFileProcessor zipProcessor = new ZipFileProcessor();

        taskBean.makeDecryptStatus(); // 状态 创建解压信息

        // The zip password comes from native code keyed on packName; doUnzip applies it only if
        // the archive is encrypted.
        String token = TokenFactory.calcKeyForPackage(packName);

        // doUnzip returns as soon as extraction has started in zip4j's own thread; a negative
        // result means the file was not a valid zip or extraction could not start.
        int res = zipProcessor.doUnzip(taskBean.savePath, token, taskBean.decryptPath);
        if (res < 0) {
            Log.e(TAG, "decryptFromZip: 解压失败");
            taskBean.setDecryptFail(-1, "Zip解密初始化失败");
            return false; // 解压失败
        } else {
            /** 等待解压动作完成操作 */
            try {
                Log.e(TAG, "decryptFromZip: 开始解压");
                // The body runs only if decryptPercentage is within 0..99 when polling starts;
                // getPercent gives -1 once zip4j reports an error, which ends the loop and leads
                // to the -2 failure below.
                while (taskBean.decryptPercentage >=0 && taskBean.decryptPercentage < 100) {
                    taskBean.decryptPercentage = zipProcessor.getPercent();
                    Log.e(TAG, "decryptFromZip: 解压中.." + zipProcessor.getPercent());
                    Thread.sleep(1000);
                }
                if (taskBean.decryptPercentage >= 100) {
                    taskBean.setDecryptSuccess();
                    return true;
                }

                Log.e(TAG, "decryptFromZip: 解压失败");
                taskBean.setDecryptFail(-2, "Zip解密过程中出错");
                return false;

            } catch (InterruptedException e) {
                e.printStackTrace();
                taskBean.setDecryptFail(-2, "Zip解密过程中出错");
                // Restores the interrupt flag so callers still see the interruption; the method
                // then falls through to return false.
                Thread.currentThread().interrupt();
            }
        }

        return false;
    }


    /**
     * 使用新加密算法进行deImpl 动作: 方法会同步等待解压结束
     * @param taskBean
     * @return
     */
    public static boolean decryptFromNewAlgo(DownloadTaskBean taskBean) {
        NewAlgoFileProcessor newAlgoProcessor = new NewAlgoFileProcessor();

        // Package and version names parsed from the download URL are the two hints the AES worker
        // turns into its key.
        String packageName = StringUtil.getPackageNameFromUrl(taskBean.downloadUrl);
        String versionName = StringUtil.getVersionNameFromUrl(taskBean.downloadUrl);

        taskBean.makeDecryptStatus();

        // doDecrypt only starts the worker thread and returns 0; failures show up later as a -1
        // percentage on its monitor.
        int res = newAlgoProcessor.doDecrypt(taskBean.savePath, taskBean.decryptPath, packageName, versionName);

        if (res < 0) {
            taskBean.setDecryptFail(-1, "解密初始化失败");
            return false;
        } else {
            /** 等待task结束 */
            try {
                int state = newAlgoProcessor.getState();
                // Because && binds tighter than ||, polling goes on until the state is
                // STATE_FINISHED and the percentage is outside 0..99; for example a worker failing
                // mid-file sets -1 and then FINISHED, the loop exits, and the task is marked
                // failed below.
                while (taskBean.decryptPercentage >= 0 && taskBean.decryptPercentage < 100 || state != ProgressMonitor.STATE_FINISHED) {
                    state = newAlgoProcessor.getState();
                    taskBean.decryptPercentage = newAlgoProcessor.getPercent();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                taskBean.setDecryptFail(-2, "解密过程中出错");
                Thread.currentThread().interrupt();
                return false;
            }

        }

        // Only a full 100 counts as success; a stopped run stays below 100 and a failed one at -1.
        if (taskBean.decryptPercentage >= 100) {
            taskBean.setDecryptSuccess();
            return true;
        }

        taskBean.setDecryptFail(-2, "解密过程中出错");
        return false;
    }

}
