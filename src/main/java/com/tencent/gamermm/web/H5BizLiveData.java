/*
 * A string-valued BaseLiveData whose instance get() obtains from a Singleton holder, which builds
 * it through create().
 */
package com.tencent.gamermm.web;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;
import com.tencent.gamematrix.gubase.util.helper.Singleton;

public class H5BizLiveData extends BaseLiveData<String> {
    private static final Singleton<H5BizLiveData> INSTANCE = new Singleton<H5BizLiveData>() {
        @Override
        protected H5BizLiveData create() {
            return new H5BizLiveData();
        }
    };

    public static H5BizLiveData get() {
        return INSTANCE.get();
    }
}
