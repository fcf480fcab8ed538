/*
 * Forwards gamepad motion events to the remote side and, from the same events, synthesizes D-pad
 * key presses and releases out of the fhatx and fhaty axis values. onMotionEvent sends the encoded
 * motion first and then calls supplementKey, which compares the axes with four pressed flags kept
 * across events and sends key-down or key-up packets only when a flag changes. The flags are plain
 * fields, not keyed by device, so every device routed to one instance shares them.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.client.core.local.device.event.handler.api.EventResult2;
import zennorio.client.core.local.device.event.handler.api.MotionEventHandler;
import zennorio.client.core.input.protocol.message.builder.InputEventBuilder;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;

import java.nio.ByteBuffer;

/**
 * 处理 安卓连接 的手柄的 摇杆事件，并把 hat 轴的方向补发为 dpad 按键事件
 */
public class MobileGamepadMotionEventHandler implements MotionEventHandler {

    private final int valueType = 3;

    private final boolean isUseProtobuf;

    private final DcMsgSender dcMsgSender;

    public MobileGamepadMotionEventHandler(boolean isUseProtobuf, DcMsgSender dcMsgSender) {
        this.isUseProtobuf = isUseProtobuf;
        this.dcMsgSender = dcMsgSender;
    }

    private boolean mIsLTPress = false;
    private boolean mIsRTPress = false;
    private boolean mIsPressedDpadLeft = false;
    private boolean mIsPressedDpadRight = false;
    private boolean mIsPressedDpadUp = false;
    private boolean mIsPressedDpadDown = false;

    /**
     * Axis values count as a direction only when exactly -1.0 or 1.0; anything else, such as 0.5
     * or 0, counts as centred and releases whatever is held on that axis.
     */
    private void supplementKey(MotionEvent event) {
        float lt = event.getAxisValue(17);
        float rt = event.getAxisValue(18);
        float fhatx = event.getAxisValue(15);
        float fhaty = event.getAxisValue(16);
        CGLog.d("processTrigger lt = " + lt + ", rt = " + rt + ", fhatx = " + fhatx + ", fhaty = " + fhaty);

        // An axis that no longer points in a held direction releases it, before any new press is sent.
        if (fhatx != -1.0f) {
            // Example: left held and fhatx now 1.0: LEFT key-up is sent here, then the press block
            // below sends RIGHT key-down.
            if (mIsPressedDpadLeft) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_LEFT, 1, true));
                mIsPressedDpadLeft = false;
            }
        }
        if (fhatx != 1.0f) {
            if (mIsPressedDpadRight) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_RIGHT, 1, true));
                mIsPressedDpadRight = false;
            }
        }
        if (fhaty != -1.0f) {
            if (mIsPressedDpadUp) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_UP, 1, true));
                mIsPressedDpadUp = false;
            }
        }
        if (fhaty != 1.0f) {
            if (mIsPressedDpadDown) {
                dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_DOWN, 1, true));
                mIsPressedDpadDown = false;
            }
        }

        // At most one direction per axis is pressed per event, so a diagonal hat sends both its
        // X and Y directions.
        if (fhatx == -1.0f && !mIsPressedDpadLeft) {
            // Key packets use the fixed source 1025, with action 0 for key-down and 1 for key-up,
            // the same action values the key handlers pass.
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_LEFT, 0, true));
            mIsPressedDpadLeft = true;
        } else if (fhatx == 1.0f && !mIsPressedDpadRight) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_RIGHT, 0, true));
            mIsPressedDpadRight = true;
        }
        if (fhaty == -1.0f && !mIsPressedDpadUp) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_UP, 0, true));
            mIsPressedDpadUp = true;
        } else if (fhaty == 1.0f && !mIsPressedDpadDown) {
            dcMsgSender.send(InputEventBuilder.buildKeyEvent(valueType, event.getDeviceId(), 1025, KeyEvent.KEYCODE_DPAD_DOWN, 0, true));
            mIsPressedDpadDown = true;
        }

    }

    @Override
    public EventResult2 onMotionEvent(MotionEvent motionEvent, int sensitivity) {
        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        // Uses the Android device id directly, where the x86 handler maps it to a player id first.
        ByteBuffer buffer = InputEventBuilder.buildMotionEvent(motionEvent, valueType, motionEvent.getDeviceId(), true);
        if (buffer != null) {
            dcMsgSender.send(buffer);
        }

        // Runs after the motion packet, so supplemented D-pad keys always follow the motion they
        // were derived from.
        supplementKey(motionEvent);

        // Always HANDLED, even when the builder returns null and no motion packet goes out.
        return EventResult2.HANDLED;
    }
}
