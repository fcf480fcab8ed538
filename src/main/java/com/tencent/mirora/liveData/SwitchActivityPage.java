/*
 * Process-wide MutableLiveData available through get(); the nested holder creates it once, and
 * every caller reuses it.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class SwitchActivityPage<T> extends MutableLiveData<T> {

    public static SwitchActivityPage get() {
        return SwitchActivityPage.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final SwitchActivityPage DEFAULT_BUS = new SwitchActivityPage();
    }
}
