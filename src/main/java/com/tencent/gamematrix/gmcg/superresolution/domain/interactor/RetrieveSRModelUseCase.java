/*
 * Resolves the SRModelEntity for one game through SRModelEntityRepository and, for AI type only,
 * then asks SRModelFileRepository for the model file, reporting the outcome through the caller's
 * callback. Control runs from execute to onEntityRetrieved and, for AI, on to
 * onModelFileRetrieved, each step continuing inside the previous step's callback. Along the way
 * the entity is written back: a remote FSR entity goes to memory and disk, a disk FSR entity to
 * memory, and an AI entity is saved according to where both the entity and the file came from.
 */
package com.tencent.gamematrix.gmcg.superresolution.domain.interactor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntityRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.SRModelEntityRepository;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.SRModelFileRepository;

import java.io.File;

/**
 * 获取SRModelEntity，如果是AI超分，再获取模型文件
 */
public class RetrieveSRModelUseCase implements UseCase<RetrieveSRModelUseCase.Input, OnSRModelEntityRetrieveCallback> {

    private final SRModelEntityRepository mSRModelEntityRepository;
    private final SRModelFileRepository mSRModelFileRepository;

    public RetrieveSRModelUseCase(SRModelEntityRepository srModelEntityRepository, SRModelFileRepository srModelFileRepository) {
        mSRModelEntityRepository = srModelEntityRepository;
        mSRModelFileRepository = srModelFileRepository;
    }

    /**
     * Only the entity lookup starts here; retrieveForRemote makes the repository either compare
     * remote against local or read memory then disk.
     */
    @Override
    public void execute(@Nullable Input input, @NonNull OnSRModelEntityRetrieveCallback callback) {
        // 获取模型的SRModelEntity
        mSRModelEntityRepository.retrieveSRModelEntity(input.gameMatrixId, input.retrieveForRemote,
                (srModelEntity, remoteOrMemory) -> onEntityRetrieved(callback, input, srModelEntity, remoteOrMemory));
    }

    private void onEntityRetrieved(@NonNull OnSRModelEntityRetrieveCallback callback,
                                   @NonNull Input input,
                                   @Nullable SRModelEntity srModelEntity,
                                   DataSourceLevel entityLevel) {
        // A null entity, for example when the game is blacklisted or nothing is stored, ends the
        // flow with null and the level the repository reported.
        if (srModelEntity == null) {
            doCallback(null, entityLevel, callback);
            return;
        }
        // Only AI entities need a model file; the file callback receives both the entity level and
        // the file level so onModelFileRetrieved can decide what to persist.
        if (srModelEntity.isAI()) {
            CGLog.i("获取的SRModelEntity: " + srModelEntity);
            // 如果srModelEntity.srType == GmCgSuperResolutionType.AI，表明是AI超分，则获取模型文件
            mSRModelFileRepository.retrieveSRModelFile(srModelEntity, input.downloadSRModelFile,
                    input.waitForDownloadFinish,
                    (srModelFile, fileLevel) -> onModelFileRetrieved(input, srModelEntity, callback, entityLevel, srModelFile, fileLevel));
        } else if (srModelEntity.isFSR()) {
            // The FSR entity is persisted only when it came from beyond memory: remote configs go
            // to memory and disk, disk ones are promoted to memory, and a memory hit is passed on
            // unchanged.
            if (entityLevel == DataSourceLevel.Remote) {
                // 如果是FSR超分，说明是FSR超分配置刷新，保存下
                CGLog.i("远程FSR超分配置刷新，保存到本地SRModelEntity: " + srModelEntity);
                mSRModelEntityRepository.saveSRModelEntity(input.gameMatrixId, srModelEntity);
            } else if (entityLevel == DataSourceLevel.Disk) {
                // 如果是FSR超分，本地SRModelEntity，刷新到内存
                CGLog.i("内存FSR超分配置刷新: " + srModelEntity);
                mSRModelEntityRepository.saveSRModelEntityMemory(input.gameMatrixId, srModelEntity);
            }
            doCallback(srModelEntity, entityLevel, callback);
        } else {
            // Any other type, including None, is handed back as is without fetching a file or
            // saving anything.
            CGLog.w("未知的超分类型");
            doCallback(srModelEntity, entityLevel, callback);
        }
    }

    private void onModelFileRetrieved(@NonNull Input input,
                                      @NonNull SRModelEntity srModelEntity,
                                      @NonNull OnSRModelEntityRetrieveCallback callback,
                                      @NonNull DataSourceLevel entityLevel,
                                      @Nullable File srModelFile,
                                      @NonNull DataSourceLevel fileLevel) {
        // With waitForDownloadFinish the caller gets null until a file exists; without it the
        // entity is returned anyway so the caller can proceed. Either way the level passed on is
        // the file level.
        if (null == srModelFile) {
            // 1. 没有可用的模型文件
            CGLog.i("没有模型文件, " + (input.waitForDownloadFinish ? "等待模型处理，则回调null" : "不等待模型处理, 则回调srModelEntity"));
            doCallback(input.waitForDownloadFinish ? null : srModelEntity, fileLevel, callback);
            return;
        }
        // When either piece is new from remote, a copy stamped with the file's lastModified is
        // written to memory and disk, and this copy rather than the incoming entity is what the
        // callback receives.
        if (fileLevel == DataSourceLevel.Remote || entityLevel == DataSourceLevel.Remote) {
            // 2. Entity或者模型文件来自远程，更新到本地
            // 刷新内存和磁盘上的SRModelEntity
            srModelEntity = copySRModelEntityWithFileLastModified(srModelEntity, srModelFile.lastModified());
            if (fileLevel == DataSourceLevel.Remote) {
                CGLog.i("模型处理完成: 保存到本地SRModelEntity: " + srModelEntity);
            }
            if (entityLevel == DataSourceLevel.Remote) {
                CGLog.i("远程AI超分配置刷新，保存到本地SRModelEntity: " + srModelEntity);
            }
            mSRModelEntityRepository.saveSRModelEntity(input.gameMatrixId, srModelEntity);
        } else {
            // Nothing came from remote: an entity from memory needs no save, and one paired with a
            // disk file is promoted to memory unchanged.
            if (entityLevel == DataSourceLevel.Memory) {
                // 3. Entity来自内存，无需保存
            } else if (fileLevel == DataSourceLevel.Disk) {
                // 4. 模型文件来自磁盘，刷新到内存
                CGLog.i("模型处理完成: 保存到内存SRModelEntity: " + srModelEntity);
                mSRModelEntityRepository.saveSRModelEntityMemory(input.gameMatrixId, srModelEntity);
            }
            CGLog.i("模型已处理，直接使用本地SRModelEntity: " + srModelEntity);
        }
        doCallback(srModelEntity, fileLevel, callback);
    }

    /**
     * A new instance is needed because every field is final; the copy's parsed config cache starts
     * empty and is rebuilt from the same string.
     */
    private SRModelEntity copySRModelEntityWithFileLastModified(SRModelEntity srModelEntity, long srModelFileLastModified) {
        return new SRModelEntity(srModelEntity.gameId, srModelEntity.packageName,
                srModelEntity.srcResWidth, srModelEntity.srcResHeight,
                srModelEntity.superResConfigStr, srModelEntity.rootPath,
                srModelEntity.srType, srModelFileLastModified);
    }

    private void doCallback(@Nullable SRModelEntity srModelEntity,
                            DataSourceLevel dataSource,
                            @NonNull OnSRModelEntityRetrieveCallback callback) {
        if (null != callback) {
            callback.onRetrieve(srModelEntity, dataSource);
        }
    }

    /**
     * downloadSRModelFile and waitForDownloadFinish are passed straight to SRModelFileRepository,
     * and waitForDownloadFinish also decides whether a missing file yields null.
     */
    public static class Input {
        public final String gameMatrixId;
        public final boolean retrieveForRemote;
        public final boolean downloadSRModelFile;
        public final boolean waitForDownloadFinish;

        /**
         * @param gameMatrixId          游戏的gameMatrixId
         * @param retrieveForRemote     是否请求远程
         * @param downloadSRModelFile   是否下载模型文件
         * @param waitForDownloadFinish 是否等待模型处理完成，如果为true且没有模型文件，则回调null
         */
        public Input(@NonNull String gameMatrixId,
                     boolean retrieveForRemote,
                     boolean downloadSRModelFile,
                     boolean waitForDownloadFinish) {
            this.gameMatrixId = gameMatrixId;
            this.retrieveForRemote = retrieveForRemote;
            this.downloadSRModelFile = downloadSRModelFile;
            this.waitForDownloadFinish = waitForDownloadFinish;
        }
    }

}
