/*
 * Progress message with a fixed type whose constructor copies its five arguments into a new Data.
 * Data's constructor is private, so it is created here.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientPingProgress {
    private static final String TAG = "CgXdanceNotifyClientPingProgress";

    public String type = "CGSDK_AI_DETECT_PING_PROGRESS";

    public Data data;

    public CgXdanceNotifyClientPingProgress(
            int progress,
            int index,
            int total,
            String state,
            String userId
    ) {
        data = new Data();
        data.code = progress;
        data.index = index;
        data.total = total;
        // The state argument is stored in the reason field.
        data.reason = state;
        data.userId = userId;
    }

    public static class Data {
        /**
         * code : 进度
         * index : 当前轮次
         */

        public int code;

        public int index;

        public int total;

        public String reason;

        /**
         * Camel-case userId, unlike user_id in the other client messages, so it serialises under
         * the key userId.
         */
        public String userId;

        private Data() {
        }
    }
}
