/*
 * Builds messages for the cloud app, each made of a type string and a msg string, and wraps them
 * for the data channel. The static create methods fill type and msg. generateDcEventDataToSend
 * then nests them in three layers of Gson output, storing each inner layer as a JSON string inside
 * the next.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.CGDEventCloudAppWindowStatusRequest;

public class ZennoRioNewTerminalMsgToCloudApp implements GmCgDcEventRequest {

    private static final String TAG = CGDEventCloudAppWindowStatusRequest.class.getSimpleName();
    public String msg;
    public String type;

    public static ZennoRioNewTerminalMsgToCloudApp createMouseVisiableEvent(boolean isVisible) {
        ZennoRioNewTerminalMsgToCloudApp zennoRioNewTerminalMsgToCloudApp = new ZennoRioNewTerminalMsgToCloudApp();
        zennoRioNewTerminalMsgToCloudApp.type = "TYPE_CLOUD_MOUSE_VISIABLITY";
        // msg becomes the text "true" or "false", not a JSON boolean.
        zennoRioNewTerminalMsgToCloudApp.msg = String.valueOf(isVisible);
        return zennoRioNewTerminalMsgToCloudApp;
    }

    public static ZennoRioNewTerminalMsgToCloudApp createKeyMapVisiableEvent(boolean isVisible) {
        ZennoRioNewTerminalMsgToCloudApp zennoRioNewTerminalMsgToCloudApp = new ZennoRioNewTerminalMsgToCloudApp();
        zennoRioNewTerminalMsgToCloudApp.type = "TYPE_CLOUD_KEYMAP_VISIABLITY";
        zennoRioNewTerminalMsgToCloudApp.msg = String.valueOf(isVisible);
        return zennoRioNewTerminalMsgToCloudApp;
    }

    public static ZennoRioNewTerminalMsgToCloudApp createGetCurrentGameModeEvent() {
        ZennoRioNewTerminalMsgToCloudApp zennoRioNewTerminalMsgToCloudApp = new ZennoRioNewTerminalMsgToCloudApp();
        zennoRioNewTerminalMsgToCloudApp.type = "TYPE_CLOUD_GET_CURRENT_GAME_MODE";
        zennoRioNewTerminalMsgToCloudApp.msg = "true";
        return zennoRioNewTerminalMsgToCloudApp;
    }

    public static ZennoRioNewTerminalMsgToCloudApp createChangeGameModeEvent(String modeName) {
        ZennoRioNewTerminalMsgToCloudApp zennoRioNewTerminalMsgToCloudApp = new ZennoRioNewTerminalMsgToCloudApp();
        zennoRioNewTerminalMsgToCloudApp.type = "TYPE_CLOUD_SET_GAME_KEYMAP_MODE";
        // modeName goes in unchanged; with Gson's default settings a null modeName leaves msg out
        // of the payload.
        zennoRioNewTerminalMsgToCloudApp.msg = modeName;
        return zennoRioNewTerminalMsgToCloudApp;
    }

    /**
     * Middle layer holding cmd plus the DataBody JSON as a string; its private constructor keeps
     * construction inside this class.
     */
    public static class Data {
        public String cmd = "CMD_MSG_FROM_NEW_TERMINAL";
        public String data;

        private Data() {
        }
    }

    public static class DataBody {
        public String msg;
        public String type;

        public DataBody(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }
    }

    public static class AndroidEvent {
        @SerializedName("cmd")
        public String cmd = "CMD_ANDROID_EVENT";
        @SerializedName("androidEvent")
        public String androidEvent;

        private AndroidEvent() {
        }
    }

    @Override
    public String generateDcEventDataToSend() {
        Data data = new Data();
        // The inner layer is serialized first, so a receiver must parse androidEvent and then data
        // before it can read type and msg. Example: for a hidden mouse, androidEvent holds a JSON
        // object whose data field is itself the JSON text of msg "false" and type
        // TYPE_CLOUD_MOUSE_VISIABLITY.
        data.data = new Gson().toJson(new DataBody(type, msg));

        AndroidEvent androidEvent = new AndroidEvent();
        androidEvent.androidEvent = new Gson().toJson(data);

        String result = new Gson().toJson(androidEvent);
        return result;
    }

    @Override
    public String provideDcEventCmd() {
        // Same string as Data.cmd; change both together.
        return "CMD_MSG_FROM_NEW_TERMINAL";
    }

}
