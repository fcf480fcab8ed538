// Stand-in for the app's native library gamernative (libgamernative.so), which NativeHelper loads and whose
// JNI functions are NativeHelper's native methods; it has no build for the JVM. robolectric.properties names
// this class among its shadows, so in every run (the start commands, the tries and all tests) NativeHelper's
// request token comes from here: a hex MD5 of the account and the time slot, so it changes with both. The
// library's own algorithm is not rebuilt; the servers on this machine check no token.
package com.tencent.gamematrix.gubase.util.helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(NativeHelper.class)
public class GamerNativeLibrary {

    @Implementation
    protected static String nativeCalcToken(String keyPrefix, String cloudId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((keyPrefix + ":" + cloudId).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
