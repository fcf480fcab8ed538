/*
 * Forwards gamepad motion events to the remote side under a player id and synthesizes button
 * presses from axis values: L2 and R2 from the trigger or brake and gas axes, and the four D-pad
 * keys from fhatx and fhaty. onMotionEvent maps the device id to a player id, sends the encoded
 * motion, then calls supplementKey. Pressed state is kept per player as a bitmask in
 * mJoyStickSupplementState, read at the start of supplementKey, changed through setPressed and
 * setReleased, and stored back at the end, so key packets go out only when a flag changes.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.client.core.local.device.event.handler.api.EventResult2;
import zennorio.client.core.local.device.event.handler.api.MotionEventHandler;
import zennorio.client.core.local.device.event.util.DeviceIdToPlayerIdMapper;
import zennorio.client.core.input.protocol.message.builder.InputEventBuilder;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;

import java.nio.ByteBuffer;

/**
 * 处理 x86 连接 的手柄的 摇杆事件，并把扳机和 hat 轴补发为按键事件
 */
public class X86GamepadMotionEventHandler implements MotionEventHandler {

    private final String TAG = X86GamepadMotionEventHandler.class.getSimpleName();

    private final int valueType = 3;

    private final boolean isUseProtobuf;

    private final DcMsgSender dcMsgSender;
    private final DeviceIdToPlayerIdMapper deviceIdToPlayerIdMapper;

    public X86GamepadMotionEventHandler(boolean isUseProtobuf,
                                        DcMsgSender dcMsgSender,
                                        DeviceIdToPlayerIdMapper deviceIdToPlayerIdMapper) {
        this.isUseProtobuf = isUseProtobuf;
        this.dcMsgSender = dcMsgSender;
        this.deviceIdToPlayerIdMapper = deviceIdToPlayerIdMapper;
    }

    /**
     * Each constant is a single distinct bit, so all six states share one int; for example brake
     * plus D-pad left is 0x10 | 0x100 = 0x110.
     */
    private static final int STATE_GAS_PRESS = 1;
    private static final int STATE_BRAKE_PRESS = 1 << 4;
    private static final int STATE_DPAD_LEFT_PRESS = 1 << 8;
    private static final int STATE_DPAD_RIGHT_PRESS = 1 << 12;
    private static final int STATE_DPAD_UP_PRESS = 1 << 16;
    private static final int STATE_DPAD_DOWN_PRESS = 1 << 20;
    /**
     * Keyed by player id; a player with no entry reads as 0, meaning nothing held.
     */
    private final SparseArray<Integer> mJoyStickSupplementState = new SparseArray<>();

    /**
     * Works on a local copy of the player's bitmask; the is-pressed booleans are a snapshot taken
     * before any change, so every check in one call sees the state as it was when the event
     * arrived.
     */
    private void supplementKey(MotionEvent event, int playerId) {
        //扳机扩展补齐事件
        final float lt = event.getAxisValue(17);
        final float rt = event.getAxisValue(18);
        final float gas = event.getAxisValue(22);
        final float brake = event.getAxisValue(23);
        final float fhatx = event.getAxisValue(15);
        final float fhaty = event.getAxisValue(16);

        int supplementState = mJoyStickSupplementState.get(playerId, 0);
        boolean isBrakePressed = (supplementState & STATE_BRAKE_PRESS) == STATE_BRAKE_PRESS;
        boolean isGasPressed = (supplementState & STATE_GAS_PRESS) == STATE_GAS_PRESS;
        boolean isPressedDpadLeft = (supplementState & STATE_DPAD_LEFT_PRESS) == STATE_DPAD_LEFT_PRESS;
        boolean isPressedDpadRight = (supplementState & STATE_DPAD_RIGHT_PRESS) == STATE_DPAD_RIGHT_PRESS;
        boolean isPressedDpadUp = (supplementState & STATE_DPAD_UP_PRESS) == STATE_DPAD_UP_PRESS;
        boolean isPressedDpadDown = (supplementState & STATE_DPAD_DOWN_PRESS) == STATE_DPAD_DOWN_PRESS;
        CGLog.d("[joystick-life] supplementKey playerId = " + playerId +
                "\n lt = " + lt +
                ",brake = " + brake + ", brakePressed = " + isBrakePressed +
                "\n rt = " + rt +
                ",gas = " + gas + ", gasPressed = " + isGasPressed +
                "\n fhatx = " + fhatx + ", dpadLeft = " + isPressedDpadLeft + ", dpadRight = " + isPressedDpadRight +
                "\n fhaty = " + fhaty + ", dpadUp = " + isPressedDpadUp + ", dpadDown = " + isPressedDpadDown);
        // When lt or rt reads non-zero the trigger axes drive L2 and R2; when both read 0 the
        // brake and gas axes drive the same two flags instead. Only exactly 1.0 presses and
        // exactly 0 releases, so partial values keep the current state.
        if (lt != 0 || rt != 0) {
            //左右扳机键使用
            if (lt == 1.0f && !isBrakePressed) {
                // Example: lt 1.0 with L2 not held sends L2 down and sets 0x10; a later event with
                // lt 0 and rt 0.5 releases it here, but with both at 0 the release depends on
                // brake reading 0 in the branch below.
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, 0, true));
                supplementState = setPressed(supplementState, STATE_BRAKE_PRESS);
            } else if (lt == 0f && isBrakePressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, 1, true));
                supplementState = setReleased(supplementState, STATE_BRAKE_PRESS);
            }
            if (rt == 1.0f && !isGasPressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, 0, true));
                supplementState = setPressed(supplementState, STATE_GAS_PRESS);
            } else if (rt == 0f && isGasPressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, 1, true));
                supplementState = setReleased(supplementState, STATE_GAS_PRESS);
            }
        } else {
            //刹车/油门轴
            if (brake == 1.0f && !isBrakePressed) {
                // Also reached when a trigger returns to 0 with the other trigger at 0, so brake
                // and gas at 0 release L2 and R2 that were pressed from lt and rt.
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, 0, true));
                supplementState = setPressed(supplementState, STATE_BRAKE_PRESS);
            } else if (brake == 0f && isBrakePressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, 1, true));
                supplementState = setReleased(supplementState, STATE_BRAKE_PRESS);
            }
            if (gas == 1.0f && !isGasPressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, 0, true));
                supplementState = setPressed(supplementState, STATE_GAS_PRESS);
            } else if (gas == 0f && isGasPressed) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, 1, true));
                supplementState = setReleased(supplementState, STATE_GAS_PRESS);
            }
        }

        //方向键
        if (fhatx != -1.0f) {
            // As in the Android handler, releases come first and only exactly -1.0 or 1.0 counts
            // as a direction, so a held key is released as soon as its axis reads anything else.
            if (isPressedDpadLeft) {
                // Key packets here and in the trigger block use the motion event's own source,
                // where the Android handler uses a fixed one.
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_LEFT, 1, true));
                supplementState = setReleased(supplementState, STATE_DPAD_LEFT_PRESS);
            }
        }
        if (fhatx != 1.0f) {
            if (isPressedDpadRight) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_RIGHT, 1, true));
                supplementState = setReleased(supplementState, STATE_DPAD_RIGHT_PRESS);
            }
        }
        if (fhaty != -1.0f) {
            if (isPressedDpadUp) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_UP, 1, true));
                supplementState = setReleased(supplementState, STATE_DPAD_UP_PRESS);
            }
        }
        if (fhaty != 1.0f) {
            if (isPressedDpadDown) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_DOWN, 1, true));
                supplementState = setReleased(supplementState, STATE_DPAD_DOWN_PRESS);
            }
        }

        // As in the Android handler, X and Y are checked on their own, so a diagonal presses two
        // D-pad keys.
        if (fhatx == -1.0f && !isPressedDpadLeft) {
            // Press checks use the snapshot flags; a release above only happens when the axis no
            // longer points that way, so the snapshot never masks it. Example: left held (0x100)
            // and fhatx 1.0: LEFT up clears 0x100, then RIGHT down sets 0x1000.
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_LEFT, 0, true));
            supplementState = setPressed(supplementState, STATE_DPAD_LEFT_PRESS);
        } else if (fhatx == 1.0f && !isPressedDpadRight) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_RIGHT, 0, true));
            supplementState = setPressed(supplementState, STATE_DPAD_RIGHT_PRESS);
        }
        if (fhaty == -1.0f && !isPressedDpadUp) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_UP, 0, true));
            supplementState = setPressed(supplementState, STATE_DPAD_UP_PRESS);
        } else if (fhaty == 1.0f && !isPressedDpadDown) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, playerId, event.getSource(), KeyEvent.KEYCODE_DPAD_DOWN, 0, true));
            supplementState = setPressed(supplementState, STATE_DPAD_DOWN_PRESS);
        }
        CGLog.d("[joystick-life] after supplementKey playerId = " + playerId +
                "\n brakePressed = " + ((supplementState & STATE_BRAKE_PRESS) == STATE_BRAKE_PRESS) +
                "\n gasPressed = " + ((supplementState & STATE_GAS_PRESS) == STATE_GAS_PRESS) +
                "\n dpadLeft = " + ((supplementState & STATE_DPAD_LEFT_PRESS) == STATE_DPAD_LEFT_PRESS) +
                ", dpadRight = " + ((supplementState & STATE_DPAD_RIGHT_PRESS) == STATE_DPAD_RIGHT_PRESS) +
                "\n dpadUp = " + ((supplementState & STATE_DPAD_UP_PRESS) == STATE_DPAD_UP_PRESS) +
                ", dpadDown = " + ((supplementState & STATE_DPAD_DOWN_PRESS) == STATE_DPAD_DOWN_PRESS));
        // Writing back is what lets the next event see this one's presses and releases.
        mJoyStickSupplementState.put(playerId, supplementState);
    }

    /**
     * 清除指定玩家的补发按键状态和摇杆状态
     */
    public void clearJoyStickState(int deviceId) {
        // The argument is used as the map key, which supplementKey fills with player ids, so
        // callers must pass the mapped player id for the reset to reach the right entry.
        CGLog.d("[joystick-life] clearJoyStick SupplementState and MotionState of playerId = " + deviceId);
        // Resetting to 0 sends no key-up packets, so keys the remote side still sees as held are
        // not released here.
        mJoyStickSupplementState.put(deviceId, 0);
        InputEventBuilder.clearPlayerState(deviceId);
    }

    @Override
    public EventResult2 onMotionEvent(MotionEvent event, int sensitivity) {
        CGLog.d(TAG, "onMotionEvent event= " + event);

        // The mapped player id is used both for the motion packet and as the key of the supplement
        // state.
        int playerId = deviceIdToPlayerIdMapper.toPlayerId(event.getDeviceId());

        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        ByteBuffer buffer = InputEventBuilder.buildMotionEvent(event, valueType, playerId, true);
        if (buffer != null) {
            dcMsgSender.send(buffer);
        }

        supplementKey(event, playerId);

        // Always HANDLED, even when the builder returns null and only supplemented keys are sent.
        return EventResult2.HANDLED;
    }

    /**
     * Sets the given flag bit.
     */
    private int setPressed(int supplementState, int flag) {
        // For example 0x100 with flag 0x10 gives 0x110; setting a bit already set leaves the value
        // unchanged.
        return supplementState | flag;
    }

    private int setReleased(int supplementState, int flag) {
        // Clears only the given bits; for example 0x110 with flag 0x10 becomes 0x100.
        return supplementState & ~flag;
    }
}
