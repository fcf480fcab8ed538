/*
 * Click-confirm message with a fixed type. Data has a private constructor, so this constructor is
 * what fills data, holding only the given user id.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientEventClickConfirm {
    private static final String TAG = "CgXdanceNotifyClientEventClickConfirm";


    public String type = "NOTIFY_CLIENT_EVENT_CLICK_CONFIRM";

    public Data data;

    public CgXdanceNotifyClientEventClickConfirm(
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
