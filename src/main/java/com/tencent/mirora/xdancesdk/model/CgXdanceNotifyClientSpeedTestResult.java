/*
 * Message object made of a fixed event type string and a nested Data payload. The payload carries
 * the decode count, whether the model file exists, the init result and the device and user
 * identifiers, and the constructor copies all seven of them from its arguments.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientSpeedTestResult {

    private static final String TAG = "CgXdanceNotifyClientSpeedTestResult";

    public String type = "NOTIFY_CLIENT_EVENT_AI_DECODE_SPEED_TEST_RESULT";
    public Data data;

    public CgXdanceNotifyClientSpeedTestResult(int decodeCount, boolean hasAimodeFile, int initResult,
                                               String deviceId, String phoneModel, String board, String userId) {
        data = new Data();
        data.decodeCount = decodeCount;
        data.hasAiModelFile = hasAimodeFile;
        data.initResult = initResult;
        data.androidId = deviceId;
        data.model = phoneModel;
        data.board = board;
        data.userId = userId;
    }

    public static class Data {
        public int decodeCount;
        public boolean hasAiModelFile;
        public int initResult;

        public String androidId;
        public String model;
        public String board;
        public String userId;

        /**
         * Data is private to construct, so in ordinary Java code only the enclosing constructor
         * can create it.
         */
        private Data() {
        }
    }
}
