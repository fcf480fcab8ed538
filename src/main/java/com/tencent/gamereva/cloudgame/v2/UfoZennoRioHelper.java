/*
 * Static helpers connect the cloud-game SDK's device and queue objects to the app. They parse the
 * JSON biz info carried by a device or queue entry into ZennoRioBizInfo and use it to choose
 * between a login page URL and a play URL. They also answer VIP and frame-rate questions and size
 * a floating window from a stored stream size. Many lookups fall back to GmCgStateManager's
 * current device or config, or to GmCgCache by id, when the caller passes null. Static fields hold
 * the VIP free count, exceed count and seconds, a live URL and a game schema, each set and read
 * through its own getter and setter.
 */
package com.tencent.gamereva.cloudgame.v2;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamereva.cloudgame.GmCgCache;
import com.tencent.gamereva.cloudgame.allocation.UfoZennoRioAllocationManager;
import com.tencent.gamereva.cloudgame.play.ZennoRioPlayParameter;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UfoZennoRioHelper {

    /**
     * Holds the value last passed to saveVipFreeCount and stays 0 until the first call.
     */
    private static int   VipFreeCount   = 0;
    private static int   VipExceedCount = 0; // 超时次数
    /**
     * Paired with VipExceedCount: both are written together by updateVipExceedInfo and set to 0 by
     * resetVipExceedInfo.
     */
    private static int   VipExceedSeconds; // 超时秒数
    /**
     * Stays null until setLiveUrl runs, and getLiveUrl returns it unchanged.
     */
    private static String LiveUrl;
    private static String mGameSchema;

    /**
     * Print information about {@link GmCgDeviceInfo}.
     */
    public static void printGmCgDeviceInfo(GmCgDeviceInfo pDeviceInfo) {
        if (null == pDeviceInfo) {
            return;
        }

        // Fields are joined with "|" in this fixed order, and the biz info JSON is logged on a
        // separate line.
        GULog.i("ufo", "gmcg device info: [" + TextUtils.join("|", new Object[]{
                pDeviceInfo.getDeviceID(),
                pDeviceInfo.getDeviceName(),
                pDeviceInfo.getWidth(),
                pDeviceInfo.getHeight(),
                pDeviceInfo.getDeviceArea(),
                pDeviceInfo.getDeviceZone(),
                pDeviceInfo.getIdentity(),
                pDeviceInfo.getDeviceTag(),
                pDeviceInfo.getControlkey(),
                pDeviceInfo.getWebrtcUrl(),
                pDeviceInfo.getZennoRioType(),
                pDeviceInfo.getZennoRioScreenType(),
                pDeviceInfo.getSessionStartTime(),
                pDeviceInfo.getCurrentTime(),
                pDeviceInfo.getFrameworkType(),
                pDeviceInfo.isReallocated(),
                pDeviceInfo.isBot(),
        }) + "]");
        GULog.i("ufo", "biz info: " + pDeviceInfo.getBizInfo());
    }

    /**
     * Print information about {@link GmCgPlayQueueInfo}.
     */
    public static void printGmCgPlayQueueInfo(GmCgPlayQueueInfo pQueueInfo) {
        if (null == pQueueInfo) {
            return;
        }

        // Queue fields are read directly as public members, joined with "|" in a fixed order, and
        // the biz info goes on its own line.
        GULog.i("ufo", "gmcg play queue info: [" + TextUtils.join("|", new Object[]{
                pQueueInfo.pGameTag,
                pQueueInfo.pWaitId,
                pQueueInfo.pWaitNum,
                pQueueInfo.pWaitPos,
                pQueueInfo.pWaitSec,
                pQueueInfo.pWaitCanceled,
        }) + "]");
        GULog.i("ufo", "biz info: " + pQueueInfo.pBizInfo);
    }

    /**
     * 获取网络探测结果的json字符串
     */
    public static String getNetDetectionJsonString() {
        // Each detection result becomes an object with ip, rtt and lostRate, and an empty result
        // list gives "[]". If a put throws, the array built so far is still returned, so it can
        // hold fewer entries than the SDK reported.
        List<GmCgNetDetectionInfo> list = GmCgSdk.getPlayDetDetectorResult();
        JSONArray jsonArray = new JSONArray();
        try {
            for (GmCgNetDetectionInfo info : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ip", info.ip);
                jsonObject.put("rtt", info.rtt);
                jsonObject.put("lostRate", info.lostRate);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Joins the parts with dots, so marker "abc" gives ".key.cloud.game.loading.abc"; the first
     * part supplies the leading dot.
     */
    public static String getZennoRioLoadingResourceKey(String uniqueMarker) {
        return TextUtils.join(".", new String[]{
                ".key",
                "cloud",
                "game",
                "loading",
                uniqueMarker
        });
    }

    public static String getZennoRioPlayUrl(GmCgDeviceInfo pDeviceInfo) {
        if (null == pDeviceInfo) {
            return "";
        }
        // Parses with fromJson, while getZennoRioBizInfo and the VIP checks use fromJson2; a null
        // parse result makes the overload below return an empty string.
        ZennoRioBizInfo bizInfo = JsonUtil.fromJson(pDeviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        return getZennoRioPlayUrl(pDeviceInfo, bizInfo);
    }

    /**
     * 根据配置决定进入登录页还是直接进入游戏页
     */
    public static String getZennoRioPlayUrl(GmCgDeviceInfo pDeviceInfo, ZennoRioBizInfo bizInfo) {
        // A null device or null biz info gives an empty URL rather than an exception.
        if (null == pDeviceInfo) {
            return "";
        }

        if (null == bizInfo) {
            return "";
        }

        ZennoRioConfigBean zennoRioConfig = bizInfo.getZennoRioConfig();
        // With no config the defaults are direction 2, auto-login 0 and login type 3. Auto-login 0
        // alone sends the call to the play branch, and direction 2 then picks
        // urlOfZennoRioPlayLand.
        int direction = zennoRioConfig != null ? zennoRioConfig.iDirection : 2;
        int autoLogin = zennoRioConfig != null ? zennoRioConfig.iEnableAutoLogin : 0;
        // 只有开启自动登录且设备尚未自动登录时才进入登录页
        int loginDetailType = zennoRioConfig != null ? zennoRioConfig.iLoginDetailType : 3;
        // The login page is used only when every condition here is false: the device has not
        // auto-logged in, auto-login is exactly 1, the V2 flag is off and the login type is not 3.
        // A null config makes autoLogin 0, so this is always true then, and zennoRioConfig is
        // only dereferenced in the branch where it is non-null.
        boolean isWayLoginV2 = pDeviceInfo.hasAutoLogin() || autoLogin != 1 || bizInfo.bUseV2ZennoRioLogin || loginDetailType == 3;
        String playUrl = "";

        // Example: hasAutoLogin false, iEnableAutoLogin 1, bUseV2ZennoRioLogin false and
        // iLoginDetailType 2 make isWayLoginV2 false, so the login page URL is built. Change the
        // type to 3 and the play URL is built instead.
        if (!isWayLoginV2) {
            // In both branches a play-together activity type (16, 17 or 18) is replaced by the
            // type the allocation manager is waiting to allocate; any other type is passed
            // through.
            playUrl = UfoHelper.route().urlOfZennoRioLogin(
                    loginDetailType,
                    bizInfo.iGameId,
                    bizInfo.getGameName(),
                    bizInfo.getGameIcon(),
                    bizInfo.iPlayType,
                    isPlayTogether(bizInfo.iActivityType) ? UfoZennoRioAllocationManager.get().getWait4AllocateGameActivityType() : bizInfo.iActivityType,
                    bizInfo.iReduceTime,
                    bizInfo.iTimeLeft,
                    pDeviceInfo.getDeviceID(),
                    pDeviceInfo.getControlkey(),
                    zennoRioConfig.szGameQQAppID,
                    zennoRioConfig.szGameWXAppID,
                    zennoRioConfig.szGameWXCBUrl,
                    direction,
                    bizInfo.iChallengeTime,
                    bizInfo.szLoadingImgUrl,
                    bizInfo.szLoadingColor,
                    bizInfo.getSdkType()
            );
        } else {
            // The play branch sends empty QQ and WeChat credentials. It attaches the device info
            // only when its game client type is 1, and null otherwise.
            ZennoRioPlayParameter playParameter = new ZennoRioPlayParameter.Builder(
                    bizInfo.iGameId,
                    bizInfo.getZennoRioPlatform(),
                    bizInfo.iPlayType,
                    bizInfo.iReduceTime)
                    .setGameName(bizInfo.getGameName())
                    .setGameIcon(bizInfo.getGameIcon())
                    .setGameActivityType(isPlayTogether(bizInfo.iActivityType) ? UfoZennoRioAllocationManager.get().getWait4AllocateGameActivityType() : bizInfo.iActivityType)
                    .setTimeLeft(bizInfo.iTimeLeft)
                    .setDeviceId(pDeviceInfo.getDeviceID())
                    .setDeviceSession(pDeviceInfo.getControlkey())
                    .setChallengeTime(bizInfo.iChallengeTime)
                    .setQQOpenId("")
                    .setQQToken("")
                    .setQQDelegateCode("")
                    .setWXDelegateCode("")
                    .setLoadingImgUrl(bizInfo.szLoadingImgUrl)
                    .setLoadingColor(bizInfo.szLoadingColor)
                    .setGmcgDeviceInfo(pDeviceInfo.getGameClientType() == 1 ? pDeviceInfo : null)
                    .build();
            // Only direction 1 picks urlOfZennoRioPlay, and every other value, including the
            // default 2, picks urlOfZennoRioPlayLand.
            if (direction == 1) {
                playUrl = UfoHelper.route().urlOfZennoRioPlay(playParameter);
            } else {
                playUrl = UfoHelper.route().urlOfZennoRioPlayLand(playParameter);
            }
        }
        return playUrl;
    }

    /**
     * 展示“输入Gmcg邀请码”弹框
     */
    public static void showInputGmcgShareCode(Context context, int activityType, String extraInfo, GamerCommonDialog.OnButtonClickListener mainBtnClickListener) {
        // The dialog is built with enableCancelable(false) and closes through its buttons. The
        // confirm action is the caller's listener, and the cancel button gets no listener here.
        new GamerCommonDialog.Builder(context)
                .setContentTitle("输入开黑口令")
                .enableInput(true)
                .setRightTips("参与规则", (dialog, which) -> {
                    // The rule link wraps the activity-specific rules H5 URL in the app's web page
                    // URL and routes to it from the same context.
                    Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfZennoRioPlayTogetherRuleH5Page(activityType), "", true))
                            .go(context);
                })
                .setMainButton("确认", mainBtnClickListener)
                .setSubButton("取消")
                .enableCancelable(false)
                .build()
                .show();

        // The tracking event fires as soon as the dialog is shown, whatever the user chooses
        // afterwards.
        new TrackBuilder("game_live_roomcommand", "1").eventArg("extra_info", extraInfo).track();
    }

    /**
     * Reads the state manager's current device and queue info; getZennoRioBizInfo decides which
     * one wins.
     */
    public static ZennoRioBizInfo getZennoRioBizInfoFromGmCgStateManager() {
        return getZennoRioBizInfo(
                GmCgStateManager.get().getGmCgDeviceInfo(),
                GmCgStateManager.get().getGmCgPlayQueueInfo());
    }

    public static ZennoRioBizInfo getZennoRioBizInfo(GmCgDeviceInfo pDeviceInfo, GmCgPlayQueueInfo pPlayQueueInfo) {
        ZennoRioBizInfo zennoRioBizInfo = null;
        if (null != pDeviceInfo) {
            // Device biz info takes precedence. The queue's biz info is parsed only when there is
            // no device or the device JSON does not parse, and null is returned when neither
            // yields a result.
            zennoRioBizInfo = JsonUtil.fromJson2(pDeviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        }

        if (null == zennoRioBizInfo && null != pPlayQueueInfo) {
            zennoRioBizInfo = JsonUtil.fromJson2(pPlayQueueInfo.pBizInfo, ZennoRioBizInfo.class);
        }

        return zennoRioBizInfo;
    }

    /**
     * Stores the size under the two keys that getFloatWindowSize reads back, so this must run
     * first for the stream size to be used there.
     */
    public static void saveZennoRioSize(long width, long height) {
        GULog.i("ufo", "cloud game width: " + width + ", height: " + height);

        IStorageProvider pStorage = GamerProvider.provideStorage();
        pStorage.putMemory("KEY_CLOUD_GAME_WIDTH", width);
        pStorage.putMemory("KEY_CLOUD_GAME_HEIGHT", height);
    }

    /**
     * ratio is only logged; the size comes from the stored stream aspect ratio and the shorter
     * screen side.
     */
    public static Point getFloatWindowSize(int orientation, float ratio) {
        IStorageProvider pStorage = GamerProvider.provideStorage();
        Context context = GamerProvider.provideLib().getAppContext();

        float width;
        float height;

        // The screen dimensions are the default when a key is missing, and the checks below also
        // replace a stored value of zero or less with them.
        long cgWidth = pStorage.getLongMemory("KEY_CLOUD_GAME_WIDTH", DisplayUtil.getScreenWidth(context));
        long cgHeight = pStorage.getLongMemory("KEY_CLOUD_GAME_HEIGHT", DisplayUtil.getScreenHeight(context));

        if (cgWidth <= 0) {
            cgWidth = DisplayUtil.getScreenWidth(context);
            GULog.w("ufo", "云游戏性能信息宽度为0，默认使用屏幕宽度：" + cgWidth);
        }

        if (cgHeight <= 0) {
            cgHeight = DisplayUtil.getScreenHeight(context);
            GULog.w("ufo", "云游戏性能信息高度为0，默认使用屏幕高度：" + cgHeight);
        }

        // r is the stream's width over its height, so 1080x1920 gives 0.5625.
        float r = cgWidth * 1.0f / cgHeight;
        GULog.i("ufo", StringUtil.format("性能信息获取 width: %d, height: %d", cgWidth, cgHeight));

        // pivot is the shorter screen side, which makes the result the same whichever way the
        // device is held.
        int pivot = Math.min(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context));

        // Orientation 1 uses a third of pivot for the width and divides by r, so pivot 1080 and r
        // 0.5625 give 360 by 640. Any other orientation uses pivot / 1.8 for the width and
        // multiplies it by r.
        if (1 == orientation) {
            width = pivot / 3f;
            height = width / r;
            GULog.i("ufo", StringUtil.format("竖屏悬浮窗 ratio:%.2f width: %.2fdp height: %.2fdp", ratio, width, height));
        } else {
            width = pivot / 1.8f;
            height = width * r;
            GULog.i("ufo", StringUtil.format("横屏悬浮窗 ratio:%.2f width: %.2fdp height: %.2fdp", ratio, width, height));
        }

        // The int casts truncate the fractions toward zero; the log messages label these values
        // dp.
        return new Point((int) width, (int) height);
    }

    /**
     * UserVip saves the app VIP free count from the fetched VIP bean here, and getVipFreeCount
     * returns 0 before any save.
     */
    public static void saveVipFreeCount(int nVipFreeCount) {
        VipFreeCount = nVipFreeCount;
    }

    public static int getVipFreeCount() {
        return VipFreeCount;
    }

    /**
     * 是否为会员
     *
     * @param pDeviceInfo 设备属性
     */
    public static boolean isGmcgVip(GmCgDeviceInfo pDeviceInfo) {
        if (null == pDeviceInfo) {
            return false;
        }

        // Counts as a member only when the biz info parses and iVip is exactly 1. iVip 2 is
        // handled by isGmcgExpVip, so the two never both hold for one device.
        ZennoRioBizInfo zennoRioBizInfo = JsonUtil.fromJson2(pDeviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        return zennoRioBizInfo != null && zennoRioBizInfo.iVip == 1;
    }

    /**
     * 是否为会员
     */
    public static boolean isGmcgVip(GmCgPlayQueueInfo pPlayQueueInfo) {
        if (null == pPlayQueueInfo) {
            return false;
        }

        // The queue variant reads the identity profile type instead of parsing biz info: 1 means
        // member here, and 2 means trial in isGmcgExpVip.
        return pPlayQueueInfo.getIdentityProfType() == 1;
    }

    /**
     * 是否为会员体验（iVip：1 会员，2 体验会员）
     */
    public static boolean isGmcgExpVip(GmCgDeviceInfo pDeviceInfo) {
        if (null == pDeviceInfo) {
            return false;
        }
        ZennoRioBizInfo zennoRioBizInfo = JsonUtil.fromJson2(pDeviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        return zennoRioBizInfo != null && zennoRioBizInfo.iVip == 2;
    }

    /**
     * 是否为会员体验
     */
    public static boolean isGmcgExpVip(GmCgPlayQueueInfo pPlayQueueInfo) {
        if (null == pPlayQueueInfo) {
            return false;
        }
        return pPlayQueueInfo.getIdentityProfType() == 2;
    }

    /**
     * 是否为会员或者会员体验
     *
     * @param pDeviceInfo 设备属性
     */
    public static boolean isGmcgVipOrExp(GmCgDeviceInfo pDeviceInfo) {
        // May parse the same biz info JSON twice, once in each check.
        return isGmcgVip(pDeviceInfo) || isGmcgExpVip(pDeviceInfo);
    }

    /**
     * 是否为会员或者会员体验
     *
     * @param playQueueInfo 排队信息
     */
    public static boolean isGmcgVipOrExp(GmCgPlayQueueInfo playQueueInfo) {
        return isGmcgVip(playQueueInfo) || isGmcgExpVip(playQueueInfo);
    }

    /**
     * Returns 1 when iVIP is 1 or either app-VIP flag holds, and 0 otherwise, including for a null
     * bean; it never returns 2.
     */
    public static int getGmcgIdentityProfileType(UfoVipBean pUfoVipBean) {
        if (null == pUfoVipBean) {
            return 0;
        }

        if (pUfoVipBean.iVIP == 1 || pUfoVipBean.isPubAppVip() || pUfoVipBean.isChannelAppVip()) {
            return 1;
        }

        return 0;
    }

    /**
     * Both values are stored as given, with no range check.
     */
    public static void updateVipExceedInfo(int nExceedCount, int nExceedSeconds) {
        VipExceedCount = nExceedCount;
        VipExceedSeconds = nExceedSeconds;
    }

    public static void resetVipExceedInfo() {
        updateVipExceedInfo(0, 0);
    }

    public static int getVipExceedCount() {
        return VipExceedCount;
    }

    public static int getVipExceedSeconds() {
        return VipExceedSeconds;
    }

    /**
     * 设置云游戏直播地址
     */
    public static void setLiveUrl(String pLiveUrl) {
        LiveUrl = pLiveUrl;
    }

    /**
     * 获取云游戏直播地址
     */
    public static String getLiveUrl() {
        return LiveUrl;
    }

    /**
     * The schema stays null until this is called, and getGameSchema returns it as stored.
     */
    public static void setGameSchema(String pGameSchema) {
        mGameSchema = pGameSchema;
    }

    public static String getGameSchema() {
        return mGameSchema;
    }

    /**
     * 创建云游戏运营商提示信息，仅在移动网络下生效
     */
    public static List<String> createZennoRioChannelToasts(int iAccelerate, int iFreeFlow) {
        // Only a 4G or 5G network can yield a tip. Any other network type, an empty channel or an
        // unmatched case returns null rather than an empty list.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_4G || networkType == NetworkUtils.NetworkType.NETWORK_5G) {
            String channel = GamerProvider.providerMonitor().getMainChannel();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(channel)) {
                // Carriers are checked in this order, so the first substring match names the
                // carrier; a channel matching none returns null.
                if (channel.contains("cucc")) {
                    sb.append("中国联通");
                } else if (channel.contains("cmcc")) {
                    sb.append("中国移动");
                } else if (channel.contains("ctcc")) {
                    sb.append("中国电信");
                } else {
                    return null;
                }
                // Example: on a cmcc channel, iAccelerate 1 and iFreeFlow 0 give one tip, the
                // carrier name followed by the acceleration text. Both flags off returns null.
                if (iAccelerate == 1 && iFreeFlow == 1) {
                    sb.append("正在为您提供专属网络加速免流服务");
                } else if (iAccelerate == 1) {
                    sb.append("正在为您提供专属网络加速服务");
                } else if (iFreeFlow == 1) {
                    sb.append("正在为您提供专属网络免流服务");
                } else {
                    return null;
                }
                // Whenever a list is returned it holds exactly one string.
                List<String> tips = new ArrayList<>();
                tips.add(sb.toString());
                return tips;
            }
        }
        return null;
    }

    /**
     * A null or empty id means the state manager's current device, otherwise the cache entry for
     * that id. Every caller null-checks the result.
     */
    private static GmCgDeviceInfo getGmCgDeviceInfoByCache(String deviceId) {
        GmCgDeviceInfo deviceInfo = null;
        if (TextUtils.isEmpty(deviceId)) {
            deviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
        } else {
            deviceInfo = GmCgCache.get().getDeviceById(deviceId);
        }
        return deviceInfo;
    }

    /**
     * Config lookup follows the same rule: an empty id takes the current config from the state
     * manager, otherwise the cache entry for that id.
     */
    private static GmCgGameConfigInfo getGmCgGameConfigInfoByCache(String configId) {
        GmCgGameConfigInfo gameConfigInfo = null;
        if (TextUtils.isEmpty(configId)) {
            gameConfigInfo = GmCgStateManager.get().getGmCgGameConfigInfo();
        } else {
            gameConfigInfo = GmCgCache.get().getGameConfigById(configId);
        }
        return gameConfigInfo;
    }

    /**
     * whether this device is 60FPS.
     */
    public static boolean is60FpsDevice(GmCgDeviceInfo pDeviceInfo, String deviceId) {
        // A device passed in by the caller wins, and deviceId is used only when that argument is
        // null.
        if (null == pDeviceInfo) {
            pDeviceInfo = getGmCgDeviceInfoByCache(deviceId);
        }

        if (null == pDeviceInfo) {
            return false;
        }

        // Any fps above 30 counts, so is60FpsDevice and is30FpsDevice are exact complements for a
        // found device, and both return false when no device is found.
        return pDeviceInfo.getDeviceFps() > 30;
    }

    /**
     * whether this device is 30FPS.
     */
    public static boolean is30FpsDevice(GmCgDeviceInfo pDeviceInfo, String deviceId) {
        if (null == pDeviceInfo) {
            pDeviceInfo = getGmCgDeviceInfoByCache(deviceId);
        }

        if (null == pDeviceInfo) {
            return false;
        }

        return pDeviceInfo.getDeviceFps() <= 30;
    }

    /**
     * Uses the passed config or the one looked up by configId, and returns false when neither
     * exists.
     */
    public static boolean support60Fps(GmCgGameConfigInfo pGameConfigInfo, String configId) {
        if (null == pGameConfigInfo) {
            pGameConfigInfo = getGmCgGameConfigInfoByCache(configId);
        }

        if (null == pGameConfigInfo) {
            return false;
        }

        return pGameConfigInfo.support60Hz();
    }

    public static boolean supportH265(GmCgGameConfigInfo pGameConfigInfo, String configId) {
        if (null == pGameConfigInfo) {
            pGameConfigInfo = getGmCgGameConfigInfoByCache(configId);
        }

        if (null == pGameConfigInfo) {
            return false;
        }

        return pGameConfigInfo.supportH265();
    }

    public static boolean isFree60FpsQualification(GmCgDeviceInfo pDeviceInfo, String deviceId) {
        if (null == pDeviceInfo) {
            pDeviceInfo = getGmCgDeviceInfoByCache(deviceId);
        }

        // Empty biz info returns false before any parse. Parsing here goes through
        // ZennoRioBizInfo.fromJson, not the JsonUtil parsers used above.
        if (null == pDeviceInfo || TextUtils.isEmpty(pDeviceInfo.getBizInfo())) {
            return false;
        }

        ZennoRioBizInfo zennoRioBizInfo = ZennoRioBizInfo.fromJson(pDeviceInfo.getBizInfo());
        if (null == zennoRioBizInfo) {
            return false;
        }

        boolean is60Fps = pDeviceInfo.getDeviceFps() > 30;
        // True only for a device above 30 fps whose biz info parses and is not VIP. is60FpsVip
        // runs the same test but requires isVip instead.
        return is60Fps && !zennoRioBizInfo.isVip();
    }

    public static boolean is60FpsVip(GmCgDeviceInfo pDeviceInfo, String deviceId) {
        if (null == pDeviceInfo) {
            pDeviceInfo = getGmCgDeviceInfoByCache(deviceId);
        }

        if (null == pDeviceInfo || TextUtils.isEmpty(pDeviceInfo.getBizInfo())) {
            return false;
        }

        ZennoRioBizInfo zennoRioBizInfo = ZennoRioBizInfo.fromJson(pDeviceInfo.getBizInfo());
        if (null == zennoRioBizInfo) {
            return false;
        }

        boolean is60Fps = pDeviceInfo.getDeviceFps() > 30;
        return is60Fps && zennoRioBizInfo.isVip();
    }

    public static ZennoRioBizInfo getBizInfo(GmCgDeviceInfo pDeviceInfo, String deviceId) {
        if (null == pDeviceInfo) {
            pDeviceInfo = getGmCgDeviceInfoByCache(deviceId);
        }

        if (null == pDeviceInfo) {
            return null;
        }

        // Unlike the two fps-VIP checks, this does not reject empty biz info first and passes it
        // straight to ZennoRioBizInfo.fromJson.
        return ZennoRioBizInfo.fromJson(pDeviceInfo.getBizInfo());
    }

    public static boolean hasShown60FpsTutorial(long gameId) {
        // The key is per account and game: game 1001 reads "1001_60fps_tutorial_timestamp" under
        // the current account id. A missing key gives 0, whose date never matches today.
        long timestamp = GamerProvider.provideStorage().getLongStorage(
                GamerProvider.provideAuth().getAccountId(),
                gameId + "_60fps_tutorial_timestamp",
                0);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp);
        GULog.i("ufo", "60帧指引已通知的时间戳：" + timestamp);

        timestamp = System.currentTimeMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp);
        GULog.i("ufo", "60帧指引当前的时间戳：" + timestamp);

        int previousYear = calendar1.get(Calendar.YEAR);
        int previousMonth = calendar1.get(Calendar.MONTH);
        int previousDay = calendar1.get(Calendar.DAY_OF_MONTH);

        int currentYear = calendar2.get(Calendar.YEAR);
        int currentMonth = calendar2.get(Calendar.MONTH);
        int currentDay = calendar2.get(Calendar.DAY_OF_MONTH);

        // Calendar months are 0-based, so 1 is added here only for the log.
        GULog.i("ufo", StringUtil.format("已通知的时间: %d/%d/%d, 当前时间: %d/%d/%d",
                previousYear, previousMonth + 1, previousDay,
                currentYear, currentMonth + 1, currentDay));

        // Compares year, month and day in the default time zone and ignores the time of day. A
        // save at 23:59 and a check at 00:01 therefore count as different days.
        return previousYear == currentYear &&
                previousMonth == currentMonth &&
                previousDay == currentDay;
    }

    /**
     * Overwrites the per-account, per-game timestamp that hasShown60FpsTutorial compares against
     * today.
     */
    public static void saveShow60FpsTutorialTimeStamp(long gameId) {
        GamerProvider.provideStorage()
                .putStorage(GamerProvider.provideAuth().getAccountId(),
                        gameId + "_60fps_tutorial_timestamp",
                        System.currentTimeMillis());
    }

    public static boolean isWaiting4Device() {
        // The queue state is not one of the three states in isOwnedDevice, so this and
        // isOwnedDevice are never both true.
        return GmCgStateManager.get().getCurDeviceState() == GmCgDeviceState.GmCgDeviceStateQueue;
    }

    public static boolean isOwnedDevice() {
        GmCgDeviceState deviceState = GmCgStateManager.get().getCurDeviceState();
        return GmCgDeviceState.GmCgDeviceStateAliveAfterUse == deviceState ||
                GmCgDeviceState.GmCgDeviceStateAliveBeforeUse == deviceState ||
                GmCgDeviceState.GmCgDeviceStateUsing == deviceState;
    }

    /**
     * Convert old value of a cloud game type to
     * the value we really want.
     */
    public static int convertDeprecatedZennoRioType(int zennoRioType) {
        // Only 1 and 3 pass through unchanged; every other value, such as 0 or 4, becomes 2.
        switch (zennoRioType) {
            case 1:
                return 1;
            case 3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Keeps 1 and 2 and turns every other value into 0, the same mapping convertScreenOrientation
     * applies.
     */
    public static int convertGmCgGameOrientation(int loadingOrientation) {
        switch (loadingOrientation) {
            case 2:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * 转换屏幕方向：2 横屏，1 竖屏，其他为 0
     */
    public static int convertScreenOrientation(int gameOrientation) {
        switch (gameOrientation) {
            case 2:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * getZennoRioPlayUrl uses this to swap in the allocation manager's pending activity type.
     */
    public static boolean isPlayTogether(int activityType) {
        return activityType == 16 ||
                activityType == 17 ||
                activityType == 18;
    }
}
