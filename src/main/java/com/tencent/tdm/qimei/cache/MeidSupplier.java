/*
 * Supplies the MEID string from the PhoneInfo singleton on each get; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class MeidSupplier implements ValueSupplier {
    public MeidSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getMeid();
    }
}
