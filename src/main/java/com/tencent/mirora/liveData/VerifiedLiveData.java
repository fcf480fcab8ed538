/*
 * App-wide MutableLiveData built once by the holder class; get() returns it to every caller.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class VerifiedLiveData<T> extends MutableLiveData<T> {

    public static VerifiedLiveData get() {
        return VerifiedLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final VerifiedLiveData DEFAULT_BUS = new VerifiedLiveData();
    }
}
