/*
 * Copies one file to another path through streams, creating missing parent directories first, and
 * reports the outcome as a boolean instead of throwing.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Copies src to dest (made or overwritten); false when src is no file or the copy fails. */
    public static boolean copy(File src, File dest) {
        // Missing sources and directories fail here, before any output file is created.
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        // mkdirs returning false means the parent directories could not be created, so the copy is
        // not attempted.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Both streams are closed on every path; FileOutputStream truncates an existing dest
        // before writing.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks; read returns -1 at end of file.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A copy that fails partway can leave a partial dest file behind.
            return false;
        }
    }
}
