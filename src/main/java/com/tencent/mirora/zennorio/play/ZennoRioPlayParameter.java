/*
 * Carries the launch parameters of one cloud game session, created only through the nested
 * Builder. The builder takes the game ID, platform, play type and GMCG play type in its
 * constructor, collects the rest through chained setters or direct assignment to its public
 * fields, and build copies every builder field into the matching p-prefixed field. Builder
 * defaults carry over: empty strings for page source and the QQ/WX app data, 3 for the login
 * platform type, 0 for activity type, screen orientation and login SDK type, and null or zero for
 * everything else. The resulting fields stay public and writable after construction.
 */
package com.tencent.mirora.zennorio.play;

import androidx.annotation.Keep;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.mirora.zennorio.start.ZennoRioProgressBean;

/**
 * 云游戏启动参数
 */
@Keep
public class ZennoRioPlayParameter {
    // 游戏基本信息
    public long pGameId;
    public String pGameMatrixId;
    public String pGameName;
    public String pGameIcon;
    // 设备信息
    public String pDeviceId;
    public String pDeviceSession;
    public int pGamePlatform;
    public int pGamePlayType;
    public int pGameActivityType;
    public int pGmcgPlayType;
    // 剩余时间
    public long pTimeLeft;
    public String pQQOpenId;
    public String pQQToken;
    public String pQQDelegateCode;
    public String pWXOpenId;
    public String pWXToken;
    public String pWXDelegateCode;
    // 页面来源
    public String pPageSource;
    /**
     * Same object as set on the builder; the reference is shared, not copied.
     */
    public GmCgDeviceInfo pGmCgDeviceInfo; // 获取的设备信息
    /**
     * The builder has no setter for this value; it is set only by assigning connectDelayTime on
     * the builder.
     */
    public long pConnectDelayTime;
    public String pMidGameListTag;
    public long pMidGameId;

    public boolean pIsEnableNotchScreen; // 是否支持 刘海屏幕
    public boolean pUsePrepareUI;  // 是否使用准备中UI
    public String pSliceHeroId;
    public String pSliceSkinId;
    public String pSliceDisplay;
    public String pSliceUrl;
    public ZennoRioProgressBean pProgressBean;

    /**
     * 指定登录平台
     */
    public int pLoginPlatformType;

    /**
     * QQ、WX相关信息
     */
    public String pGameQQAppId;
    public String pGameWXAppId;
    public String pGameWXCallbackUrl;

    /**
     * 游戏屏幕方向
     */
    public int pScreenOrientation;

    /**
     * 登录 sdk 类型
     */
    public int pLoginSdkType;

    /**
     * 设备信令校验密钥、登录帐号信息
     */
    public String pControlKey;
    public String pLoginAccount;
    public String pLoginToken;
    public String pLoginOpenId;
    public String pLoginExtra;

    /**
     * Private, so build is the only way in; it copies field by field with no checks, so unset
     * builder values arrive as their defaults.
     */
    private ZennoRioPlayParameter(Builder builder) {
        pGameId = builder.gameId;
        pGameMatrixId = builder.gameMatrixId;
        pGameName = builder.gameName;
        pGameIcon = builder.gameIcon;
        pDeviceId = builder.deviceId;
        pDeviceSession = builder.deviceSession;
        pGamePlatform = builder.gamePlatform;

        pGamePlayType = builder.gamePlayType;
        pGameActivityType = builder.gameActivityType;
        pGmcgPlayType = builder.gmcgPlayType;

        pTimeLeft = builder.timeLeft;
        pQQOpenId = builder.qqOpenId;
        pQQToken = builder.qqToken;
        pQQDelegateCode = builder.qqDelegateCode;
        pWXDelegateCode = builder.wxDelegateCode;
        pPageSource = builder.pageSource;
        pGmCgDeviceInfo = builder.deviceInfo;
        pConnectDelayTime = builder.connectDelayTime;
        pWXOpenId = builder.wxOpenId;
        pWXToken = builder.wxToken;
        pMidGameListTag = builder.midGameListTag;
        pMidGameId = builder.midGameId;
        pIsEnableNotchScreen = builder.enableNotchScreen;
        pUsePrepareUI = builder.usePrepareUI;
        pSliceHeroId = builder.sliceHeroId;
        pSliceSkinId = builder.sliceSkinId;
        pSliceDisplay = builder.sliceDisplay;
        pSliceUrl = builder.sliceUrl;
        pProgressBean = builder.progressBean;
        pLoginPlatformType = builder.loginPlatformType;
        pGameQQAppId = builder.gameQqAppId;
        pGameWXAppId = builder.gameWxAppId;
        pGameWXCallbackUrl = builder.gameWxCallbackUrl;
        pScreenOrientation = builder.screenOrientation;
        pLoginSdkType = builder.loginSdkType;
        pControlKey = builder.controlKey;
        pLoginAccount = builder.loginAccount;
        pLoginToken = builder.loginToken;
        pLoginOpenId = builder.loginOpenId;
        pLoginExtra = builder.loginExtra;

    }

    public static class Builder {
        public long gameId;
        public int gamePlatform;
        public int gamePlayType;
        public String gameMatrixId;
        public String gameName;
        public String gameIcon;
        /**
         * Explicit 0, equal to the int default, so a parameter built without setGameActivityType
         * carries 0.
         */
        public int gameActivityType = 0;
        public int gmcgPlayType;
        public long timeLeft;

        public String qqOpenId;
        public String qqToken;
        public String qqDelegateCode;
        public String wxDelegateCode;
        public String wxOpenId;
        public String wxToken;

        public String deviceId;
        public String deviceSession;
        public GmCgDeviceInfo deviceInfo;
        public long connectDelayTime;
        public String midGameListTag;
        public long midGameId;
        public boolean enableNotchScreen; //  是否支持 刘海屏幕
        public boolean usePrepareUI; // 是否使用准备中UI
        public String sliceHeroId;
        public String sliceSkinId;
        public String sliceDisplay;
        public String sliceUrl;
        public ZennoRioProgressBean progressBean;

        /**
         * Defaults to "" rather than null and has no setter; callers must assign the field
         * directly to change it.
         */
        public String pageSource = "";

        /**
         * 指定登录平台
         */
        public int loginPlatformType = 3;

        /**
         * QQ、WX相关信息
         */
        public String gameQqAppId = "";
        /**
         * These app IDs and the callback URL default to "", so unset values reach the parameter as
         * empty strings; gameWxCallbackUrl has no setter.
         */
        public String gameWxAppId = "";
        public String gameWxCallbackUrl = "";

        /**
         * 游戏屏幕方向
         */
        public int screenOrientation = 0;

        /**
         * GMCG 登录sdk类型
         */
        public int loginSdkType = 0;

        /**
         * Unlike the app IDs above, these login values default to null when their setters are
         * never called.
         */
        public String controlKey;
        public String loginAccount;
        public String loginToken;
        public String loginOpenId;
        public String loginExtra;

        /**
         * 必填：游戏 ID、游戏平台、游戏类型、GMCG 游戏类型
         */
        public Builder(long gameId, int playPlatform, int playType, int gmcgPlayType) {
            // The constructor's playPlatform and playType arguments are stored as gamePlatform and
            // gamePlayType, which build copies into pGamePlatform and pGamePlayType.
            this.gameId = gameId;
            this.gamePlatform = playPlatform;
            this.gamePlayType = playType;
            this.gmcgPlayType = gmcgPlayType;
        }

        /**
         * Each call builds a new instance from the builder's current state; reassigning a builder
         * field afterwards does not change instances already built.
         */
        public ZennoRioPlayParameter build(){
            return new ZennoRioPlayParameter(this);
        }

        /**
         * Every setter returns the same builder so calls can be chained before build.
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceSession(String deviceSession) {
            this.deviceSession = deviceSession;
            return this;
        }

        public Builder setGameActivityType(int gameActivityType) {
            this.gameActivityType = gameActivityType;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
            return this;
        }

        public Builder setGameMatrixId(String gameMatrixId) {
            this.gameMatrixId = gameMatrixId;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public Builder setDeviceInfo(GmCgDeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setEnableNotchScreen(boolean enableNotchScreen){
            this.enableNotchScreen = enableNotchScreen;
            return this;
        }

        public Builder setMidGameId(long midGameId){
            this.midGameId = midGameId;
            return this;
        }

        public Builder setMidGameListTag(String midGameListTag){
            this.midGameListTag = midGameListTag;
            return this;
        }

        public Builder setProgressBean(ZennoRioProgressBean progressBean){
            this.progressBean = progressBean;
            return this;
        }

        /**
         * Sets all four slice values at once; passing null for any of them clears that value.
         */
        public Builder setSliceInfo(String pSliceHeroId, String pSliceSkinId, String pSliceDisplay, String pSliceUrl){
            this.sliceHeroId = pSliceHeroId;
            this.sliceSkinId = pSliceSkinId;
            this.sliceDisplay = pSliceDisplay;
            this.sliceUrl = pSliceUrl;
            return this;
        }

        /**
         * When never called, the built parameter carries a time left of 0.
         */
        public Builder setTimeLeft(long timeLeft) {
            this.timeLeft = timeLeft;
            return this;
        }

        public Builder setUsePrepareUI(boolean usePrepareUI) {
            this.usePrepareUI = usePrepareUI;
            return this;
        }

        public Builder setQqDelegateCode(String qqDelegateCode) {
            this.qqDelegateCode = qqDelegateCode;
            return this;
        }

        public Builder setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
            return this;
        }

        public Builder setQqToken(String qqToken) {
            this.qqToken = qqToken;
            return this;
        }

        public Builder setWxDelegateCode(String wxDelegateCode) {
            this.wxDelegateCode = wxDelegateCode;
            return this;
        }

        /**
         * Overrides the builder's default login platform type of 3.
         */
        public Builder setLoginPlatformType(int loginPlatformType) {
            this.loginPlatformType = loginPlatformType;
            return this;
        }

        public Builder setGameQqAppId(String gameQqAppId) {
            this.gameQqAppId = gameQqAppId;
            return this;
        }

        public Builder setGameWxAppId(String gameWxAppId) {
            this.gameWxAppId = gameWxAppId;
            return this;
        }

        /**
         * Overrides the default orientation value of 0.
         */
        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        /**
         * Overrides the default login SDK type of 0.
         */
        public Builder setLoginSdkType(int loginSdkType) {
            this.loginSdkType = loginSdkType;
            return this;
        }

        public Builder setControlKey(String controlKey) {
            this.controlKey = controlKey;
            return this;
        }

        public Builder setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
            return this;
        }

        public Builder setLoginToken(String loginToken) {
            this.loginToken = loginToken;
            return this;
        }

        public Builder setLoginOpenId(String loginOpenId) {
            this.loginOpenId = loginOpenId;
            return this;
        }

        public Builder setLoginExtra(String loginExtra) {
            this.loginExtra = loginExtra;
            return this;
        }

    }
}
