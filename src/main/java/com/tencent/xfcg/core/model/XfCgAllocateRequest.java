/*
 * Holds one request for a cloud device: a game id fixed at construction, plus mutable public
 * fields that a Builder fills in one setter at a time. Builder writes straight into the single
 * instance it made in its constructor, and build() hands back that same object. Device labels
 * collect in a list made on the first addLabel call. The grant timestamp stays 0 until
 * setTimestamp is called.
 */
package com.tencent.xfcg.core.model;

import android.graphics.Rect;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocDeviceLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the plugin asks a cloud device for: the game, how it is played, the screen's cutout and the
 * labels the device must carry. Made with {@link Builder}; the allocation manager stamps the time
 * it was granted.
 */
public class XfCgAllocateRequest {

    /**
     * The only final field; the private constructor sets it, so only the Builder chooses the game
     * id.
     */
    public final long gameId;
    public String gameName;
    public String gameIcon;
    public int gameOrientation;
    public int gamePlayType;
    public String legacyCGUrl;
    public String gameMatrixId;
    public Notch notch;
    public boolean newDevice;
    public boolean isEnableNetDetect;
    public String sendData;
    public int identityProfileType;
    public int supportStreamType;
    public String bizInfo;
    /**
     * Stays null when addLabel is never called, so readers must take null to mean no labels rather
     * than expect an empty list.
     */
    public List<GmCgAllocDeviceLabel> labels;
    /** When the device was granted (elapsed realtime, ms), 0 before. */
    public long timestamp;

    /**
     * Private, so instances come only from Builder; every other field starts at its Java default
     * (null, 0 or false).
     */
    private XfCgAllocateRequest(long gameId) {
        this.gameId = gameId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The phone screen's size, rotation and cutout, for a device that draws around it. */
    public static class Notch {
        public final int screenWidth;
        public final int screenHeight;
        public final int rotation;
        public final int safeInsetLeft;
        public final int safeInsetTop;
        public final int safeInsetRight;
        public final int safeInsetBottom;
        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through;
         * nothing checks the insets or rects against the screen size or rotation.
         */
        public final List<Rect> boundingRects;

        public Notch(int screenWidth, int screenHeight, int rotation, int safeInsetLeft, int safeInsetTop,
                     int safeInsetRight, int safeInsetBottom, List<Rect> boundingRects) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.rotation = rotation;
            this.safeInsetLeft = safeInsetLeft;
            this.safeInsetTop = safeInsetTop;
            this.safeInsetRight = safeInsetRight;
            this.safeInsetBottom = safeInsetBottom;
            this.boundingRects = boundingRects;
        }
    }

    public static class Builder {
        /**
         * The one request under construction; each setter writes into it and returns this for
         * chaining.
         */
        private final XfCgAllocateRequest request;

        public Builder(long gameId) {
            request = new XfCgAllocateRequest(gameId);
        }

        public Builder setGameName(String gameName) {
            request.gameName = gameName;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            request.gameIcon = gameIcon;
            return this;
        }

        public Builder setGameOrientation(int gameOrientation) {
            request.gameOrientation = gameOrientation;
            return this;
        }

        public Builder setPlayType(int playType) {
            request.gamePlayType = playType;
            return this;
        }

        public Builder setLegacyCGUrl(String legacyCGUrl) {
            request.legacyCGUrl = legacyCGUrl;
            return this;
        }

        public Builder setGameMatrixId(String gameMatrixId) {
            request.gameMatrixId = gameMatrixId;
            return this;
        }

        public Builder setNotch(Notch notch) {
            request.notch = notch;
            return this;
        }

        public Builder setNewDevice(boolean newDevice) {
            request.newDevice = newDevice;
            return this;
        }

        public Builder setEnableNetDetect(boolean enable) {
            request.isEnableNetDetect = enable;
            return this;
        }

        public Builder setSendData(String sendData) {
            request.sendData = sendData;
            return this;
        }

        public Builder setIdentityProfileType(int identityProfileType) {
            request.identityProfileType = identityProfileType;
            return this;
        }

        public Builder setSupportStreamType(int supportStreamType) {
            request.supportStreamType = supportStreamType;
            return this;
        }

        public Builder setBizInfo(String bizInfo) {
            request.bizInfo = bizInfo;
            return this;
        }

        /**
         * Makes the list on first use, then appends; adding the same key twice keeps both labels,
         * since nothing checks for duplicates.
         */
        public Builder addLabel(String key, String value, String operator, boolean required) {
            if (request.labels == null) {
                request.labels = new ArrayList<>();
            }
            request.labels.add(new GmCgAllocDeviceLabel(key, value, operator, required));
            return this;
        }

        /**
         * Returns the same instance rather than a snapshot, so a Builder used again after build()
         * keeps changing a request already handed out.
         */
        public XfCgAllocateRequest build() {
            return request;
        }
    }
}
