/*
 * Answers AdCommon module calls from the dynamic engine. Render results and clicks become
 * LoadListener events, and script console output goes to GDTLogger. invoke returns true for the
 * names it handles and false for empty or unknown names. The owner should call setView so that
 * click reports carry the ad view and its measured size.
 */
package com.qq.e.comm.plugin.nativeadunified.handler;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.nativeadunified.listener.LoadListener;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class CommonMethodHandler implements DKMethodHandler {
    private LoadListener listener;
    /**
     * Null until setView is called, and while null, click info reports 0 width and height.
     */
    private View view;

    public CommonMethodHandler(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("UnifiedNativeAdCommonMethodHandler" + "methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "onNativeRender":
                handleNativeRender(params, callback);
                return true;
            case "onNativeConsoleLog":
                handleConsoleLog(params);
                return true;
            // Both click names are handled the same way.
            case "clickAction":
            case "lgtClickAction":
                handleClickAction(params, callback);
                return true;
            default:
                return false;
        }
    }

    /**
     * The engine callback is answered even when no listener is set.
     */
    private void handleClickAction(JSONObject params, Callback callback) {
        GDTLogger.i("UnifiedNativeAdCommonMethodHandler" + "clickAction, params: " + params);
        if (listener != null) {
            listener.onClick(buildClickInfo(params));
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Invalid params are ignored entirely, so neither the listener nor the engine callback hears
     * back. status defaults to 0 when absent.
     */
    private void handleNativeRender(JSONObject params, Callback callback) {
        GDTLogger.i("UnifiedNativeAdCommonMethodHandler" + "handleNativeRenderEvent " );
        if (JsonUtil2.isValid(params)) {
            int status = JsonUtil2.optInt(params, "status", 0);
            String errorMsg = JsonUtil2.optString(params, "errMsg");
            GDTLogger.i("UnifiedNativeAdCommonMethodHandler" + "handleNativeRenderEvent: status = " + status
                    + " errorMsg = " + errorMsg);
            if (listener != null) {
                listener.onRenderResult(status, errorMsg);
            }
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * No engine result is ever sent for console logs. Type 1 logs at debug, 2 at info and 3 at
     * error. Any other type, including the default 0, is dropped, and so is an empty message. For
     * example, {msg: x, type: 2} logs hippy-console: x at info.
     */
    private void handleConsoleLog(JSONObject params) {
        if (JsonUtil2.isValid(params)) {
            String msg = JsonUtil2.optString(params, "msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            int type = JsonUtil2.optInt(params, "type", 0);
            String log = "hippy-console: " + msg;
            switch (type) {
                case 1:
                    GDTLogger.d(log);
                    break;
                case 2:
                    GDTLogger.i(log);
                    break;
                case 3:
                    GDTLogger.e(log);
                    break;
            }
        }
    }

    private LoadListener.ClickInfo buildClickInfo(JSONObject data) {
        LoadListener.ClickInfo clickInfo = new LoadListener.ClickInfo();
        clickInfo.clickType = JsonUtil2.getInt(data, "click_type");
        clickInfo.downX = JsonUtil2.getInt(data, "down_x");
        clickInfo.downY = JsonUtil2.getInt(data, "down_y");
        clickInfo.view = view;
        // The measured size is read at click time, so a view that has not been measured gives 0.
        clickInfo.width = view == null ? 0 : view.getMeasuredWidth();
        clickInfo.height = view == null ? 0 : view.getMeasuredHeight();
        return clickInfo;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public String getModuleId() {
        return "AdCommon";
    }
}
