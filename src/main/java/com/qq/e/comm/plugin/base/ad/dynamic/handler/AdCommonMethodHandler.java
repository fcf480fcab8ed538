/*
 * Answers calls from the dynamic engine for the "AdCommon" module. Empty method names and
 * getTemplateWithInfo are declined by returning false. getSafeAreaInsets is answered locally from
 * the held view. Every other method, including onNativeRender after it is reported, is forwarded
 * to the ADListener as event 20 with the method name, the params as a string and a wrapped
 * callback.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.handler;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicCallbackWrapper;
import com.qq.e.comm.plugin.base.ad.dynamic.data.utils.ErrorReporter;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class AdCommonMethodHandler implements DKMethodHandler {
    private final ADListener listener;
    private View view;
    private String sourceTag = "";

    public AdCommonMethodHandler(ADListener listener, View view, String sourceTag) {
        this.listener = listener;
        this.view = view;
        this.sourceTag = sourceTag;
    }


    @Override
    public String getModuleId() {
        return "AdCommon";
    }

    @Override
    public boolean invoke(DKEngine engine, String method, JSONObject param, Callback callback) {
        if (TextUtils.isEmpty(method)) {
            GDTLogger.w("AdCommonMethodHandler: methodName is empty.");
            return false;
        }
        if ("getTemplateWithInfo".equals(method)) {
            // Returning false leaves this method unhandled by this module.
            return false;
        }
        // Reports event 1022073 with sourceTag as the JS version, then falls through so the call
        // is still forwarded to the listener.
        if ("onNativeRender".equals(method)) {
            ErrorReporter.reportError(1022073, sourceTag);
        }

        if ("getSafeAreaInsets".equals(method)) {
            if (callback != null) {
                JSONObject safeAreInsets = SafeAreaUtil.getSafeAreaInsets(view);
                GDTLogger.i("AdCommonMethodHandler: getSafeAreaInsets :" + safeAreInsets);
                if (JsonUtil2.isNotEmpty(safeAreInsets)) {
                    callback.onResult(safeAreInsets);
                } else {
                    // Empty insets are sent as null so the caller still gets an answer.
                    callback.onResult(null);
                }
            }
            return true;
        }
        // The listener gets an empty string rather than null when there are no params.
        String result = "";
        if (!JsonUtil2.isEmpty(param)) {
            result = param.toString();
        }

        if (listener != null) {
            // Only clickAction is wrapped with the click flag set; other methods get the flag
            // false.
            listener.onADEvent(new ADEvent(20,
                    new Object[]{method, result, DynamicCallbackWrapper.wrapClickCallback(callback, "clickAction".equals(method))}));
        }
        // Reports the call as handled even when there is no listener.
        return true;
    }
}
