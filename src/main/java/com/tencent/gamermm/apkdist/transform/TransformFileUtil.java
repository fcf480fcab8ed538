package com.tencent.gamermm.apkdist.transform;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Locates the restored file a transform wrote into its output directory.
 */
public class TransformFileUtil {
    /**
     * 在指定路径获取 ZIP 解密还原后的文件
     *
     * @param dirPath     转换后文件的所在的路径
     * @param packageName 包名
     * @return zip 解密还原后的源包文件
     */
    public static File getZipTransformFile(String dirPath, final String packageName) {
        File file = new File(dirPath);
        // A missing path or a plain file yields null rather than an exception.
        if (!file.isDirectory()) {
            return null;
        }

        // Any file whose name contains the package name matches, and listing order is not sorted,
        // so with several matches the one returned is not fixed.
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.contains(packageName);
            }
        });
        if (files.length <= 0) {
            return null;
        }
        return files[0];
    }

    /**
     * 在指定路径获取 newAlgo 解密还原后的文件
     *
     * @param dirPath     转换后文件的所在的路径
     * @param packageName 包名
     * @return newAlgo 解密还原后的原文件
     */
    public static File getNewAlgoTransformFile(String dirPath, String packageName) {
        // Only builds the expected path; the file may not exist yet.
        String path = dirPath + File.separator + packageName + ".apk";
        File file = new File(path);
        return file;
    }
}
