/*
 * Keeps gamepad state that every gamepad handler shares: a player id, eight axis slots and one
 * reused motion event. The values in AXIS_VALUES pair by index with AXIS_TYPES. Joystick and key
 * handlers each write their own slots, and each send packs the whole array, so all slots go out
 * together.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.xfcg.api.gamepad.GamepadMotionEvent;

public class GamepadConstant {

    private static int gamepadPlayerId;
    public static final int GAMEPAD_SOURCE = 178;
    public static final int GAMEPAD_VALUE_TYPE = 3;

    public final static int[] AXIS_TYPES = {0, 1, 2, 5, 10, 9, 16, 17};
    /**
     * Index i holds the value for AXIS_TYPES[i], so the two arrays must keep the same length and
     * order.
     */
    public final static float[] AXIS_VALUES = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    /**
     * A single shared instance: each call to getVirtualMotionEvent overwrites its axes and returns
     * what setAxes returns.
     */
    private final static GamepadMotionEvent mGamepadMotionEvent = new GamepadMotionEvent();

    public static int getPlayerId() {
        return gamepadPlayerId;
    }

    public static void setPlayerId(int playerId) {
        gamepadPlayerId = playerId;
    }

    public static void clearAxisState() {
        AXIS_VALUES[0] = 0.0f;
        AXIS_VALUES[1] = 0.0f;
        AXIS_VALUES[2] = 0.0f;
        AXIS_VALUES[3] = 0.0f;
        AXIS_VALUES[4] = 0.0f;
        AXIS_VALUES[5] = 0.0f;
        AXIS_VALUES[6] = 0.0f;
        AXIS_VALUES[7] = 0.0f;
    }

    public static GamepadMotionEvent getVirtualMotionEvent(int[] types, float[] values) {
        return mGamepadMotionEvent.setAxes(types, values);
    }

}
