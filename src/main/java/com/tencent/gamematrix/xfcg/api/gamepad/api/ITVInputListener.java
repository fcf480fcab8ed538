/*
 * Listener for TV-side input: scan-code notifications per device, device change events carrying a
 * controller, USB permission results, gamepad performance updates, and queries on a device's type
 * by id.
 */
package com.tencent.gamematrix.xfcg.api.gamepad.api;

import android.hardware.usb.UsbDevice;

public interface ITVInputListener {
    void onInputEventNotify(int deviceId, int scanCode, int state);

    void onInputDeviceChanged(int deviceId, int state, IGameController gameController);

    void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean granted);

    void onGamepadPerfUpdate(GamepadPerfInfo perfInfo);

    boolean isTvController(int deviceId);

    boolean isGamepad(int deviceId);
}
