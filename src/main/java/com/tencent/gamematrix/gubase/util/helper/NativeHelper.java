/*
 * Loads the native library gamernative when the class is first initialized and exposes its
 * functions as static native methods for decryption, AES-related values, tokens and keys. A failed
 * load is only printed, so a later call to any of these methods throws UnsatisfiedLinkError.
 */
package com.tencent.gamematrix.gubase.util.helper;

public class NativeHelper {
    static {
        try {
            System.loadLibrary("gamernative");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static native byte[] nativeDecrypt(byte[] data);
    public static native String nativeGetZxAesKey();
    public static native String nativeGetZxAesIv();
    public static native String nativeGetZxEnvNo(boolean isRelease);
    public static native byte[] nativeZxAesCrypt(byte[] data);
    public static native byte[] nativeZxAesDecrypt(byte[] data);

    public static native int nativeIsLoadError();

    public static native String nativeTest(String input);
    public static native String nativeGetNewAlgoKey(String data, String deviceUUID);
    public static native byte[] nativeGetNewAlgoIv();
    public static native String nativeCalcToken(String keyPrefix, String cloudId);
    public static native String nativeCalcKeyForPackage(String pkg);
    public static native String nativeCalcTokenForSign(String keyPrefix, String sign);
}
