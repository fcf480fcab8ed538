/*
 * Turns VideoPlayer module calls from the dynamic engine into LoadListener video events. Status
 * changes are posted to the UI thread with DynamicUtils.runOnUiThread, so invoke returns true
 * before they are handled. Progress ticks are handled on the calling thread. Both paths convert
 * engine times from seconds to milliseconds and acknowledge the engine when a callback is given.
 */
package com.qq.e.comm.plugin.nativeadunified.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.nativeadunified.listener.LoadListener;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import org.json.JSONObject;

public class VideoPlayerMethodHandler implements DKMethodHandler {
    private final LoadListener listener;
    /**
     * Last reported playback position and duration, in milliseconds.
     */
    private long mCurrentPosition;
    private long mVideoDuration;

    public VideoPlayerMethodHandler(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("VideoPlayerMethodHandler: methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "onPlayStatusChanged":
                // For status changes, the engine callback is answered from the UI thread once the
                // posted task runs.
                DynamicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleVideoPlayStatusChanged(params, callback);
                    }
                });
                return true;
            case "onPlayProgressChanged":
                handlePlayProgressChanged(params, callback);
                return true;
            default:
                return false;
        }
    }

    private void handlePlayProgressChanged(JSONObject params, Callback callback) {
        handleOnTick(params, callback);
    }

    private void handleOnTick(JSONObject params, Callback callback) {
        if (listener != null) {
            // Seconds become milliseconds, cut to whole values, so position 3.25 gives 3250. The
            // values are then narrowed to int for the listener.
            mCurrentPosition = (long) (JsonUtil2.optDouble(params, "position", 0.0D) * 1000);
            mVideoDuration = (long) (JsonUtil2.optDouble(params, "duration", 0.0D) * 1000);
            listener.onVideoProgress((int) mCurrentPosition, (int) mVideoDuration);
            GDTLogger.i("VideoPlayerMethodHandler: handleOnTick, mCurrentPosition: " + mCurrentPosition
                        + " mVideoDuration" + "\uff1a" + mVideoDuration);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleVideoPlayStatusChanged(JSONObject params, Callback callback) {
        GDTLogger.i("VideoPlayerMethodHandler: handleVideoPlayStatusChanged, " + "params: " + params);
        // eventId 1 means auto-play, 2 complete, 3 pause, 4 resume and 5 start. Any other id
        // reaches no listener method, but the engine is still answered.
        int type = JsonUtil2.getInt(params, "eventId");
        // timeOffset in seconds becomes milliseconds, for example 1.5 becomes 1500. It is stored
        // as the current position even when there is no listener.
        long position = (long) (JsonUtil2.optDouble(params, "timeOffset", 0.0D) * 1000);
        mCurrentPosition = position;
        if (listener != null) {
            switch (type) {
                case 1:
                    listener.onVideoAutoPlay(position);
                    break;
                case 2:
                    listener.onVideoComplete(position);
                    break;
                case 3:
                    listener.onVideoPause();
                    break;
                case 4:
                    listener.onVideoResume(position);
                    break;
                case 5:
                    listener.onVideoStartPlay();
                    break;
            }
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public String getModuleId() {
        return "VideoPlayer";
    }

}
