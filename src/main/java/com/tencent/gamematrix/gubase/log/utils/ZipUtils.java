/*
 * Zips a file or a folder tree into one zip file by walking it depth-first; each entry name is the
 * path relative to the source's parent, so the source's own name comes first. The zip being
 * written is compared with every file and left out, so it may sit inside the folder being zipped.
 */
package com.tencent.gamematrix.gubase.log.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a folder (with its sub-folders) into one zip file; the zip file itself is left
 * out when it is written inside the folder.
 */
public class ZipUtils {

    public static void zip(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        // Creates missing parent folders so FileOutputStream can open the zip path.
        File parent = new File(zipPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // Entry names begin with the source's name: zipping a folder logs that holds a.txt
            // gives the entry logs/a.txt.
            add(out, src, src.getName(), new File(zipPath).getAbsoluteFile());
        }
    }

    private static void add(ZipOutputStream out, File file, String name, File skip) throws IOException {
        // Absolute paths are compared so the zip file is matched no matter how its path was
        // written.
        if (file.getAbsoluteFile().equals(skip)) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A folder with no children, or one listFiles cannot read and returns null for, is
            // kept as a single entry ending in "/".
            if (children == null || children.length == 0) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return;
            }
            for (File child : children) {
                add(out, child, name + "/" + child.getName(), skip);
            }
            return;
        }
        // Names are joined with "/", the separator zip entries use, whatever the platform's
        // separator is.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
