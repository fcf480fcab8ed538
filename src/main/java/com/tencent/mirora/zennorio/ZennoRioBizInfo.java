/*
 * Bundles what one cloud game session needs: game id, play and activity type, remaining time, VIP
 * level and launch info, plus sensor and login settings copied from an optional config. The
 * constructor also records pGameSchema as the current game tag in ZennoRioQueueHelper, so building
 * an instance changes that shared state. Most getters read the launch info and fall back to
 * defaults or empty values when parts are missing. toJson and fromJson round-trip the object
 * through JsonUtil, and @Keep protects the class and its members from removal or renaming by code
 * shrinking.
 */
package com.tencent.mirora.zennorio;

import android.Manifest;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoginConfigInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import app.core.AppConfig;
import app.game.model.GameLaunchInfo;
import app.feed.model.GameConfig;
import app.feed.model.GameStore2;
import app.zennorio.queue.ZennoRioQueueHelper;

/**
 * 云游戏业务相关信息封装到此对象
 */
@Keep
public class ZennoRioBizInfo {
    public final int iReduceTime = 1;
    /**
     * 操作系统
     */
    public String szOS = "Android";

    /**
     * 统一业务id
     */
    public long iGameId;

    public int iPlayType;

    public int iActivityType;

    public long iFreeTimeLeft;

    public long iAccountTimeLeft;

    public int iVip;

    // ——业务服务器信息
    public GameLaunchInfo pZennoRioInfo;

    // 跳转时候的scheme，作为游戏是否进入排队队列的标志
    public final String pGameSchema;

    // 跳转的页面来源
    public final String pPageSource;

    // ——业务存量信息
    public boolean bUseV2ZennoRioLogin;
    public boolean bEnableVoice;
    public boolean bEnableGps;

    // ——本地参数
    public boolean bEnableNotchScreen;
    public int iLoginSdkType;
    public String szQQAppId;
    public String szWechatAppId;

    public ZennoRioBizInfo(long gameId,
                            int playType,
                            int activityType,
                            long freeTimeLeft,
                            long accountTimeLeft,
                            GmCgGameConfigInfo cfgInfo,
                            int vip,
                            @NonNull GameLaunchInfo zennoRioInfo, String pGameSchema, String pPageSource) {
        iGameId = gameId;
        iPlayType = playType;
        iActivityType = activityType;
        iFreeTimeLeft = freeTimeLeft;
        iAccountTimeLeft = accountTimeLeft;
        iVip = vip;
        pZennoRioInfo = zennoRioInfo;
        this.pGameSchema = pGameSchema;
        this.pPageSource = pPageSource;
        // Runs before the config checks, so the tag is set even when cfgInfo is null.
        ZennoRioQueueHelper.setCurrentGameTag(pGameSchema);

        // Without a config, the voice, GPS and notch flags stay false, the login SDK type stays 0
        // and both app ids stay null.
        if (cfgInfo == null) {
            return;
        }
        bUseV2ZennoRioLogin = cfgInfo.pUseV2ZennoRioLogin;
        // pSensorCfg is read without a null check, and any value above zero turns the sensor on.
        bEnableVoice = cfgInfo.pSensorCfg.pEnableVoice > 0;
        bEnableGps = cfgInfo.pSensorCfg.pEnableGps > 0;
        bEnableNotchScreen = AppConfig.isUserAllowed(gameId);
        GmCgGameLoginConfigInfo loginCfg = cfgInfo.pGameLoginConfigInfo;
        // A config without login info still sets the sensor and notch flags above; only the login
        // fields keep their defaults.
        if (loginCfg == null) {
            return;
        }
        iLoginSdkType = loginCfg.mSdkType;
        szQQAppId = loginCfg.mQQAppId;
        szWechatAppId = loginCfg.mWechatAppId;
    }

    // toJson & fromJson
    public String toJson() {
        return JsonUtil.toJson(this);
    }

    @Nullable
    public static ZennoRioBizInfo fromJson(String json) {
        return JsonUtil.fromJson2(json, ZennoRioBizInfo.class);
    }

    /**
     * Free and account time are added together, in whatever unit both fields share: 600 free plus
     * 1200 account gives 1800.
     */
    public long getTotalTimeLeft() {
        return iFreeTimeLeft + iAccountTimeLeft;
    }

    /**
     * iVip 2 means experience VIP and 1 means VIP; any other value makes both checks false.
     */
    public boolean isExpVip() {
        return iVip == 2;
    }

    public boolean isVip() {
        return iVip == 1;
    }

    @NonNull
    public GameStore2 getZennoRioStore() {
        return getZennoRioInfo().getGameInfo();
    }

    @NonNull
    public GameLaunchInfo getZennoRioInfo() {
        // Stores a default launch info in the field when it is null, so later calls, including
        // getZennoRioStore, share that object.
        if (pZennoRioInfo == null) {
            pZennoRioInfo = GameLaunchInfo.createDefault();
        }
        return pZennoRioInfo;
    }

    @NonNull
    public GameConfig getZennoRioConfig() {
        // Unlike getZennoRioInfo, this does not store a fallback; with no launch info, each call
        // returns a new empty GameConfig.
        GameLaunchInfo zennoRioInfo = pZennoRioInfo;
        return zennoRioInfo != null ? zennoRioInfo.getZennoRioInfo() : new GameConfig();
    }

    public String getGameName() {
        // getZennoRioStore never sees a null launch info, but getGameInfo may still return null,
        // which these getters turn into an empty string.
        GameStore2 zennoRioStore = getZennoRioStore();
        return zennoRioStore != null ? zennoRioStore.szGameName : "";
    }

    public String getPackageName() {
        GameStore2 zennoRioStore = getZennoRioStore();
        return zennoRioStore != null ? zennoRioStore.getPackageName() : "";
    }

    public String getGameIcon() {
        GameStore2 zennoRioStore = getZennoRioStore();
        return zennoRioStore != null ? zennoRioStore.szGameIcon : "";
    }

    public String getDownloadUrl() {
        GameStore2 zennoRioStore = getZennoRioStore();
        return zennoRioStore != null ? zennoRioStore.szDownloadURL : "";
    }

    public boolean isSupport60Fps() {
        GameLaunchInfo zennoRioInfo = pZennoRioInfo;
        return zennoRioInfo != null && zennoRioInfo.isHighFrame();
    }

    public long getCommonFrameGameId() {
        GameLaunchInfo zennoRioInfo = pZennoRioInfo;
        // Returns -1 when there is no launch info.
        return zennoRioInfo != null ? zennoRioInfo.getCommonFrameGameId() : -1;
    }

    /**
     * Unlike the other getters, this one does not guard against null. It throws if pZennoRioInfo
     * is null.
     */
    public int getZennoRioPlatform() {
        return pZennoRioInfo.getGameType();
    }

    public int getGameOrientation() {
        return getZennoRioConfig().iDirection;
    }

    public String getGameMatrixId() {
        return getZennoRioConfig().szGameMatrixID;
    }

    public int getLoginSdkType() {
        return iLoginSdkType;
    }

    public String getQQAppId() {
        return szQQAppId;
    }

    public String getWechatAppId() {
        return szWechatAppId;
    }

    @Nullable
    public String[] getPermissions() {
        // Only the GPS flag leads to a permission request; the voice flag is not considered. With
        // GPS off the result is null, not an empty array, so callers must check for null.
        if (bEnableGps) {
            GULog.i("ufo", "申请权限: android.permission.ACCESS_FINE_LOCATION");
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        GULog.i("ufo", "无权限申请");
        return null;
    }
}
