/*
 * Declares the callbacks through which the AI-server link reports pose results, load and exposure
 * changes, switches between cloud and local decoding, query and connection errors, progress, and
 * exit. Implementers receive these events and react to them.
 */
package com.tencent.gamereva.xdancesdk;

import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;

import xdance.XdanceAiserver;

public interface GmcgXdanceLinkStatusListener {
    void onPoseDetected(XdanceAiserver.PoseStatusNotify notify);

    void onServerLowLoad();

    void onExposureChange(int exposure);

    void onExit(int errno);

    void prepareToUserCloudDecoded();

    void prepareToUseLocalDecoded();

    void onQrCodeQueryError(GmCgXdanceError error);

    void onError(GmCgXdanceError error);

    void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent persent);

    void onAiserverAddressQueryError(final GmCgXdanceError error);

    void onAiDisconnect();

    void onAiConnect(Runnable onFirstFrameIsCowReady);

    void onAiConnectFailure();

    void onGameServerClose1002();

    void onGameLinkAiComplete();
}
