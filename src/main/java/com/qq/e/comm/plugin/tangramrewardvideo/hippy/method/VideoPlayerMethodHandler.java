/*
 * Receives video playback notifications from the script engine under the module "VideoPlayer",
 * converts times given in seconds to milliseconds, and forwards them to a HippyAdListener.
 * Progress updates run on the calling thread through handleSetPosition. Status changes are posted
 * to the UI thread and dispatched by eventId. Both paths store the latest time in position and
 * answer the callback with null.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.method;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyAdListener;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import org.json.JSONObject;

public class VideoPlayerMethodHandler implements DKMethodHandler {

    private final HippyAdListener listener;
    /**
     * Last reported playback time in milliseconds, written by both the progress and the status
     * paths.
     */
    private long position;

    public VideoPlayerMethodHandler(HippyAdListener listener) {
        this.listener = listener;
    }

    private void handlePlayProgressChanged(JSONObject jsonObject, Callback callback) {
        handleSetPosition(jsonObject, callback);
    }

    private void handleVideoPlayStatusChanged(JSONObject jsonObject, Callback callback) {

        GDTLogger.i("VideoPlayerMethodHandler: handleVideoPlayStatusChanged, params: " + jsonObject);

        int eventId = JsonUtil2.getIntValue(jsonObject, "eventId");
        // timeOffset in seconds becomes milliseconds, for example 2.5 becomes 2500, and a missing
        // value gives 0; position is updated even when there is no listener.
        final long timeOffset = (long) (JsonUtil2.getDouble(jsonObject, "timeOffset", 0) * 1000);
        position = timeOffset;
        boolean isIgnoreReport = JsonUtil2.getBoolean(jsonObject, "isIgnoreReport", false);

        if (listener != null) {
            switch (eventId) {
                case 1:
                    listener.onPlayTime(timeOffset);
                    break;
                case 2:
                    listener.onPlayProgress(timeOffset, isIgnoreReport);
                    break;
                case 3:
                    listener.onPageClose();
                    break;
                case 4:
                    listener.onPlayStateChanged(timeOffset, isIgnoreReport);
                    break;
                case 5:
                    listener.onResume2();
                    break;
                // Unknown event ids are ignored, but the callback is still answered below.
                default:

                    break;
            }
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleSetPosition(JSONObject jsonObject, Callback callback) {
        if (listener != null) {
            final double realPosition = JsonUtil2.getDouble(jsonObject, "position", 0);
            // For example 1.2345 s becomes 1234 ms and is narrowed to int for onTick. position
            // changes only when a listener exists, yet the callback is always answered.
            position = (long) (realPosition * 1000);
            listener.onTick((int) position);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }


    @Override
    public boolean invoke(DKEngine engine, String methodName, final JSONObject jsonObject, final Callback callback) {

        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("VideoPlayerMethodHandler: methodName is empty.");
            return false;
        }

        switch (methodName) {
            case "onPlayProgressChanged":
                handlePlayProgressChanged(jsonObject, callback);
                return true;
            case "onPlayStatusChanged":
                // The parameters are final so the Runnable can capture them. invoke returns true
                // before the posted handler runs, so the callback is answered later on the UI
                // thread.
                DynamicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleVideoPlayStatusChanged(jsonObject, callback);
                    }
                });
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getModuleId() {
        return "VideoPlayer";
    }
}
