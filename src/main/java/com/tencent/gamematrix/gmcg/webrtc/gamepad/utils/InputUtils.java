package com.tencent.gamematrix.gmcg.webrtc.gamepad.utils;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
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

    /**
     * Whether a USB device is a wired gamepad: a device of the HID class, or one that offers a HID
     * interface.
     */
    public static boolean isMFGamepadController(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_HID) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                return true;
            }
        }
        return false;
    }
}
