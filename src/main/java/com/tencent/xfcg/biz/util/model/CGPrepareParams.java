/*
 * Mutable bag of settings passed through cloud-game preparation: audio, Midas payment values, game
 * identity and flags, download info, login options, session release timeouts, RTC decoding
 * switches, x86 offline-review options, VIP state and ad ids. Fields are public and written
 * directly. The few methods derive values from them: getGUMidasEnv maps midasEnvType to a Midas
 * environment, getNoConnectReleaseTime picks the owner or sub-account timeout and trims a margin,
 * and isVipUi tests identityProfileType. toString dumps most, but not all, fields.
 */
package com.tencent.xfcg.biz.util.model;

import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;

import java.util.List;

public class CGPrepareParams {
    /**
     * Margin of 10 that getNoConnectReleaseTime trims from a no-connect release time only when the
     * time is above it; times at or under it pass through whole.
     */
    private static final int ALIVE_TIME_OUT_THRESHOLD = 10;
    /**
     * Volume starts at 20 on a scale whose top, maxAudioVolume, defaults to 100.
     */
    public int curAudioVolume = 20;
    public int maxAudioVolume = 100;
    public String rtcDumpPath;
    /**
     * 特权1003中的支付类型
     */
    public int midasPayType;
    /**
     * Read by getGUMidasEnv: 0 selects the Midas test environment and every other value selects
     * release.
     */
    public int midasEnvType;
    /**
     * The fields from here to midasAccessToken hold the Midas payment session values, and toString
     * prints each of them.
     */
    public String midasLinkId;
    public String midasOpenId;
    public String midasPayToken;
    public String midasPf;
    public String midasPfKey;
    public String midasAccessToken;
    /**
     * 多人同玩支付剩余时长阈值
     */
    public int timeNotEnoughThreshold;
    /**
     * gameId, gameName, gameIcon and gameMatrixId describe the game being prepared.
     */
    public long gameId;
    public String gameName;
    public String gameIcon;
    public String gameMatrixId;
    public int playType = 0;
    /**
     * 免费体验时长
     */
    public long gamePlayFreeDuration;
    /**
     * 账号剩余游戏时长
     */
    public long accountPlayDuration;
    public boolean isEnablePlayNetDetect;
    public String sendData;
    /**
     * 是否是未成年人游戏
     */
    public boolean isChildGuardGame;
    /**
     * 是否是VIP游戏
     */
    public boolean isVipGame;
    /**
     * 是否是腾讯游戏（对应gm协议的白名单）
     */
    public boolean isTencentGame;
    public boolean isEnableAutoLogin;
    public boolean isForceOffline;
    /**
     * 游戏方向，1是横屏，0是竖屏，2是无偏好
     */
    public int gameOrientation = 2;
    /**
     * 是否开启app游戏内下载
     */
    public boolean isEnableDownload;
    /**
     * downloadUrl through downloadSize describe the APK offered when in-game download is enabled.
     */
    public String downloadUrl;
    public String packageName;
    public String apkVersion;
    public String downloadMd5;
    public long downloadSize;
    public String certTitle;
    public String certMessage;
    /**
     * 登录信息来源账号类型， 0:微信，1:qq
     */
    public int loginAccountType;
    /**
     * 此字段仅作为WindowManager的兼容分支的判断，
     * 之所以没有用`isEnableV2Login`，是考虑该分支也有可能被非登录模块使用
     * 这种情况下需要sdktype字段
     */
    public int loginSdkType = 0;
    /**
     * 是否启用新版登录, 注意这个字段仅供‘全新登录’模块使用
     */
    public boolean isEnableV2Login = true;
    public String gameQQAppId;
    public String gameWxAppId;
    public long startFreeTimeDuration;
    public String gameTags;
    public String openId;
    /**
     * 开通游戏奖励
     */
    public int iPayReward;
    /**
     * Owner release times default to 60, as do the two sub-account ones below.
     * getNoConnectReleaseTime reads only the no-connect pair, so the owner's default 60 comes back
     * as 50; no method in this class reads the lost times.
     */
    public int noConnectReleaseTime = 60;
    public int lostReleaseTime = 60;
    /**
     * 子账号无连接的释放时间
     */
    public int subAccountNoConnectReleaseTime = 60;
    /**
     * 子账号收不到消息的释放时间
     */
    public int subAccountLostReleaseTime = 60;
    /**
     * 是否支持60帧
     */
    public boolean isSupport60Fps;
    /**
     * 是否支持1080P 60帧
     */
    public boolean isSupport1080Fps;
    /**
     * Only the value 1 makes isVipUi true; the default 0 and any other value give false.
     */
    public int identityProfileType = 0;
    public int vipExpLeftCount = 0;
    /**
     * 是否是android端离线审核登录?
     */
    public boolean useX86Login;
    /**
     * 是否开启rtc设置
     */
    public boolean isEnableRTCSettings;
    /**
     * 是否开启本地事件Log
     */
    public boolean isEnableLocalRtcEventLog;
    /**
     * 是否强制开启硬解
     */
    public boolean isForceUseDecType;
    /**
     * 是否强制开启h265
     */
    public boolean isForceUseDecH265;
    /**
     * 是否强制不开启硬解
     */
    public boolean isForceUseDecSoft;

    public String downloadBanner;
    public String pageSource;

    /**
     * 是否开启保活
     */
    public boolean isKeepSession = true;
    /**
     * android端maas离线审核
     * 是否开启系统自带的登录界面
     */
    public boolean x86Display;
    /**
     * android端maas离线审核
     * 是否开启rtc log
     */
    public boolean isEnableRtcLog;
    /**
     * android端maas离线审核
     * 是否强制使用硬解
     */
    public boolean isEnableRtcHwDec;
    /**
     * android端maas离线审核
     * 是否支持dump
     */
    public boolean isEnableRtcDump;
    public boolean isEnableSROnlyHWCode;
    /**
     * 启动游戏返回信息
     */
    public PrepareZennoRioGraphBean.StartGameInfo startGameInfo;
    /**
     * android端maas离线审核
     * 密钥
     */
    public String assessToken;

    /**
     * android端maas离线审核
     * 平台类型
     */
    public String osType;
    public String zennoRioData;

    /**
     * Four int switches for the x86 path, none of which appears in toString.
     */
    public int x86_use_data_channel_login;
    public int x86_stream;
    public int x86_needarea;
    public int x86_waitcallback;

    public String x86GameZoneId;
    public String liveCategoryId;
    public int goodVideoSwitch;
    public String huangyeGameId;
    public String android_offer_id;
    public String game_biz_code;
    /**
     * Off unless set; adForUnVipUser below also starts false.
     */
    public boolean enablePopDownload = false;

    /**
     * 闯玩类型，0：不是闯玩，1：是闯玩
     */
    public int elsaViaMode;
    /**
     * Set separately from elsaViaMode; nothing in this class derives one from the other, so
     * writing one leaves the other unchanged.
     */
    public boolean isElsaVia;
    public boolean adForUnVipUser = false;
    /**
     * android端maas离线审核
     * 登录平台类型 0：独代，1：机构代
     * useX86Login为true才需要关系此字段
     */
    public int pass_through_account;
    /**
     * isSvip, isVip and vipInfoBean are separate values, and isVipUi reads none of them, only
     * identityProfileType.
     */
    public boolean isSvip;
    public boolean isVip;
    public VipInfoBean vipInfoBean;
    public String dToken;
    public boolean bDisableSyncAudioVideo;

    public String incentiveAdId;
    public String launcherAdhesiveAdId;
    public String adhesiveAdId;
    /**
     * Starts null rather than as an empty list.
     */
    public List<String> launchBGImage;

    /**
     * 当前的服务器类型 bcs | gos
     */
    public String serverType;

    /**
     * 是否支持启动botDevice
     */
    public boolean isEnableBotDevice;

    public boolean isX86AutoLogin;

    public boolean isStartGame;

    /**
     * Only midasEnvType 0 yields MIDAS_ENV_TEST, and 1, negative or unknown values all fall to
     * MIDAS_ENV_RELEASE. An int field left unset is 0, so it means test.
     */
    public GUMidasEnv getGUMidasEnv() {
        if (midasEnvType == 0) {
            return GUMidasEnv.MIDAS_ENV_TEST;
        }

        return GUMidasEnv.MIDAS_ENV_RELEASE;
    }

    /**
     * isOwner picks noConnectReleaseTime, otherwise subAccountNoConnectReleaseTime. A value above
     * ALIVE_TIME_OUT_THRESHOLD has 10 taken off, so the default 60 returns 50 and 11 returns 1. A
     * value of 10 or less, including 0 or a negative, comes back unchanged, so the result goes
     * negative only when the input already is.
     */
    public int getNoConnectReleaseTime(boolean isOwner) {
        if (isOwner) {
            return noConnectReleaseTime > ALIVE_TIME_OUT_THRESHOLD
                    ? noConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD : noConnectReleaseTime;
        }

        return subAccountNoConnectReleaseTime > ALIVE_TIME_OUT_THRESHOLD
                ? subAccountNoConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD : subAccountNoConnectReleaseTime;
    }

    /**
     * VIP UI depends solely on identityProfileType being 1, not on isVip, isSvip or vipInfoBean.
     */
    public boolean isVipUi() {
        return identityProfileType == 1;
    }

    @Override
    public String toString() {
        return "CGPrepareParams{" +
                "curAudioVolume=" + curAudioVolume +
                ", maxAudioVolume=" + maxAudioVolume +
                ", rtcDumpPath='" + rtcDumpPath + '\'' +
                ", midasPayType=" + midasPayType +
                ", midasEnvType=" + midasEnvType +
                ", midasLinkId='" + midasLinkId + '\'' +
                ", midasOpenId='" + midasOpenId + '\'' +
                ", midasPayToken='" + midasPayToken + '\'' +
                ", midasPf='" + midasPf + '\'' +
                ", midasPfKey='" + midasPfKey + '\'' +
                ", midasAccessToken='" + midasAccessToken + '\'' +
                ", timeNotEnoughThreshold=" + timeNotEnoughThreshold +
                ", gameId=" + gameId +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", gameMatrixId='" + gameMatrixId + '\'' +
                ", playType=" + playType +
                ", gamePlayFreeDuration=" + gamePlayFreeDuration +
                ", accountPlayDuration=" + accountPlayDuration +
                ", isEnablePlayNetDetect=" + isEnablePlayNetDetect +
                ", sendData='" + sendData + '\'' +
                ", isChildGuardGame=" + isChildGuardGame +
                ", isVipGame=" + isVipGame +
                ", isTencentGame=" + isTencentGame +
                ", isEnableAutoLogin=" + isEnableAutoLogin +
                ", isForceOffline=" + isForceOffline +
                ", gameOrientation=" + gameOrientation +
                ", isEnableDownload=" + isEnableDownload +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", apkVersion='" + apkVersion + '\'' +
                ", downloadMd5='" + downloadMd5 + '\'' +
                ", downloadSize=" + downloadSize +
                ", certTitle='" + certTitle + '\'' +
                ", certMessage='" + certMessage + '\'' +
                ", loginAccountType=" + loginAccountType +
                ", loginSdkType=" + loginSdkType +
                ", isEnableV2Login=" + isEnableV2Login +
                ", gameQQAppId='" + gameQQAppId + '\'' +
                ", gameWxAppId='" + gameWxAppId + '\'' +
                ", iPayReward=" + iPayReward +
                ", noConnectReleaseTime=" + noConnectReleaseTime +
                ", lostReleaseTime=" + lostReleaseTime +
                ", subAccountNoConnectReleaseTime=" + subAccountNoConnectReleaseTime +
                ", subAccountLostReleaseTime=" + subAccountLostReleaseTime +
                ", isSupport60Fps=" + isSupport60Fps +
                ", identityProfileType=" + identityProfileType +
                ", vipExpLeftCount=" + vipExpLeftCount +
                ", isEnableRTCSettings=" + isEnableRTCSettings +
                ", isEnableLocalRtcEventLog=" + isEnableLocalRtcEventLog +
                ", isForceUseDecType=" + isForceUseDecType +
                ", isForceUseDecH265=" + isForceUseDecH265 +
                ", isForceUseDecSoft=" + isForceUseDecSoft +
                ", isKeepSession=" + isKeepSession +
                ", isEnableRtcLog=" + isEnableRtcLog +
                ", isEnableRtcHwDec=" + isEnableRtcHwDec +
                ", isEnableRtcDump=" + isEnableRtcDump +
                ", isEnableSROnlyHWCode=" + isEnableSROnlyHWCode +
                ", goodVideoSwitch=" + goodVideoSwitch +
                ", serverType='" + serverType + '\'' +
                ", enablePopDownload=" + enablePopDownload +
                ", downloadBanner='" + downloadBanner + '\'' +
                ", szDeveloper='" + szDeveloper + '\'' +
                ", szPublish='" + szPublish + '\'' +
                ", szPrivateUrl='" + szPrivateUrl + '\'' +
                ", gameVer='" + gameVer + '\'' +
                ", gameDesc='" + gameDesc + '\'' +
                ", pageSource='" + pageSource + '\'' +
                ", gameTags='" + gameTags + '\'' +
                ", isEnableBotDevice=" + isEnableBotDevice +
                '}';
    }

    //region x86game 相关
    public String szDeveloper;

    /**
     * szPublish, szPrivateUrl, gameVer and gameDesc, like szDeveloper above, belong to the x86
     * game region and are printed by toString even though they are declared after it.
     */
    public String szPublish;

    public String szPrivateUrl;

    public String gameVer;

    public String gameDesc;

    //endregion
}
