package com.tencent.gamematrix.gmcg.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgHardwareInfo;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud-game service, which is not rebuilt here: it allocates no device, so the
 * user's device list is empty; the TV hardware query answers from the device it runs on: a model the
 * service holds no record of (the records are kept in the app's preferences) needs the decoder check
 * and is recorded; fps and resolution are the display's; sound is on when the device has an audio
 * output. Every other request is answered, on the main thread, that the service is not available
 * (GmCgError.ErrorServiceNotUse).
 */
public class CGApiServiceStandIn implements GmCgApiService {
    private static final String TAG = "CGApiServiceStandIn";
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final GmCgLogger mLogger;

    public CGApiServiceStandIn(GmCgLogger logger) {
        mLogger = logger;
    }

    private void log(String request) {
        if (mLogger != null) {
            mLogger.i(TAG, request + ": " + GmCgError.ErrorServiceNotUse.getDetailErrorMsg());
        }
    }

    @Override
    public void requestTVHardwareInfo(String brand, String model, int hardwareType, String extraInfo,
                                      GetHardwareInfoResultListener listener) {
        if (mLogger != null) {
            mLogger.i(TAG, "requestTVHardwareInfo " + brand + "/" + model);
        }
        Context context = CGGlbConfig.getAppContext();
        SharedPreferences records = context.getSharedPreferences("gmcg_hardware_records", Context.MODE_PRIVATE);
        String key = brand + "/" + model;
        boolean needCheck = !records.contains(key);
        records.edit().putBoolean(key, true).apply();
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        Display.Mode mode = display.getMode();
        GmCgHardwareInfo info = new GmCgHardwareInfo();
        info.fps = Math.round(mode.getRefreshRate());
        info.resolution = mode.getPhysicalWidth() + "x" + mode.getPhysicalHeight();
        info.sound = context.getSystemService(AudioManager.class).getDevices(AudioManager.GET_DEVICES_OUTPUTS).length > 0 ? "on" : "off";
        mMain.post(() -> listener.onResult(needCheck, info, GmCgError.ErrorNone.getErrorCode()));
    }

    @Override
    public void queryVirtualGamepadToken(String deviceId, VirtualGamepadTokenListener listener) {
        log("queryVirtualGamepadToken " + deviceId);
        mMain.post(() -> listener.onResult(null));
    }

    @Override
    public void freeMyDevice(String deviceId, ActionResultListener listener) {
        log("freeMyDevice " + deviceId);
        mMain.post(() -> listener.onActionResult(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void requestSendDataChannel(String deviceId, String data, ActionResultListener listener) {
        log("requestSendDataChannel " + deviceId);
        mMain.post(() -> listener.onActionResult(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void getGameConfigInfo(String gameId, GetGameConfigResultListener listener) {
        log("getGameConfigInfo " + gameId);
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void setBotDeviceMode(String deviceId, boolean enable, Integer mode, ActionResultListener listener) {
        log("setBotDeviceMode " + deviceId);
        mMain.post(() -> listener.onActionResult(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void getMyDevices(GetMyDevicesResultListener listener) {
        // The devices this stand-in holds for the user: none, as it allocates none.
        List<GmCgDeviceInfo> devices = new ArrayList<>();
        mMain.post(() -> listener.onGotMyDevices(devices));
    }

    @Override
    public void getMyWaitQueue(GetMyWaitQueueResultListener listener) {
        log("getMyWaitQueue");
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void getRecommendGame(List<String> recommends, GetRecommendGameResultListener listener) {
        log("getRecommendGame " + recommends);
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void queryMobileConfig(QueryMobileConfigResultListener listener) {
        log("queryMobileConfig");
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }
}
