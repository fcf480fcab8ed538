/*
 * Collects device and network details into an immutable value object that is built through a
 * nested Builder. The static create method reads each value from NetState, SystemUtil, WifiUtil,
 * NetworkUtil2, AppContext and AppConfig and passes them to chained Builder setters before calling
 * build(). build() hands the Builder to the private constructor, which copies every field out
 * through the Builder's static read methods. A DeviceInfo therefore never changes after
 * construction, while the Builder stays mutable and can be reused.
 */
package com.tencent.mna.base.config;

import android.content.Context;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.core.AppContext;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.base.utils.SystemUtil;
import com.tencent.mna.base.utils.WifiUtil;
import com.tencent.mna.config.NetState;

/**
 * 设备信息
 */
public class DeviceInfo {
    
    /**
     * All thirteen fields are final and assigned only in the private constructor, so each getter
     * below returns the value the Builder held when build() ran.
     */
    private final int appId;
    private final String sdkVersion;
    private final String channel;
    private final String deviceId;
    private final String statusCode;
    private final String message;
    private final String networkName;
    private final String ssid;
    private final int networkType;
    private final String model;
    private final String carrier;
    private final int screenWidth;
    private final int screenHeight;

    public int getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getSsid() {
        return ssid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getModel() {
        return model;
    }

    public String getCarrier() {
        return carrier;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Every value is read at call time from the static NetState fields and the utility classes, so
     * two calls can return different snapshots if those sources change in between. The device id
     * passes through SystemUtil.buildDeviceId together with the key from AppConfig. message is
     * fixed to "0" and networkName to the empty string. setCarrier is not called, so carrier keeps
     * the Builder default of null.
     */
    public static DeviceInfo create(Context context) {
        // The type is read once into a local because the same value goes to setScreenWidth and is
        // also passed to getNetworkTypeFromCode for setScreenHeight. Reading it twice could mix
        // two different results.
        int networkType = NetworkUtil2.getNetworkType(context);
        return new Builder()
                .setAppId(NetState.networkType)
                .setSdkVersion(NetState.getLocalIp())
                .setChannel(NetState.ssid)
                .setDeviceId(SystemUtil.buildDeviceId(AppContext.getRawDeviceId(), AppConfig.getDeviceIdKey()))
                .setStatusCode(SystemUtil.getStatusCode())
                .setMessage("0")
                .setNetworkName("")
                .setSsid(SystemUtil.getSsid(context))
                .setNetworkType(WifiUtil.getNetworkType(context))
                .setModel(NetState.deviceModel)
                .setScreenWidth(networkType)
                .setScreenHeight(NetworkUtil2.getNetworkTypeFromCode(context, networkType))
                .build();
    }

    /**
     * Private, so an instance can only be obtained through Builder.build() or create(). Each field
     * is copied through the matching static reader, so later setter calls on the same Builder do
     * not reach an object that is already built.
     */
    private DeviceInfo(Builder builder) {
        appId = Builder.readAppId(builder);
        sdkVersion = Builder.readSdkVersion(builder);
        channel = Builder.readChannel(builder);
        deviceId = Builder.readDeviceId(builder);
        statusCode = Builder.readStatusCode(builder);
        message = Builder.readMessage(builder);
        networkName = Builder.readNetworkName(builder);
        ssid = Builder.readSsid(builder);
        networkType = Builder.readNetworkType(builder);
        model = Builder.readModel(builder);
        carrier = Builder.readCarrier(builder);
        screenWidth = Builder.readScreenWidth(builder);
        screenHeight = Builder.readScreenHeight(builder);
    }

    /**
     * Mutable holder whose setters each store one value and return this for chaining. A setter
     * that is never called leaves its field at null for strings or 0 for ints, and no setter
     * checks its argument.
     */
    public final static class Builder {
        private int appId;
        private String sdkVersion;
        private String channel;
        private String deviceId;
        private String statusCode;
        private String message;
        private String networkName;
        private String ssid;
        private int networkType;
        private String model;
        private String carrier;
        private int screenWidth;
        private int screenHeight;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setStatusCode(String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        /**
         * Each call makes a fresh DeviceInfo from the current values, so a Builder can be reused:
         * build, change one setter, build again, and the first object keeps its old values.
         */
        public DeviceInfo build() {
            return new DeviceInfo(this);
        }

        /**
         * The static readers are the path the outer constructor uses to copy fields. They return
         * the raw stored value, including null for a string that was never set.
         */
        public static int readAppId(Builder builder) {
            return builder.appId;
        }

        public static String readSdkVersion(Builder builder) {
            return builder.sdkVersion;
        }

        public static String readChannel(Builder builder) {
            return builder.channel;
        }

        public static String readDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String readStatusCode(Builder builder) {
            return builder.statusCode;
        }

        public static String readMessage(Builder builder) {
            return builder.message;
        }

        public static String readNetworkName(Builder builder) {
            return builder.networkName;
        }

        public static String readSsid(Builder builder) {
            return builder.ssid;
        }

        public static int readNetworkType(Builder builder) {
            return builder.networkType;
        }

        public static String readModel(Builder builder) {
            return builder.model;
        }

        public static String readCarrier(Builder builder) {
            return builder.carrier;
        }

        public static int readScreenWidth(Builder builder) {
            return builder.screenWidth;
        }

        public static int readScreenHeight(Builder builder) {
            return builder.screenHeight;
        }
    }

}
