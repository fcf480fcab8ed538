/*
 * Lazily built shared MutableLiveData; each get() returns the one instance, so values set anywhere
 * reach every registered observer.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class GameGuideLivedata<T> extends MutableLiveData<T> {

    public static GameGuideLivedata get() {
        return GameGuideLivedata.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final GameGuideLivedata DEFAULT_BUS = new GameGuideLivedata();
    }
}
