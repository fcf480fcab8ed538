/*
 * Exposes one shared MutableLiveData through get(); the holder class builds it on first access and
 * later calls reuse it.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class HasNewMessageLivedata<T> extends MutableLiveData<T> {

    public static HasNewMessageLivedata get() {
        return HasNewMessageLivedata.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final HasNewMessageLivedata DEFAULT_BUS = new HasNewMessageLivedata();
    }
}
