/*
 * One lazily created MutableLiveData; every get() call yields that same object, so observers share
 * its current value.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class UserAgeLiveData<T> extends MutableLiveData<T> {

    public static UserAgeLiveData get() {
        return UserAgeLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final UserAgeLiveData DEFAULT_BUS = new UserAgeLiveData();
    }
}
