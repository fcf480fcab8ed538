/*
 * Handles the Common module's hippyInitFinished call from the dynamic engine. It notifies the
 * InitFinishedCallback given at construction, then acknowledges the engine. Every other name
 * returns false.
 */
package com.qq.e.comm.plugin.nativeadunified.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.nativeadunified.listener.LoadListener;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class HippyInitMethodHandler implements DKMethodHandler {
    private LoadListener listener;
    private final InitFinishedCallback callback;

    public HippyInitMethodHandler(LoadListener listener, InitFinishedCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("CommonMethodHandler" + "methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "hippyInitFinished":
                handleDynamicInitFinished(callback);
                return true;
            default:
                return false;
        }
    }

    /**
     * The parameter shadows the field of the same name. this.callback is the init listener and the
     * bare callback is the engine's reply channel; the init listener runs first.
     */
    private void handleDynamicInitFinished(Callback callback) {
        GDTLogger.i("CommonMethodHandler" + "handleDynamicInitFinished ");
        if (this.callback != null) {
            this.callback.onInitFinished();
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public String getModuleId() {
        return "Common";
    }

    /**
     * Fired each time a hippyInitFinished call arrives.
     */
    public interface InitFinishedCallback {

        void onInitFinished();
    }

}
