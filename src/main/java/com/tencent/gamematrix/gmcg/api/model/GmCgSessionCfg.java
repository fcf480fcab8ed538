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
    public List<GmCgGameStreamQualityCfg> pDefaultStreamQualityCfg = new ArrayList<>();
    public boolean pEnableRtcDump;
    public boolean pEnableRtcLog;
    public boolean pEnableCustomizeDecoder;
    public int pDefaultMinBitrate;
    public int pDefaultMaxBitrate;
    public String[] pMidasPay;

    public static class Builder {
        private final GmCgSessionCfg mCfg = new GmCgSessionCfg();

        public Builder setGameScreenOrientation(int orientation) {
            mCfg.pGameScreenOrientation = orientation;
            return this;
        }

        public Builder setFeatSwitchForLocalImeInput(int mode) {
            mCfg.pFeatSwitchForLocalImeInput = mode;
            return this;
        }

        public Builder setDefaultStreamQualityCfg(List<GmCgGameStreamQualityCfg> cfg) {
            mCfg.pDefaultStreamQualityCfg = cfg;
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

        public Builder configMidasPay(String offerId, String pf, String pfKey, String zoneId, String platform) {
            mCfg.pMidasPay = new String[]{offerId, pf, pfKey, zoneId, platform};
            return this;
        }

        public Builder enableCustomizeDecoder(boolean enable) {
            mCfg.pEnableCustomizeDecoder = enable;
            return this;
        }

        public Builder setDefaultMinBitrate(int kbps) {
            mCfg.pDefaultMinBitrate = kbps;
            return this;
        }

        public Builder setDefaultMaxBitrate(int kbps) {
            mCfg.pDefaultMaxBitrate = kbps;
            return this;
        }

        public GmCgSessionCfg build() {
            return mCfg;
        }
    }
}
