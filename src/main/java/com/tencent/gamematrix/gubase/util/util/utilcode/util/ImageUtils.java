package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image file checks: the format of an image file, read from its first bytes.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** An image format; value is its usual file extension. */
    public enum ImageType {
        TYPE_JPG("jpg"),
        TYPE_PNG("png"),
        TYPE_GIF("gif"),
        TYPE_BMP("bmp"),
        TYPE_WEBP("webp"),
        TYPE_UNKNOWN("unknown");

        public final String value;

        ImageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The format of file, TYPE_UNKNOWN when its header matches none; null when it can't be read. */
    public static ImageType getImageType(File file) {
        if (file == null) {
            return null;
        }
        byte[] b = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(b);
        } catch (IOException e) {
            return null;
        }
        if (n >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) {
            return ImageType.TYPE_JPG;
        }
        if (n >= 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ImageType.TYPE_PNG;
        }
        if (n >= 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ImageType.TYPE_GIF;
        }
        if (n >= 2 && b[0] == 'B' && b[1] == 'M') {
            return ImageType.TYPE_BMP;
        }
        if (n >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return ImageType.TYPE_WEBP;
        }
        return ImageType.TYPE_UNKNOWN;
    }
}
