/*
 * Ack with a fixed type. Data has a private constructor, so this constructor is how data gets
 * created, holding only the given user id.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientAiDetectGraphyAck {
    private static final String TAG = "CgXdanceNotifyClientAiDetectGraphyAck";

    public String type = "CGSDK_AI_DETECT_GRAPH_TYPE_ACK";

    public Data data;

    public CgXdanceNotifyClientAiDetectGraphyAck(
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
