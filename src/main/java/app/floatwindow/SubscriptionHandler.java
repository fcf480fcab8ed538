/*
 * Base for chain steps that run Rx requests, kept in one CompositeSubscription. A handler is
 * skipped for any activity its isActivityValid rejects. Pending requests are unsubscribed at the
 * start of every process and whenever an activity stops. Subclasses supply the priority, the page
 * filter and destroy handling, and must call super in process and onActivityStopped.
 */
package app.floatwindow;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.messaging.callback.MessageCallback;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionHandler implements FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> {

    /**
     * CompositeSubscription.clear unsubscribes everything added so far and leaves the container
     * usable for later additions.
     */
    public final CompositeSubscription subscriptions;

    public SubscriptionHandler() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public final boolean shouldSkip(@Nullable Activity who, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e) {
        return !isActivityValid(who);
    }

    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public final void clearSubscriptions() {
        subscriptions.clear();
    }

    @Override
    @CallSuper
    public void process(@Nullable Activity activity, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        GULog.i("FloatWindow", this + "清空网络请求");
        // Unsubscribing here keeps a late response from an earlier run from reporting into the new
        // one.
        clearSubscriptions();
    }

    @Override
    @CallSuper
    public void onActivityStopped(Activity who) {
        ChainDefaults.onActivityStopped(this, who);
        clearSubscriptions();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ChainDefaults.onActivityResumed(this, activity);
    }

    @Override
    public int comparePriority(FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> o) {
        return ChainDefaults.comparePriority(this, o);
    }

    @Override
    public int compareTo(FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> o) {
        return ChainDefaults.compareTo(this, o);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ChainDefaults.onActivityPaused(this, activity);
    }

}
