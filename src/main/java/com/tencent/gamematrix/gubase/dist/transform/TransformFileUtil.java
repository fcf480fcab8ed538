/*
 * Builds the expected output file for each decryption path: a fixed name for the new algorithm, or
 * a name search inside an unzip directory for bin0/bin1.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import java.io.File;
import java.io.FilenameFilter;

public class TransformFileUtil {

    /**
     * 新算法的转化后的文件
     *
     * @param transformDir 转化文件路径
     * @param fileNamePrefix 文件名前缀，一般是程序包名
     */
    public static File getNewAlgoTransformFile(String transformDir, String fileNamePrefix) {
        // For example, ("/data/t", "com.x") gives "/data/t/com.x.apk"; the file is not checked for
        // existence.
        String transformFilePath = transformDir + File.separator + fileNamePrefix + ".apk";
        return new File(transformFilePath);
    }

    /**
     * bin0/bin1算法的解压之后的文件
     *
     * @param unzipDir    解压路径
     * @param fileNamePrefix 文件名前缀
     */
    public static File getZipTransformFile(String unzipDir, String fileNamePrefix) {
        File dir = new File(unzipDir);
        if (!dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // This is a substring match, so prefix "com.a" also matches "com.ab.apk".
                // listFiles has no defined order, so which match ends up as files[0] can vary.
                return name.contains(fileNamePrefix);
            }
        });
        if (files.length <= 0) {
            return null;
        }
        return files[0];
    }

}
