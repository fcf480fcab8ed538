/*
 * Supplies the aid string by reading it from the PhoneInfo singleton; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class AidSupplier implements ValueSupplier {
    public AidSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getAid();
    }
}
