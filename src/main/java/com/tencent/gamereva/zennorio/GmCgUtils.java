/*
 * Builds stream-quality config objects and saves a per-game bitrate choice in app storage. The
 * keys are formed as "<GameID>_bitrate_id" and "<GameID>_use_mock_bitrate".
 */
package com.tencent.gamereva.zennorio;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;

public class GmCgUtils {
    /**
     * Minimum bandwidth is fixed at 1000; only the ID, name, maximum and default flag come from
     * the caller.
     */
    public static GmCgGameStreamQualityCfg mockGmCgGameStreamQualityCfg(int id, String name, int max, boolean isDefault) {
        GmCgGameStreamQualityCfg cfg = new GmCgGameStreamQualityCfg();
        cfg.pId = id;
        cfg.pName = name;
        cfg.pBandwidthMin = 1000;
        cfg.pBandwidthMax = max;
        cfg.pIsDefault = isDefault;
        return cfg;
    }

    /**
     * Writes the mock flag and the bitrate ID together; loadBitrateId and isBitrateMock rebuild
     * the same key strings, so the keys must stay identical in all three methods.
     */
    public static void saveBitrate(String GameID, int bitrateId, boolean isMock) {
        GUStorageUtils storageUtils = GUStorageManager.getInstance().getStorageUtils();
        final String key = TextUtils.join("_", new String[]{GameID, "use_mock_bitrate"});
        storageUtils.put(key, isMock);

        final String key1 = TextUtils.join("_", new String[]{GameID, "bitrate_id"});
        storageUtils.put(key1, bitrateId);
    }

    public static int loadBitrateId(String GameID) {
        GUStorageUtils storageUtils = GUStorageManager.getInstance().getStorageUtils();
        final String key1 = TextUtils.join("_", new String[]{GameID, "bitrate_id"});
        // -2 comes back when no bitrate was ever saved for this game.
        int bitrateId = storageUtils.getInt(key1, -2);
        return bitrateId;
    }

    public static boolean isBitrateMock(String GameID) {
        GUStorageUtils storageUtils = GUStorageManager.getInstance().getStorageUtils();
        final String key = TextUtils.join("_", new String[]{GameID, "use_mock_bitrate"});
        return storageUtils.getBoolean(key, false);
    }
}
