/*
 * Persists model entities in SharedPreferences and reads them back for the disk level of the
 * store. Three kinds of entries work together: a JSON set of all stored game matrix ids, one entry
 * per id holding the entity's packageName, and one entry per packageName holding the entity as
 * Base64-encoded JSON. A lookup goes from id to packageName to entity, so ids that share a
 * packageName share one stored entity. Every public method hands its work to the injected
 * executor, so callbacks run there, with the Disk level for single lookups.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntityRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntitySetRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.RetrieveSRModelEntityDataSource;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.SaveSRModelEntityDataSource;

import compat.collection.SimpleMap;
import compat.collection.SimpleSet;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * 基于本地 SharePreference 的 SRModelEntity 存储
 */
public class SRModelEntityPrefDataSource implements
        SaveSRModelEntityDataSource, RetrieveSRModelEntityDataSource {

    /**
     * game.name 到 SRModelEntity 的映射，一对一
     */
    private static final String PREF_GAME_NAME_SR_MODEL = "sr.game.name.model";
    /**
     * Key prefix for the id-to-packageName entries; the full key is the prefix, a dot and the id,
     * so id g1 gives sr.game.matrix.id.game.name.g1.
     */
    private static final String PREF_KEY_GAME_MATRIX_ID_GAME_NAME = "sr.game.matrix.id.game.name";
    /**
     * Holds the JSON array of every saved id. Saves add to it, removals take from it, and the set
     * retrieval walks it.
     */
    private static final String PREF_KEY_GAME_MATRIX_IDS = "sr.game.matrix.ids";

    private final SharedPreferences mSharePreferences;
    private final Executor mExecutor;

    public SRModelEntityPrefDataSource(SharedPreferences sharePreferences, Executor executor) {
        mSharePreferences = sharePreferences;
        mExecutor = executor;
    }

    @Override
    public void removeSRModelEntities(Set<String> gameMatrixIds) {
        if (gameMatrixIds != null && !gameMatrixIds.isEmpty()) {
            // The ids are copied before the task is queued, so later changes by the caller to its
            // own set do not reach the background work. If copying throws, the error is logged and
            // whatever was copied is still removed.
            Set<String> copiedIds = new SimpleSet<>();
            try {
                copiedIds.addAll(gameMatrixIds);
            } catch (Exception e) {
                CGLog.e("removeSRModelEntity: " + e.getMessage());
            }
            mExecutor.execute(() -> removeSRModelEntitiesFromPref(copiedIds, copiedIds));
        }
    }

    /**
     * Drops the ids from the stored id set and deletes their id-to-packageName entries in one
     * editor. The packageName-keyed entity entries are left, so another id mapped to the same
     * packageName still resolves.
     */
    private void removeSRModelEntitiesFromPref(Set<String> gameMatrixIds, Set<String> copiedIds) {
        try {
            Set<String> gameMatrixIdsInPref = getGameMatrixIdSet();
            gameMatrixIdsInPref.removeAll(gameMatrixIds);
            SharedPreferences.Editor editor = mSharePreferences.edit();
            String newGameNameIdSet = CGJsonUtil.toJson(gameMatrixIdsInPref);
            // An empty JSON result leaves the previously stored id set untouched instead of
            // overwriting it.
            if (!TextUtils.isEmpty(newGameNameIdSet)) {
                editor.putString(PREF_KEY_GAME_MATRIX_IDS, newGameNameIdSet);
            }
            CGLog.i("Save " + PREF_KEY_GAME_MATRIX_IDS + ": " + newGameNameIdSet);
            for (String gameMatrixId : copiedIds) {
                String key = getGameMatrixIdGameNamePrefKey(gameMatrixId);
                CGLog.i("Remove " + key);
                editor.remove(key);
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        } catch (Exception e) {
            CGLog.e("removeSRModelEntity: " + e.getMessage());
        }
    }

    @Override
    public void removeSRModelEntity(String gameMatrixId) {
        mExecutor.execute(() -> removeSRModelEntityFromPref(gameMatrixId));
    }

    private void removeSRModelEntityFromPref(String gameMatrixId) {
        try {
            SharedPreferences.Editor editor = mSharePreferences.edit();
            // The whole id set is reloaded from storage, changed, and stored again as one JSON
            // string.
            Set<String> gameMatrixIds = getGameMatrixIdSet();
            gameMatrixIds.remove(gameMatrixId);
            String newGameNameIdSet = CGJsonUtil.toJson(gameMatrixIds);
            if (!TextUtils.isEmpty(newGameNameIdSet)) {
                editor.putString(PREF_KEY_GAME_MATRIX_IDS, newGameNameIdSet);
            }
            CGLog.i("Save " + PREF_KEY_GAME_MATRIX_IDS + ": " + newGameNameIdSet);
            String gameMatrixIdGameNamePrefKey = getGameMatrixIdGameNamePrefKey(gameMatrixId);
            CGLog.i("Remove " + gameMatrixIdGameNamePrefKey);
            editor.remove(gameMatrixIdGameNamePrefKey);
            editor.apply();
        } catch (Exception e) {
            CGLog.e("removeSRModelEntity: " + e.getMessage());
        }
    }

    @Override
    public void retrieveSRModelEntity(String gameMatrixId, OnSRModelEntityRetrieveCallback callback) {
        CGLog.i("查询"+gameMatrixId+"在Perf中的存储信息");
        // An empty id returns without calling the callback at all, whereas an unknown id yields a
        // null entity on the executor.
        if (TextUtils.isEmpty(gameMatrixId)) {
            return;
        }
        mExecutor.execute(() -> retrieveSRModelEntityFromPref(gameMatrixId, callback));
    }

    @Override
    public void retrieveSRModelEntitySet(OnSRModelEntitySetRetrieveCallback callback) {
        mExecutor.execute(() -> retrieveSRModelEntitySetFromPref(callback));
    }

    @Override
    public void saveSRModelEntity(String gameMatrixId, SRModelEntity srModelEntity) {
        mExecutor.execute(() -> saveSRModelEntityToPref(srModelEntity, gameMatrixId));
    }

    /**
     * Adds the id to the stored set, writes the entity as Base64 JSON under its packageName key,
     * and maps the id to that packageName, all in one editor. A null entity or empty id writes
     * nothing. Saving a second id with the same packageName overwrites the shared entity entry.
     */
    private void saveSRModelEntityToPref(SRModelEntity srModelEntity, String gameMatrixId) {
        if (srModelEntity == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(gameMatrixId)) {
                return;
            }
            Set<String> gameMatrixIds = getGameMatrixIdSet();
            gameMatrixIds.add(gameMatrixId);
            SharedPreferences.Editor editor = mSharePreferences.edit();
            String newGameNameIdSet = CGJsonUtil.toJson(gameMatrixIds);
            if (!TextUtils.isEmpty(newGameNameIdSet)) {
                editor.putString(PREF_KEY_GAME_MATRIX_IDS, newGameNameIdSet);
            }
            CGLog.i("Save " + PREF_KEY_GAME_MATRIX_IDS + ": " + newGameNameIdSet);
            String key = getGameNameSRModelPrefKey(srModelEntity.packageName);
            String jsonEntity = CGJsonUtil.toJson(srModelEntity);
            // Base64.DEFAULT may insert line breaks, which Base64.decode with the same flag
            // accepts on read.
            editor.putString(key, Base64.encodeToString(jsonEntity.getBytes(), Base64.DEFAULT));
            CGLog.i("Save " + key + ": " + jsonEntity);
            key = getGameMatrixIdGameNamePrefKey(gameMatrixId);
            editor.putString(key, srModelEntity.packageName);
            CGLog.i("Save " + key + ": " + srModelEntity.packageName);
            editor.apply();
        } catch (Exception e) {
            CGLog.e("saveSRModelEntity: " + e.getMessage());
        }
    }

    private String getGameNameSRModelPrefKey(String gameName) {
        // Joins the prefix and the name with a dot, so packageName p gives sr.game.name.model.p.
        return TextUtils.join(".", new Object[]{PREF_GAME_NAME_SR_MODEL, gameName});
    }

    private String getGameMatrixIdGameNamePrefKey(String gameMatrixId) {
        return TextUtils.join(".", new Object[]{PREF_KEY_GAME_MATRIX_ID_GAME_NAME, gameMatrixId});
    }

    /**
     * Two-step lookup from the id key to the packageName, then from the packageName key to the
     * Base64 JSON entity. A missing link at either step, a null parse result, or an entity whose
     * isNone is true all end with a null entity passed to the callback.
     */
    private void retrieveSRModelEntityFromPref(String gameMatrixId, OnSRModelEntityRetrieveCallback callback) {
        String keyGameMatrixIdGameName = getGameMatrixIdGameNamePrefKey(gameMatrixId);
        String rawValueGameMatrixIdGameName = mSharePreferences.getString(keyGameMatrixIdGameName, "");
        CGLog.i("Retrieve " + keyGameMatrixIdGameName + ": " + rawValueGameMatrixIdGameName);
        if (TextUtils.isEmpty(rawValueGameMatrixIdGameName)) {
            doCallback(null, callback);
            return;
        }
        String keyGameNameSRModel = getGameNameSRModelPrefKey(rawValueGameMatrixIdGameName);
        String rawValueSRModel = mSharePreferences.getString(keyGameNameSRModel, "");
        CGLog.i("Retrieve " + keyGameNameSRModel + ": " + rawValueSRModel);
        if (TextUtils.isEmpty(rawValueSRModel)) {
            doCallback(null, callback);
            return;
        }
        SRModelEntity srModelEntity = CGJsonUtil.fromJson(new String(Base64.decode(rawValueSRModel, Base64.DEFAULT)), SRModelEntity.class);
        if(srModelEntity == null) {
            doCallback(null, callback);
            return;
        }
        if(srModelEntity.isNone()) {
            CGLog.i("兼容旧版本SRModelEntity缓存没有srType的情况");
            doCallback(null, callback);
            return;
        }
        doCallback(srModelEntity, callback);
    }

    /**
     * Builds a map of every stored id whose two-step lookup yields a parsed entity, skipping the
     * rest without logging; isNone is not checked here. An empty id set answers with an empty map
     * straight away.
     */
    private void retrieveSRModelEntitySetFromPref(OnSRModelEntitySetRetrieveCallback callback) {
        Set<String> gameMatrixIdSet = getGameMatrixIdSet();
        Map<String, SRModelEntity> srModelEntityMap = new SimpleMap<>();
        if (gameMatrixIdSet.isEmpty()) {
            if (callback != null) {
                callback.onRetrieve(srModelEntityMap);
            }
            return;
        }
        for(String gameMatrixId : gameMatrixIdSet) {
            String keyGameMatrixIdGameName = getGameMatrixIdGameNamePrefKey(gameMatrixId);
            String rawValueGameMatrixIdGameName = mSharePreferences.getString(keyGameMatrixIdGameName, "");
            if (TextUtils.isEmpty(rawValueGameMatrixIdGameName)) {
                continue;
            }
            String keyGameNameSRModel = getGameNameSRModelPrefKey(rawValueGameMatrixIdGameName);
            String rawValueSRModel = mSharePreferences.getString(keyGameNameSRModel, "");
            if (TextUtils.isEmpty(rawValueSRModel)) {
                continue;
            }
            SRModelEntity srModelEntity = CGJsonUtil.fromJson(new String(Base64.decode(rawValueSRModel, Base64.DEFAULT)), SRModelEntity.class);
            if(srModelEntity == null) {
                continue;
            }
            srModelEntityMap.put(gameMatrixId, srModelEntity);
        }
        if (callback != null) {
            // The result is copied into a ConcurrentHashMap, which takes no null values; null
            // entities were already skipped above.
            callback.onRetrieve(new ConcurrentHashMap<>(srModelEntityMap));
        }
    }

    /**
     * Parses the stored id set. When parsing yields null, the caller gets a fresh empty SimpleSet,
     * so add and remove never meet a null set.
     */
    private Set<String> getGameMatrixIdSet() {
        Type typeInSharePref = new TypeToken<Set<String>>(){}.getType();
        String valueInSharePref = mSharePreferences.getString(PREF_KEY_GAME_MATRIX_IDS, "");
        CGLog.i("Load " + PREF_KEY_GAME_MATRIX_IDS + ": " + valueInSharePref);
        Set<String> gameMatrixIdSet = CGJsonUtil.fromJson(valueInSharePref, typeInSharePref);
        if (gameMatrixIdSet == null) {
            return new SimpleSet<>();
        } else {
            return gameMatrixIdSet;
        }
    }

    /**
     * Single-entity results from this store are tagged Disk; with a null callback they are
     * dropped.
     */
    private void doCallback(SRModelEntity srModelEntity, OnSRModelEntityRetrieveCallback callback) {
        if (callback != null) {
            callback.onRetrieve(srModelEntity, DataSourceLevel.Disk);
        }
    }

}
