/*
 * When this hook reports true, VendorManager2 skips device detection and uses the fallback vendor.
 */
package com.tencent.mna.base.vendor;

public interface Interceptor2 {
    boolean isIntercepted();
}
