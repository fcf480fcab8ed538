package com.tencent.mirora.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of texts (their UTF-8 bytes) and bytes, on one line.
 */
public final class BASE64Encoder {

    private BASE64Encoder() {
    }

    public static String encode(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
