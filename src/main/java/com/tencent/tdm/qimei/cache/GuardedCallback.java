/*
 * Wraps a listener so that a vendor result is passed on only if the fetch's TimeoutTask has not
 * answered first. Both classes check and set the fetcher's shared answered flag while holding its
 * lock.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.FetchListener;

public class GuardedCallback implements FetchListener {
    public final QimeiFetcher owner;
    public final FetchListener callback;

    public GuardedCallback(QimeiFetcher qimeiFetcher, FetchListener fetchListener) {
        this.owner = qimeiFetcher;
        this.callback = fetchListener;
    }

    @Override
    public void onResult(int i) {
        // With a null listener every result is dropped, and the answered flag is left as it was.
        if (this.callback != null) {
            synchronized (QimeiFetcher.getLock(this.owner)) {
                // Only the first result (callback or timeout) is delivered
                if (!QimeiFetcher.isAnswered(this.owner)) {
                    this.callback.onResult(i);
                    QimeiFetcher.setAnswered(this.owner, true);
                }
            }
        }
    }
}
