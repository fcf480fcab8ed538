package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * A connected input device (gamepad, remote, keyboard) as the TV input manager reports it.
 */
public interface IGameController {
    int getDeviceId();

    int getProductId();

    String getName();
}
