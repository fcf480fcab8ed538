package com.tencent.gamerevacommon.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Ciphers of request fields: XOR with the app's key (Base64 text) and DES.
 */
public class Encryptor {
    private static final byte[] XOR_KEY = "XOR_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    public static String encryptXor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ XOR_KEY[i % XOR_KEY.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * DES (ECB, PKCS5 padding) with the first eight bytes of the key.
     */
    public static byte[] desEncrypt(byte[] data, String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher.doFinal(data);
    }
}
