/*
 * Singleton that sends a repeating tick to every registered listener while at least one is
 * registered. addListener starts an RxJava interval when none is running, and removeListener stops
 * it once the list is empty. Each tick copies the listener list under its lock and calls every
 * listener outside the lock. Observable.interval emits on RxJava's computation scheduler, so
 * listeners run off the Android main thread. onError clears the handle, so a later addListener can
 * start a fresh timer.
 */
package com.tencent.xfcg.biz.danmu;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DanmuTimerManager {
    public static Object obj = new Object();
    private static DanmuTimerManager danmuTimerManager = new DanmuTimerManager();

    private DanmuTimerManager() {
    }

    public static DanmuTimerManager getInstance() {
        if (danmuTimerManager == null) {
            danmuTimerManager = new DanmuTimerManager();
        }
        return danmuTimerManager;
    }

    /**
     * Guarded by synchronizing on the list itself in addListener, removeListener and every tick.
     */
    private final ArrayList<TimerRefrenshListener> listeners = new ArrayList<>();
    /**
     * Null means no interval is running; addListener relies on this to decide whether to start
     * one.
     */
    private Subscription timeObservable;

    public interface TimerRefrenshListener {
        void onTimerRefrensh();
    }

    /**
     * A duplicate is ignored, so a listener is called once per tick and one removeListener call is
     * enough to remove it.
     */
    public void addListener(TimerRefrenshListener item) {
        synchronized (listeners) {
            if (!listeners.contains(item)) {
                listeners.add(item);
            }
        }
        if (timeObservable == null) {
            startTimerRefrensh();
        }
    }

    /**
     * Emptying the list stops the timer, so the next addListener starts a new interval, which
     * again waits the full initial delay.
     */
    public void removeListener(TimerRefrenshListener item) {
        synchronized (listeners) {
            listeners.remove(item);
        }
        if (listeners.isEmpty()) {
            stopTimer();
        }
    }

    /**
     * Returns early with no listeners. Otherwise any running interval is cancelled before a new
     * one is subscribed, so repeated calls never leave two timers ticking.
     */
    public void startTimerRefrensh() {
        if (listeners.isEmpty()) {
            return;
        }
        if (timeObservable != null) {
            timeObservable.unsubscribe();
        }
        timeObservable = Observable
                .interval(1000, 16, TimeUnit.MILLISECONDS)//延迟1秒，每隔16毫秒发送一次数据
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        GULog.i("linlog", "onError");
                        e.printStackTrace();
                        if (timeObservable != null) {
                            timeObservable.unsubscribe();
                        }
                        // Clearing the handle after the stream ends lets the next addListener
                        // restart the timer.
                        timeObservable = null;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Working on a copy lets a listener add or remove itself inside
                        // onTimerRefrensh without disturbing the iteration.
                        ArrayList<TimerRefrenshListener> snapshot;
                        synchronized (listeners) {
                            snapshot = new ArrayList<>(listeners);
                        }
                        for (TimerRefrenshListener listener : snapshot) {
                            listener.onTimerRefrensh();
                        }
                    }
                });

    }

    public void stopTimer() {
        if (timeObservable != null) {
            timeObservable.unsubscribe();
        }
        timeObservable = null;
    }


}
