package com.tencent.gamematrix.gmcg.sdk;

/**
 * What a TV play session (CGTVPlaySessionImpl) tells its view: the data channel is up, so input
 * may go to the device, and a gamepad came or went.
 */
public interface GmCgTVPlaySessionListener {
    void onDataChannelConnected();

    /**
     * @param deviceId  1 when the gamepad came, else it went
     * @param productId the gamepad's product id
     */
    void onDeviceChange(int deviceId, int productId);
}
