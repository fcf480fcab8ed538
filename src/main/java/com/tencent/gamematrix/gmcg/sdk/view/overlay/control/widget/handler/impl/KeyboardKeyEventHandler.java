/*
 * Forwards each virtual key press and release straight to the sender as a keyboard key event, with
 * action 0 for down and 1 for up. It keeps no state, so, unlike the keyboard joystick handler, it
 * does not track held keys and sends one event per call, even for repeats.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;

public class KeyboardKeyEventHandler implements KeyEventHandler {

    private static final String TAG = "KeyboardKeyEventHandler";
    private final DcMsgSender mDcMsgSender;

    public KeyboardKeyEventHandler(DcMsgSender msgSender) {
        mDcMsgSender = msgSender;
    }

    private GmCgKeyEvent getGmCgKeyEventForKeyboard(int keyCode, int keyAction) {
        // A new event is built for every call; nothing here reuses or recycles it.
        return new GmCgKeyEvent.Builder().setDeviceSource(GmCgInputDeviceSource.SOURCE_KEYBOARD).setKeyAction(keyAction).setKeyCode(keyCode).build();
    }

    @Override
    public void onKeyDown(int keyCode) {
        CGLog.d(TAG, "onKeyDown" + keyCode);
        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(keyCode, 0);
        mDcMsgSender.send(gmCgKeyEvent);
    }

    @Override
    public void onKeyUp(int keyCode) {
        CGLog.d(TAG, "onKeyUp" + keyCode);
        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(keyCode, 1);
        mDcMsgSender.send(gmCgKeyEvent);
    }
}
