/*
 * Shared MutableLiveData created lazily by the holder class; get() always returns this same object
 * to every caller.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class SwitchTopicTabFlagLiveData<T> extends MutableLiveData<T> {

    public static SwitchTopicTabFlagLiveData get() {
        return SwitchTopicTabFlagLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final SwitchTopicTabFlagLiveData DEFAULT_BUS = new SwitchTopicTabFlagLiveData();
    }
}
