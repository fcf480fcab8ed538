/*
 * Returns the vendor info string PhoneInfo holds so far, or an empty string while none has
 * arrived.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.PhoneInfo;

public class VendorInfoSupplier implements ValueSupplier {
    public VendorInfoSupplier(QimeiFetcher qimeiFetcher) {
    }

    @Override
    public String get() {
        String str = PhoneInfo.getInstance().vendorInfo;
        return str == null ? "" : str;
    }
}
