package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

/**
 * Supplies the serial number from PhoneInfo; the constructor argument is ignored.
 */
public class SerialSupplier implements ValueSupplier {
    public SerialSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        return PhoneInfo.getInstance().getSerial();
    }
}
