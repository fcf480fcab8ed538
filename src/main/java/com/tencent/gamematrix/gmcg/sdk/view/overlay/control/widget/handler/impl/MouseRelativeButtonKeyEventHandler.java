/*
 * Turns presses and releases of on-screen keys bound to the left, middle and right mouse buttons
 * into mouse button events sent through the DcMsgSender. onKeyDown and onKeyUp differ only in the
 * action they request: 0 for press and 1 for release. Both build the event through
 * getGmCgMotionEventForMouseKey at position (0, 0), send it, then recycle it. A key value that
 * maps to UNKNOWN yields null, and nothing is sent.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.MouseKeyType;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;

/**
 * 鼠标相对移动模式，按键项为鼠标左右中键时触发的事件
 */
public class MouseRelativeButtonKeyEventHandler implements KeyEventHandler {
    private static final String TAG = MouseRelativeButtonKeyEventHandler.class.getSimpleName();

    private final DcMsgSender mDcMsgSender;

    public MouseRelativeButtonKeyEventHandler(DcMsgSender dcMsgSender) {
        this.mDcMsgSender = dcMsgSender;
    }

    /**
     * Builds a mouse-source event that carries only a button and an action; offsets and wheel
     * delta are fixed at zero, so the event neither moves nor scrolls.
     */
    private GmCgMotionEvent getGmCgMotionEventForMouseButton(float x, float y, int mouse_type, int actionType) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(actionType)
                .setMotionButtonType(mouse_type)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(0)
                .setOffsetY(0)
                .setWheelDelta(0)
                .build();
    }

    /**
     * 响应按键 鼠标左右中键
     *
     * @return 对应的鼠标事件，未知按键时为 null
     */
    private GmCgMotionEvent getGmCgMotionEventForMouseKey(int key, float x, float y, int actionType) {
        CGLog.d(TAG, "getGmCgMotionEventForMouseKey" + key + "axisX" + x + "axisY" + y + "actionType" + actionType);
        MouseKeyType type = MouseKeyType.fromValue(key);
        switch (type) {
            // 按键类型：1 左键，2 右键，4 中键
            case LEFT_BUTTON:
                return getGmCgMotionEventForMouseButton(x, y, 1, actionType);
            case MIDDLE_BUTTON:
                return getGmCgMotionEventForMouseButton(x, y, 4, actionType);
            case RIGHT_BUTTON:
                return getGmCgMotionEventForMouseButton(x, y, 2, actionType);
            case UNKNOWN:
                CGLog.d(TAG, "unknown mouseKey" + key);
                return null;
        }
        // Reached only for a MouseKeyType constant that the cases above do not handle; callers
        // treat the null as nothing to send.
        return null;
    }

    /**
     * 当虚拟按键按下是调用
     */
    @Override
    public void onKeyDown(int key) {
        CGLog.d(TAG, "onKeyDown" + key);
        GmCgMotionEvent mouseEvent = getGmCgMotionEventForMouseKey(key, 0, 0, 0);
        if (mouseEvent != null) {
            mDcMsgSender.send(mouseEvent);
            // Recycled only after send returns, so the event is not used again here.
            mouseEvent.recycle();
        }
    }

    /**
     * 当虚拟按键松开时调用
     */
    @Override
    public void onKeyUp(int key) {
        CGLog.d(TAG, "onKeyUp" + key);
        GmCgMotionEvent mouseEvent = getGmCgMotionEventForMouseKey(key, 0, 0, 1);
        if (mouseEvent != null) {
            mDcMsgSender.send(mouseEvent);
            mouseEvent.recycle();
        }
    }
}
