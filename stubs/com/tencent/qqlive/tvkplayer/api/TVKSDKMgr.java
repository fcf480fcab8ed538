// Stand-in for the video SDK's entry point (TVK player). The SDK's decoder, renderer and video
// servers are not rebuilt: its factory makes plain views, players that open no
// stream (each open ends in onError) and a preload cache that preloads nothing.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

public class TVKSDKMgr {
    static final String TAG = "TVKSDKMgr";

    private static volatile ITVKProxyFactory sProxyFactory;
    private static volatile boolean sDebugEnable;

    public static synchronized void initSdk(Context context, String appClientVersion, String appKey) {
        if (sProxyFactory == null) {
            sProxyFactory = new StandInProxyFactory();
        }
        log("initSdk: no video engine in this build");
    }

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    /** The factory of players and views, made on first use: the phone app plays without calling initSdk. */
    public static synchronized ITVKProxyFactory getProxyFactory() {
        if (sProxyFactory == null) {
            sProxyFactory = new StandInProxyFactory();
        }
        return sProxyFactory;
    }

    static void log(String msg) {
        if (sDebugEnable) {
            Log.d(TAG, msg);
        }
    }
}
