/*
 * Moves the shared virtual mouse with joystick drags and sends each move as a mouse motion event
 * with action 2 and button 0. Each drag scales the stick direction by the absolute offset and a
 * sensitivity for each axis, then adds the step to the stored position. VirtualMousePosition
 * clamps the result to the render area. The handler then sends the clamped absolute position, with
 * the real step as offsets, and reports the position to the listener.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.JoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.VirtualMousePosition;

import java.util.List;

public class MouseMoveJoystickEventHandler implements JoystickEventHandler {

    private static final String TAG = "MouseMoveJoystickEventHandler";

    private final DcMsgSender mDcMsgSender;
    private final VirtualMouseMovementListener mVirtualMouseMovementListener;

    public MouseMoveJoystickEventHandler(DcMsgSender dcMsgSender, VirtualMouseMovementListener virtualMouseMovementListener) {
        mDcMsgSender = dcMsgSender;
        mVirtualMouseMovementListener = virtualMouseMovementListener;
    }

    private GmCgMotionEvent getGmCgMotionEventForMouseMove(float axisX, float axisY, float offsetX, float offsetY) {
        return new GmCgMotionEvent.Builder().setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE).setMotionAction(2).setMotionButtonType(0).setAxisX(axisX).setAxisY(axisY).setOffsetX(offsetX).setOffsetY(offsetY).setWheelDelta(0).build();
    }

    @Override
    public void onDrag(float x, float y, float degrees, float offset, int sensitivityX, int sensitivityY, List<Integer> keyCodesMap) {
        CGLog.d(TAG, "onDrag: x=" + x + ", y=" + y + ", degrees=" + degrees + ", offset=" + offset + ", sensitivityX=" + sensitivityX + ", sensitivityY=" + sensitivityY);
        // 计算虚拟摇杆的偏移量，用于控制鼠标在屏幕上的移动偏移量
        float finalOffset = Math.abs(offset);
        // The old position is kept so that the sent offset is the change after clamping, not the
        // requested step.
        int virtualMouseNowX = VirtualMousePosition.getX();
        int virtualMouseNowY = VirtualMousePosition.getY();

        // default sensitivity should be 100 if sensitivityX is invalid
        VirtualMousePosition.setX((int) (finalOffset * x * (sensitivityX > 0 ? sensitivityX : 100)) + virtualMouseNowX);

        // default sensitivity should be 100 if sensitivityY is invalid
        VirtualMousePosition.setY((int) (finalOffset * y * (sensitivityY > 0 ? sensitivityY : 100)) + virtualMouseNowY);

        int virtualMouseCurrentX = VirtualMousePosition.getX();
        int virtualMouseCurrentY = VirtualMousePosition.getY();
        // At an edge the offsets shrink to 0 while the absolute axis stays at the bound.
        GmCgMotionEvent motionEvent = getGmCgMotionEventForMouseMove(virtualMouseCurrentX, virtualMouseCurrentY, virtualMouseCurrentX - virtualMouseNowX, virtualMouseCurrentY - virtualMouseNowY);
        mDcMsgSender.send(motionEvent);
        mVirtualMouseMovementListener.onMove(virtualMouseCurrentX, virtualMouseCurrentY);
        // The listener gets plain coordinates, not the event, so recycling after it is the last
        // use.
        motionEvent.recycle();
    }
}
