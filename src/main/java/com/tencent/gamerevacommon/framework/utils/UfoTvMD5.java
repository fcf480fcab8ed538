/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16-byte digest as hex; the upper-case
 * form is the same string converted.
 */
package com.tencent.gamerevacommon.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits (getMD5ofStr: upper-case).
 */
public class UfoTvMD5 {

    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte such as -1 into 255, printed as "ff"
                // rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5ofStr(String text) {
        return stringToMD5(text).toUpperCase();
    }
}
