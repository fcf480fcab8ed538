/*
 * Decrypts AES/CBC data with a key and IV supplied by native code. init must run first: it builds
 * one cipher from the two hints, and process(buffer, length) then decrypts each buffer as a
 * complete padded message, returning null when init failed or the data is rejected. The
 * three-argument process instead builds a fresh cipher from a caller-given key string on each call
 * and returns an empty array on any error.
 */
package com.tencent.gamermm.apkdist.security.newalgo;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密器
 *
 */
public class Decrypter {

    public static final String TAG = "Decrypter";

    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

    private static final String KEY_ALGORITHM = "AES";

    private Cipher mCipher;

    public void init(String hint1, String hint2) {
        String keyHex = NativeHelper.nativeGetNewAlgoKey(hint1, hint2);

        // The string's own bytes in the platform charset become the key, so it must be 16, 24 or
        // 32 bytes long for AES; any other length makes init fail and leaves mCipher null.
        byte[] raw = keyHex.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(NativeHelper.nativeGetNewAlgoIv());
        try {
            mCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            mCipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            mCipher = null;
        }
    }

    /**
     * Decrypts the first length bytes; the cipher can be reused because doFinal returns it to its
     * initialized state.
     */
    public byte[] process(byte[] buffer, int length) {
        if (null != mCipher) {
            try {
                byte[] decrypted  = mCipher.doFinal(buffer, 0, length);
                return decrypted;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                return null;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike the other overload, any failure, including a null key string, gives an empty array
     * rather than null, so callers must check for length zero.
     */
    public byte[] process(byte[] buffer, int length, String keyStr) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyStr.getBytes(), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(NativeHelper.nativeGetNewAlgoIv()));
            byte[] decrypted = cipher.doFinal(buffer, 0, length);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
