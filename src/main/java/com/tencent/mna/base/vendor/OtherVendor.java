/*
 * Fallback used when no vendor matches or an interceptor is active. It claims every device but
 * reports the feature unsupported, so the base chain returns false at each level and
 * requestNetwork returns false before building a request.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;

public class OtherVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.OTHER;
    }
    @Override
    public boolean matchesDevice() {
        return true;
    }
    @Override
    public boolean supportsDualWifi(final Context context) {
        return false;
    }
    @Override
    public boolean isViceWifiEnabled(final Context context) {
        return false;
    }
    @Override
    public int getTransportType(final Context context) {
        // This is the same value the base getTransportTypeByField returns on failure, and it never
        // reaches a request because isSupported is false.
        return -128;
    }
}
