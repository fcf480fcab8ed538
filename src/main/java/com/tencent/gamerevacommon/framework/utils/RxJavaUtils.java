/*
 * Runs a callback repeatedly on the Android main thread at a fixed period, holding at most one
 * subscription per instance; interval replaces any running tick and cancel stops it.
 */
package com.tencent.gamerevacommon.framework.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A tick every period on the main thread, until cancelled.
 */
public class RxJavaUtils {
    private Disposable mDisposable;

    public interface RxAction {
        void action(long number);
    }

    public void interval(long periodMillis, final RxAction action) {
        // Stops the previous tick first, so one instance never drives two intervals at once.
        cancel();
        // The first tick arrives after one full period, and number counts up from 0.
        mDisposable = Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::action);
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
