package com.tencent.gamerevacommon.framework.utils;

/**
 * Hashes for request tokens.
 */
public class CryptoUtils {

    public static String StringToMd5(String text) {
        return UfoTvMD5.stringToMD5(text);
    }
}
