package com.tencent.gamematrix.gmcg.sdk.service;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgError;

/**
 * Stand-in for the cloud-game service's business requests, which are not rebuilt here. Answers
 * come on the main thread: a virtual-gamepad token is granted for a device the user holds
 * (CGStandInDevices), else the request fails with ErrorRequestFail; a Midas pay result is taken
 * and dropped.
 */
public class CGBizHttpService {
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onResult(GmCgError error, T resp);
    }

    /** The answer to requestVirtualGamepadToken. */
    public static class CGVirtualGamepadTokenResp {
        public String token;
    }

    /**
     * The token that links a phone (as virtual gamepad or camera) to a device in play.
     */
    public void requestVirtualGamepadToken(String deviceId, ResultListener<CGVirtualGamepadTokenResp> listener) {
        String token = CGStandInDevices.virtualGamepadToken(deviceId);
        CGVirtualGamepadTokenResp resp = new CGVirtualGamepadTokenResp();
        resp.token = token;
        mMain.post(() -> listener.onResult(token != null ? GmCgError.ErrorNone : GmCgError.ErrorRequestFail,
                token != null ? resp : null));
    }

    /** Tells the service how an in-game Midas payment went (data: the result as JSON). */
    public void sendMidasPayResult(String deviceId, String deviceTag, String identity, String data,
                                   ResultListener<String> listener) {
        mMain.post(() -> listener.onResult(GmCgError.ErrorNone, ""));
    }
}
