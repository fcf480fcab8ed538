// Stand-in for the device security SDK's cipher com.tencent.starcodec.SecCipher. Its algorithm belongs
// to a security service that is not rebuilt here: every call fails with UnsupportedOperationException,
// so nothing is ever taken as encrypted, decrypted or signed.
package com.tencent.starcodec;

public class SecCipher {

    /** The outcome of a call: a code and the resulting text. */
    public static class SecInfo {
        public int code;
        public Object result;
    }

    public SecInfo encrypt(String data) {
        throw new UnsupportedOperationException("SecCipher is not available");
    }

    public SecInfo decrypt(String data) {
        throw new UnsupportedOperationException("SecCipher is not available");
    }
}
