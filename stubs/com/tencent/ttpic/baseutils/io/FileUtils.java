// Stand-in for the pic kit's com.tencent.ttpic.baseutils.io.FileUtils: copyAssetsToSDCard copies an
// asset folder (with its sub-folders) into a folder on storage.
package com.tencent.ttpic.baseutils.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private FileUtils() {
    }

    /** Copies assets/assetPath to destDir/assetPath; false when something could not be copied. */
    public static boolean copyAssetsToSDCard(Context context, String assetPath, String destDir) {
        try {
            copy(context.getAssets(), assetPath, new File(destDir, assetPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(AssetManager assets, String path, File dest) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("cannot make " + dest);
            }
            for (String child : children) {
                copy(assets, path + "/" + child, new File(dest, child));
            }
            return;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
