/*
 * Declares the callbacks a listener implements to receive client events; every method returns
 * void, and only onPoseDetected and onAiServerConnectRequest carry data.
 */
package com.tencent.mirora.xdancesdk.client;

public interface IGameClientListener {
    void onConnected();
    void onBeginPing();
    void onPoseDetected(boolean show);

    void onAiServerConnectRequest(int port);
    void onAiServerDisconnectRequest();
    void onSpeedTest();
    
    void onOpen();
    void onHearBeatTimeOut();
    void onClose1002();
    void onStopPing();
    void onFirstFrameSend();

    void onSecondFrameSend();
}
