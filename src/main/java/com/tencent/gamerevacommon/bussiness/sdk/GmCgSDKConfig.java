/*
 * Static holder of cloud-gaming SDK settings and a factory for the configs the SDK needs. init and
 * setServerType derive sAppID and the game-list H5 address from TVConfig. SdkModule fills sUserId
 * and sUserKey before initSDK reads all three to log in. buildGmCgAllocatorCfg assembles the
 * device-allocation request, including two JSON extension strings. buildGmCgSessionCfg assembles
 * the streaming session: orientation, quality tiers, cache-controlled debug switches and bitrate
 * bounds.
 */
package com.tencent.gamerevacommon.bussiness.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belmeno.mgpa.token.TokenManager;
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GmCgSDKConfig {
    public static final String TAG = "[UfoTV][SDKConfig]";
    public static String sAppID;
    public  static String sSecretKey = "SECRET_KEY_PLACEHOLDER"; // 业务secret key
    public static String sUserId; // 用于试玩的用户id
    public static String sUserKey;
    public static String sGameListH5Address;
    public static String sCustomServer;
    /**
     * In initSDK, the value 4 switches to sCustomServer, but only when that string is non-empty;
     * otherwise the number itself is passed as the server type.
     */
    public static int sServerType = 1;// 4：自定义
    public static boolean sEnableDebug = true;

    /**
     * Play type is 0 for free play and 1 otherwise; queueing is always enabled, and a cold-started
     * device is always requested.
     */
    public static GmCgAllocatorCfg buildGmCgAllocatorCfg(boolean isFreePlay, String token, long mGameID, String gameName, String gameIcon, boolean hasIdentityProfile, long allocatorId, int pcLoginType) {
        GmCgAllocatorCfg.Builder gmCgAllocatorCfgBuilder = new GmCgAllocatorCfg.Builder(token, allocatorId);
        gmCgAllocatorCfgBuilder.setGamePlayType(isFreePlay ? 0 : 1);
        gmCgAllocatorCfgBuilder.setQueueConfig(true, 0);
        gmCgAllocatorCfgBuilder.setIdentityProfileType(hasIdentityProfile ? 1 : 0);//默认0，表示用户身份标识，1表示设备身份标识。

        if (!ChannelUtils.isOttChannel()) {//非OTT渠道跳过网络检测
            gmCgAllocatorCfgBuilder.skipNetDetect(true);
        }
        List<String> dispatchTags = ConfigModule.getInstance().getDispatchTags();
        // Each dispatch tag becomes its own mandatory "tv_channel" label; an empty list adds no
        // label.
        for (String tag : dispatchTags) {
            GULog.i(TAG, "tv_channel: " + tag);
            gmCgAllocatorCfgBuilder.addLabel("tv_channel", tag, "must", true);
        }

        // The download address is always empty, and iDirection keeps its default 0; Gson
        // serializes the public fields under their own names.
        GmCgBizInfo gmCgBizInfo = new GmCgBizInfo(mGameID, gameName, gameIcon, "");
        gmCgAllocatorCfgBuilder.setBizExtraInfo(new Gson().toJson(gmCgBizInfo));

        gmCgAllocatorCfgBuilder.needColdStartDevice(true);//强制调度新实例
        // 登录类型1按2处理
        if(pcLoginType == 1){
            pcLoginType = 2;
        }
        gmCgAllocatorCfgBuilder.setCloudAppBizExtraInfo(GmCgSDKConfig.getCloudAppBizExtraInfo(mGameID, gameIcon, gameName, pcLoginType));//设置云应用透传扩展字段

        gmCgAllocatorCfgBuilder.setPCLoginType(pcLoginType);// 设置PC端登录类型
        return gmCgAllocatorCfgBuilder.build();
    }

    /**
     * 获取云应用透传扩展字段
     *
     */
    public static String getCloudAppBizExtraInfo(long mGameID, String gameIcon, String gameName, int pcLoginType) {
        // Any exception while filling the object is printed and swallowed, so the returned string
        // holds only the fields put before the failure, which can be "{}".
        JSONObject jsonObject = new JSONObject();

        try {
            User user = UserModule.getInstance().getUser();
            // The user's app id goes into "app_id", while "user_id" comes from the static sUserId
            // set during SDK login.
            String user_id = user.getAppId();
            jsonObject.put("business_id", 3);
            jsonObject.put("app_id", user_id);
            jsonObject.put("channel_Id", CGGlbConfig.getAppChannel());
            jsonObject.put("user_id", sUserId);
            jsonObject.put("game_id", mGameID);
            jsonObject.put("access_token", user.getKey());
            jsonObject.put("env", sServerType);
            jsonObject.put("game_icon", gameIcon);
            jsonObject.put("game_name", gameName);

            // login_type is 0 only for an app id starting with "wx"; an empty or null id falls to
            // 1.
            if (!TextUtils.isEmpty(user_id) && user_id.startsWith("wx")) {
                jsonObject.put("login_type", 0);
            } else {
                jsonObject.put("login_type", 1);
            }
            jsonObject.put("support_qq_login", pcLoginType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String extraInfo = jsonObject.toString();

        UfoLog.i(TAG, "getCloudAppBizExtraInfo: " + extraInfo);

        return extraInfo;
    }

    /**
     * Every call returns a fresh config; the debug flags are read from the cache each time and
     * default to off.
     */
    public static GmCgSessionCfg buildGmCgSessionCfg(int gameOrientation) {
        GmCgSessionCfg.Builder gmCgSessionCfgBuilder = new GmCgSessionCfg.Builder();

        gmCgSessionCfgBuilder.setGameScreenOrientation(gameOrientation);// 直接设置游戏的方向
        gmCgSessionCfgBuilder.setFeatSwitchForLocalImeInput(2);// 设置本地IME输入法的使用方式
        gmCgSessionCfgBuilder.setDefaultStreamQualityCfg(buildGmcgStreamQualityCfg());// 定义默认码率档位

        gmCgSessionCfgBuilder.enableRtcDump(CacheModule.getInstance().getBool("triger_open_bitstream", false));
        gmCgSessionCfgBuilder.enableRtcLog(CacheModule.getInstance().getBool("triger_open_webrtc_log", false));

        if(CacheModule.getInstance().getBool("triger_open_vdecoder_log", false)) {
            // A process-wide decoder log level, set only when the cache flag is on; nothing here
            // resets it when the flag is later off.
            WebRTCSDK.setVDecoderLogLevel(2);
        }
        gmCgSessionCfgBuilder.configMidasPay("0", "0", "0", "zennorio_tv", "TV");
        gmCgSessionCfgBuilder.enableCustomizeDecoder(true); // 启用定制解码器
        gmCgSessionCfgBuilder.setDefaultMinBitrate(4000);
        // A positive cached limit becomes the max bitrate, otherwise 30000 is used; with a limit
        // of 20000 the session range is 4000 to 20000.
        int maxBitrate = CacheModule.getInstance().getInt("bandwidthLimit");
        UfoLog.i(TAG, "bandwidthLimit get: " + maxBitrate);
        if(maxBitrate > 0) {
            gmCgSessionCfgBuilder.setDefaultMaxBitrate(maxBitrate);
        } else {
            gmCgSessionCfgBuilder.setDefaultMaxBitrate(30000);
        }
        return gmCgSessionCfgBuilder.build();
    }

    /**
     * There are three tiers with ids 1 to 3, and only the first is marked default; the two numbers
     * are the tier's minimum and maximum bandwidth.
     */
    public static List<GmCgGameStreamQualityCfg> buildGmcgStreamQualityCfg() {
        List<GmCgGameStreamQualityCfg> list = new ArrayList<GmCgGameStreamQualityCfg>(3);
        list.add(mockGmCgGameStreamQualityCfg(1, "自动", 5000, 30000, true));
        list.add(mockGmCgGameStreamQualityCfg(2, "高清", 4000, 5500, false));
        list.add(mockGmCgGameStreamQualityCfg(3, "超清", 6000, 10000, false));
        return list;
    }

    public static GmCgGameStreamQualityCfg mockGmCgGameStreamQualityCfg(int pId, String pszRateDesp, int iRateBwMinGroup, int iRateBwMaxGroup, boolean isDefault) {
        GmCgGameStreamQualityCfg entity = new GmCgGameStreamQualityCfg();
        entity.pId = pId;
        entity.pName = pszRateDesp;
        entity.pBandwidthMin = iRateBwMinGroup;
        entity.pBandwidthMax = iRateBwMaxGroup;
        entity.pIsDefault = isDefault;
        return entity;
    }

    /**
     * The context is not used; this resets server type to 1 and debug on, so a call to
     * setServerType must come after it to take effect.
     */
    public static void init(Context context) {
        sServerType = 1;
        sEnableDebug = true;

        sAppID = getDemoAppID();
        sGameListH5Address = getGameListH5Address();
    }

    /**
     * Re-derives sAppID and the H5 address after changing the type, just as init does.
     */
    public static void setServerType(int serverType){
        sServerType = serverType;
        sAppID = getDemoAppID();
        sGameListH5Address = getGameListH5Address();

    }



    public static String getDemoAppID(){
        return TVConfig.getInstance().getGMCG_BIZ_ID();
    }

    public static String getDemoServerHost() {
        return "https://" + TVConfig.getInstance().getServerHost();
    }

    /**
     * @return 游戏列表H5地址
     */
    public static String getGameListH5Address() {
        return getDemoServerHost() + "/v2/xinyue/shiwan?console=1";
    }

    /**
     * Reads sAppID, sUserId and sUserKey, so these must be set first. The login result arrives
     * through onLoadingListener, while the daily free-time request is fired right after without
     * waiting for it.
     */
    public static void  initSDK(Context context, GmCgSdkLoginListener onLoadingListener) {
        //login
        GmCgSdkLoginCfg sdkCfg = new GmCgSdkLoginCfg(sAppID, sUserId, sUserKey);

        if(4 == sServerType && !TextUtils.isEmpty(sCustomServer)){
            sdkCfg.setServerTypeAsCustom(sCustomServer);
        } else {
            sdkCfg.setServerType(sServerType);
        }

        // The user key is masked in this log line.
        UfoLog.i(TAG, "[LINEUP] sAppID:"+sAppID + ",sUserId:"+sUserId + ",sUserKey:***");

        GUFirebase.initUnifyDeviceInfo(false, true); //初始化设备信息收集工具

        String tvOsModel = ApplicationUtils.getTVOSModel();
        String brand = ApplicationUtils.getTVBrand();

        String hardware = Build.HARDWARE;
        UfoLog.i(TAG, "GmCgSDKConfig/initSDK: imei"+GUFirebase.getUnifyDeviceInfo().getIMEI() + "\n,androidid = "
                + GUFirebase.getUnifyDeviceInfo().getAndroidID() + "\n,uid= " + TokenManager.getUTokenCompatible()
                + "\n,oaid = " + GUFirebase.getUnifyDeviceInfo().getOAID() + "\n,model = " +tvOsModel
                + "\n,brand = " + brand
        + "\n,manufacturer = " + GUFirebase.getUnifyDeviceInfo().getBuildManufacturer()
        + "\n,hardware = " + hardware);

        //登录上报
        GmMcMonitorBeaconReport.getInstance().setPrivacyDeviceInfo();
        GmMcMonitorBeaconReport.getInstance().GUMonitorReportAction("action.tv.loginDevice", brand, tvOsModel);

        GmCgSdk.login(sdkCfg, onLoadingListener);
        getTVDailyFreeTime();
    }

    private static void getTVDailyFreeTime() {
        UserRequest.getInstance().getTVDailyFreeTime(new ITVCallBack<BaseRequestResult>() {
            @Override
            public void onSuccess(@Nullable BaseRequestResult result) {
                // The result is only logged; nothing is stored from it.
                UfoLog.i(TAG, "getTVDailyFreeTime errcode: " + result.getErrCode());
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.e(TAG, "getTVDailyFreeTime error: " + error.getMessage());
            }
        });
    }

    /**
     * A relative path with no host.
     */
    public static String getLasestAppResultAddress() {
        return "/gamer/getlasestapp";
    }

    /**
     * Serialized with Gson into the allocator's biz extra info, so these field names are the JSON
     * keys.
     */
    public static class GmCgBizInfo {
        public int iDirection; // 游戏摆放位置
        public long iGameId; // 游戏标识
        public String szGameName; // 游戏名称
        public String szGameIcon; // 游戏图标
        public String szDownloadUrl; // 下载地址

        public GmCgBizInfo(long iGameId, String szGameName, String szGameIcon, String szDownloadUrl) {
            this.szGameName = szGameName;
            this.iGameId = iGameId;
            this.szGameIcon = szGameIcon;
            this.szDownloadUrl = szDownloadUrl;
        }
    }
}
