/*
 * Models a client event message whose data.event field carries a second JSON document as plain
 * text. getPlayMode parses that text into a PlayMode, whose data holds the camera enable flag.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.google.gson.Gson;

public class CollectorGameEventEnableCamera {
    private static final String TAG = CollectorGameEventEnableCamera.class.getSimpleName();
    public String cmd; //CGSDK_CLIENT_EVENT
    public EventData data;

    public static class EventData {
        private String event;

        private PlayMode playMode;

        /**
         * Parses event with a new Gson on the first call and caches the result. A null event gives
         * null, so nothing is cached and the next call parses again.
         */
        public PlayMode getPlayMode() {
            if(playMode == null) {
                playMode = new Gson().fromJson(event, PlayMode.class);

            }
            return playMode;
        }
    }

    public static class PlayMode {
        public String type;
        private EnableCamera data;

        public EnableCamera getEnableCamera() { return data; }

    }

    public static class EnableCamera{
        public int enable; //3D/网吧/OTG/TV不开启摄像头，1为开启摄像头
    }

}
