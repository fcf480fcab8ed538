// Stand-in for the Xdance motion-game SDK's entry point com.tencent.mirora.xdancesdk.GmcgXdanceSdk.
// The Xdance AI server is not rebuilt: listeners are kept, a TV link with a token is answered with
// onError (no AI server), and there is no AI client to send camera frames to. A phone link with a
// token (the xdance_ui pages) is answered the same way; no AI connection is ever made.
package com.tencent.mirora.xdancesdk;

import android.text.TextUtils;

import com.tencent.mirora.xdancesdk.client.CgXdanceAiSClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GmcgXdanceSdk {

    private static final GmcgXdanceSdk INSTANCE = new GmcgXdanceSdk();

    private final List<GmcgXdanceLinkStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static GmcgXdanceSdk getInstance() {
        return INSTANCE;
    }

    public void registerXdanceLinkStatusListener(GmcgXdanceLinkStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterXdanceLinkStatusListener(GmcgXdanceLinkStatusListener listener) {
        mListeners.remove(listener);
    }

    public void linkForTv(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        GmCgXdanceError error = new GmCgXdanceError(GmCgXdanceError.ERROR_DEFAULT, "Xdance AI server not available");
        for (GmcgXdanceLinkStatusListener listener : mListeners) {
            listener.onError(error);
        }
    }

    public void link(String token) {
        linkForTv(token);
    }

    public boolean hasAiConnect() {
        return false;
    }

    /** The runnable handed over with the AI connection; null, as none is made. */
    public Runnable getAiConnectRunnable() {
        return null;
    }

    /** The confirm tap goes to the game server; there is none. */
    public void sendConfirmClickEvent() {
    }

    public static class Config {
        public static boolean is720p = true;
        public static boolean useLocalDecode;
    }

    /** The client of the linked AI server; null, as no link is made. */
    public CgXdanceAiSClient provideAiClient() {
        return null;
    }

    public void release() {
        mListeners.clear();
    }
}
