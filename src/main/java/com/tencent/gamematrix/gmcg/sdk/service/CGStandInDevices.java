package com.tencent.gamematrix.gmcg.sdk.service;

import android.content.res.Configuration;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoginConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for what the cloud-game service (not rebuilt here) keeps for the user, shared by its
 * stand-ins (CGPlayAllocatorStandIn, CGPlaySessionStandIn, CGApiServiceStandIn, CGBizHttpService)
 * so that they agree: the devices held for the user, one per game, with the id "standin-" + the
 * game's id, from allocation until they are freed. A device carries back the business info the app
 * sent with its allocation. The values that only the service holds are the plainest the app's code
 * can use and choose from: a landscape device of 1280x720 at 30 fps; a game config with 30 fps,
 * landscape, 60 s release times, no thresholds (0: no network or time check asked for), the game's
 * sign-in on the device (login v2, the app's own default: no sign-in outside the game) and a sign-in
 * config with no sign-in SDK or app ids (the lite play reads one whatever the game); three
 * stream qualities, 标清 (the default), 高清 and 超清; a virtual-gamepad token whose QR picture
 * lies at the service's address (CGServerProvider).
 */
public final class CGStandInDevices {
    private static final String DEVICE_ID_PREFIX = "standin-";
    private static final Map<String, GmCgDeviceInfo> sHeld = new LinkedHashMap<>();

    private CGStandInDevices() {
    }

    /** Holds a device for the game asked for (the one already held for it, if any). */
    public static synchronized GmCgDeviceInfo allocate(GmCgAllocatorCfg cfg) {
        String deviceId = DEVICE_ID_PREFIX + cfg.pCgGameId;
        GmCgDeviceInfo device = sHeld.get(deviceId);
        if (device == null) {
            device = new GmCgDeviceInfo.Builder()
                    .setDeviceID(deviceId)
                    .setDeviceTag(deviceId)
                    .setIdentity(deviceId)
                    .setControlkey(deviceId)
                    .setArea("standin")
                    .setWebrtcUrl("")
                    .setWidth(1280)
                    .setHeight(720)
                    .setZennoRioScreenType(Configuration.ORIENTATION_LANDSCAPE)
                    .setZennoRioType(1)
                    .build();
            device.deviceFps = 30;
            device.setBizInfo(cfg.pBizExtraInfo);
            sHeld.put(deviceId, device);
        }
        return device;
    }

    /** The devices held for the user, in the order they were allocated. */
    public static synchronized List<GmCgDeviceInfo> held() {
        return new ArrayList<>(sHeld.values());
    }

    public static synchronized boolean isHeld(String deviceId) {
        return deviceId != null && sHeld.containsKey(deviceId);
    }

    /** Gives a device back; freeing one not held changes nothing. */
    public static synchronized void free(String deviceId) {
        sHeld.remove(deviceId);
    }

    /** Frees a device when its play ends, unless it was left playing by itself (bot mode). */
    public static synchronized void endPlay(String deviceId) {
        GmCgDeviceInfo device = deviceId == null ? null : sHeld.get(deviceId);
        if (device != null && !device.isBot()) {
            sHeld.remove(deviceId);
        }
    }

    /** Turns a held device's bot mode on or off; false when no such device is held. */
    public static synchronized boolean setBot(String deviceId, boolean bot) {
        GmCgDeviceInfo device = deviceId == null ? null : sHeld.get(deviceId);
        if (device == null) {
            return false;
        }
        device.setBot(bot);
        return true;
    }

    /** The service's settings for a game: the same for every game. */
    public static GmCgGameConfigInfo gameConfig() {
        GmCgGameConfigInfo config = new GmCgGameConfigInfo();
        config.pFps = 30;
        config.pScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        config.pLostReleaseTime = 60;
        config.pNoConnectReleaseTime = 60;
        config.pSubAccountLostReleaseTime = 60;
        config.pSubAccountNoConnectReleaseTime = 60;
        config.pUseV2ZennoRioLogin = true;
        config.pGameLoginConfigInfo = new GmCgGameLoginConfigInfo();
        config.pGameLoginConfigInfo.mQQAppId = "";
        config.pGameLoginConfigInfo.mWechatAppId = "";
        return config;
    }

    /** The stream qualities the service offers. */
    public static List<GmCgGameStreamQualityCfg> streamQualities() {
        List<GmCgGameStreamQualityCfg> list = new ArrayList<>();
        list.add(streamQuality(1, "标清", 2000, 4000, 1280, 720, true));
        list.add(streamQuality(2, "高清", 4000, 8000, 1920, 1080, false));
        list.add(streamQuality(3, "超清", 8000, 16000, 1920, 1080, false));
        return list;
    }

    private static GmCgGameStreamQualityCfg streamQuality(int id, String name, int minKbps, int maxKbps,
                                                          int width, int height, boolean isDefault) {
        GmCgGameStreamQualityCfg cfg = new GmCgGameStreamQualityCfg();
        cfg.pId = id;
        cfg.pName = name;
        cfg.pValue = String.valueOf(maxKbps);
        cfg.pBandwidthMin = minKbps;
        cfg.pBandwidthMax = maxKbps;
        cfg.pFps = 30;
        cfg.pResWidth = width;
        cfg.pResHeight = height;
        cfg.pIsDefault = isDefault;
        return cfg;
    }

    /** The token that links a phone to a held device, or null when the device is not held. */
    public static String virtualGamepadToken(String deviceId) {
        return isHeld(deviceId) ? "vgp-" + deviceId : null;
    }
}
