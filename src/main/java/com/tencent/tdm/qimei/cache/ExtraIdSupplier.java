/*
 * Supplies the extra ID string from the PhoneInfo singleton on each get; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class ExtraIdSupplier implements ValueSupplier {
    public ExtraIdSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getExtraId();
    }
}
