/*
 * Gson model of a message whose payload is nested JSON stored as strings several levels deep. Each
 * getter parses one more level on demand: Body.getData gives BodyData, getBody gives BodyDataBody,
 * and getAndroidEvent gives BodyDataBodyAndroidEvent. Its data.getEvent then yields the event
 * holding user_id, enable and type.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.Gson;

public class CgXdanceGameGraphType {
    private static final String TAG = "CgXdanceGameGraphType";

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
         * Parses again on every call and returns a new object. Gson returns null for a null
         * string, so any level can come back null and the next getter in the chain must be
         * guarded.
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
         * Unlike the levels above, this is a nested JSON object that Gson fills directly, not a
         * string.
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
        public int enable;
        public int type;

        /**
         * Only exactly 1 counts as enabled; 0, a missing key or any other number gives false.
         */
        public boolean isEnable() {
            return enable == 1;
        }
    }
}
