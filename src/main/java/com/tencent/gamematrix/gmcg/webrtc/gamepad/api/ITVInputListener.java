package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

import android.hardware.usb.UsbDevice;

/**
 * What the TV input manager tells the app: devices plugged or unplugged (state 1 connected,
 * 2 disconnected; the first argument is the device type of ITVInputManager), input events and
 * USB permission results.
 */
public interface ITVInputListener {
    void onInputDeviceChanged(int deviceType, int state, IGameController controller);

    void onInputEventNotify(int deviceType, int event, int value);

    void onGamepadPerfUpdate(GamepadPerfInfo perfInfo);

    boolean isGamepad(int deviceId);

    boolean isTvController(int deviceId);

    void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean granted);
}
