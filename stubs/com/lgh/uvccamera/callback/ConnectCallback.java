// Stand-in for uvccamera's ConnectCallback (a USB camera library served by no registry): the steps
// of finding, opening and losing a USB camera.
package com.lgh.uvccamera.callback;

import android.hardware.usb.UsbDevice;

public interface ConnectCallback {
    void onAttached(UsbDevice usbDevice);

    void onGranted(UsbDevice usbDevice, boolean granted);

    void onConnected(UsbDevice usbDevice);

    void onCameraOpened();

    void onDetached(UsbDevice usbDevice);

    void onCamreaOpenFailed(String message);
}
