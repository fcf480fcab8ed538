/*
 * Converts keyboard key events into Windows key codes and sends them to the remote side as
 * GmCgKeyEvent objects marked SOURCE_KEYBOARD, with action 0 for down and 1 for up. Both callbacks
 * reject null events and non-keyboard sources, and drop keys KeycodeConverter cannot map.
 * Alongside forwarding, the handler tracks when left Shift and left Ctrl went down, and onKeyDown
 * asks the DcMsgSender to toggle the SDK keyboard when both are held and went down less than 100
 * ms apart.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.client.core.local.device.event.handler.api.EventResult2;
import zennorio.client.core.local.device.event.handler.api.KeyEventHandler;
import zennorio.client.core.local.device.event.util.InputSourceUtil;

import android.view.KeyEvent;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.xfcg.api.gamepad.utils.KeycodeConverter;

/**
 * 处理 x86的 Keyboard的 key 事件，转换为 windows的 keycode 给云端
 */
public class X86KeyboardKeyEventHandler implements KeyEventHandler {

    private final String TAG = X86KeyboardKeyEventHandler.class.getSimpleName();

    private final DcMsgSender dcMsgSender;

    public X86KeyboardKeyEventHandler(DcMsgSender dcMsgSender) {
        this.dcMsgSender = dcMsgSender;
    }

    /**
     * Each event built here is recycled by the caller right after it is sent.
     */
    private GmCgKeyEvent getGmCgKeyEventForKeyboard(int windowsKeyCode, int keyAction) {
        return new GmCgKeyEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_KEYBOARD)
                .setKeyAction(keyAction)
                .setKeyCode(windowsKeyCode)
                .build();
    }

    /**
     * Set on the left modifier's key-down and cleared, with the time reset to 0, on its key-up;
     * times come from System.currentTimeMillis.
     */
    private boolean isLeftShiftClick;
    private boolean isLeftCtrlClick;
    private long leftShiftClickTime;
    private long leftCtrlClickTime;

    @Override
    public EventResult2 onKeyDown(int keyCode, KeyEvent keyEvent) {
        CGLog.d(TAG, "onKeyDown " + keyCode);
        // Only keyboard sources are handled; onKeyUp does the same.
        if (keyEvent == null || !InputSourceUtil.isKeyboardSource(keyEvent.getSource())) {
            return EventResult2.NOT_HANDLED;
        }

        // Auto-repeat downs return HANDLED without sending, so the remote side gets one down per
        // physical press and the chord check below cannot re-fire from a held key's repeats.
        if (keyEvent.getRepeatCount() > 0) {
            return EventResult2.HANDLED;
        }

        {
            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                CGLog.d(TAG, "now set leftshift  ");
                isLeftShiftClick = true;
                leftShiftClickTime = System.currentTimeMillis();
            } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                CGLog.d(TAG, "now set leftctrl  ");
                isLeftCtrlClick = true;
                leftCtrlClickTime = System.currentTimeMillis();
            }

            //左ctrl和左shift在100毫秒以内都按下时，切换sdk输入法的显示
            if (isLeftCtrlClick && isLeftShiftClick) {
                // Example: Shift at 1000 ms and Ctrl at 1050 ms differ by 50 and toggle; Ctrl at
                // 1150 ms differs by 150 and does not. The check runs on any key-down while both
                // are held, so another key pressed during the chord toggles again.
                if (Math.abs(leftShiftClickTime - leftCtrlClickTime) < 100) {
                    dcMsgSender.changeSdkKeyboardVisible();
                    CGLog.d(TAG, "now set InputMethod ");
                }
            }
        }

        int winKeyCode = KeycodeConverter.toWindowsKeyCode(keyCode);
        // 0 means no Windows mapping; the chord bookkeeping above has already run for this key.
        if (winKeyCode == 0) {
            CGLog.w("transfer to windows keycode failed:" + keyCode);
            return EventResult2.NOT_HANDLED;
        }

        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(winKeyCode, 0);
        dcMsgSender.send(gmCgKeyEvent);
        gmCgKeyEvent.recycle();

        return EventResult2.HANDLED;
    }

    @Override
    public EventResult2 onKeyUp(int keyCode, KeyEvent keyEvent) {
        CGLog.d(TAG, "onKeyUp " + keyCode);
        if (keyEvent == null || !InputSourceUtil.isKeyboardSource(keyEvent.getSource())) {
            return EventResult2.NOT_HANDLED;
        }
        int winKeyCode = KeycodeConverter.toWindowsKeyCode(keyCode);
        if (winKeyCode == 0) {
            CGLog.w("transfer to windows keycode failed:" + keyCode);
            return EventResult2.NOT_HANDLED;
        }

        // Reached only for keys with a Windows mapping, since the conversion check returns first.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            isLeftShiftClick = false;
            leftShiftClickTime = 0;
            CGLog.d(TAG, "now clear left shift  ");
        } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            isLeftCtrlClick = false;
            leftCtrlClickTime = 0;
            CGLog.d(TAG, "now clear left ctrl  ");
        }

        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(winKeyCode, 1);
        dcMsgSender.send(gmCgKeyEvent);
        gmCgKeyEvent.recycle();

        return EventResult2.HANDLED;
    }
}
