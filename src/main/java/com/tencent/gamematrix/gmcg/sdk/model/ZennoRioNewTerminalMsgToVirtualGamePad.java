/*
 * Builds messages for the virtual gamepad in the same envelope as the cloud-app messages: a type
 * plus a msg, which generateDcEventDataToSend nests three times as JSON strings. Here msg is
 * usually itself JSON produced from a small payload class. The receiver therefore decodes one more
 * layer than for cloud-app messages.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.CGDEventCloudAppWindowStatusRequest;

import java.util.List;

public class ZennoRioNewTerminalMsgToVirtualGamePad implements GmCgDcEventRequest {
    private static final String TAG = CGDEventCloudAppWindowStatusRequest.class.getSimpleName();
    public String msg;
    public String type;

    public static ZennoRioNewTerminalMsgToVirtualGamePad createVipEvent(boolean isVip) {
        ZennoRioNewTerminalMsgToVirtualGamePad zennoRioNewTerminalMsgToVirtualGamePad = new ZennoRioNewTerminalMsgToVirtualGamePad();
        zennoRioNewTerminalMsgToVirtualGamePad.type = "TYPE_VIP_STATUS";
        VIPStatusFromClientToVirGamePad vipStatus = new VIPStatusFromClientToVirGamePad();
        vipStatus.isVip = isVip;
        // msg holds the JSON of the payload object, for example {"isVip":true}.
        zennoRioNewTerminalMsgToVirtualGamePad.msg = new Gson().toJson(vipStatus);
        return zennoRioNewTerminalMsgToVirtualGamePad;
    }

    public static ZennoRioNewTerminalMsgToVirtualGamePad createSelectQuality(int qulities) {
        ZennoRioNewTerminalMsgToVirtualGamePad zennoRioNewTerminalMsgToVirtualGamePad = new ZennoRioNewTerminalMsgToVirtualGamePad();
        zennoRioNewTerminalMsgToVirtualGamePad.type = "TYPE_SELECT_QUALITY";
        SelectQuality selectQuality = new SelectQuality();
        // The int argument is written to pid unchanged, with no range check here.
        selectQuality.pid = qulities;
        zennoRioNewTerminalMsgToVirtualGamePad.msg = new Gson().toJson(selectQuality);
        return zennoRioNewTerminalMsgToVirtualGamePad;
    }

    public static ZennoRioNewTerminalMsgToVirtualGamePad createHandShakeEvent(List<GmCgGameStreamQualityCfg> qualityCfgs, boolean isVip) {
        ZennoRioNewTerminalMsgToVirtualGamePad zennoRioNewTerminalMsgToVirtualGamePad = new ZennoRioNewTerminalMsgToVirtualGamePad();
        zennoRioNewTerminalMsgToVirtualGamePad.type = "TYPE_CONFIG";
        HandShakeFromClientToVirGamePad handShakeFromClientToVirGamePad = new HandShakeFromClientToVirGamePad();
        // Gson serializes the list field by field. With Gson's default settings a null list is
        // left out of msg, and an empty one becomes [].
        handShakeFromClientToVirGamePad.qualityCfgs = qualityCfgs;
        handShakeFromClientToVirGamePad.isVip = isVip;
        zennoRioNewTerminalMsgToVirtualGamePad.msg = new Gson().toJson(handShakeFromClientToVirGamePad);
        return zennoRioNewTerminalMsgToVirtualGamePad;
    }

    public static ZennoRioNewTerminalMsgToVirtualGamePad createReleaseEvent() {
        ZennoRioNewTerminalMsgToVirtualGamePad zennoRioNewTerminalMsgToVirtualGamePad = new ZennoRioNewTerminalMsgToVirtualGamePad();
        zennoRioNewTerminalMsgToVirtualGamePad.type = "TYPE_RELEASE";
        // A literal empty JSON object, so the receiver's parser still gets a valid object with no
        // fields.
        zennoRioNewTerminalMsgToVirtualGamePad.msg = "{}";
        return zennoRioNewTerminalMsgToVirtualGamePad;
    }

    /**
     * Same nesting classes as the cloud-app message, but with a different cmd value.
     */
    public static class Data {
        public String cmd = "CMD_VIR_GAME_PAD_FROM_CLIENT_TO_VIR";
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

    /**
     * Payload classes serialized into msg; their private constructors keep construction inside the
     * create methods.
     */
    public static class VIPStatusFromClientToVirGamePad {
        public boolean isVip;

        private VIPStatusFromClientToVirGamePad() {
        }
    }

    public static class HandShakeFromClientToVirGamePad {
        public List<GmCgGameStreamQualityCfg> qualityCfgs;
        public boolean isVip;

        private HandShakeFromClientToVirGamePad() {
        }
    }

    public static class SelectQuality {
        public int pid;

        private SelectQuality() {
        }
    }

    @Override
    public String generateDcEventDataToSend() {
        Data data = new Data();
        // Each layer is serialized before being stored in the next. The final string therefore
        // escapes the DataBody JSON twice and the msg JSON three times.
        data.data = new Gson().toJson(new DataBody(type, msg));

        AndroidEvent androidEvent = new AndroidEvent();
        androidEvent.androidEvent = new Gson().toJson(data);

        String result = new Gson().toJson(androidEvent);
        return result;
    }

    @Override
    public String provideDcEventCmd() {
        // Must match Data.cmd.
        return "CMD_VIR_GAME_PAD_FROM_CLIENT_TO_VIR";
    }
}
