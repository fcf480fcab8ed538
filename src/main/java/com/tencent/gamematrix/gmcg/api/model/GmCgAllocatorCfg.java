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
    public final List<String[]> pLabels = new ArrayList<>();

    public static class Builder {
        private final GmCgAllocatorCfg mCfg = new GmCgAllocatorCfg();

        public Builder(String cgGameId, long sessionTimeLeft) {
            mCfg.pCgGameId = cgGameId;
            mCfg.pSessionTimeLeft = sessionTimeLeft;
        }

        public Builder setGamePlayType(int gamePlayType) {
            mCfg.pGamePlayType = gamePlayType;
            return this;
        }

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
            mCfg.pLabels.add(new String[]{key, value, operator, String.valueOf(required)});
            return this;
        }

        public Builder addLabel(GmCgAllocDeviceLabel label) {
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

        public GmCgAllocatorCfg build() {
            return mCfg;
        }
    }
}
