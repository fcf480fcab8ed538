package com.tencent.gamematrix.gmcg.sdk;

import android.content.Context;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.sdk.impl.CGPlayAllocatorStandIn;
import com.tencent.gamematrix.gmcg.sdk.impl.CGPlaySessionStandIn;
import com.tencent.gamematrix.gmcg.sdk.impl.CGTVPlaySessionImpl;
import com.tencent.gamematrix.gmcg.sdk.service.CGApiServiceStandIn;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayTextureView;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayView;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.TVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;

/**
 * Entry of the cloud-game SDK: set up once (init), sign in (login), then ask the service
 * (createApiService). The service itself is a stand-in (CGApiServiceStandIn).
 */
public class GmCgSdk {
    private static final String TAG = "GmCgSdk";
    private static GmCgLogger sLogger;
    private static GmCgSdkLoginCfg sLoginCfg;
    private static boolean sForceUseFsr;

    /**
     * @param appBizNo   the app's business number at the service
     * @param appChannel the install channel
     */
    public static void init(Context context, boolean debug, GmCgLogger logger, int appBizNo, String appChannel) {
        sLogger = logger;
        CGGlbConfig.init(context.getApplicationContext(), debug, appChannel);
        log("init bizNo=" + appBizNo + " channel=" + appChannel + " debug=" + debug);
    }

    private static void log(String msg) {
        if (sLogger != null) {
            sLogger.i(TAG, msg);
        }
    }

    public static GmCgApiService createApiService() {
        return new CGApiServiceStandIn(sLogger);
    }

    /**
     * Keeps who signed in; the answer comes on the caller's thread.
     */
    public static void login(GmCgSdkLoginCfg cfg, GmCgSdkLoginListener listener) {
        sLoginCfg = cfg;
        boolean valid = cfg != null && cfg.userId != null;
        CGGlbConfig.setGmCgToken(valid ? cfg.userKey : null);
        if (listener != null) {
            listener.onGmCgSdkLoginResult(valid ? GmCgError.ErrorNone : GmCgError.ErrorInvalidToken);
        }
    }

    /**
     * Sign-in of the lite (external launch) app, with the cloud-game token its caller handed over.
     */
    public static void loginLite(GmCgSdkLoginCfg cfg, String gmcgToken, GmCgSdkLoginListener listener) {
        sLoginCfg = cfg;
        boolean valid = cfg != null && cfg.userId != null;
        CGGlbConfig.setGmCgToken(valid ? (gmcgToken != null ? gmcgToken : cfg.userKey) : null);
        if (listener != null) {
            listener.onGmCgSdkLoginResult(valid ? GmCgError.ErrorNone : GmCgError.ErrorInvalidToken);
        }
    }

    public static GmCgSdkLoginCfg getLoginCfg() {
        return sLoginCfg;
    }

    public static void setPrivacyDeviceInfo(String imei, String androidId, String xid, String oaid, String qimei,
                                            String qimei36, String model, String brand, String manufacturer,
                                            String hardware) {
        log("setPrivacyDeviceInfo model=" + model + " brand=" + brand + " hardware=" + hardware);
    }

    /** The same, with the device's board name (Build.BOARD) as well. */
    public static void setPrivacyDeviceInfo(String imei, String androidId, String xid, String oaid, String qimei,
                                            String qimei36, String model, String brand, String manufacturer,
                                            String hardware, String board) {
        setPrivacyDeviceInfo(imei, androidId, xid, oaid, qimei, qimei36, model, brand, manufacturer, hardware);
    }

    /**
     * Whether sessions upscale the stream (FSR) whatever the device says.
     */
    public static void forceUseFsr(boolean force) {
        sForceUseFsr = force;
    }

    public static boolean isForceUseFsr() {
        return sForceUseFsr;
    }

    public static void enableTdmReport(boolean enable, boolean realTime) {
        log("enableTdmReport " + enable + ", real time " + realTime);
    }

    /** The TV's input devices (remotes, gamepads) and their changes. */
    public static ITVInputManager createTVInputManager(Context context) {
        return TVInputManager.getInstance(context);
    }

    /** Asks the service for a device for a game (and follows the queue). */
    public static GmCgPlayAllocator createPlayAllocator(GmCgAllocatorCfg allocatorCfg) {
        return new CGPlayAllocatorStandIn(allocatorCfg);
    }

    /** Follows a queue the user already waits in (GmCgApiService.getMyWaitQueue). */
    public static GmCgPlayAllocator createPlayAllocatorFromQueue(GmCgPlayQueueInfo queueInfo) {
        return new CGPlayAllocatorStandIn(null);
    }

    /** A network check before playing the game (a stand-in: GmCgPlayNetDetector). */
    public static com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector createPlayNetDetector(String gameMatrixId) {
        return new com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector(gameMatrixId);
    }

    /** A play of a game, drawn on playView. */
    public static GmCgPlaySession createPlaySession(GmCgAllocatorCfg allocatorCfg, GmCgSessionCfg sessionCfg,
                                                    GmCgPlayView playView) {
        return new CGPlaySessionStandIn(allocatorCfg, null, sessionCfg, playView);
    }

    /** A play on a device the user already holds, drawn on playView. */
    public static GmCgPlaySession createPlaySessionFromDevice(GmCgDeviceInfo deviceInfo, GmCgSessionCfg sessionCfg,
                                                              GmCgPlayView playView) {
        return new CGPlaySessionStandIn(null, deviceInfo, sessionCfg, playView);
    }

    /** A play on a device the user already holds, drawn in a view the session adds to container. */
    public static GmCgPlaySession createPlaySessionFromDevice(android.app.Activity activity, GmCgDeviceInfo deviceInfo,
                                                              GmCgSessionCfg sessionCfg,
                                                              android.widget.FrameLayout container) {
        GmCgPlayView playView = new GmCgPlayView(activity);
        container.addView(playView, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        return new CGPlaySessionStandIn(null, deviceInfo, sessionCfg, playView);
    }

    /** A TV play of a game, drawn on playView. */
    public static GmCgPlaySession createTVPlaySession(GmCgAllocatorCfg allocatorCfg, GmCgSessionCfg sessionCfg,
                                                      GmCgPlayView playView) {
        return new CGTVPlaySessionImpl(allocatorCfg, null, sessionCfg, playView);
    }

    /** A TV play of a game, drawn on a texture. */
    public static GmCgPlaySession createTVPlaySession(GmCgAllocatorCfg allocatorCfg, GmCgSessionCfg sessionCfg,
                                                      GmCgPlayTextureView playTextureView) {
        return new CGTVPlaySessionImpl(allocatorCfg, null, sessionCfg, playTextureView);
    }

    public static GmCgPlaySession createTVPlaySessionFromDevice(GmCgDeviceInfo deviceInfo, GmCgSessionCfg sessionCfg,
                                                                GmCgPlayView playView) {
        return new CGTVPlaySessionImpl(null, deviceInfo, sessionCfg, playView);
    }

    public static GmCgPlaySession createTVPlaySessionFromDevice(GmCgDeviceInfo deviceInfo, GmCgSessionCfg sessionCfg,
                                                                GmCgPlayTextureView playTextureView) {
        return new CGTVPlaySessionImpl(null, deviceInfo, sessionCfg, playTextureView);
    }
}
