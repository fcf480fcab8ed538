package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgHardwareInfo;

/**
 * Requests to the cloud-game service outside a play session (GmCgSdk.createApiService()).
 * Listeners are called on the main thread.
 */
public interface GmCgApiService {

    /**
     * The service's settings for this TV model, and whether its decoders must be checked first.
     */
    void requestTVHardwareInfo(String brand, String model, int hardwareType, String extraInfo,
                               GetHardwareInfoResultListener listener);

    /**
     * The token of the phone-as-gamepad page for a device in play.
     */
    void queryVirtualGamepadToken(String deviceId, VirtualGamepadTokenListener listener);

    /**
     * Gives back a device the user holds.
     */
    void freeMyDevice(String deviceId, ActionResultListener listener);

    /**
     * Sends a message over a device's data channel.
     */
    void requestSendDataChannel(String deviceId, String data, ActionResultListener listener);

    /**
     * The service's settings for a game (codec, cloud actions, loading screen).
     */
    void getGameConfigInfo(String gameId, GetGameConfigResultListener listener);

    interface GetHardwareInfoResultListener {
        /**
         * @param code the GmCgError code of the request
         */
        void onResult(boolean needCheck, GmCgHardwareInfo hardwareInfo, int code);
    }

    interface VirtualGamepadTokenListener {
        void onResult(String token);
    }

    interface ActionResultListener {
        void onActionResult(GmCgError error);
    }

    interface GetGameConfigResultListener {
        void onGotGameConfig(GmCgGameConfigInfo gameConfigInfo);

        void onGotFail(GmCgError error);
    }
}
