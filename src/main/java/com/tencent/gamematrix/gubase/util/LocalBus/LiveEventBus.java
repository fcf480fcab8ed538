package com.tencent.gamematrix.gubase.util.LocalBus;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide event bus: one live data per event key.
 */
public class LiveEventBus {

    private static final LiveEventBus DEFAULT_BUS = new LiveEventBus();

    private final Map<String, Observable<Object>> mBus = new HashMap<>();

    public static LiveEventBus get() {
        return DEFAULT_BUS;
    }

    public synchronized Observable<Object> with(String key) {
        Observable<Object> observable = mBus.get(key);
        if (observable == null) {
            observable = new Observable<>();
            mBus.put(key, observable);
        }
        return observable;
    }

    /** The live data of one event key; post() may be called from any thread. */
    public static class Observable<T> extends BaseLiveData<T> {
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }
    }
}
