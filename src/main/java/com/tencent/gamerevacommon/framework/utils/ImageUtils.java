package com.tencent.gamerevacommon.framework.utils;

/**
 * Image addresses.
 */
public class ImageUtils {

    /**
     * The address the box loads an image or file from: protocol-relative addresses ("//host/…") get https.
     */
    public static String getIntranetUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
