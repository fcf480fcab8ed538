/*
 * Turns drags of an on-screen gamepad stick into gamepad motion messages. The stick type picks a
 * pair of slots in the shared GamepadConstant axis array: slots 0 and 1 for LEFT, and slots 2 and
 * 3 for any other type. Each drag or release writes only that pair, then encodes and sends the
 * whole array. So the other stick's slots, and slots 4 to 7 set by GamepadKeyEventHandler, go out
 * with their last stored values.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import zennorio.sdk.core.input.channel.gamepad.message.GamepadMessageEncoder;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.GamepadJoystickType;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.JoystickEventHandler;

import java.util.List;

public class GamepadJoystickEventHandler implements JoystickEventHandler {

    private static final String TAG = "GamepadJoystickEventHandler";

    private final int mIndexX, mIndexY;
    private final boolean mIsUseProtobuf;
    private final DcMsgSender mDcMsgSender;

    public GamepadJoystickEventHandler(GamepadJoystickType joystickType, boolean isUseProtobuf, DcMsgSender dcMsgSender) {
        if (joystickType == GamepadJoystickType.LEFT) {
            mIndexX = 0;
            mIndexY = 1;
        } else {
            mIndexX = 2;
            mIndexY = 3;
        }
        mIsUseProtobuf = isUseProtobuf;
        mDcMsgSender = dcMsgSender;
    }

    private void sendMotion() {
        // The encoder flag is set through a static call before every encode, so this handler's
        // choice applies even if another handler set a different value.
        GamepadMessageEncoder.setUseProtobuf(mIsUseProtobuf);
        mDcMsgSender.send(GamepadMessageEncoder.encodeMotion(GamepadConstant.getVirtualMotionEvent(GamepadConstant.AXIS_TYPES, GamepadConstant.AXIS_VALUES), GamepadConstant.getPlayerId(), true));
    }

    @Override
    public void onAttachedToWindow() {
        CGLog.d(TAG, "onAttachedToWindow");
        // Zeroes all eight slots when this stick is attached, including the slots that other
        // handlers write.
        GamepadConstant.clearAxisState();
    }

    @Override
    public void onDrag(float x, float y, float degrees, float offset, int sensitivityX, int sensitivityY, List<Integer> keyCodesMap) {
        CGLog.d(TAG, "onDrag: x=" + x + ", y=" + y + ", degrees=" + degrees + ", offset=" + offset
                + ", sensitivityX=" + sensitivityX + ", sensitivityY=" + sensitivityY);
        // x and y are stored as given, without scaling by offset or sensitivity; degrees, offset
        // and keyCodesMap are not used.
        GamepadConstant.AXIS_VALUES[mIndexX] = x;
        GamepadConstant.AXIS_VALUES[mIndexY] = y;
        sendMotion();
    }

    @Override
    public void onUp() {
        CGLog.d(TAG, "onUp");
        // Centres this stick's pair and sends once more, so the receiver gets a zero deflection
        // after the finger lifts.
        GamepadConstant.AXIS_VALUES[mIndexX] = 0.0f;
        GamepadConstant.AXIS_VALUES[mIndexY] = 0.0f;
        sendMotion();
    }

}
