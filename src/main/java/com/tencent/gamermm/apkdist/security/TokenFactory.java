/*
 * Hands a package name to native code and returns the zip password CryptoUtil.decryptFromZip uses.
 */
package com.tencent.gamermm.apkdist.security;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;

public class TokenFactory {

    public static String calcKeyForPackage(String packageName) {
        return NativeHelper.nativeCalcKeyForPackage(packageName);
    }
}
