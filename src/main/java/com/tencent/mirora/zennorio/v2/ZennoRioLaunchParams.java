/*
 * Carries everything needed to launch one game session. A nested Builder collects the two play
 * types, share code, schema, ids, share info and page source, and build copies them into a new
 * params object. Later steps fill in the game info, config, VIP data and remaining times on the
 * public fields. Null-safe predicates then answer questions about those fields. getBizInfo turns
 * the gathered data into a cached ZennoRioBizInfo, and withFailure records why a launch stopped,
 * along with an optional payload.
 */
package com.tencent.mirora.zennorio.v2;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamermm.auth.account.Instruction;

import app.main.core.launch.support.StartCloudApi;
import app.main.core.data.model.CloudGameInfo;
import app.main.core.data.model.VipInfo;

/**
 * Only the four final fields are fixed at construction. Every other field is public and mutable,
 * so a launch step can fill or overwrite it at any time.
 */
public final class ZennoRioLaunchParams {
    public final int gamePlayType;
    public final int activityPlayType;
    public final String shareCode;
    public final String schema;
    public long gameId;
    /**
     * This stays null until set after construction. While it is null, getBizInfo returns null and
     * every zennoRioInfo-based predicate below returns false.
     */
    public CloudGameInfo zennoRioInfo;
    public GmCgGameConfigInfo gameConfig;
    public VipInfo vip;
    /**
     * getTotalTimeLeft adds this field to accountTimeLeft, and getBizInfo takes that sum once, on
     * its first successful call.
     */
    public long freeTimeLeft;
    public long accountTimeLeft;
    public Instruction tipsInstruction;
    public boolean nonage;
    public String pageSource;
    public long midGameId;
    public String midGameListTag;
    public String shareSource;
    public String shareTarget;
    public String shareChannel;
    public String shareExtra;
    public String shareId;
    public ZennoRioBizInfo bizInfo;
    /**
     * Both failure fields stay null until withFailure runs, and a later call replaces both of
     * them.
     */
    public Failure failure;
    public Object failurePayload;
    public int playType;
    public boolean pendingLaunch = false;

    /**
     * This copies only the builder's values. The game info, config, VIP data, times and failure
     * keep their Java defaults (null, 0 or false) until they are assigned.
     */
    public ZennoRioLaunchParams(Builder builder) {
        gamePlayType = Builder.getGamePlayType(builder);
        activityPlayType = Builder.getActivityPlayType(builder);
        shareCode = Builder.getShareCode(builder);
        schema = Builder.getSchema(builder);
        gameId = Builder.getGameId(builder);
        midGameListTag = Builder.getMidGameListTag(builder);
        midGameId = Builder.getMidGameId(builder);
        shareSource = Builder.getShareSource(builder);
        shareTarget = Builder.getShareTarget(builder);
        shareChannel = Builder.getShareChannel(builder);
        shareExtra = Builder.getShareExtra(builder);
        shareId = Builder.getShareId(builder);
        pageSource = Builder.getPageSource(builder);
    }

    /**
     * This changes the object in place and returns the same instance, so the call can be chained.
     */
    public ZennoRioLaunchParams withFailure(ZennoRioLaunchParams.Failure failure, Object payload) {
        this.failure = failure;
        this.failurePayload = payload;
        return this;
    }

    /**
     * Returns null until zennoRioInfo is set.
     */
    public ZennoRioBizInfo getBizInfo() {
        if (null == zennoRioInfo) {
            return null;
        }

        // The object is built once and then cached. Changes made later to vip, gameConfig,
        // freeTimeLeft or accountTimeLeft do not reach the returned object, so set them before the
        // first call.
        if (null == bizInfo) {
            bizInfo = new ZennoRioBizInfo(
                    zennoRioInfo.getBizKey(),
                    gamePlayType,
                    activityPlayType,
                    getTotalTimeLeft(),
                    1L,
                    gameConfig,
                    StartCloudApi.convertVipInfo(vip),
                    zennoRioInfo,
                    schema,
                    pageSource
            );
        }

        return bizInfo;
    }

    public Object getFailurePayload() {
        return failurePayload;
    }

    public Failure getFailure() {
        return failure;
    }

    /**
     * Keeps the caller's name when zennoRioInfo is absent or has no game name.
     */
    public String resolveName(String zennoRioName) {
        if (null != zennoRioInfo) {
            String realZennoRioName = zennoRioInfo.getGameName();
            if (null != realZennoRioName) {
                zennoRioName = realZennoRioName;
            }
        }
        return zennoRioName;
    }

    /**
     * Unlike resolveName, a present zennoRioInfo wins even when its title is null.
     */
    public String resolveTitle(String defTitle) {
        if (null != zennoRioInfo) {
            return zennoRioInfo.getTitle();
        }
        return defTitle;
    }

    /**
     * This is a plain sum of the two fields. For example, a free time of 300 and an account time
     * of 600 give 900.
     */
    public long getTotalTimeLeft() {
        return freeTimeLeft + accountTimeLeft;
    }

    /**
     * Needs both zennoRioInfo and its game detail; a null at either level gives false.
     */
    public boolean hasZennoRioInfo() {
        return null != zennoRioInfo && null != zennoRioInfo.getGameDetail();
    }

    public boolean isPlayable() {
        return null != zennoRioInfo && zennoRioInfo.isPlayable();
    }

    public boolean hasAccountTime() {
        return null != zennoRioInfo && zennoRioInfo.hasAccountTime();
    }

    public boolean isSpecialActivity() {
        // Only the exact value 20 matches; any other activity play type returns false.
        return activityPlayType == 20;
    }

    public boolean isNonageRestricted() {
        return null != zennoRioInfo && zennoRioInfo.isNonageRestricted();
    }

    public boolean isVerified() {
        return null != zennoRioInfo && zennoRioInfo.isVerified();
    }

    public boolean isAltActivity() {
        // Exactly two activity play types, 21 and 22, match.
        return (activityPlayType == 21 || activityPlayType == 22);
    }

    public boolean isSingleGame() {
        return gamePlayType == 1;
    }

    public boolean isVipUser() {
        // A null vip gives false. Otherwise either the full VIP flag or the trial VIP flag is
        // enough.
        return vip != null && (vip.isVip() || vip.isTrialVip());
    }

    @Override
    public String toString() {
        // The play type is always printed as the constant 1, not the playType field. The bizInfo
        // shown is the cached field, so it prints null until getBizInfo has built it. The share
        // fields, playType and pendingLaunch are not printed.
        return "ZennoRioLaunchParams{" +
                "pGamePlayType=" + gamePlayType +
                ", pActivityPlayType=" + activityPlayType +
                ", pGmCgShareCode='" + shareCode + '\'' +
                ", pGmCgSchema='" + schema + '\'' +
                ", pGameId=" + gameId +
                ", pZennoRioInfo=" + zennoRioInfo +
                ", pGmCgGameConfig=" + gameConfig +
                ", pGmCgPlayType=1" +
                ", pVip=" + vip +
                ", pFreeTimeLeft=" + freeTimeLeft +
                ", pAccountTimeLeft=" + accountTimeLeft +
                ", pTipsInstruction=" + tipsInstruction +
                ", pNonage=" + nonage +
                ", pMidGameListTag='" + midGameListTag + '\'' +
                ", pMidGameId=" + midGameId +
                ", mPageSource='" + pageSource + '\'' +
                ", mBizInfo=" + bizInfo +
                ", mFailure=" + failure +
                ", mFailurePayload=" + failurePayload +
                '}';
    }

    /**
     * The builder collects launch inputs before the params object exists. The two play types are
     * required and fixed when the builder is created. Every other value is optional and defaults
     * to null or 0.
     */
    public static class Builder {
        public final int gamePlayType;
        public final int activityPlayType;
        public String shareCode;
        public String schema;
        public long gameId;
        public long midGameId;
        public String midGameListTag;
        public String shareSource;
        public String shareTarget;
        public String shareChannel;
        public String shareExtra;
        public String shareId;
        public String pageSource;

        public Builder(int gamePlayType, int activityPlayType) {
            this.gamePlayType = gamePlayType;
            this.activityPlayType = activityPlayType;
        }

        /**
         * These static getters read the builder's public fields directly. The params constructor
         * uses them to copy each value.
         */
        public static long getMidGameId(Builder builder) {
            return builder.midGameId;
        }

        public static String getMidGameListTag(Builder builder) {
            return builder.midGameListTag;
        }

        public static long getGameId(Builder builder) {
            return builder.gameId;
        }

        public static String getSchema(Builder builder) {
            return builder.schema;
        }

        public static String getShareCode(Builder builder) {
            return builder.shareCode;
        }

        public static String getPageSource(Builder builder) {
            return builder.pageSource;
        }

        public static String getShareSource(Builder builder) {
            return builder.shareSource;
        }

        public static String getShareTarget(Builder builder) {
            return builder.shareTarget;
        }

        public static String getShareChannel(Builder builder) {
            return builder.shareChannel;
        }

        public static String getShareId(Builder builder) {
            return builder.shareId;
        }

        public static String getShareExtra(Builder builder) {
            return builder.shareExtra;
        }

        public static int getGamePlayType(Builder builder) {
            return builder.gamePlayType;
        }

        public static int getActivityPlayType(Builder builder) {
            return builder.activityPlayType;
        }

        /**
         * Each call creates a new params object from the builder's current values, so a later
         * setter call affects only objects built after it.
         */
        public ZennoRioLaunchParams build() {
            if (!StartCloudApi.isActivityPlayTypeSupported(this.activityPlayType)) {
                int activityPlayType = this.activityPlayType;
            }
            return new ZennoRioLaunchParams(this);
        }

        public Builder setGameId(long gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * 分享码
         */
        public Builder setShareCode(String gameShareCode) {
            this.shareCode = gameShareCode;
            return this;
        }

        public Builder setMidGameId(long midGameId) {
            this.midGameId = midGameId;
            return this;
        }

        public Builder setMidGameListTag(String midGameListTag) {
            this.midGameListTag = midGameListTag;
            return this;
        }

        public Builder setPageSource(String pageSource) {
            this.pageSource = pageSource;
            return this;
        }

        /**
         * All five share fields are overwritten together, so passing null for one of them clears
         * any value it had.
         */
        public Builder setShareInfo(String shareSource, String shareTarget, String shareChannel, String shareExtra, String shareId) {
            this.shareSource = shareSource;
            this.shareTarget = shareTarget;
            this.shareChannel = shareChannel;
            this.shareExtra = shareExtra;
            this.shareId = shareId;
            return this;
        }

        /**
         * This changes only the channel. When it is combined with setShareInfo, the later call
         * wins. For example, setShareInfo with channel "a" followed by setShareChannel("b") leaves
         * "b".
         */
        public Builder setShareChannel(String shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }
    }

    /**
     * These are the reasons a launch can stop. One is stored through withFailure together with an
     * optional payload, and getFailure and getFailurePayload read them back.
     */
    public enum Failure {
        AppForceUpdate, // 强制更新
        NotInMicroClientWhiteList, // 不在轻客户端白名单内
        DeviceFull, // 游戏设备已满
        GameDisabled, // 游戏已停用
        GameUpdating, // 游戏更新中
        NoRealName, // 未实名认证
        ForceLogout, // 强制登出
        NonageNotAllow, // 非成年用户不允许游戏
        NoAccountDurationLeft, // 账号时长不足
        OnlyVipCanPlay, // 仅会员可玩
        InvalidGameId,
        InvalidGameInfo,
        InvalidZennoRioConfig,
        InvalidMidGameTag,
        AlreadySliceButNew,
        NetError,
        GmCgReinit,
        GmCgSdkError,
        LiaoNingWoVIP, // 辽宁沃会员
        NetDetectNotGood, // 网络质量检测结果不好
        NetAreaNotSupport, // 所在地区不支持
        NetDetectError, // 网络检测出错
        Fps60Guidance; // 60 fps 引导
    }
}
