/*
 * Gathers the settings of one device request into public fields, filled through the nested
 * Builder, whose setters each write one field and return the builder for chaining. build() hands
 * back the very object the Builder has been filling, so setter calls after build() still change
 * that config; use a fresh Builder for each request. Labels pile up in pLabels as string arrays,
 * and anything never set keeps Java's default of null, 0 or false.
 */
package com.tencent.gamematrix.gmcg.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a device request of the cloud-game service asks for: the game, play type, queueing,
 * labels the device must carry and the business data handed through to the cloud app.
 */
public class GmCgAllocatorCfg {
    public String pCgGameId;
    public long pSessionTimeLeft;
    public int pGamePlayType;
    public boolean pEnableQueue;
    public int pQueuePriority;
    public int pIdentityProfileType;
    public boolean pSkipNetDetect;
    public boolean pNeedColdStartDevice;
    public String pBizExtraInfo;
    public String pCloudAppBizExtraInfo;
    public int pPcLoginType;
    /** A new device is wanted even where one is held for the user. */
    public boolean pNeedNewDevice;
    public int pSupportStreamType;
    public boolean pEnableCloudAppAssistScreen;
    public boolean pEnableCloudAppOuterWebJump;
    /** The phone screen's rotation, size and cutout, for a device that draws around the notch. */
    public int pRotation;
    public int pScreenWidth;
    public int pScreenHeight;
    public int pSafeInsetLeft;
    public int pSafeInsetTop;
    public int pSafeInsetRight;
    public List<android.graphics.Rect> pBoundingRects;
    /**
     * Each entry is {key, value, operator, required as "true" or "false"}; the list is never
     * replaced, only added to, and duplicate keys stay as separate entries.
     */
    public final List<String[]> pLabels = new ArrayList<>();

    public static class Builder {
        private final GmCgAllocatorCfg mCfg = new GmCgAllocatorCfg();

        /**
         * Only the game id and the session time are asked for up front; the constructor does not
         * check either for null.
         */
        public Builder(String cgGameId, long sessionTimeLeft) {
            mCfg.pCgGameId = cgGameId;
            mCfg.pSessionTimeLeft = sessionTimeLeft;
        }

        public Builder setGamePlayType(int gamePlayType) {
            mCfg.pGamePlayType = gamePlayType;
            return this;
        }

        /**
         * Both values are written together, so the priority is kept even when queueing is turned
         * off.
         */
        public Builder setQueueConfig(boolean enableQueue, int priority) {
            mCfg.pEnableQueue = enableQueue;
            mCfg.pQueuePriority = priority;
            return this;
        }

        public Builder setIdentityProfileType(int identityProfileType) {
            mCfg.pIdentityProfileType = identityProfileType;
            return this;
        }

        public Builder skipNetDetect(boolean skip) {
            mCfg.pSkipNetDetect = skip;
            return this;
        }

        /**
         * A label the device must (or should) carry, e.g. ("tv_channel", tag, "must", true).
         */
        public Builder addLabel(String key, String value, String operator, boolean required) {
            // The flag is stored as text through String.valueOf, e.g. true becomes "true"; adding
            // the same key twice leaves two entries.
            mCfg.pLabels.add(new String[]{key, value, operator, String.valueOf(required)});
            return this;
        }

        public Builder addLabel(GmCgAllocDeviceLabel label) {
            // Unpacks the label into the four-argument form, so both overloads store the same
            // array layout; a null label throws NullPointerException on field access.
            return addLabel(label.key, label.value, label.operator, label.required);
        }

        public Builder setBizExtraInfo(String bizExtraInfo) {
            mCfg.pBizExtraInfo = bizExtraInfo;
            return this;
        }

        public Builder needColdStartDevice(boolean need) {
            mCfg.pNeedColdStartDevice = need;
            return this;
        }

        public Builder setCloudAppBizExtraInfo(String info) {
            mCfg.pCloudAppBizExtraInfo = info;
            return this;
        }

        public Builder setPCLoginType(int pcLoginType) {
            mCfg.pPcLoginType = pcLoginType;
            return this;
        }

        public Builder needNewDevice(boolean need) {
            mCfg.pNeedNewDevice = need;
            return this;
        }

        public Builder setSupportStreamType(int streamType) {
            mCfg.pSupportStreamType = streamType;
            return this;
        }

        /**
         * This only switches the flag on; no builder method switches it off, so it stays false
         * unless called.
         */
        public Builder enableCloudAppAssistScreen() {
            mCfg.pEnableCloudAppAssistScreen = true;
            return this;
        }

        public Builder enableCloudAppOuterWebJump() {
            mCfg.pEnableCloudAppOuterWebJump = true;
            return this;
        }

        public Builder setRotation(int rotation) {
            mCfg.pRotation = rotation;
            return this;
        }

        public Builder setScreenSize(int width, int height) {
            mCfg.pScreenWidth = width;
            mCfg.pScreenHeight = height;
            return this;
        }

        public Builder setSafeInsetLeft(int inset) {
            mCfg.pSafeInsetLeft = inset;
            return this;
        }

        public Builder setSafeInsetTop(int inset) {
            mCfg.pSafeInsetTop = inset;
            return this;
        }

        public Builder setSafeInsetRight(int inset) {
            mCfg.pSafeInsetRight = inset;
            return this;
        }

        /**
         * The list the caller passes is stored as is, so later changes the caller makes to it show
         * up in the config.
         */
        public Builder setBoundingRects(List<android.graphics.Rect> rects) {
            mCfg.pBoundingRects = rects;
            return this;
        }

        /**
         * No field is checked here; a config built with only the constructor arguments is returned
         * as it is.
         */
        public GmCgAllocatorCfg build() {
            return mCfg;
        }
    }
}
