/*
 * Holds static, process-wide cloud-game queue state (banner game ids, current game id and tag,
 * queue status, wait count and time) and turns device and business info into router URLs for the
 * play, login and cold-start launch pages. When a queued device is granted, showQueueSuccessDialog
 * asks the user to enter the game. Its main button routes either to getLaunchUrl or to
 * buildPlayUrl, and buildPlayUrl hands off to buildLoginUrl when needsZennoRioLogin is true.
 * Expiry of the dialog's countdown leads to showPlayTimeoutDialog. Per-account storage supplies
 * the mid-game and slice data that both URL builders embed, and per-tag storage keeps screen
 * orientation. Only bannerGameIds is synchronized; the other static fields are plain fields.
 */
package app.zennorio.queue;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.mirora.zennorio.start.ZennoRioProgressBean;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.game.model.GameLaunchInfo;
import app.zennorio.popup.SlicePlayInfo;
import app.zennorio.session.ZennoRioRouter;
import app.zennorio.allocate.ZennoRioQueueManager;
import app.core.AppUrls;
import app.core.AppNavigation;
import app.ui.system.ShortcutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZennoRioQueueHelper {
    /**
     * Cleared and refilled as a whole by setBannerGameIds and read by isBannerGame; the
     * synchronized wrapper guards single calls, not the clear-then-add sequence.
     */
    public static final Set<Long> bannerGameIds = Collections.synchronizedSet(new HashSet<>(4));

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, seven days; the field is public and mutable, and
     * the static block logs only its value at class load.
     */
    public static long compareShowInterval = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Written together with queueWaitTime through setQueueWaitInfo; nothing in this class reads
     * either value.
     */
    public static int queueWaitCount;
    public static int queueWaitTime;

    /**
     * Set only by setBannerGameIds when it gets a non-null, non-zero id, so a null or zero id
     * leaves the previous value in place; isCurrentMidGame reads it.
     */
    @Nullable
    public static Long currentGameId;
    @Nullable
    public static String currentGameTag;

    static {
        // Runs once, when the class is first initialized, so later writes to compareShowInterval
        // are not logged.
        GULog.i("","s60FpsCompareShowInterval = "+compareShowInterval);
    }

    /**
     * Starts at 0 and is changed only through setQueueStatus.
     */
    public static int queueStatus = 0;

    public static void setQueueStatus(int status) {
        queueStatus = status;
    }

    public static void setCurrentGameTag(String gameTag) {
        currentGameTag = gameTag;
    }

    /**
     * Rebuilds the set from scratch: gameId 5 with games [7, 9] gives {5, 7, 9}, and gameId 0 with
     * null games gives an empty set; duplicate ids collapse because it is a set.
     */
    public static void setBannerGameIds(Long gameId, @Nullable List<V1Banner.BannerContent.GameItem> games) {
        bannerGameIds.clear();
        if (gameId != null && gameId != 0) {
            currentGameId = gameId;
            bannerGameIds.add(gameId);
        }
        if (games == null) {
            return;
        }
        // Each item's iGameID is added as is, without the non-zero test applied to gameId.
        for (V1Banner.BannerContent.GameItem item : games) {
            bannerGameIds.add(item.iGameID);
        }
    }

    /**
     * 显示排队成功对话框
     */
    public static void showQueueSuccessDialog(Context context, GmCgAllocateDeviceInfo allocateDeviceInfo) {
        // Missing context or allocation info shows nothing.
        if (context == null || allocateDeviceInfo == null) {
            return;
        }
        final GmCgDeviceInfo deviceInfo = allocateDeviceInfo.mCgDeviceInfo;
        final GmCgColdStartDeviceInfo coldStartDeviceInfo = allocateDeviceInfo.mCgColdStartDeviceInfo;

        // The business info is parsed from the device's biz-info JSON; if parsing yields null the
        // dialog is skipped, because its label, routing and timeout all need it.
        final ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
        if (bizInfo == null) {
            return;
        }

        // Touching outside does not close the dialog, so it ends through a button, the cancel
        // listener or the countdown.
        new GamerCommonDialog.GamerCommonDialogBuilder(context)
                .setCanceledOnTouchOutside(false)
                .setLabelText(bizInfo.getGameName())
                .setContentText("排队成功，是否立即进入游戏？")
                .setCancelListener((dialog, which) -> dialog.dismiss())
                .setMainButton("", (dialog, which) -> {
                    dialog.dismiss();
                    // The cold-start page is used only when the device says it is cold-start and
                    // cold-start info is present; otherwise the normal play page opens.
                    if (deviceInfo.isColdStartDevice() && coldStartDeviceInfo != null) {
                        GULog.i("", "排队成功，进入到冷启动页面");
                        Router.build(getLaunchUrl(ZennoRioLaunchParams.forColdStart(coldStartDeviceInfo, bizInfo.getGameOrientation())))
                                .go(context);
                    } else {
                        GULog.i("", "排队成功，进入到玩游戏页面");
                        // usePrepareUI is true here, so the play page gets the prepare UI;
                        // buildPlayUrl may instead return the login URL, or an empty string when
                        // mid-game data is missing.
                        Router.build(buildPlayUrl(deviceInfo, bizInfo, true)).singleTask().go(context);
                    }
                })
                .setSubButton("", (dialog, which) -> {
                    dialog.dismiss();
                    // Giving up frees the device by id; only a successful free tells the state
                    // manager the device was released, and a failure is just logged.
                    GmCgApiServiceWrapper.freeMyDevice(deviceInfo.getDeviceID(), new GmCgApiService.ActionResultListener() {
                        @Override
                        public void onActionSucceed() {
                            // 放弃使用设备成功
                            GULog.i("", "放弃设备成功");
                            GmCgStateManager.get().onGmCgReleaseDevice();
                        }

                        @Override
                        public void onActionResult(GmCgError error) {
                            GULog.e("", "");
                        }
                    });
                })
                .setCountdown((int) GamerProvider.provideStorage().getLongMemory("KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME", 0L), dialog -> {
                    dialog.dismiss();
                    showPlayTimeoutDialog(context, bizInfo.iGameId, bizInfo.getGameName(), bizInfo.iPlayType, bizInfo.iActivityType);
                })
                .build().show();
    }

    /**
     * 显示已获得使用权，但未进入游戏的弹框
     */
    public static void showPlayTimeoutDialog(Context context, final long gameId, String gameName, final int sourceType, final int activityType) {
        // 重置云游戏相关信息数据
        GmCgStateManager.get().reset();
        // The state manager has already been reset by this point, so the cloud-game state is
        // cleared even if the user never taps the button.
        new GamerCommonDialog.GamerCommonDialogBuilder(context)
                .setCanceledOnTouchOutside(false)
                .setLabelText(gameName)
                .setCentered(true)
                .setContentText("进入游戏超时\n没有等到你回来，期待下一次与你相遇")
                .setCancelListener((dialog, which) -> dialog.dismiss())
                .setMainButton("", (dialog, which) -> {
                    dialog.dismiss();
                    // Re-enters the game flow with the original game id, source type and activity
                    // type, passing 0 and an empty string for the other two arguments.
                    ZennoRioRouter.openFromContext(context, gameId, 0, sourceType, activityType, "");
                })
                .build().show();
    }

    public static void setQueueWaitInfo(int waitCount, int waitTime) {
        queueWaitCount = waitCount;
        queueWaitTime = waitTime;
    }

    /**
     * 创建游戏快捷方式
     */
    public static void createShortcut(Context context,
                                      final long gameId,
                                      String gameName,
                                      String gameIconUrl,
                                      @Nullable ShortcutHelper.ShortcutCallback callback) {
        // One shortcut id per game, for example gameId 42 gives "xf-cg-launcher-42", so repeat
        // calls for the same game reuse the same id.
        final String shortcutId = "xf-cg-launcher-" + gameId;
        final String longLabel = gameName;
        final String shortLabel = gameName;

        final AppUrls url = AppNavigation.getUrlApi();
        // The skip-owner-check parameter is built with zeros and then embedded in the game-detail
        // launch URL that the shortcut opens.
        final String skipQueueParam = url.openZennoRioSkipOwnerCheck(gameId, 0, 0);
        final String playUrl = url.openGameDetailLaunch(gameId, 2, skipQueueParam);

        final String shortcutDlPlugin = "37";

        // The wrapper forwards the result to the optional caller callback first and then logs the
        // resource id.
        ShortcutHelper.createPinShortcut(context, false, true, shortcutId, longLabel, shortLabel, gameIconUrl, playUrl, shortcutDlPlugin,
                new ShortcutHelper.ShortcutCallback() {
                    @Override
                    public void onResult(int code, int resId, @Nullable Throwable throwable) {
                        if (callback != null) {
                            callback.onResult(code, resId, throwable);
                        }
                        GULog.i("", "创建快捷方式结果: " + resId);
                    }
                });
    }

    /**
     * 获取网络加速文案
     */
    @Nullable
    public static List<String> getNetworkAcceleratorTips(int is_accelerator, int isOpenUnicomAccelerate) {
        // Only 4G or 5G connections get a tip; any other network type returns null.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // 当前是否是4g/5g网络，以及哪个运营商
        if (networkType != NetworkUtils.NetworkType.NETWORK_4G
                && networkType != NetworkUtils.NetworkType.NETWORK_5G) {
            return null;
        }

        // The main channel string picks the carrier prefix; an empty channel skips everything and
        // reaches the final null.
        String torchChannelInfo = GamerProvider.providerMonitor().getMainChannel();
        StringBuilder text = new StringBuilder();

        if (!TextUtils.isEmpty(torchChannelInfo)) {
            // Substring tests run in order, so a channel containing "cucc" takes the first branch
            // even if it would also match a later one.
            if (torchChannelInfo.contains("cucc")) {
                text.append("");
            } else if (torchChannelInfo.contains("")) {
                text.append("");
            } else if (torchChannelInfo.contains("")) {
                text.append("");
            } else {
                return null;
            }
            // Flags map to text as follows: (1, 1) gives the combined acceleration-and-free-data
            // text, (1, 0) acceleration only, (0, 1) free data only, and any other pair returns
            // null; the result is a one-element list.
            if (is_accelerator == 1 && isOpenUnicomAccelerate == 1) {
                text.append("正在为您提供专属网络加速免流服务");
            } else if (is_accelerator == 1) {
                text.append("正在为您提供专属网络加速服务");
            } else if (isOpenUnicomAccelerate == 1) {
                text.append("正在为您提供专属网络免流服务");
            } else {
                return null;
            }
            List<String> acceleratorTips = new ArrayList<>();
            acceleratorTips.add(text.toString());
            return acceleratorTips;
        }

        return null;
    }

    /**
     * 获取加载 key 值的方法
     *
     * @param key key 值
     * @return 获取对应的 key 值
     */
    public static String getLoadingKey(String key) {
        // Joins the parts with dots; for example key "x" gives ".key.cloud.game.loading.x", where
        // the leading dot comes from ".key".
        return TextUtils.join(".", new Object[]{".key", "cloud", "game", "loading", key});
    }

    /**
     * 构建WEB登录url信息
     */
    public static String buildLoginUrl(@Nullable GmCgDeviceInfo deviceInfo,
                                          @Nullable ZennoRioBizInfo bizInfo,
                                          @Nullable ZennoRioProgressBean progressBean) {
        // Both inputs are required; either one null yields an empty URL rather than an exception.
        if (deviceInfo == null) {
            return "";
        }
        if (bizInfo == null) {
            return "";
        }

        // Orientation and login detail type come from the game's launch info and go into the login
        // payload.
        final GameLaunchInfo zennoRioInfo = bizInfo.getZennoRioInfo();
        int screenOrientation = zennoRioInfo.getDirection();
        int loginDetailType = zennoRioInfo.getLoginDetailType();

        // 中时长云游戏
        String currentMidGameListTag = "";
        long currentMidGameId = 0L;

        // Activity type 20 needs both a stored list tag and a positive id; a missing id reads back
        // as the default -1, fails the check and produces an empty URL.
        if (bizInfo.iActivityType == 20) {
            currentMidGameListTag = getCurrentMidGameListTag();
            currentMidGameId = getCurrentMidGameId();
            // 参数为空的话无法发起游戏
            if (TextUtils.isEmpty(currentMidGameListTag) || currentMidGameId <= 0) {
                GULog.e("", StringUtil.format("", currentMidGameListTag, currentMidGameId));
                return "";
            }
        }

        // 锁时长云游戏
        final SlicePlayInfo slicePlayInfo = getCurrentSliceInfo();
        // Slice fields default to empty strings and are filled only when stored slice info exists;
        // shutdown_time takes the slice's URL value.
        String hero_id = "";
        String hero_buy = "";
        String hero_name = "";
        String shutdown_time = "";
        if (slicePlayInfo != null) {
            hero_id = slicePlayInfo.getHeroId();
            hero_buy = slicePlayInfo.getSkinId();
            hero_name = slicePlayInfo.getDisplay();
            shutdown_time = slicePlayInfo.getUrl();
        }

        // Unlike the play payload, this one carries the matrix id, login platform and SDK types
        // and QQ and WeChat app ids; activity types 16 to 18 are replaced by the queue manager's
        // wait type; the device info is attached only for client type 1; the payload is serialized
        // to JSON for the login URL.
        final ZennoRioPlayParameter data = new ZennoRioPlayParameter.Builder(bizInfo.iGameId, bizInfo.getZennoRioPlatform(), bizInfo.iPlayType, 1)
                .setGameMatrixId(bizInfo.getGameMatrixId()).setLoginPlatformType(loginDetailType).setLoginSdkType(bizInfo.getLoginSdkType()).setGameName(bizInfo.getGameName()).setGameIcon(bizInfo.getGameIcon()).setGameActivityType(isSpecialActivityType(bizInfo.iActivityType) ? ZennoRioQueueManager.getInstance().getWaitActivityType() : bizInfo.iActivityType).setTimeLeft(bizInfo.getTotalTimeLeft()).setDeviceId(deviceInfo.getDeviceID()).setControlKey(deviceInfo.getControlkey()).setGameQqAppId(bizInfo.getQQAppId()).setGameWxAppId(bizInfo.getWechatAppId()).setMidGameListTag(currentMidGameListTag).setMidGameId(currentMidGameId).setDeviceInfo(deviceInfo.getGameClientType() == 1 ? deviceInfo : null).setEnableNotchScreen(bizInfo.bEnableNotchScreen).setSliceInfo(hero_id, hero_buy, hero_name, shutdown_time).setUsePrepareUI(true).setProgressBean(progressBean).setScreenOrientation(screenOrientation).build();
        return AppNavigation.getUrlApi().urlOfZennoRioLogin(JsonUtil.toJson(data));
    }

    /**
     * Returns the play URL without prepare UI, and buildPlayUrl returns the login URL only when
     * needsZennoRioLogin is true.
     */
    public static String getLoginUrl(@Nullable GmCgDeviceInfo deviceInfo, @Nullable ZennoRioBizInfo bizInfo) {
        return buildPlayUrl(deviceInfo, bizInfo, false);
    }

    public static String buildPlayUrl(@Nullable GmCgDeviceInfo deviceInfo,
                                         @Nullable ZennoRioBizInfo bizInfo,
                                         boolean usePrepareUI) {
        if (deviceInfo == null) {
            return "";
        }
        if (bizInfo == null) {
            return "";
        }

        String currentMidGameListTag = "";
        long currentMidGameId = 0L;
        // This check comes before the login branch, so missing mid-game data gives an empty string
        // on both the play path and the login path.
        if (bizInfo.iActivityType == 20) {
            currentMidGameListTag = getCurrentMidGameListTag();
            currentMidGameId = getCurrentMidGameId();
            // 参数为空的话无法发起游戏
            if (TextUtils.isEmpty(currentMidGameListTag) || currentMidGameId <= 0) {
                GULog.e("", StringUtil.format("", currentMidGameListTag, currentMidGameId));
                return "";
            }
        }
        final GameLaunchInfo zennoRioInfo = bizInfo.getZennoRioInfo();
        int screenOrientation = zennoRioInfo.getDirection();

        // 需要WEB登录时使用登录地址
        if (needsZennoRioLogin(deviceInfo, bizInfo)) {
            // The login path gets a null progress bean, while the play path below builds one.
            return buildLoginUrl(deviceInfo, bizInfo, null);
        }

        // 锁时长云游戏
        final SlicePlayInfo slicePlayInfo = getCurrentSliceInfo();
        String hero_id = "";
        String hero_buy = "";
        String hero_name = "";
        String shutdown_time = "";
        if (slicePlayInfo != null) {
            hero_id = slicePlayInfo.getHeroId();
            hero_buy = slicePlayInfo.getSkinId();
            hero_name = slicePlayInfo.getDisplay();
            shutdown_time = slicePlayInfo.getUrl();
        }
        // 组装游戏业务信息（设备信息）
        ZennoRioProgressBean progressBean = new ZennoRioProgressBean();
        // gameStoreExt is copied only when the launch info holds a game; otherwise the bean keeps
        // its default.
        if (zennoRioInfo.game != null) {
            progressBean.gameStoreExt = zennoRioInfo.getGameConfig().gameStoreExt;
        }
        // Login account, token, open id and extra are set to empty strings, and usePrepareUI comes
        // from the caller; the activity type and device info follow the same rules as the login
        // payload.
        ZennoRioPlayParameter data = new ZennoRioPlayParameter.Builder(bizInfo.iGameId, bizInfo.getZennoRioPlatform(), bizInfo.iPlayType, 1)
                .setGameName(bizInfo.getGameName()).setGameIcon(bizInfo.getGameIcon()).setGameActivityType(isSpecialActivityType(bizInfo.iActivityType) ? ZennoRioQueueManager.getInstance().getWaitActivityType() : bizInfo.iActivityType).setTimeLeft(bizInfo.getTotalTimeLeft()).setDeviceId(deviceInfo.getDeviceID()).setControlKey(deviceInfo.getControlkey()).setLoginAccount("").setLoginToken("").setLoginOpenId("").setLoginExtra("").setMidGameListTag(currentMidGameListTag).setMidGameId(currentMidGameId).setDeviceInfo((deviceInfo.getGameClientType() == 1) ? deviceInfo : null).setEnableNotchScreen(bizInfo.bEnableNotchScreen).setSliceInfo(hero_id, hero_buy, hero_name, shutdown_time).setUsePrepareUI(usePrepareUI).setProgressBean(progressBean).build();
        // Orientation 1 uses openZennoRioPlayWithParam; every other value, including the default
        // 0, uses the Land variant.
        if (screenOrientation == 1) {
            return AppNavigation.getUrlApi().openZennoRioPlayWithParam(data);
        } else {
            return AppNavigation.getUrlApi().openZennoRioPlayLand(data);
        }
    }

    /**
     * 获取启动页地址
     */
    public static String getLaunchUrl(ZennoRioLaunchParams params) {
        // A null params object gives an empty URL; otherwise orientation 1 picks the popup page
        // and any other value the Land popup, both fed params.toLogJson().
        if (params == null) {
            return "";
        }
        if (params.screenOrientation == 1) {
            return AppNavigation.getUrlApi().openZennoRioPopup(params.toLogJson());
        } else {
            return AppNavigation.getUrlApi().openZennoRioPopupLand(params.toLogJson());
        }
    }

    /**
     * 是否是特殊的活动类型（16、17、18）
     *
     * @param activityType 活动类型
     * @return true：特殊的活动类型
     */
    @Deprecated
    public static boolean isSpecialActivityType(int activityType) {
        // Exactly 16, 17 and 18 match; the URL builders use this test to swap in the queue
        // manager's wait activity type.
        return activityType == 16
                || activityType == 17
                || activityType == 18;
    }

    public static long getCurrentMidGameId() {
        // Stored under the logged-in account id, so each account has its own mid-game id; -1 means
        // nothing is stored.
        String walleId = GamerProvider.provideAuth().getAccountId();
        return GamerProvider.provideStorage().getLongStorage(walleId, "current_mid_game_id", -1L);
    }

    public static String getCurrentMidGameListTag() {
        String walleId = GamerProvider.provideAuth().getAccountId();
        // Also scoped to the account id; an empty string means no tag, which fails the activity
        // type 20 check in the URL builders.
        return GamerProvider.provideStorage().getStringStorage(walleId, "current_mid_game_list_tag", "");
    }

    public static boolean isBannerGame(final long gameId) {
        return bannerGameIds.contains(gameId);
    }

    public static boolean hasScreenOrientation(String tag) {
        // Uses the same null scope and "game.screen.orientation." prefix as the save and get
        // methods, so it can tell a stored 0 from a missing key.
        return GamerProvider.provideStorage().containsStorage(null, "game.screen.orientation." + tag);
    }

    /**
     * 是否需要WEB登录
     */
    public static boolean needsZennoRioLogin(@Nullable GmCgDeviceInfo deviceInfo,
                                                 @Nullable ZennoRioBizInfo bizInfo) {
        if (deviceInfo == null) {
            return false;
        }
        if (bizInfo == null) {
            return false;
        }

        final GameLaunchInfo zennoRioInfo = bizInfo.getZennoRioInfo();

        final boolean hasAutoLogin = zennoRioInfo.isAutoLoginEnabled();
        final boolean bUseV2ZennoRioLogin = bizInfo.bUseV2ZennoRioLogin;
        final int loginDetailType = zennoRioInfo.getLoginDetailType();

        // Web login is needed only when all four hold: the device lacks auto login, the game
        // config enables it, V2 login is off, and loginDetailType is not 3; for example (false,
        // true, false, 1) needs login, while the same with type 3 does not.
        return !deviceInfo.hasAutoLogin() && hasAutoLogin && !bUseV2ZennoRioLogin && loginDetailType != 3;
    }

    /**
     * 是否是当前游戏
     */
    public static boolean isCurrentMidGame(long gameId) {
        // The null check comes first so the unboxing in the comparison cannot fail.
        return currentGameId != null && currentGameId == gameId;
    }

    /**
     * 设备是否在活跃中
     */
    public static boolean isDeviceActive() {
        GmCgDeviceState curState = GmCgStateManager.get().getCurDeviceState();
        // The two alive states and the using state count as active; the queue state does not, and
        // isInQueue covers it instead.
        return curState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse
                || curState == GmCgDeviceState.GmCgDeviceStateAliveBeforeUse
                || curState == GmCgDeviceState.GmCgDeviceStateUsing;
    }

    /**
     * 排队中
     */
    public static boolean isInQueue() {
        GmCgDeviceState curState = GmCgStateManager.get().getCurDeviceState();
        // True only for the queue state, so an active or released device is never reported as
        // queued.
        return curState == GmCgDeviceState.GmCgDeviceStateQueue;
    }

    public static int getScreenOrientation(String tag) {
        String key = "game.screen.orientation." + tag;
        // Returns 0 when nothing is stored; call hasScreenOrientation to tell that apart from a
        // stored 0.
        int orientation = GamerProvider.provideStorage().getIntStorage(null, key, 0);

        GULog.i("", StringUtil.format("获取游戏(%s)的屏幕方向(%d)", tag, orientation));
        return orientation;
    }

    @Nullable
    public static SlicePlayInfo getCurrentSliceInfo() {
        String walleId = GamerProvider.provideAuth().getAccountId();
        // Read per account; a missing or empty JSON string means no slice info, and the URL
        // builders then send empty slice fields.
        String slicePlayInfoJson = GamerProvider.provideStorage().getStringStorage(walleId, "current_slice_info", "");
        if (TextUtils.isEmpty(slicePlayInfoJson)) {
            return null;
        }
        return JsonUtil.fromJson2(slicePlayInfoJson, SlicePlayInfo.class);
    }

    public static void logPlayQueueInfo(@Nullable GmCgPlayQueueInfo queueInfo) {
        if (queueInfo == null) {
            return;
        }
        // Writes the six queue fields pipe-separated inside brackets, in the order tag, wait id,
        // count, position, seconds, canceled.
        GULog.i("", "gmcg play queue info: ["
                + TextUtils.join("|", new Object[]{
                queueInfo.pGameTag,
                queueInfo.pWaitId,
                queueInfo.pWaitNum,
                queueInfo.pWaitPos,
                queueInfo.pWaitSec,
                queueInfo.pWaitCanceled,
        })
                + "]");
        // The business info is logged on its own line, after the queue fields.
        GULog.i("", "" + queueInfo.pBizInfo);
    }

    /**
     * 保存屏幕方向
     */
    public static void saveScreenOrientation(String tag, int screenOrientation) {
        GULog.i("", StringUtil.format("保存游戏(%s)的屏幕方向(%d)", tag, screenOrientation));

        String key = "game.screen.orientation." + tag;
        // Stored in the null (non-account) scope under the tag's key, so it replaces any earlier
        // value for that tag and is shared by all accounts.
        GamerProvider.provideStorage().putStorage(null, key, screenOrientation);
    }
}
