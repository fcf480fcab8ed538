/*
 * Exposes one shared, raw-typed MutableLiveData instance through get(); the JVM initializes the
 * nested holder class once, on the first get() call.
 */
package com.tencent.gamerevacommon.bussiness.config.livedata;

import androidx.lifecycle.MutableLiveData;

public class ChannelIdLiveData<T> extends MutableLiveData<T> {

    private static class StaticSingletonHolder {
        private static final ChannelIdLiveData DEFAULT_BUS = new ChannelIdLiveData();
    }

    public static ChannelIdLiveData get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }
}
