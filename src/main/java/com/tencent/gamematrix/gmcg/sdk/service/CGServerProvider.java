package com.tencent.gamematrix.gmcg.sdk.service;

import android.net.Uri;

/**
 * Addresses of the cloud-game service. The service is not rebuilt here: its base address is the
 * system property mirora.gmcg.server (e.g. "http://127.0.0.1:8080"), else the TV server's
 * (mirora.tv.server), else this machine.
 */
public class CGServerProvider {
    private static final String SERVER_NAME = "tv";
    private static final CGServerProvider INSTANCE = new CGServerProvider();

    public static CGServerProvider get() {
        return INSTANCE;
    }

    /** The name of the service the sessions use, reported with them. */
    public static String getServerName() {
        return SERVER_NAME;
    }

    private String baseUrl() {
        return System.getProperty("mirora.gmcg.server",
                System.getProperty("mirora.tv.server", "http://localhost"));
    }

    /** The key map and play settings of a game on the TV. */
    public String urlOfGetTVGameConfig(String gameId, String token) {
        return Uri.parse(baseUrl()).buildUpon()
                .appendEncodedPath("v1/tv/gameconfig")
                .appendQueryParameter("gameId", gameId)
                .appendQueryParameter("token", token == null ? "" : token)
                .build().toString();
    }

    /** The QR picture that a phone scans to become the virtual gamepad of a device in play. */
    public String urlOfVirtualGamepadQrCode(String deviceId, String token) {
        return Uri.parse(baseUrl()).buildUpon()
                .appendEncodedPath("v1/tv/virtualgamepad/qrcode")
                .appendQueryParameter("deviceId", deviceId)
                .appendQueryParameter("token", token)
                .build().toString();
    }
}
