// Stand-in for uvccamera's UVCCameraProxy (a USB camera library served by no registry). It finds
// USB video-class devices and asks for their permission through the platform's UsbManager; the UVC
// driver that would open the camera and stream frames is not in this build, so opening reports
// failure and no preview frames come.
package com.lgh.uvccamera;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.lgh.uvccamera.bean.Size;
import com.lgh.uvccamera.callback.ConnectCallback;
import com.lgh.uvccamera.callback.PreviewCallback;
import com.lgh.uvccamera.config.UVCConfig;

public class UVCCameraProxy {

    private static final String ACTION_USB_PERMISSION = "com.lgh.uvccamera.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private final UVCConfig config = new UVCConfig();
    private final Size previewSize = new Size(640, 480);
    private ConnectCallback connectCallback;
    private PreviewCallback previewCallback;
    private boolean receiverRegistered;
    /**
     * Nothing in this stub ever sets cameraOpen to true, so isCameraOpen always returns false,
     * whereas the library's proxy reports true once a camera has been opened.
     */
    private boolean cameraOpen;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !isUsbCamera(device) || connectCallback == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                connectCallback.onAttached(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                cameraOpen = false;
                connectCallback.onDetached(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                connectCallback.onGranted(device, intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            }
        }
    };

    public UVCCameraProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    public UVCConfig getConfig() {
        return config;
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }

    public void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
        receiverRegistered = true;
    }

    public void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(usbReceiver);
            receiverRegistered = false;
        }
    }

    /** Reports each USB camera already attached. */
    public void checkDevice() {
        UsbDevice device = findCamera();
        if (device != null && connectCallback != null) {
            connectCallback.onAttached(device);
        }
    }

    public boolean isUsbCameraType() {
        return findCamera() != null;
    }

    private UsbDevice findCamera() {
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isUsbCamera(device)) {
                return device;
            }
        }
        return null;
    }

    private boolean isUsbCamera(UsbDevice device) {
        if (config.getVendorId() != 0 && device.getVendorId() != config.getVendorId()) {
            return false;
        }
        if (config.getProductId() != 0 && device.getProductId() != config.getProductId()) {
            return false;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission(UsbDevice device) {
        if (usbManager == null || device == null) {
            return;
        }
        if (usbManager.hasPermission(device)) {
            if (connectCallback != null) {
                connectCallback.onGranted(device, true);
            }
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        usbManager.requestPermission(device, pending);
    }

    /**
     * This only reports the device as connected and opens no USB connection to it, unlike the
     * library's proxy, which opens the device before it calls onConnected.
     */
    public void connectDevice(UsbDevice device) {
        if (connectCallback != null && device != null) {
            connectCallback.onConnected(device);
        }
    }

    public void openCamera() {
        if (connectCallback != null) {
            connectCallback.onCamreaOpenFailed("USB camera driver is not available");
        }
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void closeCamera() {
        cameraOpen = false;
    }

    public Size getPreviewSize() {
        return previewSize;
    }
}
