/*
 * Trims a resource type's cache directory once it reaches a configured size, deleting the oldest
 * share of its files by last-modified time. The size limits and the trim ratio are read from
 * VelenCacheConfig once, when the class initializes. trimCache acts only on types that
 * ResourceManager holds and removes the type afterwards. It reports the cleanup through
 * ReportManager and StatTracer.
 */
package com.qq.e.comm.plugin.velen.cache;

import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.VelenCore;
import com.qq.e.comm.plugin.velen.log.VelenLogManager;
import com.qq.e.comm.plugin.velen.report.ReportManager;
import com.qq.e.comm.plugin.velen.resources.ResourceManager;
import com.qq.e.comm.plugin.velen.util.FileUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileCacheCleaner {

    private static final int typeALimitMb = VelenCore.VelenCacheConfig.getPublicDirMaxSize();

    private static final int defaultLimitMb = VelenCore.VelenCacheConfig.getBusinessDirMaxSize();

    private static final int typeBLimitMb = VelenCore.VelenCacheConfig.getAdProfileDirMaxSize();

    private static final double trimRatio = VelenCore.VelenCacheConfig.getDirSizeRatio();


    /**
     * The name of originDir selects the type, and baseDir is the root under which the matching
     * cache directory is resolved.
     */
    public static void trimCache(File originDir, File baseDir) {
        if (originDir == null) {
            return;
        }
        String type = originDir.getName();
        if (!ResourceManager.getInstance().contains(type)) {
            return;
        }

        int sizeLimitMb = getSizeLimitMb(type);
        File deleteDir = getCacheDir(type, baseDir);
        long size = FileUtil2.getDirSize(deleteDir);

        // The limit is widened to long before multiplying, so 100 MB becomes 104,857,600 bytes
        // without int overflow.
        if (FileUtil2.isDirectory(deleteDir) && size >= sizeLimitMb * 1024L * 1024L) {
            //启动清理文件操作
            ReportManager.getInstance().report(250025, type);

            File[] listFiles = deleteDir.listFiles();
            // If the directory cannot be listed, the method returns before the type is removed
            // from ResourceManager.
            if (listFiles == null) {
                return;
            }
            List<File> fileList = Arrays.asList(listFiles);
            // Sorting in ascending last-modified order puts the oldest files first, so the files
            // at the front of the list are the ones deleted.
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }

                public int compareFiles(File file, File file2) {
                    return Long.compare(file.lastModified(), file2.lastModified());
                }
            });
            // 清理前n% 最近最少使用的文件
            int size1 = (int) Math.floor(fileList.size() * trimRatio);

            long deletedSize = 0;
            for (int i = 0; i < size1; i++) {
                File f = fileList.get(i);
                if (f.exists()) {
                    FileOutputStream outputStream = null;
                    try {
                        long length = f.length();
                        // The stream is opened in append mode so the file is not truncated; its
                        // length is read first for the deleted-size total.
                        outputStream = new FileOutputStream(f, true);
                        // A file is deleted only after tryLock succeeds on its stream, which is
                        // the same locking that DownloadManager uses on its target file.
                        if (FileUtil2.tryLock(outputStream) && f.delete()) {
                            // Counted only for files actually deleted; the total is kept as long.
                            deletedSize += length;
                        }
                    } catch (Exception e) {
                        VelenLogManager.error("VelenCacheManager", "build stream, " + e.toString());
                    } finally {
                        FileUtil2.closeQuietly(outputStream);
                    }
                }

            }

            //埋点
            StatParams statParams = new StatParams();
            statParams.put("velen_file_type", getCacheType(type));
            statParams.put("file_size", size);
            // Deleted bytes are capped at Integer.MAX_VALUE because the event value is an int.
            StatTracer.trackEvent(8001024, (int) Math.min(deletedSize, Integer.MAX_VALUE), statParams, null);

        }

        // This runs whether or not a trim happened, so later calls for this type stop at the
        // contains check until the type is present again.
        ResourceManager.getInstance().remove(type);

    }


    private static int getCacheType(String type) {

        // Maps TYPE_A to 2, TYPE_B to 1 and any other type to 3 for the stat report.
        return FileUtil2.TYPE_A.equals(type) ? 2 : (FileUtil2.TYPE_B.equals(type) ? 1 : 3);
    }


    private static int getSizeLimitMb(String type) {
        return FileUtil2.TYPE_A.equals(type) ? typeALimitMb
                : (FileUtil2.TYPE_B.equals(type) ? typeBLimitMb : defaultLimitMb);
    }

    private static File getCacheDir(String type, File baseDir) {
        return FileUtil2.TYPE_A.equals(type) ? FileUtil2.getPublicDir(baseDir)
                : (FileUtil2.TYPE_B.equals(type) ? FileUtil2.getBusinessDir(baseDir)
                : FileUtil2.getTypeDir(baseDir, type));
    }
}
