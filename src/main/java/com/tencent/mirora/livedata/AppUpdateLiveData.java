/*
 * Provides one shared bus of Integer events for app updates, reached through get(). The instance
 * is built once, when get() first loads the nested holder class.
 */
package com.tencent.mirora.livedata;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class AppUpdateLiveData extends BaseLiveData<Integer> {

    public static final int EVT_SHOW_RED_DOT = 1;
    public static final int EVT_CANCEL_RED_DOT = 2;

    public static AppUpdateLiveData get() {
        return AppUpdateLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    public static class StaticSingletonHolder {
        private static final AppUpdateLiveData DEFAULT_BUS = new AppUpdateLiveData();

        private StaticSingletonHolder() {}
    }
}
