/*
 * Holds one process-wide map from game matrix id to SRModelEntity, reached through get(), which
 * returns the instance the singleton helper builds with create().
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.helper.CGSingletonHelper;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SRModelEntityCache {

    private static final CGSingletonHelper<SRModelEntityCache> sInstance = new CGSingletonHelper<SRModelEntityCache>() {
        @Override
        public SRModelEntityCache create() {
            return new SRModelEntityCache();
        }
    };

    public static SRModelEntityCache get() {
        return sInstance.get();
    }

    /**
     * ConcurrentHashMap lets threads read and write without locking; it rejects null keys and
     * values, which put screens out for its own inputs.
     */
    private final Map<String, SRModelEntity> gameMatrixIdToSRModelEntityCache = new ConcurrentHashMap<>();

    private SRModelEntityCache() {
    }

    public SRModelEntity get(String gameMatrixId) {
        return gameMatrixIdToSRModelEntityCache.get(gameMatrixId);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller land in the cache.
     */
    public Map<String, SRModelEntity> getGameMatrixIdToSRModelEntityCache() {
        return gameMatrixIdToSRModelEntityCache;
    }

    public void put(String gameMatrixId, SRModelEntity srModelEntity) {
        if (TextUtils.isEmpty(gameMatrixId) || srModelEntity == null) {
            return;
        }
        gameMatrixIdToSRModelEntityCache.put(gameMatrixId, srModelEntity);
    }

    /**
     * Replaces the whole content in two steps, clear then putAll, so a reader in between can see
     * an empty cache.
     */
    public void putAll(Map<String, SRModelEntity> gameMatrixIdToSRModelEntityCache) {
        this.gameMatrixIdToSRModelEntityCache.clear();
        this.gameMatrixIdToSRModelEntityCache.putAll(gameMatrixIdToSRModelEntityCache);
    }

    public SRModelEntity remove(String gameMatrixId) {
        return gameMatrixIdToSRModelEntityCache.remove(gameMatrixId);
    }

}
