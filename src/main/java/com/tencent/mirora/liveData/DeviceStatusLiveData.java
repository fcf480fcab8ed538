/*
 * A single app-wide MutableLiveData created on the first get(); every call returns that same
 * object, so all observers see one value.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class DeviceStatusLiveData<T> extends MutableLiveData<T> {

    public static DeviceStatusLiveData get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final DeviceStatusLiveData DEFAULT_BUS = new DeviceStatusLiveData();
    }
}
