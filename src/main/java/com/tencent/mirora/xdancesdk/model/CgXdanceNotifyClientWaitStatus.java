/*
 * Message object pairing a fixed wait-status type string with a Data payload that holds a wait
 * count and a wait time, both set once by the constructor.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientWaitStatus {

    private static final String TAG = "CgXdanceNotifyClientWaitStatus";

    public String type = "NOTIFY_CLIENT_EVENT_WAIT_STATUS";
    public Data data;


    public CgXdanceNotifyClientWaitStatus(int waitNum, int waitTime) {

        data = new Data();
        data.waitNum = waitNum;
        data.waitTime = waitTime;

    }

    public static class Data {

        public int waitNum;
        public int waitTime;

        private Data() {
        }

    }
}
