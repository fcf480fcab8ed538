/*
 * Has the same two-stage layout as the camera event: the event string inside data is parsed on
 * demand into a PlayMode that holds play_mode plus width and height.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.google.gson.Gson;

public class CollectorGameEventPlayMode {
    private static final String TAG = CollectorGameEventPlayMode.class.getSimpleName();
    public String cmd; //CGSDK_CLIENT_EVENT
    public EventData data;

    public static class EventData {
        private String event;

        private PlayMode playMode;

        /**
         * Parses lazily and caches the result. A null event leaves playMode null, so every later
         * call parses again.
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
        private PlayModeData data;

        public PlayModeData getPlayModeData() { return data; }

    }

    public static class PlayModeData{
        public int play_mode; //1为普通手机模式，2为极空间，3为OTG模式/自由模式
        public float width;
        public float height;
    }

}
