/*
 * Builds messages that tell the cloud app to show or hide the keymap or the mouse; two factory
 * methods set type and msg. Gson serialises in three layers. The type and msg body becomes JSON
 * text in Data.data, Data becomes JSON text in AndroidEvent.androidEvent, and that wrapper is
 * serialised last, so each level is escaped text inside the next.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;

/*
 * 通知 是否 显示 虚拟键鼠 的自定义消息
 *
 * 	{
 *	  "androidEvent":"{
 *        \"data\":\"{
 *           \"type\":\"TYPE_CLOUD_KEYMAP_VISIABLITY\" 或 \"TYPE_CLOUD_MOUSE_VISIABLITY\",
 *           \"msg\":\"true\" 或 \"false\"
 *        }\",
 *        \"cmd\":\"CMD_MSG_FROM_NEW_TERMINAL\"
 *     }",
 *	  "cmd":"CMD_ANDROID_EVENT"
 *  }
 * */
public class CGZennoRioNewTerminalMsgToCloudApp implements GmCgDcEventRequest {

    private static final String TAG = CGDEventCloudAppWindowStatusRequest.class.getSimpleName();

    public String type;
    public String msg;

    public static CGZennoRioNewTerminalMsgToCloudApp createKeyMapVisiableEvent(boolean visiable) {
        CGZennoRioNewTerminalMsgToCloudApp event = new CGZennoRioNewTerminalMsgToCloudApp();
        event.type = "TYPE_CLOUD_KEYMAP_VISIABLITY";
        // Example: createKeyMapVisiableEvent(true) sets msg to the string "true", not a JSON
        // boolean.
        event.msg = String.valueOf(visiable);
        return event;
    }

    public static CGZennoRioNewTerminalMsgToCloudApp createMouseVisiableEvent(boolean visiable) {
        CGZennoRioNewTerminalMsgToCloudApp event = new CGZennoRioNewTerminalMsgToCloudApp();
        event.type = "TYPE_CLOUD_MOUSE_VISIABLITY";
        event.msg = String.valueOf(visiable);
        return event;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_MSG_FROM_NEW_TERMINAL";
    }

    @Override
    public String generateDcEventDataToSend() {
        // Data also serialises its cmd field, so the middle layer carries
        // CMD_MSG_FROM_NEW_TERMINAL beside data, and AndroidEvent adds cmd CMD_ANDROID_EVENT at
        // the top.
        Data data = new Data();
        data.data = new Gson().toJson(new DataBody(type, msg));

        AndroidEvent androidEvent = new AndroidEvent();
        androidEvent.androidEvent = new Gson().toJson(data);

        String gson = new Gson().toJson(androidEvent);
        return gson;
    }

    /**
     * Its public fields type and msg become the keys of the innermost JSON object.
     */
    public static class DataBody {
        public String type;
        public String msg;

        public DataBody(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }
    }

    public static class AndroidEvent {
        @SerializedName("androidEvent")
        public String androidEvent;
        @SerializedName("cmd")
        public String cmd = "CMD_ANDROID_EVENT";

        private AndroidEvent() {
        }
    }

    public static class Data {
        public String data;
        public String cmd = "CMD_MSG_FROM_NEW_TERMINAL";

        private Data() {
        }
    }

}
