/*
 * Holds the settings a play session is built with. Builder creates one GmCgSessionCfg up front and
 * each setter writes its argument straight into it. build() returns that same instance. Fields no
 * setter touches keep Java defaults (0, false, null), except pDefaultStreamQualityCfg, which
 * starts as an empty list. No setter checks its value, so ranges such as min against max bitrate
 * are not enforced here.
 */
package com.tencent.gamematrix.gmcg.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a play session streams: screen orientation, local input method use, quality steps and
 * bitrate range (kbps), debug dumps and the in-game Midas pay settings.
 */
public class GmCgSessionCfg {
    public int pGameScreenOrientation;
    public int pFeatSwitchForLocalImeInput;
    /**
     * Starts as an empty list rather than null. setDefaultStreamQualityCfg replaces the list
     * reference itself, so passing null there leaves this null.
     */
    public List<GmCgGameStreamQualityCfg> pDefaultStreamQualityCfg = new ArrayList<>();
    public boolean pEnableRtcDump;
    public boolean pEnableRtcLog;
    public boolean pEnableCustomizeDecoder;
    /**
     * In kbps, as setDefaultMinBitrate names it, and 0 until set; the same holds for
     * pDefaultMaxBitrate.
     */
    public int pDefaultMinBitrate;
    public int pDefaultMaxBitrate;
    /**
     * Only configMidasPay sets this, always as five entries in the order offerId, pf, pfKey,
     * zoneId, platform (indexes 0 to 4). It stays null until then.
     */
    public String[] pMidasPay;
    public boolean pEnablePinchFace;
    public boolean pEnableAdaptiveStreamQuality;
    public int pDefaultLoadingPortraitResId;
    public int pDefaultLoadingLandscapeResId;
    /**
     * Null until setLoadingScaleType is called.
     */
    public android.widget.ImageView.ScaleType pLoadingScaleType;
    public boolean pUseCustomLoadingView;
    public boolean pEnableKeepSession;
    public boolean pEnableClipboard;
    public int pNoTouchEventTimeSeconds;
    public boolean pEnableViewConfigCallback;
    /** Sign-in the session does for the game: channel (1 WeChat, 2 QQ), app id, open id, token. */
    public int pAutoLoginChannel;
    public String pAutoLoginAppId;
    public String pAutoLoginOpenId;
    public String pAutoLoginToken;
    /** A delegate code the service signs in with, for the account. */
    public String pAutoLoginDelegateCode;
    /**
     * Only configAutoLoginForDelegateCode sets this, together with pAutoLoginDelegateCode and
     * pAutoLoginChannel.
     */
    public String pAutoLoginAccountId;
    public boolean pUseV2ZennoRioLogin;
    /** Bytes of stream dump kept at most. */
    public int pRtcDumpSize;
    /** Where the stream dump is written. */
    public String pRtcDumpPath;
    /** Data handed to the game with its login. */
    public String pGameLoginPayLoad;
    public boolean pShowOverlayManager;
    /** Super resolution only with hardware decoding. */
    public boolean pSuperResolutionOnlyHwDecode;
    public int pRtcCurrAudioVolume;
    public int pRtcMaxAudioVolume;
    public boolean pDisableSyncAudioVideo;
    public boolean pUseMultiResolutionBitrate;
    public boolean pEnableLocalRtcEventLog;
    /** WebRTC log level (Logging.Severity's ordinal). */
    public int pRtcLoggingSeverity;
    public boolean pRtcHwDecode;
    /** The cloud app's text input is shown on the stream. */
    public boolean pInputTextVisible;
    /** Decoder forced for debugging: whether forced, H.265 rather than H.264, software rather than hardware. */
    public boolean pForceUseDecType;
    public boolean pForceUseDecH265;
    public boolean pForceUseDecSoft;

    public static class Builder {
        /**
         * The single instance every setter writes into. build() hands it out without copying, so
         * setters called after build() still change the returned config, and a second build()
         * returns the same object.
         */
        private final GmCgSessionCfg mCfg = new GmCgSessionCfg();

        public Builder setGameScreenOrientation(int orientation) {
            mCfg.pGameScreenOrientation = orientation;
            return this;
        }

        public Builder setFeatSwitchForLocalImeInput(int mode) {
            mCfg.pFeatSwitchForLocalImeInput = mode;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show in the
         * config.
         */
        public Builder setDefaultStreamQualityCfg(List<GmCgGameStreamQualityCfg> cfg) {
            mCfg.pDefaultStreamQualityCfg = cfg;
            return this;
        }

        public Builder setRtcDumpSize(int value) {
            mCfg.pRtcDumpSize = value;
            return this;
        }

        public Builder setRtcDumpPath(String value) {
            mCfg.pRtcDumpPath = value;
            return this;
        }

        public Builder setGameLoginPayLoad(String value) {
            mCfg.pGameLoginPayLoad = value;
            return this;
        }

        public Builder setShowOverlayManager(boolean value) {
            mCfg.pShowOverlayManager = value;
            return this;
        }

        public Builder setSuperResolutionOnlyHwDecode(boolean value) {
            mCfg.pSuperResolutionOnlyHwDecode = value;
            return this;
        }

        public Builder setRtcCurrAudioVolume(int value) {
            mCfg.pRtcCurrAudioVolume = value;
            return this;
        }

        public Builder setRtcMaxAudioVolume(int value) {
            mCfg.pRtcMaxAudioVolume = value;
            return this;
        }

        public Builder setDisableSyncAudioVideo(boolean value) {
            mCfg.pDisableSyncAudioVideo = value;
            return this;
        }

        public Builder useMultiResolutionBitrate(boolean value) {
            mCfg.pUseMultiResolutionBitrate = value;
            return this;
        }

        public Builder enableLocalRtcEventLog(boolean value) {
            mCfg.pEnableLocalRtcEventLog = value;
            return this;
        }

        public Builder setRtcLoggingSeverity(int value) {
            mCfg.pRtcLoggingSeverity = value;
            return this;
        }

        public Builder setRtcHwDecode(boolean value) {
            mCfg.pRtcHwDecode = value;
            return this;
        }

        public Builder setInputTextVisible(boolean value) {
            mCfg.pInputTextVisible = value;
            return this;
        }

        /**
         * Writes all three decoder flags in one call, so a later call replaces all of them. h265
         * and soft are stored even when force is false.
         */
        public Builder forceUseCustomDecType(boolean force, boolean h265, boolean soft) {
            mCfg.pForceUseDecType = force;
            mCfg.pForceUseDecH265 = h265;
            mCfg.pForceUseDecSoft = soft;
            return this;
        }

        public Builder enableRtcDump(boolean enable) {
            mCfg.pEnableRtcDump = enable;
            return this;
        }

        public Builder enableRtcLog(boolean enable) {
            mCfg.pEnableRtcLog = enable;
            return this;
        }

        /**
         * Packs the five arguments into a new array in this fixed order. Readers of pMidasPay find
         * each value by its position.
         */
        public Builder configMidasPay(String offerId, String pf, String pfKey, String zoneId, String platform) {
            mCfg.pMidasPay = new String[]{offerId, pf, pfKey, zoneId, platform};
            return this;
        }

        public Builder enableCustomizeDecoder(boolean enable) {
            mCfg.pEnableCustomizeDecoder = enable;
            return this;
        }

        /**
         * Not compared with the max bitrate, so a min above the max is stored as given.
         */
        public Builder setDefaultMinBitrate(int kbps) {
            mCfg.pDefaultMinBitrate = kbps;
            return this;
        }

        public Builder setDefaultMaxBitrate(int kbps) {
            mCfg.pDefaultMaxBitrate = kbps;
            return this;
        }

        public Builder enablePinchFace(boolean enable) {
            mCfg.pEnablePinchFace = enable;
            return this;
        }

        public Builder enableAdaptiveStreamQuality(boolean enable) {
            mCfg.pEnableAdaptiveStreamQuality = enable;
            return this;
        }

        public Builder setDefaultLoadingPortraitResId(int resId) {
            mCfg.pDefaultLoadingPortraitResId = resId;
            return this;
        }

        public Builder setDefaultLoadingLandscapeResId(int resId) {
            mCfg.pDefaultLoadingLandscapeResId = resId;
            return this;
        }

        public Builder setLoadingScaleType(android.widget.ImageView.ScaleType scaleType) {
            mCfg.pLoadingScaleType = scaleType;
            return this;
        }

        public Builder useCustomLoadingView(boolean use) {
            mCfg.pUseCustomLoadingView = use;
            return this;
        }

        public Builder enableKeepSession(boolean enable) {
            mCfg.pEnableKeepSession = enable;
            return this;
        }

        public Builder enableClipboard(boolean enable) {
            mCfg.pEnableClipboard = enable;
            return this;
        }

        public Builder setNoTouchEventTimeSeconds(int seconds) {
            mCfg.pNoTouchEventTimeSeconds = seconds;
            return this;
        }

        public Builder enableViewConfigCallback(boolean enable) {
            mCfg.pEnableViewConfigCallback = enable;
            return this;
        }

        /**
         * Sets the channel along with the app id, open id and token. The delegate code and account
         * id are left as they were.
         */
        public Builder configAutoLogin(int channel, String appId, String openId, String token) {
            mCfg.pAutoLoginChannel = channel;
            mCfg.pAutoLoginAppId = appId;
            mCfg.pAutoLoginOpenId = openId;
            mCfg.pAutoLoginToken = token;
            return this;
        }

        /**
         * Shares pAutoLoginChannel with configAutoLogin, so whichever is called last decides the
         * channel. The app id, open id and token are left as they were.
         */
        public Builder configAutoLoginForDelegateCode(int channel, String delegateCode, String accountId) {
            mCfg.pAutoLoginChannel = channel;
            mCfg.pAutoLoginDelegateCode = delegateCode;
            mCfg.pAutoLoginAccountId = accountId;
            return this;
        }

        public Builder useV2ZennoRioLogin(boolean use) {
            mCfg.pUseV2ZennoRioLogin = use;
            return this;
        }

        /**
         * Returns the shared instance and does not reset the builder.
         */
        public GmCgSessionCfg build() {
            return mCfg;
        }
    }
}
