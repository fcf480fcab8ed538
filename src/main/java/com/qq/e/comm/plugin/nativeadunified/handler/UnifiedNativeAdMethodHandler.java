/*
 * Serves UnifiedNativeAd module calls from the dynamic engine. It forwards pass-through data and
 * close events to the LoadListener, returns ad info and reports visibility. The owner supplies
 * visibilityChecker through its public field and keeps the visible flag current with setVisible,
 * and isVisible combines the two. On close, the CloseCallback fires after the engine has been
 * answered.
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

public class UnifiedNativeAdMethodHandler implements DKMethodHandler {
    private final LoadListener listener;
    private final CloseCallback closeCallback;
    public VisibilityChecker visibilityChecker;
    public View view;
    /**
     * Starts false, so isVisible reports 0 until setVisible(true) is called.
     */
    private boolean visible;

    public UnifiedNativeAdMethodHandler(LoadListener listener, CloseCallback closeCallback) {
        this.listener = listener;
        this.closeCallback = closeCallback;
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("UnifiedNativeAdMethodHandler" + "methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "passThroughInfo":
                handlePassThroughInfo(params, callback);
                return true;
            case "getAdInfo":
                handleGetAdInfo(params, callback);
                return true;
            case "isVisible":
                handleIsVisible(params, callback);
                return true;
            case "close":
                handleClose(params, callback);
                return true;
            default:
                return false;
        }

    }

    /**
     * The whole params object is turned into a string and passed on as the pass-through info. The
     * engine is answered whether or not a listener exists. A Throwable thrown before that point is
     * logged and leaves the engine unanswered.
     */
    private void handlePassThroughInfo(JSONObject params, Callback callback) {
        try {
            GDTLogger.i("UnifiedNativeAdMethodHandler" + "handlePassThroughInfo\uff1a" + params);
            if (listener != null) {
                String passThroughInfo = JsonUtil2.asString(params);
                if (!TextUtils.isEmpty(passThroughInfo)) {
                    listener.onPassThroughInfo(passThroughInfo);
                } else {
                    GDTLogger.e("UnifiedNativeAdMethodHandler" + "handlePassThroughInfo params empty");
                }
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Throwable e) {
            GDTLogger.e("handlePassThroughInfo catch:", e);
        }
    }

    /**
     * Without a listener, no reply is sent to the engine at all. With one, the listener's string,
     * possibly null, is returned as the result.
     */
    private void handleGetAdInfo(JSONObject params, Callback callback) {
        GDTLogger.i("UnifiedNativeAdMethodHandler" + "handleGetAdInfo");
        if (listener != null) {
            String adInfoString = listener.getAdInfo();
            if (callback != null) {
                callback.onResult(adInfoString);
            }
        }
    }

    /**
     * A result is always sent. The value sent back is the field set through setVisible while the
     * checker reports the ad's view as present, else 0.
     */
    private void handleIsVisible(JSONObject params, Callback callback) {
        if (callback != null) {
            boolean isVisible = visibilityChecker != null && visibilityChecker.isAdVisible() && visible;
            final JSONObject data = JsonUtil2.newJsonObject();
            JsonUtil2.put(data, "isVisible", isVisible ? 1 : 0);
            callback.onResult(JsonUtil2.asString(data));
        }
    }

    private void handleClose(JSONObject params, Callback callback) {
        GDTLogger.i("UnifiedNativeAdMethodHandler" + "handleCloseUnifiedNativeAd");
        if (listener != null) {
            // playTime arrives in seconds and is cut to whole milliseconds, so 2.5 becomes 2500
            // and a missing value becomes 0.
            int playTime = (int) (JsonUtil2.optDouble(params, "playTime", 0.0D) * 1000);
            listener.onAdClosed(playTime);
        }
        if (callback != null) {
            callback.onResult(null);
        }
        // Runs last, after the listener and the engine reply.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String getModuleId() {
        return "UnifiedNativeAd";
    }

    public interface CloseCallback {

        void onClose();

    }

    /**
     * Read on every isVisible call; a null checker makes the answer 0.
     */
    public interface VisibilityChecker {

        boolean isAdVisible();

    }

}
