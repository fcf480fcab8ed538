// Stand-in for the Xdance SDK's link listener com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener:
// the callbacks CollectorModule implements, and (as defaults) the ones the xdance_ui pages override.
package com.tencent.mirora.xdancesdk;

import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;

import xdance.XdanceAiserver;

public interface GmcgXdanceLinkStatusListener {

    void prepareToUserCloudDecoded();

    void prepareToUseLocalDecoded();

    void onAiserverAddressQueryError(GmCgXdanceError error);

    void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent percent);

    void onError(GmCgXdanceError error);

    default void onPoseDetected(boolean detected) {
    }

    default void onPoseDetected(XdanceAiserver.PoseStatusNotify notify) {
    }

    default void onServerLowLoad() {
    }

    default void onExposureChange(int exposure) {
    }

    default void onExit(int errno) {
    }

    default void onQrCodeQueryError(GmCgXdanceError error) {
    }

    default void onAiDisconnect() {
    }

    default void onAiConnect(Runnable onFirstFrameIsCowReady) {
    }

    default void onAiConnectFailure() {
    }

    default void onGameServerClose1002() {
    }

    default void onGameLinkAiComplete() {
    }
}
