/*
 * Supplies the IMEI string from the PhoneInfo singleton on each get; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class ImeiSupplier implements ValueSupplier {
    public ImeiSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getImei();
    }
}
