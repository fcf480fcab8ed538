/*
 * Restores a zip package that bundles an apk with an OBB file. It reuses the parent's zip
 * decryption and MD5 check, then moves the first unpacked file whose name contains "obb" into an
 * OBB folder named after the target package. Only after that does it pass the download to cleanup
 * and report success; failing to find, place or move the OBB ends in onFailure.
 */
package com.tencent.gamermm.apkdist.transform;

import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.apkdist.base.ProcessException;

import java.io.File;

/**
 * 使用 zip 解压的也会还原 obb，故继承后进行 obb 的处理
 */
public class TransformStrategyZipObb extends TransformStrategyZipEncrypt {
    public static final String TAG = "TransformZipObb";

    @Override
    public void doTransform(TransformProcess process) {
        try {
            decryptFromZip(process);
            checkDecryptFileWithRetries(process);
            // moveObb throws when the file or folder is missing, and returns false when both
            // rename and move fail; either way the run ends in onFailure.
            if (!moveObb(process)) {
                throw new TransformException(TransformException.E_NO_OBB_FILE, "移动OBB文件失败");
            }
            cleanWork(process);
            onSuccess();
        } catch (ProcessException e) {
            onFailure(e);
        }
    }

    /**
     * A separate copy, because the parent's cleanWork is private.
     */
    private void cleanWork(TransformProcess process) {
        FileUtil.cleanPath(process.getMetaData().savePath);
    }

    /**
     * 移动 obb 的位置
     *
     * @param process 转换流程
     */
    private boolean moveObb(TransformProcess process) {
        TransformMetaData metaData = process.getMetaData();

        File[] listFiles = new File(metaData.transformDirPath).listFiles();
        File file = null;
        // listFiles guarantees no order, so when several names match, whichever comes first is
        // taken.
        for (File f : listFiles) {
            GULog.d(TAG, "解压文件夹里的文件" + f.getName());
            // This is a substring test, so any name containing "obb" anywhere qualifies.
            if (f.getName().contains("obb")) {
                file = f;
                break;
            }
        }

        File obbFile = null;
        if (file != null) {
            Context context = LibraryHelper.getAppContext();
            // The parent of this app's own OBB folder is the shared OBB root, so the target is a
            // sibling folder named after metaData.packageName, such as .../obb/a.b.
            String dirPath = context.getObbDir().getParent() + File.separator + metaData.packageName;
            File obbDir = new File(dirPath);
            if (!obbDir.exists()) {
                boolean c = obbDir.mkdirs();
                if (!c) {
                    GULog.e(TAG, "create obb dir failed");
                    throw new TransformException(TransformException.E_CREATED_OBB_DIR_FAILED,
                            "创建OBB文件夹失败: " + dirPath);
                }
            }

            obbFile = new File(obbDir, file.getName());
            // An existing file with the same name is deleted first so the new one can take its
            // place.
            if (obbFile.exists()) {
                GULog.d(TAG, "obb 文件路径已存在");
                FileUtil.safeDelete(obbFile);
            }
        } else {
            GULog.e(TAG, "no obb file");
            throw new TransformException(TransformException.E_NO_OBB_FILE, "找不到OBB文件");
        }

        GULog.d(TAG, "移动obb的路径 = " + obbFile);
        // Rename fails across filesystems, so a move is tried next; the result is checked by
        // doTransform.
        boolean r = file.renameTo(obbFile);
        if (!r) {
            // Falls back to FileUtil.moveFile into the same folder under the same name.
            r = FileUtil.moveFile(file, obbFile.getParentFile(), file.getName());
        }
        return r;
    }
}
