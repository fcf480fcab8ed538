/*
 * Returns one app-wide MutableLiveData from get(), created when the holder class first loads; all
 * callers share its latest value.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class OpenVipLiveData<T> extends MutableLiveData<T> {

    public static OpenVipLiveData get() {
        return OpenVipLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final OpenVipLiveData DEFAULT_BUS = new OpenVipLiveData();
    }
}
