/*
 * Single shared entry point that forwards a loaded ad array and its position id to PreloadManager
 * for preloading.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.pi.ADPLI;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public class AdPreloader implements ADPLI {
    private static volatile AdPreloader instance;

    private AdPreloader() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops racing threads from creating two
     * instances.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }

        return instance;
    }

    @Override
    public void preloadAfterAdLoaded(JSONArray ad, String posId) {
        // Any Throwable is logged and swallowed, so preload failures never reach the caller.
        try {
            PreloadManager.getInstance().preload(ad, posId);
        } catch (Throwable e) {
            GDTLogger.e("AdPreloader preloadAfterAdLoaded error :", e);
        }
    }
}
