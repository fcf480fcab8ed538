// Stand-in for the GYAI detection SDK's com.gyailib.library.SDKDeviceConfig: the device (CPU, GPU) a detector runs on.
package com.gyailib.library;

public class SDKDeviceConfig {
    private String device;

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
