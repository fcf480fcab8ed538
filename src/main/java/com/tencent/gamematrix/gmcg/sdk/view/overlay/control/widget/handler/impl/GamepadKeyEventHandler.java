/*
 * Sends gamepad button presses and releases as encoded key messages, using the shared player id,
 * source and value type from GamepadConstant. Down passes action 0 and up passes action 1. Key
 * codes 104 to 107 also set axis slots 4 to 7, to 1 on down and to 0 on up, but only in the shared
 * array. These methods send no motion themselves, so the change goes out with the next joystick
 * motion send.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import zennorio.sdk.core.input.channel.gamepad.message.GamepadMessageEncoder;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;

public class GamepadKeyEventHandler implements KeyEventHandler {

    private static final String TAG = "GamepadKeyEventHandler";

    private final boolean mIsUseProtobuf;
    private final DcMsgSender mDcMsgSender;

    public GamepadKeyEventHandler(boolean isUseProtobuf, DcMsgSender dcMsgSender) {
        mIsUseProtobuf = isUseProtobuf;
        mDcMsgSender = dcMsgSender;
    }

    @Override
    public void onKeyDown(int keyCode) {
        CGLog.d(TAG, "onKeyDown");
        // Set on every call because the encoder flag is shared with the joystick handler.
        GamepadMessageEncoder.setUseProtobuf(mIsUseProtobuf);
        mDcMsgSender.send(GamepadMessageEncoder.encodeKey(GamepadConstant.GAMEPAD_VALUE_TYPE, GamepadConstant.getPlayerId(), GamepadConstant.GAMEPAD_SOURCE, keyCode, 0, true));
        // these key codes also drive axis values 4..7
        switch (keyCode) {
            case 104:
                // Example: key 105 down sets slot 5 to 1.0, and a later drag on either stick sends
                // that value along with the stick axes.
                GamepadConstant.AXIS_VALUES[4] = 1.0f;
                break;
            case 105:
                GamepadConstant.AXIS_VALUES[5] = 1.0f;
                break;
            case 106:
                GamepadConstant.AXIS_VALUES[6] = 1.0f;
                break;
            case 107:
                GamepadConstant.AXIS_VALUES[7] = 1.0f;
                break;
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        CGLog.d(TAG, "onKeyUp");
        GamepadMessageEncoder.setUseProtobuf(mIsUseProtobuf);
        // Same message as onKeyDown except for action argument 1. Repeated calls are not
        // deduplicated, so each call sends its own message.
        mDcMsgSender.send(GamepadMessageEncoder.encodeKey(GamepadConstant.GAMEPAD_VALUE_TYPE, GamepadConstant.getPlayerId(), GamepadConstant.GAMEPAD_SOURCE, keyCode, 1, true));
        // these key codes also drive axis values 4..7
        switch (keyCode) {
            case 104:
                // Mirrors onKeyDown; any other key code leaves the axis slots untouched.
                GamepadConstant.AXIS_VALUES[4] = 0.0f;
                break;
            case 105:
                GamepadConstant.AXIS_VALUES[5] = 0.0f;
                break;
            case 106:
                GamepadConstant.AXIS_VALUES[6] = 0.0f;
                break;
            case 107:
                GamepadConstant.AXIS_VALUES[7] = 0.0f;
                break;
        }
    }

}
