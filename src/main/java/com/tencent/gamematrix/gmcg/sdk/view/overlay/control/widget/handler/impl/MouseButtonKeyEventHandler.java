/*
 * Turns virtual mouse button keys into mouse motion events at the current shared virtual mouse
 * position. The key code is mapped through MouseKeyType to button value 1, 2 or 4. Codes that map
 * to no known button send nothing. A press sends action 0 and also reports the position to the
 * movement listener, while a release sends action 1 without notifying it. Neither call moves the
 * cursor.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.MouseKeyType;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.VirtualMousePosition;

public class MouseButtonKeyEventHandler implements KeyEventHandler {

    private static final String TAG = "MouseButtonKeyEventHandler";
    private final DcMsgSender mDcMsgSender;
    private final VirtualMouseMovementListener mVirtualMouseMovementListener;

    public MouseButtonKeyEventHandler(DcMsgSender dcMsgSender, VirtualMouseMovementListener virtualMouseMovementListener) {
        mDcMsgSender = dcMsgSender;
        mVirtualMouseMovementListener = virtualMouseMovementListener;
    }

    private GmCgMotionEvent getGmCgMotionEventForMouseButton(float axisX, float axisY, int buttonType, int actionType) {
        // Offsets and wheel delta are zero because only a button state changes, at a fixed point.
        return new GmCgMotionEvent.Builder().setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE).setMotionAction(actionType).setMotionButtonType(buttonType).setAxisX(axisX).setAxisY(axisY).setOffsetX(0f).setOffsetY(0f).setWheelDelta(0).build();
    }

    private GmCgMotionEvent getGmCgMotionEventForMouseKey(int mouseKey, float axisX, float axisY, int actionType) {
        CGLog.d(TAG, "getGmCgMotionEventForMouseKey" + mouseKey + "axisX" + axisX + "axisY" + axisY + "actionType" + actionType);
        // LEFT_BUTTON, RIGHT_BUTTON and MIDDLE_BUTTON map to 1, 2 and 4. UNKNOWN and any other
        // constant return null, and both callers check for null before sending.
        switch (MouseKeyType.fromValue(mouseKey)) {
            case LEFT_BUTTON:
                return getGmCgMotionEventForMouseButton(axisX, axisY, 1, actionType);
            case RIGHT_BUTTON:
                return getGmCgMotionEventForMouseButton(axisX, axisY, 2, actionType);
            case MIDDLE_BUTTON:
                return getGmCgMotionEventForMouseButton(axisX, axisY, 4, actionType);
            case UNKNOWN:
                CGLog.d(TAG, "unknown mouseKey" + mouseKey);
                // fall through
            default:
                return null;
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        CGLog.d(TAG, "onKeyDown" + keyCode);
        // Read once into locals and used for both the event and the listener, so the two agree
        // even if the move handler changes the position in between.
        float axisX = VirtualMousePosition.getX();
        float axisY = VirtualMousePosition.getY();
        GmCgMotionEvent gmCgMotionEvent = getGmCgMotionEventForMouseKey(keyCode, axisX, axisY, 0);
        if (gmCgMotionEvent != null) {
            mDcMsgSender.send(gmCgMotionEvent);
            mVirtualMouseMovementListener.onMove(axisX, axisY);
            // Recycled last, after both the send and the listener call have used the event.
            gmCgMotionEvent.recycle();
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        CGLog.d(TAG, "onKeyUp" + keyCode);
        // Uses the position at release time, which differs from the press position if the mouse
        // joystick moved in between.
        GmCgMotionEvent gmCgMotionEvent = getGmCgMotionEventForMouseKey(keyCode, VirtualMousePosition.getX(), VirtualMousePosition.getY(), 1);
        if (gmCgMotionEvent != null) {
            mDcMsgSender.send(gmCgMotionEvent);
            gmCgMotionEvent.recycle();
        }
    }
}
