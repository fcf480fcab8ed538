/*
 * Singleton MutableLiveData. get() returns the raw type, so the stored value is not type-checked
 * and readers must cast it.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class IsShowMenuLiveData<T> extends MutableLiveData<T> {

    public static IsShowMenuLiveData get() {
        return IsShowMenuLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final IsShowMenuLiveData DEFAULT_BUS = new IsShowMenuLiveData();
    }
}
