/*
 * Decodes base64 text to bytes and writes them to a file, creating missing parent folders first.
 */
package com.tencent.gamematrix.gmcg.base.utils;

import android.util.Base64;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers of the cloud-game SDK.
 */
public class CGImageUtil {

    /**
     * Writes a base64-encoded image (a "data:...;base64," prefix is allowed) to savePath; on a
     * failure it is only logged.
     */
    public static void loadBase64ImageSaveToPath(String base64ImageData, String savePath) {
        if (base64ImageData == null || savePath == null) {
            return;
        }
        String data = base64ImageData;
        // Everything up to and including the first "base64," is dropped. For example,
        // "data:image/png;base64,AAA" leaves "AAA", and text without the marker is decoded whole.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. If it fails, opening the stream below
                // throws IOException, which is logged.
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IllegalArgumentException | IOException e) {
            CGLog.e("CGImageUtil loadBase64ImageSaveToPath failed: " + e.getMessage());
        }
    }
}
