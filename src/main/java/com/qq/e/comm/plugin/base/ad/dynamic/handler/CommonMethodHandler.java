/*
 * Answers "Common" module calls from the dynamic engine. Only hippyInitFinished is handled: it
 * notifies the HippyInitCallback and then answers the engine callback with null. Other non-empty
 * names return false so they stay unhandled here.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.handler;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class CommonMethodHandler implements DKMethodHandler {

    private final HippyInitCallback listener;

    public CommonMethodHandler(HippyInitCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleId() {
        return "Common";
    }

    /**
     * Notifies the listener before answering the callback; both are optional and skipped when
     * null.
     */
    private void handleHippyInitFinished(Callback callback) {
        GDTLogger.i("CommonMethodHandler: [handleHippyInitFinished] ");
        if (listener != null) {
            listener.onInitFinished();
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject param, Callback callback) {
        GDTLogger.i("CommonMethodHandler: [invoke] methodName: " + methodName);

        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("CommonMethodHandler: methodName is empty.");
            return false;
        }

        if ("hippyInitFinished".equals(methodName)) {
            handleHippyInitFinished(callback);
            return true;
        }
        return false;
    }

    /**
     * Told when the hippy engine reports that its init has finished.
     */
    public interface HippyInitCallback {
        void onInitFinished();
    }
}
