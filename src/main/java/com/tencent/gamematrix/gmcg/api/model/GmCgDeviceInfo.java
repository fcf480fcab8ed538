package com.tencent.gamematrix.gmcg.api.model;

/**
 * A cloud device allocated to the user.
 */
public class GmCgDeviceInfo {
    private final String mDeviceId;
    private final String mDeviceArea;
    private final int mScreenType;
    private boolean mBot;
    private boolean mCreatedByOther;
    private int mStreamType;
    /** Seconds the device is kept for the user (a bot device's time left). */
    public int keepaliveLeftTime;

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

    /** A device left playing by itself (bot/idle mode). */
    public boolean isBot() {
        return mBot;
    }

    public void setBot(boolean bot) {
        mBot = bot;
    }

    /** The device was made by another account (a sub-account's device). */
    public boolean isCreatedByOther() {
        return mCreatedByOther;
    }

    public void setCreatedByOther(boolean createdByOther) {
        mCreatedByOther = createdByOther;
    }

    /** The stream kinds the device supports (0: the default stream). */
    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }
}
