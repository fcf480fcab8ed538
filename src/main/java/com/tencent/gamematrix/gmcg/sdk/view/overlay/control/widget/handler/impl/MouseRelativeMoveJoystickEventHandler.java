/*
 * Converts joystick drags into relative mouse movement events sent through the DcMsgSender. Each
 * onDrag scales the stick's x and y by the absolute displacement and a per-axis sensitivity, then
 * truncates the products to whole numbers. It sends one move event (action 2, no button) whose
 * axes are zero and whose offsets carry the delta. Angle and keyCodes are only logged.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.JoystickEventHandler;

import java.util.List;

/**
 * 鼠标相对移动模式，摇杆触发的事件
 */
public class MouseRelativeMoveJoystickEventHandler implements JoystickEventHandler {
    private static final String TAG = MouseRelativeMoveJoystickEventHandler.class.getSimpleName();

    private final DcMsgSender mDcMsgSender;

    public MouseRelativeMoveJoystickEventHandler(DcMsgSender dcMsgSender) {
        this.mDcMsgSender = dcMsgSender;
    }


    private GmCgMotionEvent getGmCgMotionEventForMouseMove(float x, float y, float offsetX, float offsetY) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(2)
                .setMotionButtonType(0)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setWheelDelta(0)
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
        // The absolute value is taken so that direction comes only from the signs of x and y.
        float offset = Math.abs(displacement);
        // A zero or negative sensitivity falls back to 100 for that axis.
        if (xSensitivity <= 0) {
            xSensitivity = 100;
        }
        if (ySensitivity <= 0) {
            ySensitivity = 100;
        }

        // The int cast truncates toward zero: x = 0.33, displacement 0.5 and sensitivity 100 give
        // about 16.5, which is sent as 16; a negative product such as -16.5 becomes -16.
        float offsetX = (int) (x * offset * xSensitivity);
        float offsetY = (int) (offset * y * ySensitivity);
        GmCgMotionEvent mouseEvent = getGmCgMotionEventForMouseMove(0, 0, offsetX, offsetY);
        mDcMsgSender.send(mouseEvent);
        mouseEvent.recycle();
    }
}
