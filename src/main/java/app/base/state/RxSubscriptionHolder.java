/*
 * Collects Rx subscriptions in one composite so they can be cancelled together.
 */
package app.base.state;

import com.tencent.gamematrix.gubase.log.api.GULog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxSubscriptionHolder {

    private CompositeSubscription mSubscription;

    public RxSubscriptionHolder() {
        this.mSubscription = new CompositeSubscription();
    }

    public void addSubscription(Subscription pSub) {
        this.mSubscription.add(pSub);
    }

    public CompositeSubscription getCompSubscription() {
        return this.mSubscription;
    }

    public void unsubscribe() {
        GULog.d("ufo", this + " unsubscribe");
        if (null != mSubscription) {
            // clear unsubscribes the current subscriptions but keeps the composite usable, so ones
            // added afterwards are still tracked rather than cancelled at once.
            mSubscription.clear();
        }
    }

}
