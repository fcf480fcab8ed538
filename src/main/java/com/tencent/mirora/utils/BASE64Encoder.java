package com.tencent.mirora.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of texts (their UTF-8 bytes) and bytes, on one line.
 */
public final class BASE64Encoder {

    private BASE64Encoder() {
    }

    public static String encode(String text) throws UnsupportedEncodingException {
        return text == null ? null : encode(text.getBytes("UTF-8"));
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
