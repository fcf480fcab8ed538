package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgHardwareInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgRecommendGameInfo;

import java.util.List;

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

    /**
     * Turns a device's bot mode (the device plays on without the user) on or off.
     */
    void setBotDeviceMode(String deviceId, boolean enable, Integer mode, ActionResultListener listener);

    /**
     * The devices the user holds.
     */
    void getMyDevices(GetMyDevicesResultListener listener);

    /**
     * The queues the user waits in.
     */
    void getMyWaitQueue(GetMyWaitQueueResultListener listener);

    /**
     * The service's recommendation among the given games.
     */
    void getRecommendGame(List<String> recommends, GetRecommendGameResultListener listener);

    /**
     * The service's settings for this phone (a JSON text).
     */
    void queryMobileConfig(QueryMobileConfigResultListener listener);

    interface GetHardwareInfoResultListener {
        /**
         * @param code the GmCgError code of the request
         */
        void onResult(boolean needCheck, GmCgHardwareInfo hardwareInfo, int code);
    }

    interface VirtualGamepadTokenListener {
        void onResult(String token);
    }

    /** The result of a face recognition the cloud game asked for. */
    interface FaceRecognitionResultListener {
    }

    interface ActionResultListener {
        /** The request failed with this error. */
        void onActionResult(GmCgError error);

        /** The request succeeded. */
        default void onActionSucceed() {
        }
    }

    interface GetMyDevicesResultListener {
        void onGotMyDevices(List<GmCgDeviceInfo> deviceInfoList);

        void onGotFail(GmCgError error);
    }

    interface GetMyWaitQueueResultListener {
        void onGotMyWaitQueue(List<GmCgPlayQueueInfo> queueInfoList);

        void onGotFail(GmCgError error);
    }

    interface GetRecommendGameResultListener {
        void onGotRecommendGame(GmCgRecommendGameInfo recommendGameInfo);

        void onGotFail(GmCgError error);
    }

    interface QueryMobileConfigResultListener {
        void onGotMobileConfig(String config);

        void onGotFail(GmCgError error);
    }

    interface GetGameConfigResultListener {
        void onGotGameConfig(GmCgGameConfigInfo gameConfigInfo);

        void onGotFail(GmCgError error);
    }
}
