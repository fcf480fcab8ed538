/*
 * Gathers the file helpers the transceiver uses for its storage folder, small UTF-8 text files and
 * the zip of one folder. Failures are turned into false, null or an empty path instead of
 * exceptions, so callers must test return values. Reading and zipping share one copy loop with an
 * 8 KB buffer.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the transceiver: its storage folder, small text files, and the zip of a task's
 * folder.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The app's external files folder, or its internal one when there is none. */
    public static String getStoragePath(Context context) {
        // A null context gives an empty string rather than null or an exception.
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // Missing parent folders are made first, because createNewFile throws an IOException when
        // the parent is absent; that failure, like any other, gives false.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean delete(String path) {
        return path == null || deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // Children are deleted first because File.delete removes only an empty folder; a child
        // that stays makes the parent's delete fail and the result false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static long getSize(String path) {
        // File.length gives 0 for a missing path, so 0 does not tell an empty file from a missing
        // one.
        return new File(path).length();
    }

    public static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        byte[] bytes = readBytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean writeFile(String path, String content) {
        createFile(path);
        // Passing false opens the file for overwriting, so old content that is longer than the new
        // text does not remain.
        try (OutputStream out = new FileOutputStream(path, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Zips the files directly in srcDir into zipPath; true on success. */
    public static boolean zipFiles(String srcDir, String zipPath) {
        // listFiles gives null when srcDir is missing or is not a folder, which returns false
        // before any zip file is created.
        File[] files = new File(srcDir).listFiles();
        if (files == null) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                // Subfolders are skipped rather than entered, so each entry is a bare file name
                // and nested files are left out.
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
