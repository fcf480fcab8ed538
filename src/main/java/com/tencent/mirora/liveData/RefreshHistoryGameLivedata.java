/*
 * Keeps a single MutableLiveData reachable through get(). The JVM builds it once, on first access
 * to the holder class.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class RefreshHistoryGameLivedata<T> extends MutableLiveData<T> {

    public static RefreshHistoryGameLivedata get() {
        return RefreshHistoryGameLivedata.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final RefreshHistoryGameLivedata DEFAULT_BUS = new RefreshHistoryGameLivedata();
    }
}
