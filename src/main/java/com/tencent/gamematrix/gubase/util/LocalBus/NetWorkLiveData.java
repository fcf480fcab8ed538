/*
 * Shares one raw-typed bus across all type arguments. get hands back the same instance, unchecked,
 * for whatever T the caller asks for.
 */
package com.tencent.gamematrix.gubase.util.LocalBus;

public class NetWorkLiveData<T> extends BaseLiveData<T> {

    public static final int EVT_COMMON_NET_ERROR = 1;
    public static final int EVT_COMMON_NET_RECOVER = 2;
    public static final int EVT_COMMON_SERVER_ERROR = 3;

    public static class StaticSingletonHolder {
        /**
         * The raw type lets this single instance be returned for any T.
         */
        private static final NetWorkLiveData DEFAULT_BUS = new NetWorkLiveData<>();

        private StaticSingletonHolder() {}
    }

    public static <T> NetWorkLiveData<T> get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }

    public static class Value {
        public String userId;
        public String userKey;
    }

}
