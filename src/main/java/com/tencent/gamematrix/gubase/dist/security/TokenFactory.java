/*
 * Returns a key for a package name, computed wholly by one native helper call.
 */
package com.tencent.gamematrix.gubase.dist.security;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;

public class TokenFactory {

    public static String calcKeyForPackage(String pkgName) {
        return NativeHelper.nativeCalcKeyForPackage(pkgName);
    }

}
