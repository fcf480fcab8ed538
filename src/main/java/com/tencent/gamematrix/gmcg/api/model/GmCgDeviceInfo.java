package com.tencent.gamematrix.gmcg.api.model;

/**
 * A cloud device allocated to the user.
 */
public class GmCgDeviceInfo {
    private final String mDeviceId;
    private final String mDeviceArea;
    private final int mScreenType;

    /**
     * @param screenType the orientation of the game on the device (Configuration orientation)
     */
    public GmCgDeviceInfo(String deviceId, String deviceArea, int screenType) {
        mDeviceId = deviceId;
        mDeviceArea = deviceArea;
        mScreenType = screenType;
    }

    public String getDeviceID() {
        return mDeviceId;
    }

    public String getDeviceArea() {
        return mDeviceArea;
    }

    public int getZennoRioScreenType() {
        return mScreenType;
    }
}
