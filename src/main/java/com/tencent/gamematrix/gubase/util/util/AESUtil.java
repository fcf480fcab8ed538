/*
 * Converts strings to and from hex-encoded AES ciphertext, choosing per call between a native
 * routine and a Java Cipher path. zxEncrypt and zxDecrypt dispatch on the useNative flag. NATIVE
 * sends the UTF-8 bytes to NativeHelper; any other value goes through javaZxDocrypt, which fetches
 * the key and IV from NativeHelper on first use and caches them in static fields. Both paths
 * hex-encode ciphertext on the way out and hex-decode it on the way in. Cipher failures on the
 * Java path are caught and give empty output rather than an exception.
 */
package com.tencent.gamematrix.gubase.util.util;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * note: AES with CBC mode and PKCS7Padding padding
     */
    //AES加密算法

    public static final int JAVA = 0;
    public static final int NATIVE = 1;

    /**
     * Filled from NativeHelper on the first Java-path call and reused afterwards. Their getBytes()
     * form becomes the IV and key bytes.
     */
    private static String AES_IV;
    private static String AES_KEY;


    public static String zxEncrypt(String content, int useNative) {
        return useNative == NATIVE ? nativeZxEncrypt(content) : javaZxEncrypt(content);
    }

    public static String zxDecrypt(String content, int useNative) {
        return useNative == NATIVE ? nativeZxDecrypt(content) : javaZxDecrypt(content);
    }

    private static String nativeZxEncrypt(String content) {
        String cypherText = "";
        try {
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] cypher = NativeHelper.nativeZxAesCrypt(contentBytes);
            cypherText = StringUtil.bytes2HexStr(cypher);
        } catch (UnsupportedEncodingException ignore) {
        }
        return cypherText;
    }

    private static String javaZxEncrypt(String content) {
        return StringUtil.bytes2HexStr(javaZxDocrypt(content.getBytes(), Cipher.ENCRYPT_MODE));
    }

    private static String nativeZxDecrypt(String cypherText) {
        String origin = "";
        try {
            // Expects the hex text produced by nativeZxEncrypt.
            byte[] bytes = StringUtil.hexStr2Bytes(cypherText);
            origin = new String(NativeHelper.nativeZxAesDecrypt(bytes), "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        return origin;
    }

    private static String javaZxDecrypt(String cypherContent) {
        byte[] contentByte = StringUtil.hexStr2Bytes(cypherContent);
        String content = "";
        try {
            content = new String(javaZxDocrypt(contentByte, Cipher.DECRYPT_MODE), "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        return content;
    }

    private static byte[] javaZxDocrypt(byte[] contentByte, int mode) {

        try {
            if (AES_IV == null) {
                AES_IV = NativeHelper.nativeGetZxAesIv();
            }
            if (AES_KEY == null) {
                AES_KEY = NativeHelper.nativeGetZxAesKey();
            }
            byte[] keyByte = AES_KEY.getBytes();
            byte[] ivByte = AES_IV.getBytes();
            SecretKeySpec sKeySpec = new SecretKeySpec(keyByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec IV = new IvParameterSpec(ivByte);
            cipher.init(mode, sKeySpec, IV);
            // doFinal handles the whole input in one call, so the complete message must be passed
            // at once.
            return cipher.doFinal(contentByte);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a key of invalid length or bad padding on decrypt, yields an
            // empty array instead of an exception.
            return "".getBytes();
        }

    }

}
