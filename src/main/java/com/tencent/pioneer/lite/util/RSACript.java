/*
 * Encrypts text with an embedded RSA public key and decrypts it with an embedded private key,
 * carrying ciphertext as Base64 text. Both directions use RSA/ECB/PKCS1Padding in a single doFinal
 * call, so each message must fit in one RSA block. createRSAKey builds a fresh 1024-bit pair and
 * runs a sample string through Encrypt and then Decrypt, printing both results.
 */
package com.tencent.pioneer.lite.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACript {
    /***
     * RSA算法，加密最大长度117，解密最大长度為128
     */
    private static String priKey = "YOUR_RSA_PRIVATE_KEY";
    /**
     * Encrypt parses this as the Base64 of an X.509-encoded public key; the embedded line breaks
     * are part of the string.
     */
    private static String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHCx9AvllWJuUrKTy6wJwqFAfubjQQ8Hmce8SX\n" +
            "7xJvZUZbr22Jm6msBMpIfQX8hChiyx05BhYf6VAUlPMvLGQ4v2PUbAMhS2AF73eI6CguEd/BsgpJ\n" +
            "yHGKLuSSeJUyouoNUl/KSyghs2umuNdWldDKXiss2oj0jQaruY6bydhXNQIDAQAB\n";
    /**
     * Reverses Encrypt: it Base64-decodes the input, parses the private key as PKCS#8 and decrypts
     * one block. The result becomes a String in the platform default charset, matching the
     * getBytes() in Encrypt.
     */
    public static String Decrypt(String cipherText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] inputByte = Base64.decode(cipherText.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] decoded = Base64.decode(priKey, Base64.DEFAULT);
        // The decode above still reads the static field, because this local of the same name
        // shadows it only from here on.
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        // A wrong key or corrupted input usually makes doFinal throw BadPaddingException instead
        // of returning garbage.
        return new String(cipher.doFinal(inputByte));
    }

    /**
     * For a 1024-bit key such as createRSAKey makes, a block is 128 bytes and PKCS#1 padding takes
     * 11, so at most 117 plaintext bytes fit, and longer input makes doFinal fail. The padding is
     * randomized, so the same text encrypts differently each time; Base64 DEFAULT output wraps
     * lines and ends with a newline.
     */
    public static String Encrypt(String plainText) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decoded = Base64.decode(pubKey.getBytes(), Base64.DEFAULT);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
    }

    public static void createRSAKey() {
        //创建RSA密钥对
        try {
            //初始化生成器
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            //初始化密钥信息
            keyPairGenerator.initialize(1024);
            //生成密钥对信息
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            // getEncoded gives X.509 for the public key and PKCS#8 for the private one, the same
            // encodings that Encrypt and Decrypt parse from Base64.
            String pubKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
            String privKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);

            String ret = Encrypt("你好呀{a=b}");
            System.out.println(ret);
            //再使用Android进行解密
            String ret1 = Decrypt(ret);
            System.out.println(ret1);
        } catch (Exception e) {
            // Any failure in generation, encryption or decryption is caught here and only printed.
            e.printStackTrace();
        }
    }
}
