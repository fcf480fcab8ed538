/*
 * Turns joystick drags into mouse wheel scroll events at the virtual cursor's current position.
 * Each onDrag call reads the shared VirtualMousePosition and sends one scroll event (action 8) of
 * fixed size mWheelDelta, whose sign depends only on whether y is positive. It then reports that
 * same position to the VirtualMouseMovementListener. Displacement, angle and sensitivities are
 * only logged, so a long drag and a short one each produce a single notch per callback.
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

/**
 * 鼠标滚轮模拟模式，当触发摇杆操作按键时，则发送 FPS 流鼠标滚轮事件
 */
public class MouseWheelJoystickEventHandler implements JoystickEventHandler {
    private static final String TAG = MouseWheelJoystickEventHandler.class.getSimpleName();

    private final DcMsgSender mDcMsgSender;
    //FPS流鼠标滚轮一次的值
    private final int mWheelDelta = 2;

    private final VirtualMouseMovementListener mVirtualMouseMovementListener;

    public MouseWheelJoystickEventHandler(DcMsgSender dcMsgSender,
                                          VirtualMouseMovementListener virtualMouseMovementListener) {
        this.mDcMsgSender = dcMsgSender;
        this.mVirtualMouseMovementListener = virtualMouseMovementListener;
    }

    /**
     * Builds a mouse-source scroll event at the given position with no button, no offset and the
     * given signed wheel delta.
     */
    private GmCgMotionEvent getGmCgMotionEventMouseScroll(float x, float y, int wheelDelta) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(8)
                .setMotionButtonType(0)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(0)
                .setOffsetY(0)
                .setWheelDelta(wheelDelta)
                .build();
    }

    /**
     * 当鼠标操作杆拖动时触发
     *
     * @param x            摇杆相对中心的位置x
     * @param y            摇杆相对中心的位置y
     * @param angle        摇杆相对中心的角度
     * @param displacement 摇杆相对中心的位移
     */
    @Override
    public void onDrag(float x, float y, float angle, float displacement, int xSensitivity, int ySensitivity,
                       List<Integer> keyCodes) {
        CGLog.d(TAG, "onDrag: x=" + x
                + ", y=" + y
                + ", degrees=" + angle
                + ", offset=" + displacement
                + ", sensitivityX=" + xSensitivity
                + ", sensitivityY=" + ySensitivity);
        int currentX = VirtualMousePosition.getX();
        int currentY = VirtualMousePosition.getY();
        // A y above 0 sends -2, and any other y, including 0, sends +2; for example, y = 0.7
        // scrolls by -2 and y = -0.7 scrolls by +2.
        GmCgMotionEvent mouseEvent = getGmCgMotionEventMouseScroll(
                currentX, currentY, y > 0 ? -mWheelDelta : mWheelDelta);
        mDcMsgSender.send(mouseEvent);
        // The listener is called after the scroll is sent, with the position read before it; this
        // handler never changes that position.
        mVirtualMouseMovementListener.onMove(currentX, currentY);
        mouseEvent.recycle();
    }
}
