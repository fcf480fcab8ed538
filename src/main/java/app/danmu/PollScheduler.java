/*
 * Drives one shared tick loop for registered TickListeners. Adding the first listener starts an
 * RxJava interval that waits 1000 ms and then fires every 16 ms, and each tick calls onTick on a
 * copy of the listener list. Removing the last listener unsubscribes the interval. An error in the
 * stream clears the subscription, so the next addListener starts it again.
 */
package app.danmu;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PollScheduler {
    public static Object lock = new Object();
    public static PollScheduler instance = new PollScheduler();

    public static PollScheduler getInstance() {
        if (instance == null) {
            instance = new PollScheduler();
        }
        return instance;
    }

    public Subscription subscription;

    /**
     * Guarded by its own monitor; onNext copies it under the same lock, so a listener may add or
     * remove itself during onTick without breaking the iteration.
     */
    public final ArrayList<TickListener> listeners = new ArrayList<>();

    public void addListener(TickListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (subscription == null) {
            startPolling();
        }
    }

    public void removeListener(TickListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        if (listeners.isEmpty()) {
            stopPolling();
        }
    }

    public void startPolling() {
        if (listeners.isEmpty())
            return;
        // Cancels any running interval first, so a repeated call never leaves two timers ticking.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Observable.interval emits on RxJava's computation scheduler by default, so onTick runs
        // off the main thread.
        subscription = Observable.interval(1000, 16, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GULog.i("linlog","onError");
                e.printStackTrace();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                subscription = null;
            }

            @Override
            public void onNext(Long aLong) {
                ArrayList<TickListener> snapshot;
                synchronized (listeners) {
                    snapshot = new ArrayList<>(listeners);
                }
                for (TickListener listener : snapshot) {
                    listener.onTick();
                }
            }
        });
    }

    public interface TickListener {
        void onTick();
    }

    public void stopPolling() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
