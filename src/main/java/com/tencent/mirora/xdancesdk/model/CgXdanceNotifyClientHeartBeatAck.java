/*
 * Heartbeat ack with a fixed type. Data is built only here, from the given user id, because its
 * constructor is private.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientHeartBeatAck {
    private static final String TAG = "CgXdanceNotifyClientHeartBeatAck";

    public String type = "CGSDK_GAME_HEART_BEAT_ACK";

    public Data data;

    public CgXdanceNotifyClientHeartBeatAck(
            String userId
    ) {
        data = new Data();
        data.user_id = userId;
    }

    public static class Data {
        public String user_id;

        private Data() {
        }
    }
}
