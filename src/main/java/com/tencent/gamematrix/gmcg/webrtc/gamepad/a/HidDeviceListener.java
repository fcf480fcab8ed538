/*
 * Callback contract for USB gamepad attach and detach changes and for performance info reports.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.a;

import android.hardware.usb.UsbDevice;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.GamepadPerfInfo;

public interface HidDeviceListener {
    public abstract void onUsbDeviceChanged(UsbDevice device, boolean isAttached);
    public abstract void onPerfInfo(GamepadPerfInfo info);
}
