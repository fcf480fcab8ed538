/*
 * Resolves a super-resolution model file by chaining asynchronous data-source calls. It first does
 * a local lookup (action 0). On a miss with download enabled, it downloads remotely and then has
 * the local source decompress the archive (action 1). Each step starts inside the previous step's
 * callback, and every report to the caller goes through a null-checked helper. With
 * waitDownloadDone false, the caller gets null with the Remote level right after the download
 * starts and hears nothing more. With true, it gets the unzipped file, or null on failure. Removal
 * sends action 3 to the local source with no callback.
 */
package com.tencent.gamematrix.gmcg.superresolution.domain.repository;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;

import java.io.File;

public class SRModelFileRepository {

    /**
     * The local source serves lookup, decompress and remove, chosen by the action code in its
     * Input; the remote source is used only for the download.
     */
    private final RetrieveSRModelFileDataSource mRetrieveSRModelFileLocalDataSource;
    private final RetrieveSRModelFileDataSource mRetrieveSRModelFileRemoteDataSource;

    public SRModelFileRepository(
            RetrieveSRModelFileDataSource retrieveSRModelFileLocalDataSource,
            RetrieveSRModelFileDataSource retrieveSRModelFileRemoteDataSource
    ) {
        mRetrieveSRModelFileLocalDataSource = retrieveSRModelFileLocalDataSource;
        mRetrieveSRModelFileRemoteDataSource = retrieveSRModelFileRemoteDataSource;
    }


    /**
     * A null callback is passed, so removal reports no result to anyone.
     */
    public void removeSRModelFile(SRModelEntity model) {
        // action 3: remove the local model file
        RetrieveSRModelFileDataSource.Input input = new RetrieveSRModelFileDataSource.Input(
                model, 3);
        mRetrieveSRModelFileLocalDataSource.retrieveSRModelFile(
                input,
                null
        );
    }

    /**
     * The result arrives only through the callback, never as a return value; the callback may be
     * null.
     */
    public void retrieveSRModelFile(
            SRModelEntity model,
            boolean enableDownload,
            boolean waitDownloadDone,
            OnSRModelFileRetrieveCallback callback
    ) {
        // action 0: look up the local model file
        RetrieveSRModelFileDataSource.Input input = new RetrieveSRModelFileDataSource.Input(
                model, 0);
        mRetrieveSRModelFileLocalDataSource.retrieveSRModelFile(
                input,
                (modelFile, level) -> onLocalLookup(callback, enableDownload, model, waitDownloadDone, modelFile, level)
        );
    }

    /**
     * Every path to the caller goes through here, so a null callback turns each report into a
     * no-op.
     */
    private void doCallback(File modelFile, DataSourceLevel level, OnSRModelFileRetrieveCallback callback) {
        if (callback != null) {
            callback.onRetrieve(modelFile, level);
        }
    }

    private void onLocalLookup(
            OnSRModelFileRetrieveCallback callback,
            boolean enableDownload,
            SRModelEntity model,
            boolean waitDownloadDone,
            File modelFile,
            DataSourceLevel level
    ) {
        // Cache hit: the caller gets the file with whatever level the local source reported, and
        // no download starts.
        if (modelFile != null) {
            CGLog.i("本地缓存的模型文件: " + modelFile.getAbsolutePath());
            doCallback(modelFile, level, callback);
        } else {
            CGLog.i("本地缓存的模型文件不存在");
            if (enableDownload) {
                CGLog.i("开始远程下载模型压缩文件");
                // Unlike the local calls, this Input carries no action code.
                RetrieveSRModelFileDataSource.Input input = new RetrieveSRModelFileDataSource.Input(model);
                mRetrieveSRModelFileRemoteDataSource.retrieveSRModelFile(
                        input,
                        (remoteModelFile, remoteLevel) -> onRemoteDownloaded(model, waitDownloadDone,
                                callback, remoteModelFile, remoteLevel)
                );
                // When not waiting, the caller is told null/Remote right away, and the later
                // download and unzip outcomes are never reported.
                if (!waitDownloadDone) {
                    CGLog.i("不等待模型文件下载失败的回调");
                    doCallback(null, DataSourceLevel.Remote, callback);
                }
            } else {
                // Download disabled: the miss is reported as null with the local source's level.
                doCallback(null, level, callback);
            }
        }
    }

    private void onRemoteDownloaded(
            SRModelEntity model,
            boolean waitDownloadDone,
            OnSRModelFileRetrieveCallback callback,
            File downloadedFile,
            DataSourceLevel level
    ) {
        if (downloadedFile != null) {
            CGLog.i("远程下载的模型压缩文件: " + downloadedFile.getAbsolutePath() + " 开始解压");
            // action 1: decompress the downloaded archive
            RetrieveSRModelFileDataSource.Input input = new RetrieveSRModelFileDataSource.Input(
                    model, 1);
            // The decompress callback later reports the remote level captured here, not the
            // decompress level.
            mRetrieveSRModelFileLocalDataSource.retrieveSRModelFile(
                    input,
                    (modelFile, decompressLevel) -> onUnzipped(waitDownloadDone, level, callback, modelFile, decompressLevel)
            );
        } else {
            CGLog.i("远程文件下载失败: " + model.getModelFileDownloadUrl());
            if (waitDownloadDone) {
                CGLog.i("等待模型文件下载失败的回调");
                doCallback(null, level, callback);
            }
        }
    }

    private void onUnzipped(
            boolean waitDownloadDone,
            DataSourceLevel level,
            OnSRModelFileRetrieveCallback callback,
            File unzippedFile,
            DataSourceLevel unzippedLevel
    ) {
        CGLog.i("解压的模型文件路径: " + unzippedFile);
        if (waitDownloadDone) {
            CGLog.i("等待模型文件处理完成的回调");
            // The download's level is reported together with the unzipped file, which is passed on
            // even if it is null.
            doCallback(unzippedFile, level, callback);
        }
    }
}
