/*
 * Wraps AES/CBC decryption whose key and IV come from native helper calls. init builds one cipher
 * from the two hints, and the two-argument process reuses it for every call. The three-argument
 * process builds a throwaway cipher from a key string passed in. Failures are printed and turned
 * into return values instead of exceptions.
 */
package com.tencent.gamematrix.gubase.dist.security.newalgo;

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

public class Decrypter {
    public static final String TAG = "Decrypter";

    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";
    private static final String KEY_ALGORITHM = "AES";

    private Cipher mCipher;

    /**
     * 初始化解密器
     * @param hint1 生成密钥用到的提示字符串
     * @param hint2 生成密钥用到的提示字符串
     */
    public void init(String hint1, String hint2) {
        String key = NativeHelper.nativeGetNewAlgoKey(hint1, hint2);
        byte[] iv = NativeHelper.nativeGetNewAlgoIv();

        // getBytes uses the platform default charset, and the resulting byte count must be a valid
        // AES key length (16, 24 or 32), or init fails with InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // Each setup failure caught below leaves mCipher null, so every later two-argument process
        // call returns null.
        try {
            mCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            mCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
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
     * 进行解密
     * @param input 输入的数据
     * @param inputLen 输入数据的长度
     * @return 返回解密后的数据
     */
    public byte[] process(byte[] input, int inputLen) {
        byte[] out;

        if (mCipher == null) {
            return null;
        }

        try {
            // doFinal resets the cipher to its initialized state, so each call decrypts input as a
            // whole padded message from the same IV. A length that is not a multiple of 16, or bad
            // padding, gives null.
            out = mCipher.doFinal(input, 0, inputLen);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            out = null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    /**
     * 进行解密
     * @param input 输入的数据
     * @param inputLen 输入数据的长度
     * @param keyStr 密钥
     * @return 返回解密后的数据
     */
    public byte[] process(byte[] input, int inputLen, String keyStr) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(NativeHelper.nativeGetNewAlgoIv()));
            return cipher.doFinal(input, 0, inputLen);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the two-argument form, any failure here returns an empty array, not null.
            return new byte[0];
        }
    }
}
