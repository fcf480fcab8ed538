/*
 * Gson model of a heartbeat message whose payload is nested JSON stored as strings. Body.getData,
 * BodyData.getBody, BodyDataBody.getAndroidEvent and then data.getEvent each parse one more level
 * on demand, ending in an event with user_id and expired_second.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.Gson;

public class CgXdanceGameHeartBeat {
    private static final String TAG = "CgXdanceGameHeartBeat";

    public String id;

    public String from;

    public String to;

    public String ts;

    public int cmd;

    public String sessionId;

    public Body body;

    public long retryCount;


    public static class Body {
        public String type;
        private String data;

        /**
         * Parses again on each call; a null data string gives null, so callers must check each
         * step of the chain.
         */
        public BodyData getData() {
            Gson gson = new Gson();
            return gson.fromJson(data, BodyData.class);
        }
    }

    public static class BodyData {
        private String body;

        public BodyDataBody getBody() {
            Gson gson = new Gson();
            return gson.fromJson(body, BodyDataBody.class);
        }
    }

    public static class BodyDataBody {
        public String cmd;
        private String androidEvent;

        public BodyDataBodyAndroidEvent getAndroidEvent() {
            Gson gson = new Gson();
            return gson.fromJson(androidEvent, BodyDataBodyAndroidEvent.class);
        }
    }

    public static class BodyDataBodyAndroidEvent {
        public String cmd;
        /**
         * A nested JSON object that Gson fills directly, not a string as at the levels above.
         */
        public BodyDataBodyAndroidEventData data;
    }

    public static class BodyDataBodyAndroidEventData {
        private String event;

        public BodyDataBodyAndroidEventDataEvent getEvent() {
            Gson gson = new Gson();
            return gson.fromJson(event, BodyDataBodyAndroidEventDataEvent.class);
        }
    }

    public static class BodyDataBodyAndroidEventDataEvent {
        public String type;
        public BodyDataBodyAndroidEventDataEventData data;
    }

    public static class BodyDataBodyAndroidEventDataEventData {
        public String user_id;
        /**
         * Defaults to 0 when the key is absent.
         */
        public int expired_second;

        public int getExpired_second() {
            return expired_second;
        }
    }
}
