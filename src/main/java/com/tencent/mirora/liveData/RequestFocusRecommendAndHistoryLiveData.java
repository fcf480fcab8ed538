/*
 * One shared MutableLiveData handed out by get(). It is created on first use, and each caller
 * receives the same instance, so one value reaches all observers.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class RequestFocusRecommendAndHistoryLiveData<T> extends MutableLiveData<T> {

    public static RequestFocusRecommendAndHistoryLiveData get() {
        return RequestFocusRecommendAndHistoryLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final RequestFocusRecommendAndHistoryLiveData DEFAULT_BUS = new RequestFocusRecommendAndHistoryLiveData();
    }
}
