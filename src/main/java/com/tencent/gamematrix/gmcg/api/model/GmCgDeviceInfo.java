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
    private String mDeviceTag;
    private String mIdentity;
    private String mControlkey;
    private String mWebrtcUrl;
    private int mWidth;
    private int mHeight;
    private int mZennoRioType;
    private int mFrameworkType;
    private boolean mReallocated;
    private String mBizInfo;
    private boolean mColdStartDevice;
    private boolean mAutoLogin;
    /** Seconds the device is kept for the user (a bot device's time left). */
    public int keepaliveLeftTime;
    /** The frame rate the device streams at (30 or 60). */
    public int deviceFps;
    /** The account the device was granted to (1: a member's device). */
    public int identityProfType;
    /** The kind of client the game runs for on the device (1: the device's own client). */
    private int mGameClientType;
    /** Where the device came from (2: a device kept ready before the request). */
    private int mAllocateSource;
    /** People in the queue when the device was allocated. */
    private int mCurAllocQueueSize;
    /** Seconds the user waited in the queue for the device. */
    private int mCurAllocQueueWaitSec;
    /** When the play session on the device started (the server's time stamp). */
    private long mSessionStartTime;
    /** The server's time when the device list was fetched, to reckon how long the session has run. */
    private long mCurrentTime;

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

    public String getDeviceTag() {
        return mDeviceTag;
    }

    public String getIdentity() {
        return mIdentity;
    }

    /** The key that lets this client control the device. */
    public String getControlkey() {
        return mControlkey;
    }

    /** The signalling server of the device's WebRTC stream. */
    public String getWebrtcUrl() {
        return mWebrtcUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The kind of cloud game the device runs. */
    public int getZennoRioType() {
        return mZennoRioType;
    }

    public int getFrameworkType() {
        return mFrameworkType;
    }

    /** The device replaces one that the user held before (allocated again). */
    public boolean isReallocated() {
        return mReallocated;
    }

    /** The business info JSON that came with the allocation (ZennoRioBizInfo). */
    public String getBizInfo() {
        return mBizInfo;
    }

    public void setBizInfo(String bizInfo) {
        mBizInfo = bizInfo;
    }

    /** A device kept warm for a fast start (cold-start device). */
    public boolean isColdStartDevice() {
        return mColdStartDevice;
    }

    public void setColdStartDevice(boolean coldStartDevice) {
        mColdStartDevice = coldStartDevice;
    }

    /** The game on the device logs the user in by itself. */
    public boolean hasAutoLogin() {
        return mAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    /** Builds a device from the fields a caller kept (CGDeviceInfo). */
    public int getGameClientType() {
        return mGameClientType;
    }

    public int getAllocateSource() {
        return mAllocateSource;
    }

    public int getCurAllocQueueSize() {
        return mCurAllocQueueSize;
    }

    public long getSessionStartTime() {
        return mSessionStartTime;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public int getCurAllocQueueWaitSec() {
        return mCurAllocQueueWaitSec;
    }

    public static class Builder {
        private String deviceId;
        private String deviceTag;
        private String identity;
        private String controlkey;
        private String area;
        private String webrtcUrl;
        private int width;
        private int height;
        private int screenType;
        private int zennoRioType;
        private int frameworkType;
        private boolean reallocated;
        private boolean bot;

        public Builder setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceTag(String deviceTag) {
            this.deviceTag = deviceTag;
            return this;
        }

        public Builder setIdentity(String identity) {
            this.identity = identity;
            return this;
        }

        public Builder setControlkey(String controlkey) {
            this.controlkey = controlkey;
            return this;
        }

        public Builder setArea(String area) {
            this.area = area;
            return this;
        }

        public Builder setWebrtcUrl(String webrtcUrl) {
            this.webrtcUrl = webrtcUrl;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setZennoRioScreenType(int screenType) {
            this.screenType = screenType;
            return this;
        }

        public Builder setZennoRioType(int zennoRioType) {
            this.zennoRioType = zennoRioType;
            return this;
        }

        public Builder setFrameworkType(int frameworkType) {
            this.frameworkType = frameworkType;
            return this;
        }

        public Builder setReallocated(boolean reallocated) {
            this.reallocated = reallocated;
            return this;
        }

        public Builder setBot(boolean bot) {
            this.bot = bot;
            return this;
        }

        public GmCgDeviceInfo build() {
            GmCgDeviceInfo info = new GmCgDeviceInfo(deviceId, area, screenType);
            info.mDeviceTag = deviceTag;
            info.mIdentity = identity;
            info.mControlkey = controlkey;
            info.mWebrtcUrl = webrtcUrl;
            info.mWidth = width;
            info.mHeight = height;
            info.mZennoRioType = zennoRioType;
            info.mFrameworkType = frameworkType;
            info.mReallocated = reallocated;
            info.mBot = bot;
            return info;
        }
    }
}
