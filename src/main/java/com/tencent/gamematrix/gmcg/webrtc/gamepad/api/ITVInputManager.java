package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

import java.util.Vector;

/**
 * The TV's input devices by type: TYPE_REMOTE (1), TYPE_GAMEPAD (2), TYPE_JOYSTICK (4) and
 * TYPE_ANY_GAMEPAD (5: a gamepad or a joystick).
 */
public interface ITVInputManager {
    int TYPE_REMOTE = 1;
    int TYPE_GAMEPAD = 2;
    int TYPE_JOYSTICK = 4;
    int TYPE_ANY_GAMEPAD = 5;

    boolean hasInputDeviceConnected(int type);

    Vector<IGameController> getGameControllers(int type);

    void registerAppClientInputListener(ITVInputListener listener);

    void unregisterAppClientInputListener(ITVInputListener listener);
}
