/*
 * Supplies the qimei36 string from the PhoneInfo singleton on each get; the fetcher argument is
 * ignored.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class Qimei36Supplier implements ValueSupplier {
    public Qimei36Supplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getQimei36();
    }
}
