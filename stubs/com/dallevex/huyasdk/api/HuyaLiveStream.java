// Stand-in: the Huya live SDK's stream API (com.dallevex.huyasdk.api.HuyaLiveStream). The SDK signs
// a stream URL with a fresh token from Huya's servers; with no SDK the URL is handed back unsigned,
// so a player given it shows no stream.
package com.dallevex.huyasdk.api;

public class HuyaLiveStream {

    public interface StreamUrlCallback {
        void onResult(String playUrl, Throwable error);
    }

    public static void refreshTokenWithStreamUrl(String streamUrl, StreamUrlCallback callback) {
        if (callback != null) {
            callback.onResult(streamUrl, null);
        }
    }
}
