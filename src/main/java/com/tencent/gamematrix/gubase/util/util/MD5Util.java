/*
 * Computes MD5 digests of files and strings and renders each one as a 32-character lowercase hex
 * string. The three methods differ in how they fail. fileMD5 throws Md5Exception for a missing
 * path, a non-file or an unavailable algorithm, and lets read errors propagate as IOException.
 * getFileMD5 logs any failure and returns null. stringMD5 returns an empty string for empty input.
 * All three format the digest the same way: they read it as a positive BigInteger and left-pad its
 * hex form with zeros.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 计算文件的MD5
     *
     * @param path 文件的路径
     * @return 表示该文件MD5值的字符串
     * @throws IOException                   文件读取异常
     * @throws Md5Exception 文件不存在、不是文件或算法异常
     */
    public static String fileMD5(String path) throws IOException {
        File file = new File(path);
        // Checked before isFile so that a missing path and a directory get different messages.
        if (!file.exists()) {
            throw new Md5Exception(path + " not exists");
        }
        if (!file.isFile()) {
            throw new Md5Exception(path + " is not a file");
        }
        InputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(path);
            digestInputStream = new DigestInputStream(inputStream, md5);
            // The bytes read are discarded; DigestInputStream feeds every byte it passes through
            // into md5, so the buffer size only sets how much is read per call.
            byte[] buffer = new byte[256 * 1024];

            //noinspection StatementWithEmptyBody
            while (digestInputStream.read(buffer) > 0) ;
            // The loop above ends when read returns -1 at end of file; an IOException from a read
            // leaves this try and reaches the caller after finally has closed the streams.
            md5 = digestInputStream.getMessageDigest();
            BigInteger bigInt = new BigInteger(1, md5.digest());
            String formatStr = "%32s";
            // BigInteger.toString(16) drops leading zeros, so a digest starting with byte 0x0a
            // yields 31 hex digits; %32s pads it with one space on the left, which replace turns
            // into 0.
            return String.format(formatStr, bigInt.toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            throw new Md5Exception(e.getMessage());
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 计算文件的MD5
     *
     * @param fileName 文件的路径
     * @return 格式化为string，出错时返回null
     */
    public static String getFileMD5(String fileName) {
        File file = new File(fileName);
        // isFile is also false for a missing path, so both cases return null instead of throwing.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Left-pads to 32 hex chars, as fileMD5 does.
        return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
    }

    public static String stringMD5(String string) throws IOException {
        // Null and empty input both return an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so digests of non-ASCII text depend on
            // that charset.
            BigInteger bigInt = new BigInteger(1, md5.digest(string.getBytes()));
            String formatStr = "%32s";
            return String.format(formatStr, bigInt.toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
