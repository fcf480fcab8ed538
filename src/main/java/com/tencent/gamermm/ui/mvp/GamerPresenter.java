/*
 * Collects RxJava subscriptions so a presenter can drop them all in one call.
 */
package com.tencent.gamermm.ui.mvp;

import com.tencent.gamematrix.gubase.log.api.GULog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GamerPresenter {
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public void unsubscribe() {
        GULog.d("ufo", this + " unsubscribe");
        if (mSubscription != null) {
            // clear unsubscribes and removes every held subscription but leaves the composite
            // usable, so addSubscription still works after unsubscribe.
            mSubscription.clear();
        }
    }

    public void addSubscription(Subscription s) {
        mSubscription.add(s);
    }

    protected CompositeSubscription getCompSubscription() {
        return mSubscription;
    }
}
