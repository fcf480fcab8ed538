/*
 * Resolves a super-resolution model file on local disk for an SRModelEntity, doing all work on the
 * injected executor and reporting the result with DataSourceLevel.Disk. The input's action chooses
 * the path: 0 reuses an already unzipped model if its modification time matches the record,
 * otherwise falls into the zip path; 1 deletes stale files, checks the zip's MD5 and unzips it; 3
 * only deletes stale files. Each stage is a small Step object, and the callback gets null whenever
 * no usable file results.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGFileUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGMD5Util;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelFileRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.RetrieveSRModelFileDataSource;

import java.io.File;
import java.util.concurrent.Executor;

public class RetrieveSRModelFileLocalDataSource implements RetrieveSRModelFileDataSource {

    /**
     * Every lookup runs on this executor, so the callback is also invoked on the executor's
     * thread, not the caller's.
     */
    private final Executor mExecutor;

    public RetrieveSRModelFileLocalDataSource(Executor executor) {
        mExecutor = executor;
    }

    @Override
    public void retrieveSRModelFile(Input input, OnSRModelFileRetrieveCallback callback) {
        CGLog.i("RetrieveSRModelFileLocalDataSource input: " + input);
        mExecutor.execute(() -> {
            retrieveModelFile(input, callback);
        });
    }

    private void retrieveModelFile(Input input, OnSRModelFileRetrieveCallback callback) {
        // Case 0 has no return when the check fails and falls through into case 1; for example,
        // action 0 with a changed modification time goes on to check and unzip the zip archive.
        switch (input.action) {
            case 0:
                File modelFileUnzipFile = new CheckModelUnzipFile().step(input.srModelEntity);
                if (modelFileUnzipFile != null) {
                    doCallback(modelFileUnzipFile, callback);
                    return;
                }
            case 1:
                File startUnzipFile;
                // The stale-file deletion runs only for action 1, so files are kept when action 0
                // falls through.
                if (input.action == 1) {
                    // 不存在或损坏了，那么需要先删除
                    new DeleteOutDateModelFile().step(input.srModelEntity);
                }
                // A missing zip path, missing file or MD5 mismatch ends with a null result without
                // unzipping.
                if (!new CheckModelZipFile().step(input.srModelEntity)) {
                    doCallback(null, callback);
                    return;
                }
                // 存在，但是没有解压，接着执行解压流程
                startUnzipFile = new UnzipModelZipFile().step(input.srModelEntity);
                // UnzipModelZipFile returns null when unzipping fails, so the callback can still
                // receive null on this path.
                doCallback(startUnzipFile, callback);
                return;
            case 3:
                new DeleteOutDateModelFile().step(input.srModelEntity);
                // Action 3, and any action not listed such as 2, reaches the null callback below.
                break;
        }
        doCallback(null, callback);
    }


    private void doCallback(File file, OnSRModelFileRetrieveCallback callback) {
        if (callback != null) {
            callback.onRetrieve(file, DataSourceLevel.Disk);
        }
    }

    /**
     * One stage of the lookup, taking an input and returning a result.
     */
    public interface Step<I, O> {
        O step(I i);
    }

    /**
     * 最后解压日期发生改变时需要检查该版本的模型文件是否已经解压了
     */
    public static class CheckModelUnzipFile implements Step<SRModelEntity, File> {
        /**
         * The private constructor means only the enclosing class can create this step.
         */
        private CheckModelUnzipFile() {}

        @Override
        public File step(SRModelEntity entity) {
            String modelFileUnZipPath = entity.getModelFileUnZipPath();
            if (TextUtils.isEmpty(modelFileUnZipPath)) {
                return null;
            }
            File modelFileUnZipFile = new File(modelFileUnZipPath);
            if (modelFileUnZipFile.exists()) {
                // The directory's modification time must exactly equal the recorded value, so any
                // later change to the directory makes the cached unzip unusable.
                boolean equals = modelFileUnZipFile.lastModified() == entity.modelFileLastModified;
                CGLog.i(modelFileUnZipPath + "最后更改时间: " +
                        modelFileUnZipFile.lastModified() + "和记录的最后更改时间: " +
                        entity.modelFileLastModified + "对比: " + equals);
                return equals ? modelFileUnZipFile : null;
            } else {
                CGLog.i("已解压的模型文件: " + modelFileUnZipPath + " 不存在");
                return null;
            }
        }
    }

    public static class CheckModelZipFile implements Step<SRModelEntity, Boolean> {
        private CheckModelZipFile() {}

        @Override
        public Boolean step(SRModelEntity entity) {
            String modelFilePath = entity.getModelFilePath();
            if (TextUtils.isEmpty(modelFilePath)) {
                return false;
            }
            File modelFile = new File(modelFilePath);
            if (modelFile.exists()) {
                String md5 = CGMD5Util.fileMD5(modelFile);
                // The zip is accepted only when the MD5 computed from its contents matches the MD5
                // recorded in the entity.
                boolean equals = TextUtils.equals(md5, entity.getModelFileMd5());
                CGLog.i(modelFilePath + "的md5: " + md5 + " 记录的md5: " + entity.getModelFileMd5() + " 对比: " + equals);
                return equals;
            } else {
                CGLog.i("压缩模型文件: " + modelFilePath + " 不存在");
                return false;
            }
        }
    }


    public static class DeleteOutDateModelFile implements Step<SRModelEntity, Void> {
        private DeleteOutDateModelFile() {}

        @Override
        public Void step(SRModelEntity entity) {
            if (TextUtils.isEmpty(entity.getModelFileUnZipPath())) {
                return null;
            }
            File modelFile = new File(entity.getModelFileUnZipPath());
            // Scans the unzip path's parent directory and selects for deletion every entry whose
            // name without suffix differs from the recorded MD5; with recorded MD5 M, "M.zip" and
            // "M" are kept and any other entry is removed.
            File[] deleteFiles = modelFile.getParentFile().listFiles(file -> {
                String name = CGFileUtil.getNameWithoutSuffix(file);
                boolean reserve = !TextUtils.equals(entity.getModelFileMd5(), name);
                CGLog.i("文件md5: " + entity.getModelFileMd5() + " 待筛选的文件: " + name + " 是否要删除: " + reserve);
                return reserve;
            });
            // listFiles returns null when the parent directory does not exist or cannot be listed.
            if (deleteFiles == null) {
                CGLog.i("无过期的模型文件");
                return null;
            }
            for (File file : deleteFiles) {
                // A failed delete is only logged, and the loop goes on with the remaining files.
                boolean deleteSucceed = CGFileUtil.delete(file);
                CGLog.i("删除过期的模型文件: " + file.getAbsolutePath() + " " + deleteSucceed);
            }
            return null;
        }
    }


    public static class UnzipModelZipFile implements Step<SRModelEntity, File> {
        private UnzipModelZipFile() {}

        @Override
        public File step(SRModelEntity entity) {
            String modelFilePath = entity.getModelFilePath();
            String modelFileUnZipPath = entity.getModelFileUnZipPath();
            // On success the step returns the unzip destination as a File; a false result from
            // CGFileUtil.unzip becomes null.
            boolean unzipResult = CGFileUtil.unzip(modelFilePath, modelFileUnZipPath);
            return unzipResult ? new File(modelFileUnZipPath) : null;
        }
    }
}
