package com.tencent.gamematrix.gmcg.webrtc.gamepad.utils;

import android.view.KeyEvent;

/**
 * Tells the keys of a TV remote from those of a gamepad.
 */
public class InputUtils {

    /** The keys a TV remote has: arrows, OK, back, menu, home and the number keys. */
    public static boolean isTvKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
        }
    }
}
