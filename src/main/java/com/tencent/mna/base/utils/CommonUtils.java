/*
 * Static helpers for random values, MD5 hex digests of byte arrays and files, case-insensitive
 * substring checks that ignore whitespace, unsigned int conversion and error-code checks. Both
 * digest methods hex-encode through toHex and return an empty string when an exception is caught.
 * The random helpers share one Random instance, and the whitespace pattern is compiled once and
 * reused.
 */
package com.tencent.mna.base.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {
    /**
     * Matches runs of whitespace so containsIgnoreBlanks can strip all of them with one
     * replaceAll.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
    private static Random random = new Random();


    /**
     * 生成介于[min, min + max)之间的随机数
     */
    public static int randomInt(int min, int max) {
        // nextInt throws unless max is above zero; for example, min 5 and max 3 yields 5, 6 or 7.
        return random.nextInt(max) + min;
    }

    /**
     * 生成随机的数字
     */
    public static long randomLong() {
        return random.nextLong();
    }


    /**
     * 生成随机的true false
     */
    public static boolean randomBoolean() {
        return random.nextBoolean();
    }

    public static String md5Bytes(byte[] bs) {
        String res = "";

        // A null array throws inside the try, so the caught exception leaves the empty-string
        // result.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bs, 0, bs.length);
            byte[] digest = md.digest();
            res = toHex(digest);
        } catch (Exception e) {
            Logger2.d("getMd5 exception:" + e);
        }

        return res;
    }

    public static boolean containsIgnoreBlanks(String origin, String target) {
        boolean res;

        // A null or empty string on either side gives false, so an empty target never counts as
        // contained.
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(target)) {
            return false;
        }

        Matcher m = WHITESPACE_PATTERN.matcher(origin);
        origin = m.replaceAll("");
        m = WHITESPACE_PATTERN.matcher(target);
        target = m.replaceAll("");

        // Both sides are compared after stripping and lowercasing; for example, target "Wi Fi"
        // becomes "wifi" and is found in "my wifi net".
        res = origin.toLowerCase().contains(target.toLowerCase());

        Logger2.log("containsLowerCaseIgnoreBlanks: res:[" + res + "], src:" + origin.toLowerCase() + ", target:" + target.toLowerCase());
        return res;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            String hex;
            // Masking maps the signed byte into 0 to 255, so -1 becomes 255 and prints as "ff".
            int i = aByte & 0xFF;

            // Pads values below 16 so each byte takes exactly two characters; for example, 10
            // becomes "0a".
            if (i < 0x10) {
                ret.append("0");
            }
            hex = Integer.toHexString(i);

            ret.append(hex);
        }

        return ret.toString();
    }

    public static String md5OfFile(String path) {
        String res = "";

        BufferedInputStream bis = null;
        try {
            int read;
            MessageDigest md;
            bis = new BufferedInputStream(new FileInputStream(path));
            byte[] buffer = new byte[1024];
            md = MessageDigest.getInstance("MD5");
            // Reads 1024-byte chunks until read returns -1 at end of file, feeding only positive
            // counts to the digest.
            do {
                read = bis.read(buffer);
                if (read > 0) {
                    md.update(buffer, 0, read);
                }
            } while (read != -1);
            byte[] digest = md.digest();
            res = toHex(digest);
        } catch (Exception e) {
            Logger2.d("getMd5 exception:" + e);
        } finally {
            try {
                bis.close();
            } catch (Exception ignored) {
            }
        }

        return res;
    }

    /**
     * 将int直接转为unsigned long
     */
    public static long toUnsignedLong(int val) {
        // The cast sign-extends, and the mask clears the upper 32 bits, so -1 becomes 4294967295.
        return (long) val & 0xFFFFFFFFL;
    }

    public static boolean isErrorCode(int errorCode) {
        // Only -1, -3 and -10 are errors; any other value, including other negatives, gives false.
        switch (errorCode) {
            case -1:
            case -3:
            case -10:
                return true;

            default:
                return false;
        }
    }
}
