/*
 * Callback contract for gamepad input: a HID key event handler, joystick key and state hooks that
 * return int results, relative touch-mapping moves, and status reporting.
 */
package com.tencent.gamematrix.xfcg.api.gamepad.api;

import sdk.internal.impl.core.gamepad.input.hid.HidKeyEvent;

/**
 * HID Event
 */
public interface IGamepadHidEvent {
    int handleHidKeyEvent(HidKeyEvent event);

    int onKeyJoyUp(int keyCode, int index);

    void onGamepadTouchMapRelOffset(int gesture, int dx, int dy);

    void onGamepadTouchMapRelDirection(int eventType, int sx, int sy);

    int onKeyJoyState(int keyCode, int joyIndex, float x, float y);

    void reportGamepadStatus(String arg0, int arg1, String arg2);
}
