/*
 * Decides whether to intercept by matching the device model against the parsed vendor config, and
 * remembers the first answer so later calls skip the lookup.
 */
package com.tencent.mna.network.type;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.config.VendorConfig;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.base.vendor.Interceptor2;

/**
 * 缓存拦截判断结果的检查
 */
public class CachedRouterCheck implements Interceptor2 {

    public VendorConfig networkInfo = null;
    public int cacheState = 0;  // 0: 无缓存结果, 缓存结果：1: 不拦截 2：拦截

    public CachedRouterCheck() {
        networkInfo = VendorConfig.parse(AppConfig.getVendorConfig());
    }

    @Override
    public boolean shouldIntercept() {
        // Only state 0 consults the config; once it stores 1 or 2, the model is never checked
        // again for the life of this object.
        switch (cacheState) {
            case 0:
                String model = DeviceInfo.getModel();
                boolean shouldIntercept = networkInfo.shouldIntercept(model);
                cacheState = shouldIntercept ? 2 : 1;
                return shouldIntercept;
            case 1:
                return false;
            case 2:
                return true;
            default:
                return false;
        }
    }

}
