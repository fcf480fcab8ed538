package com.tencent.gamematrix.gmcg.sdk.impl;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.sdk.GmCgTVPlaySessionListener;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;

/**
 * Stand-in for the TV play session (GmCgSdk.createTVPlaySession): a CGPlaySessionStandIn that
 * also hands its WebRTC engine (itself a stand-in with no stream, which takes and drops input) to
 * the TV play view, and tells the view (GmCgTVPlaySessionListener.onDataChannelConnected) when
 * the data channel is up.
 */
public class CGTVPlaySessionImpl extends CGPlaySessionStandIn {
    private GmCgTVPlaySessionListener mTVPlaySessionListener;

    public CGTVPlaySessionImpl(GmCgAllocatorCfg allocatorCfg, GmCgDeviceInfo deviceInfo,
                               @NonNull GmCgSessionCfg sessionCfg, View renderView) {
        super(allocatorCfg, deviceInfo, sessionCfg, renderView);
    }

    public void setGmCgTVPlaySessionListener(GmCgTVPlaySessionListener listener) {
        mTVPlaySessionListener = listener;
    }

    @Override
    protected void onDataChannelReady() {
        if (mTVPlaySessionListener != null) {
            mTVPlaySessionListener.onDataChannelConnected();
        }
    }

    public WebRTCSDK getWebRTCSdk() {
        return mWebRTCSDK;
    }
}
