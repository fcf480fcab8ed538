/*
 * Static file helpers for reading, writing, testing and deleting files by path or by File.
 * Path-taking methods convert through toFile, which maps null to null. Read and write helpers
 * catch IOException, print its trace and return null or false instead of throwing.
 * readMatchingLine is the exception: it can still throw when opening or closing the file fails.
 */
package com.belmeno.mgpa.token.file;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils2 {

    /**
     * 读取文件中含关键字的行
     * @param path 文件路径
     * @param keyword 关键字
     * @return 第一个含关键字的行（去除首尾空白），没有则返回空串
     * @throws IOException 文件无法打开或关闭时抛出
     */
    public static String readMatchingLine(String path, String keyword) throws IOException {
        // The file is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller rather than returning an empty string.
        FileInputStream fis = new FileInputStream(new File(path));
        String mLine = "";
        try {
            InputStreamReader isr = new InputStreamReader(fis, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Lines are decoded as UTF-8 and matched by substring, and the first hit wins. For
            // example, with lines "a=1", "  key=2 ", "key=3" and keyword "key", the result is
            // "key=2".
            while ((line = br.readLine()) != null) {
                if (line.contains(keyword)) {
                    mLine = line.trim();
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fis.close();
        return mLine;
    }

    /**
     * 删除文件。
     *
     * @param file
     * @return 文件不存在或删除成功返回true
     */
    public static boolean deleteFile(File file) {
        // Outcomes: null gives false, a missing path gives true, an existing directory gives false
        // without deleting, and an existing file gives the result of delete().
        if (file != null) {
            if (file.exists()) {
                if (file.isFile()) {
                    return file.delete();
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除文件。
     *
     * @param filePath
     * @return 文件不存在或删除成功返回true
     */
    public static boolean deleteFilePath(String filePath) {
        if (filePath != null) {
            return deleteFile(toFile(filePath));
        }
        return false;
    }

    /**
     * 路径到File的转换。
     *
     * @param strFilePath
     * @return File，路径为null时返回null
     */
    public static File toFile(String strFilePath) {
        if (strFilePath == null) return null;
        return new File(strFilePath);
    }

    /**
     * 判定文件是否存在。
     *
     * @param file
     * @return boolean
     */
    public static boolean fileExists(File file) {
        return file == null ? false : file.exists();
    }

    /**
     * 写文本文件。
     *
     * @param filePath
     * @param content
     * @return 写入成功返回true
     */
    public static boolean writeText(String filePath, String content) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file and creates a missing one. It does not
            // create missing parent directories, which raise an IOException and make this return
            // false.
            out = new FileOutputStream(filePath);
            // getBytes uses the platform default charset, the same charset readText decodes with.
            out.write(content.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 判定文件是否存在。
     *
     * @param strFilePath
     * @return boolean
     */
    public static boolean pathExists(String strFilePath) {
        if (strFilePath == null) return false;
        return fileExists(toFile(strFilePath));
    }

    /**
     * 读文本文件。
     *
     * @return 文件内容，读取失败返回null
     */
    public static String readText(String filePath) {
        File f = toFile(filePath);
        StringBuilder sb = new StringBuilder();
        String strReturn = null;
        FileInputStream in = null;
        try {
            // The whole file is collected in memory 1024 bytes at a time. read returns -1 at end
            // of file, which ends the loop.
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            in = new FileInputStream(f);
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // Bytes are decoded with the platform default charset, and the StringBuilder only
            // wraps this single string.
            sb.append(new String(bos.toByteArray()));
            strReturn = sb.toString();
            return strReturn;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
