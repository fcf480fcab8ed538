/*
 * Serves the memory level of the model entity store by delegating every call to the shared
 * SRModelEntityCache singleton. Calls run synchronously on the caller's thread. Single lookups are
 * reported with the Memory level, so a caller can tell which store answered.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntityRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntitySetRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.RetrieveSRModelEntityDataSource;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.SaveSRModelEntityDataSource;

import java.util.Set;

/**
 * 内存级的梳理，存到一个单例缓存
 */
public class SRModelEntityMemoryDataSource implements
        SaveSRModelEntityDataSource, RetrieveSRModelEntityDataSource {

    public SRModelEntityMemoryDataSource() {
    }

    @Override
    public void removeSRModelEntities(Set<String> gameMatrixIds) {
        // A null set is ignored; otherwise each id is removed one at a time through
        // removeSRModelEntity.
        if (gameMatrixIds == null) {
            return;
        }
        for (String gameMatrixId : gameMatrixIds) {
            removeSRModelEntity(gameMatrixId);
        }
    }

    @Override
    public void removeSRModelEntity(String gameMatrixId) {
        SRModelEntityCache.get().remove(gameMatrixId);
        CGLog.i("Memory Remove " + gameMatrixId);
    }

    @Override
    public void retrieveSRModelEntity(String gameMatrixId, OnSRModelEntityRetrieveCallback callback) {
        // Without a callback the lookup is skipped; a missing entry is passed on as a null entity
        // rather than withheld.
        if (callback == null) {
            return;
        }
        callback.onRetrieve(SRModelEntityCache.get().get(gameMatrixId), DataSourceLevel.Memory);
    }

    @Override
    public void retrieveSRModelEntitySet(OnSRModelEntitySetRetrieveCallback callback) {
        SRModelEntityCache srModelEntityCache = SRModelEntityCache.get();
        if (callback != null) {
            // Passes the cache's live map, so the receiver sees later changes and can alter the
            // cache through it.
            callback.onRetrieve(srModelEntityCache.getGameMatrixIdToSRModelEntityCache());
        }
    }

    @Override
    public void saveSRModelEntity(String gameMatrixId, SRModelEntity srModelEntity) {
        // Empty ids and null entities are dropped by the cache, yet the save is still logged.
        SRModelEntityCache.get().put(gameMatrixId, srModelEntity);
        CGLog.i("Memory Save " + gameMatrixId + ": " + srModelEntity);
    }

}
