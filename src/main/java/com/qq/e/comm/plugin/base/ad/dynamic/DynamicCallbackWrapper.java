/*
 * Adapts the engine's DKMethodHandler.Callback to IDynamicCallback by forwarding results and
 * failures; with a null callback both calls do nothing. wrapClickCallback returns a
 * DynamicHippyCallback only for clicks while the enableUniDynamicClickCallbackTimeout setting is
 * on, and this plain wrapper otherwise.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.event.DKMethodHandler;

public class DynamicCallbackWrapper implements IDynamicCallback {

    private final DKMethodHandler.Callback callback;

    public DynamicCallbackWrapper(DKMethodHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Passes false for the click flag, so it always yields the plain wrapper.
     */
    public static IDynamicCallback wrapCallback(DKMethodHandler.Callback callback) {
        return wrapClickCallback(callback, false);
    }

    @Override
    public void onFailure(int code, String msg) {
        DKMethodHandler.Callback callbackTmp = callback;
        if (callbackTmp != null) {
            callbackTmp.onFailure(code, msg);
        }
    }

    @Override
    public void onResult(Object data) {
        DKMethodHandler.Callback callbackTmp = callback;
        if (callbackTmp != null) {
            callbackTmp.onResult(data);
        }
    }

    public static IDynamicCallback wrapClickCallback(DKMethodHandler.Callback callback, boolean isClick) {
        if (isClick && SettingsManager.isEnabled("enableUniDynamicClickCallbackTimeout", 0, 1)) {
            GDTLogger.i("wrap click callback");
            return new DynamicHippyCallback(callback, SettingsManager.isEnabled("enableUniDynamicClickCallbackTimeout", 1, 1));
        }
        return new DynamicCallbackWrapper(callback);
    }
}
