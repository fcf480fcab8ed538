/*
 * Builds the data-channel event that reports whether the device has a camera.
 * generateDcEventDataToSend serializes this object with Gson, giving
 * {"cmd":"CGSDK_AI_DETECT_DEVICE_INFO","data":{"hasCamera":true}} for a device with a camera. It
 * stores that text in the SDK event's androidEvent field and then serializes the wrapper; Gson
 * skips the static TAG by default.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameAndroidEvent;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class DeviceInfoRequest implements GmCgDcEventRequest {
    private static final String TAG = DeviceInfoRequest.class.getSimpleName();
    /**
     * Appears as the cmd inside the inner JSON and is also what provideDcEventCmd returns.
     */
    private String cmd = "CGSDK_AI_DETECT_DEVICE_INFO";
    private Data data = new Data();

    public DeviceInfoRequest(boolean isSupportCamera) {
        this.data.hasCamera = isSupportCamera;
    }

    @Override
    public int provideDcEventSeq() {
        // Every instance reports sequence 0.
        return 0;
    }

    @Override
    public String provideDcEventCmd() {
        return cmd;
    }

    @Override
    public String generateDcEventDataToSend() {
        CgXdanceGameAndroidEvent e = new CgXdanceGameAndroidEvent();
        // Same double encoding as ZennoRioRequestUserIdResp, wrapped this time in the SDK's
        // CgXdanceGameAndroidEvent.
        e.androidEvent = new Gson().toJson(this);

        String result = new Gson().toJson(e);
        UfoLog.d(TAG, "DeviceInfoRequest/generateDcEventDataToSend: "+result);
        return result;
    }

    public static class Data {
        boolean hasCamera;


    }
}
