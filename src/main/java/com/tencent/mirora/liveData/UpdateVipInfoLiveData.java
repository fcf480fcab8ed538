/*
 * Single MutableLiveData shared across the app. get() creates it on first access and returns the
 * same instance afterwards.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class UpdateVipInfoLiveData<T> extends MutableLiveData<T> {

    public static UpdateVipInfoLiveData get() {
        return UpdateVipInfoLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final UpdateVipInfoLiveData DEFAULT_BUS = new UpdateVipInfoLiveData();
    }
}
