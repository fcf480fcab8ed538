/*
 * Provides one shared Integer LiveData bus, reached through get(). The nested holder class builds
 * the instance the first time get() touches it.
 */
package com.tencent.mirora.livedata;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class EnableStateLiveData extends BaseLiveData<Integer> {

    public static EnableStateLiveData get() {
        return EnableStateLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    public static class StaticSingletonHolder {
        private static final EnableStateLiveData DEFAULT_BUS = new EnableStateLiveData();

        private StaticSingletonHolder() {}
    }
}
