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
 * Stand-in for the cloud-game service, which is not rebuilt here. Answers come on the main thread.
 * The user's devices are those the stand-in holds (CGStandInDevices): each stays in getMyDevices
 * until freeMyDevice succeeds (freeing a device not held succeeds too); the user waits in no queue.
 * For a device held, the data channel (what is sent is taken and dropped), bot mode and a
 * virtual-gamepad token (the address of its QR picture at the service, CGServerProvider) are
 * granted; for another device they fail with ErrorRequestFail. getGameConfigInfo answers with the
 * stand-in's plain config for the game asked for. The TV hardware query answers from the device it
 * runs on: a model the service holds no record of (the records are kept in the app's preferences)
 * needs the decoder check and is recorded; fps and resolution are the display's; sound is on when
 * the device has an audio output. Game recommendations and the phone config are answered that the
 * service is not available (GmCgError.ErrorServiceNotUse).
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
            mLogger.i(TAG, request);
        }
    }

    /** Grants a request for a device the user holds. */
    private void answerForHeld(String deviceId, ActionResultListener listener) {
        boolean held = CGStandInDevices.isHeld(deviceId);
        mMain.post(() -> {
            if (held) {
                listener.onActionSucceed();
            } else {
                listener.onActionResult(GmCgError.ErrorRequestFail);
            }
        });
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
        String token = CGStandInDevices.virtualGamepadToken(deviceId);
        String url = token == null ? null : CGServerProvider.get().urlOfVirtualGamepadQrCode(deviceId, token);
        mMain.post(() -> listener.onResult(url));
    }

    @Override
    public void freeMyDevice(String deviceId, ActionResultListener listener) {
        log("freeMyDevice " + deviceId);
        CGStandInDevices.free(deviceId);
        mMain.post(listener::onActionSucceed);
    }

    @Override
    public void requestSendDataChannel(String deviceId, String data, ActionResultListener listener) {
        log("requestSendDataChannel " + deviceId);
        answerForHeld(deviceId, listener);
    }

    @Override
    public void getGameConfigInfo(String gameId, GetGameConfigResultListener listener) {
        log("getGameConfigInfo " + gameId);
        mMain.post(() -> listener.onGotGameConfig(CGStandInDevices.gameConfig()));
    }

    @Override
    public void setBotDeviceMode(String deviceId, boolean enable, Integer mode, ActionResultListener listener) {
        log("setBotDeviceMode " + deviceId + " " + enable);
        CGStandInDevices.setBot(deviceId, enable);
        answerForHeld(deviceId, listener);
    }

    @Override
    public void getMyDevices(GetMyDevicesResultListener listener) {
        List<GmCgDeviceInfo> devices = CGStandInDevices.held();
        mMain.post(() -> listener.onGotMyDevices(devices));
    }

    @Override
    public void getMyWaitQueue(GetMyWaitQueueResultListener listener) {
        log("getMyWaitQueue");
        mMain.post(() -> listener.onGotMyWaitQueue(new ArrayList<>()));
    }

    @Override
    public void getRecommendGame(List<String> recommends, GetRecommendGameResultListener listener) {
        log("getRecommendGame " + recommends + ": " + GmCgError.ErrorServiceNotUse.getDetailErrorMsg());
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }

    @Override
    public void queryMobileConfig(QueryMobileConfigResultListener listener) {
        log("queryMobileConfig: " + GmCgError.ErrorServiceNotUse.getDetailErrorMsg());
        mMain.post(() -> listener.onGotFail(GmCgError.ErrorServiceNotUse));
    }
}
