/*
 * Runs once, ten seconds after startFetch schedules it, and reports code 4 if the fetch has not
 * been answered. It holds the same fetcher lock as GuardedCallback and marks the fetch answered,
 * so a vendor result that arrives later is dropped.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.FetchListener;
import com.tencent.tdm.qimei.device.PhoneInfo;

public class TimeoutTask implements Runnable {
    public final QimeiFetcher owner;
    public final FetchListener callback;

    public TimeoutTask(QimeiFetcher qimeiFetcher, FetchListener fetchListener) {
        this.owner = qimeiFetcher;
        this.callback = fetchListener;
    }

    @Override
    public void run() {
        synchronized (QimeiFetcher.getLock(this.owner)) {
            if (!QimeiFetcher.isAnswered(this.owner)) {
                PhoneInfo.getInstance().vendorElapsed = 10L;
                this.callback.onResult(4);
                QimeiFetcher.setAnswered(this.owner, true);
            }
        }
    }
}
