/*
 * Decides, as a runnable task, whether to start a vendor-info fetch for its fetcher's app key. The
 * fetch starts through QimeiFetcher.startFetch only when the key's config enables vendor lookup
 * and the cache reader holds a non-empty is_first value.
 */
package com.tencent.tdm.qimei.cache;

import android.text.TextUtils;

import com.tencent.tdm.qimei.config.AppConfigLoader;
import com.tencent.tdm.qimei.device.FetchListener;
import com.tencent.tdm.qimei.storage.CacheReader;

public class FetchTask implements Runnable {
    public final QimeiFetcher owner;
    public final FetchListener callback;

    public FetchTask(QimeiFetcher qimeiFetcher, FetchListener fetchListener) {
        this.owner = qimeiFetcher;
        this.callback = fetchListener;
    }

    @Override
    public void run() {
        String isFirst = CacheReader.get(QimeiFetcher.getAppKey(this.owner)).getString("is_first");
        if (AppConfigLoader.get(QimeiFetcher.getAppKey(this.owner)).getConfig().isVendorEnabled()
                && !TextUtils.isEmpty(isFirst)) {
            QimeiFetcher.startFetch(this.owner, this.callback);
            return;
        }
        // Code 2 goes straight to the listener without GuardedCallback, so no timeout is scheduled
        // and the answered flag is left alone.
        this.callback.onResult(2);
    }
}
