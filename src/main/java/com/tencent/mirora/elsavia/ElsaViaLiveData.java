/*
 * A single shared LiveData of Integer values, reached through get(), that parts of the app use as
 * a bus for integer event codes such as REFRESH_ONLINE_COUNT.
 */
package com.tencent.mirora.elsavia;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class ElsaViaLiveData extends BaseLiveData<Integer> {
    /**
     * An event code that can be posted as the Integer value.
     */
    public final static int REFRESH_ONLINE_COUNT = 0;

    public static ElsaViaLiveData get(){
        return ElsaViaLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    /**
     * The instance is created when this holder class is first loaded, and the JVM runs class
     * loading only once, so every get() returns the same object.
     */
    public static class StaticSingletonHolder {
        private static final ElsaViaLiveData DEFAULT_BUS = new ElsaViaLiveData();

        private StaticSingletonHolder() {

        }
    }
}
