/*
 * Supplies the Android ID string from the PhoneInfo singleton on each get; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class AndroidIdSupplier implements ValueSupplier {
    public AndroidIdSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getAndroidId();
    }
}
