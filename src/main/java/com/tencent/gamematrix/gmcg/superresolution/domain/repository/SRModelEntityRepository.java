/*
 * Resolves SRModelEntity objects for games across three levels, a memory store, a
 * preferences-backed disk store and a remote source, each reached through save or retrieve data
 * sources. A remote lookup compares the remote entity with the first local one found, memory
 * before disk, through the SRModelEntitySelector and deletes that local copy when it loses; a
 * local-only lookup returns memory or else disk without comparing. A blacklist of game ids, shared
 * by all calls, records games the remote side disabled or no longer lists and blocks local-only
 * lookups for them. The set lookup rebuilds that blacklist from stored entries and purges them.
 */
package com.tencent.gamematrix.gmcg.superresolution.domain.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.interactor.SRModelEntitySelector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SRModelEntityRepository {

    /**
     * Wrapped with Collections.synchronizedSet, so each single add, remove and contains is atomic;
     * an id here makes local-only lookups answer null, and only a non-null remote entity or a set
     * sync that finds the game in the remote map removes it.
     */
    private final Set<String> mBlackList = Collections.synchronizedSet(new HashSet<>());
    private final SaveSRModelEntityDataSource mSaveMemoryDataSource;
    private final SaveSRModelEntityDataSource mSavePrefDataSource;
    private final RetrieveSRModelEntityDataSource mRetrieveMemoryDataSource;
    private final RetrieveSRModelEntityDataSource mRetrievePrefDataSource;
    private final RetrieveSRModelEntityDataSource mRetrieveRemoteDataSource;
    private final SRModelEntitySelector mSRModelEntitySelector;

    public SRModelEntityRepository(SaveSRModelEntityDataSource srModelSaveMemoryDataSource,
                                   SaveSRModelEntityDataSource srModelSavePrefDataSource,
                                   RetrieveSRModelEntityDataSource srModelRetrieveMemoryDataSource,
                                   RetrieveSRModelEntityDataSource srModelRetrievePrefDataSource,
                                   RetrieveSRModelEntityDataSource remoteSrModelRetrieveMemoryDataSource,
                                   SRModelEntitySelector srModelEntitySelector) {
        mSaveMemoryDataSource = srModelSaveMemoryDataSource;
        mSavePrefDataSource = srModelSavePrefDataSource;
        mRetrieveMemoryDataSource = srModelRetrieveMemoryDataSource;
        mRetrievePrefDataSource = srModelRetrievePrefDataSource;
        mRetrieveRemoteDataSource = remoteSrModelRetrieveMemoryDataSource;
        mSRModelEntitySelector = srModelEntitySelector;
    }

    public void saveSRModelEntityMemory(@NonNull String gameMatrixId, @NonNull SRModelEntity srModelEntity) {
        // 存储内存超分模型
        mSaveMemoryDataSource.saveSRModelEntity(gameMatrixId, srModelEntity);
    }

    public void saveSRModelEntityDisk(@NonNull String gameMatrixId, @NonNull SRModelEntity srModelEntity) {
        // 存储本地超分模型
        mSavePrefDataSource.saveSRModelEntity(gameMatrixId, srModelEntity);
    }

    /**
     * Writes memory first, then disk, for callers that need both levels to hold the entity.
     */
    public void saveSRModelEntity(@NonNull String gameMatrixId, @NonNull SRModelEntity srModelEntity) {
        saveSRModelEntityMemory(gameMatrixId, srModelEntity);
        saveSRModelEntityDisk(gameMatrixId, srModelEntity);
    }

    /**
     * isForRemote picks the branch: a remote lookup queries the remote source first and ignores
     * the blacklist, while a local lookup is refused for blacklisted ids with null at Disk level.
     */
    public void retrieveSRModelEntity(@NonNull String gameMatrixId, boolean isForRemote, @NonNull OnSRModelEntityRetrieveCallback callback) {
        CGLog.i(gameMatrixId + " 从远程获取SRModelEntity? " + isForRemote);
        if (isForRemote) {
            mRetrieveRemoteDataSource.retrieveSRModelEntity(gameMatrixId,
                    (remoteSrModelEntity, dataSourceLevel) -> onRemoteEntityRetrieved(gameMatrixId, callback, remoteSrModelEntity, dataSourceLevel));
        } else {
            if (mBlackList.contains(gameMatrixId)) {
                CGLog.w(gameMatrixId + " 在黑名单中，禁用超分");
                doEntityCallback(null, DataSourceLevel.Disk, callback);
                return;
            }
            // 获取内存的，如果不存在，获取本地的
            mRetrieveMemoryDataSource.retrieveSRModelEntity(gameMatrixId,
                    (memorySrModelEntity, memorySrModelDataSourceLevel) ->
                            onMemoryFallbackRetrieved(gameMatrixId, callback, memorySrModelEntity, memorySrModelDataSourceLevel));
        }
    }

    /**
     * A null remote entity means the remote side disables super-resolution for the game, so it is
     * blacklisted and null is reported at Remote level; a non-null one clears the blacklist entry
     * and continues with the memory lookup to compare against.
     */
    private void onRemoteEntityRetrieved(@NonNull String gameMatrixId,
                                         @NonNull OnSRModelEntityRetrieveCallback callback,
                                         @Nullable SRModelEntity remoteSrModelEntity,
                                         DataSourceLevel dataSourceLevel) {
        CGLog.i(gameMatrixId + " 远程获取的SRModelEntity: " + remoteSrModelEntity);
        if (null == remoteSrModelEntity) {
            CGLog.w(gameMatrixId + " 远程禁用超分，加入黑名单");
            mBlackList.add(gameMatrixId);
            doEntityCallback(null, DataSourceLevel.Remote, callback);
        } else {
            CGLog.i(gameMatrixId + " 远程开启超分，从黑名单中剔除");
            mBlackList.remove(gameMatrixId);
            // 获取内存的，如果不存在，获取本地的
            mRetrieveMemoryDataSource.retrieveSRModelEntity(gameMatrixId,
                    (localSrModelEntity, memoryOrDisk) ->
                            onMemoryEntityRetrieved(gameMatrixId, remoteSrModelEntity, callback, dataSourceLevel, localSrModelEntity, memoryOrDisk));
        }
    }

    /**
     * Local-only path: a memory hit is returned as is, otherwise the disk store is asked; no
     * selector comparison happens here.
     */
    private void onMemoryFallbackRetrieved(@NonNull String gameMatrixId,
                                           @NonNull OnSRModelEntityRetrieveCallback callback,
                                           SRModelEntity memorySrModelEntity,
                                           DataSourceLevel memorySrModelDataSourceLevel) {
        if (memorySrModelEntity != null) {
            CGLog.i(gameMatrixId + " 直接选择内存获取的SRModelEntity: " + memorySrModelEntity);
            doEntityCallback(memorySrModelEntity, memorySrModelDataSourceLevel, callback);
        } else {
            // 获取本地的
            mRetrievePrefDataSource.retrieveSRModelEntity(gameMatrixId,
                    (diskSrModelEntity, diskSrModelDataSourceLevel) ->
                            onPrefFallbackRetrieved(gameMatrixId, callback, diskSrModelEntity, diskSrModelDataSourceLevel));
        }
    }

    /**
     * A null from disk is passed on with the disk source's own level.
     */
    private void onPrefFallbackRetrieved(@NonNull String gameMatrixId,
                                         @NonNull OnSRModelEntityRetrieveCallback callback,
                                         SRModelEntity diskSrModelEntity,
                                         DataSourceLevel diskSrModelDataSourceLevel) {
        if (diskSrModelEntity != null) {
            CGLog.i(gameMatrixId + " 直接选择Perf获取的SRModelEntity: " + diskSrModelEntity);
            doEntityCallback(diskSrModelEntity, diskSrModelDataSourceLevel, callback);
        } else {
            CGLog.i(gameMatrixId + " 本地没有SRModelEntity");
            doEntityCallback(null, diskSrModelDataSourceLevel, callback);
        }
    }

    private void onMemoryEntityRetrieved(@NonNull String gameMatrixId,
                                         @NonNull SRModelEntity remoteSrModelEntity,
                                         @NonNull OnSRModelEntityRetrieveCallback callback,
                                         DataSourceLevel dataSourceLevel,
                                         @Nullable SRModelEntity localSrModelEntity,
                                         DataSourceLevel localDataSourceLevel) {
        // SRModelEntityMd5Selector returns one of its two arguments, so identity (==) tells
        // whether the local entity won; if it lost, the memory entry is removed and the remote
        // entity is reported at Remote level. Example: local AI with MD5 a and remote AI with MD5
        // b select the remote one and drop the memory entry. Saving the winner is left to the
        // caller, RetrieveSRModelUseCase.
        if (localSrModelEntity != null) {
            CGLog.i(gameMatrixId + " 内存获取的SRModelEntity: " + localSrModelEntity);
            // 比较远程和本地, 选择最终的SRModelEntity
            SRModelEntity selectedSRModel = mSRModelEntitySelector.select(localSrModelEntity, remoteSrModelEntity);
            CGLog.i(gameMatrixId + " 对比后选择的SRModelEntity: " + selectedSRModel);
            boolean selectLocal = selectedSRModel == localSrModelEntity;
            if (!selectLocal) {
                CGLog.i(gameMatrixId + " 内存的SRModelEntity已过期，删除");
                mSaveMemoryDataSource.removeSRModelEntity(gameMatrixId);
            }
            // 未选择本地时，来源设置为远程
            doEntityCallback(selectedSRModel, selectLocal ? localDataSourceLevel : DataSourceLevel.Remote, callback);
        } else {
            // 获取Perf的，如果不存在，使用远程的
            mRetrievePrefDataSource.retrieveSRModelEntity(gameMatrixId,
                    (prefSrModelEntity, prefDataSourceLevel) -> {
                        onPrefEntityRetrieved(gameMatrixId, remoteSrModelEntity, callback, dataSourceLevel, prefSrModelEntity, prefDataSourceLevel);
                    });
        }
    }

    private void onPrefEntityRetrieved(@NonNull String gameMatrixId,
                                       @NonNull SRModelEntity remoteSrModelEntity,
                                       @NonNull OnSRModelEntityRetrieveCallback callback,
                                       DataSourceLevel dataSourceLevel,
                                       @Nullable SRModelEntity prefSrModelEntity,
                                       DataSourceLevel prefDataSourceLevel) {
        // Same comparison against the disk entity; a losing entry is removed from the preferences
        // store.
        if (prefSrModelEntity != null) {
            CGLog.i(gameMatrixId + " Perf获取的SRModelEntity: " + prefSrModelEntity);
            // 比较远程和本地, 选择最终的SRModelEntity
            SRModelEntity selectedSRModel = mSRModelEntitySelector.select(prefSrModelEntity, remoteSrModelEntity);
            CGLog.i(gameMatrixId + " 对比后选择的SRModelEntity: " + selectedSRModel);
            boolean selectLocal = selectedSRModel == prefSrModelEntity;
            if (!selectLocal) {
                CGLog.i(gameMatrixId + " Pref的SRModelEntity无效, 删除");
                mSavePrefDataSource.removeSRModelEntity(gameMatrixId);
            }
            // 未选择本地时，来源设置为远程
            doEntityCallback(selectedSRModel, selectLocal ? prefDataSourceLevel : DataSourceLevel.Remote, callback);
        } else {
            // With nothing stored locally the remote entity is used, reported with the remote
            // source's level.
            CGLog.i(gameMatrixId + " 本地没有SRModelEntity, 使用远程获取的SRModelEntity: " + remoteSrModelEntity);
            doEntityCallback(remoteSrModelEntity, dataSourceLevel, callback);
        }
    }

    /**
     * A null callback is tolerated and the result is dropped.
     */
    private void doEntityCallback(@Nullable SRModelEntity srModelEntity,
                                  DataSourceLevel dataSourceLevel,
                                  @Nullable OnSRModelEntityRetrieveCallback callback) {
        if (null != callback) {
            callback.onRetrieve(srModelEntity, dataSourceLevel);
        }
    }

    /**
     * Fetches the remote game map, then the stored map, then syncs the blacklist; the callback
     * receives the remote map in both branches of syncBlackList.
     */
    public void retrieveSRModelEntitySet(@NonNull OnSRModelEntitySetRetrieveCallback callback) {
        // 获取远程的SRModelEntity set
        mRetrieveRemoteDataSource.retrieveSRModelEntitySet(remoteSrModelEntitySet -> {
            retrieveSetFromPref(callback, remoteSrModelEntitySet);
        });
    }

    private void retrieveSetFromPref(@Nullable OnSRModelEntitySetRetrieveCallback callback, @NonNull Map<String, SRModelEntity> remoteSrModelEntitySet) {
        // 获取Perf的SRModelEntity set，取交集，删除无效的配置
        mRetrievePrefDataSource.retrieveSRModelEntitySet(prefSrModelEntitySet -> syncBlackList(remoteSrModelEntitySet, callback, prefSrModelEntitySet));
    }

    private void syncBlackList(@NonNull Map<String, SRModelEntity> remoteSrModelEntitySet, @Nullable OnSRModelEntitySetRetrieveCallback callback, Map<String, SRModelEntity> prefSrModelEntitySet) {
        // Without stored entries the blacklist is left untouched.
        if (null == prefSrModelEntitySet) {
            // 没有本地的set，直接回调远程的
            doSetCallback(remoteSrModelEntitySet, callback);
        } else {
            // Only stored ids are examined: for example, stored {A, B} and remote {A, C} remove A
            // from the blacklist and add B, while C is not touched.
            for (Map.Entry<String, SRModelEntity> perfEntityEntry : prefSrModelEntitySet.entrySet()) {
                String perfGameId = perfEntityEntry.getKey();
                if (remoteSrModelEntitySet.containsKey(perfGameId)) {
                    CGLog.i(perfGameId + " 在远程游戏列表中, 从黑名单中删除");
                    mBlackList.remove(perfGameId);
                } else {
                    CGLog.i(perfGameId + " 不在远程列表中, 加入黑名单");
                    mBlackList.add(perfGameId);
                }
            }
            // The whole blacklist is passed, so ids blacklisted earlier by onRemoteEntityRetrieved
            // are purged from the preferences store too, not just those added by this loop.
            mSavePrefDataSource.removeSRModelEntities(mBlackList);
            doSetCallback(remoteSrModelEntitySet, callback);
        }
    }

    private void doSetCallback(@NonNull Map<String, SRModelEntity> srModelEntitySet,
                               @Nullable OnSRModelEntitySetRetrieveCallback callback) {
        if (null != callback) {
            callback.onRetrieve(srModelEntitySet);
        }
    }

}
