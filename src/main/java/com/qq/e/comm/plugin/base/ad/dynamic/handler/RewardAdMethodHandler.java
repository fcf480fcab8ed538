/*
 * Forwards every call for the "RewardAd" module from the dynamic engine to the ADListener as event
 * 20. The event carries the method name, the params as a string and the callback wrapped by
 * DynamicCallbackWrapper. No method is answered locally.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.handler;

import android.text.TextUtils;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicCallbackWrapper;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class RewardAdMethodHandler implements DKMethodHandler {

    private final ADListener listener;

    public RewardAdMethodHandler(ADListener listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleId() {
        return "RewardAd";
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject param, Callback callback) {
        // Only an empty method name is declined; every other name counts as handled.
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("RewardAdMethodHandler" + "methodName is empty.");
            return false;
        }
        // An empty string is sent when there are no params.
        String result = "";
        if (!JsonUtil2.isEmpty(param)) {
            result = param.toString();
        }
        if (listener != null) {
            listener.onADEvent(new ADEvent(20,
                    new Object[]{methodName, result, DynamicCallbackWrapper.wrapCallback(callback)}));
        }

        // Returns true even when there is no listener, so the call is treated as handled but
        // dropped.
        return true;
    }
}
