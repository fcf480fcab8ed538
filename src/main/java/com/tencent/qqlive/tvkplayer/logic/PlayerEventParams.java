/*
 * Builds event parameter objects whose eventTime is the wall-clock millisecond at construction;
 * the Builder writes flowId, the current position and extra key/value pairs straight into one
 * instance and returns that same instance from build.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKPlayerEventListener;

import java.util.HashMap;

public class PlayerEventParams extends ITVKPlayerEventListener.EventParams {

    public PlayerEventParams() {
        eventTime = System.currentTimeMillis();
    }

    public static class Builder {
        private PlayerEventParams event;

        public Builder() {
            event = new PlayerEventParams();
        }

        public Builder flowId(String flowId) {
            event.flowId = flowId;
            return this;
        }

        public Builder currentPosMs(long currentPosMs) {
            event.currentPosMs = currentPosMs;
            return this;
        }

        public Builder putExtraParam(String key, Object value) {

            // Null or zero-length keys are dropped silently; null values are stored, and a
            // repeated key overwrites the earlier value.
            if(TextUtils.isEmpty(key)){
                return this;
            }

            // The map exists only after the first accepted key, so extraParam stays null if none
            // was added.
            if(event.extraParam == null){
                event.extraParam = new HashMap();
            }

            event.extraParam.put(key, value);

            return this;
        }

        /**
         * No copy is made, so later builder calls still change the returned object.
         */
        public PlayerEventParams build(){
            return event;
        }
    }
}
