/*
 * Builds and maintains a floating device-center window that lists three kinds of entries: a single
 * queue/keep-alive entry taken from the device-state bundle, cloud-appointment entries taken from
 * a network reserve query, and idle-bot entries parsed from a JSON string in a bot-state bundle.
 * handleNext starts all three fetches at once and shows or removes the window only after the third
 * has reported back to the main thread. After that, Observer updates from the appointment notifier
 * and the two hubs change the same lists and then rebuild the window through runOnMain. Window
 * gravity and offset are saved when an activity pauses and are applied again when the window is
 * shown.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.BinderThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoApplication;
import com.tencent.mirora.UfoLaunchActivity;
import com.tencent.mirora.appupdate.AppUpdateActivity;
import com.tencent.mirora.zennorio.elsavia.CGElsaViaPlayActivity;
import com.tencent.mirora.zennorio.login.ZennoRioLoginActivity;
import com.tencent.mirora.zennorio.normal.CGNormalPlayActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.mirora.zennorio.v2.ZennoRioPopupActivity;
import com.tencent.mirora.zennorio.v2.ZennoRioPopupLandActivity;
import com.tencent.mirora.fmodule.appointcloud.AppointCloudDialog;
import com.tencent.xfcg.biz.util.model.AppointmentStateBean;
import com.tencent.mirora.ui.DeviceTimeout;
import com.tencent.mirora.web.TransparentWebActivity;
import com.tencent.gamermm.auth.login.LoginActivity;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.video.TvkPlayerActivity;
import com.tencent.gamermm.web.DialogWebPageActivity;
import com.tencent.gamermm.web.SimpleWebPageActivity;
import com.tencent.xfcg.loader.XfCgGetBotStateCallback;
import com.tencent.xfcg.loader.XfCgLoader;
import com.tencent.xfcg.loader.XfCgPluginEnterAdapter;

import app.core.AppNavigation;
import app.api.GamerApi;
import com.tencent.xfcg.biz.util.model.Game;
import app.booking.track.EventNotifier;
import app.messaging.callback.MessageCallback;
import app.meltarix.control.XfCgEventHub;
import app.meltarix.control.XfCgDeviceStateHub;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 设备中心悬浮窗 holder
 * <p>
 * 当前持有的item：
 * - 排队item+云预约item+挂机item
 */
public class DeviceCenterFloatHolder extends FloatWindowHolder<BotFloatWindow> implements Observer {


    /**
     * Only gates buildReturnItem; while false, device state 8 produces no item.
     */
    public static boolean deviceCenterEnabled;

    /**
     * Every async callback is posted here, so the item lists and suppression map are only read and
     * written on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Idle-bot entries; parseBotDevices replaces the whole list on each update.
     */
    public final List<BotFloatWindow.BotDeviceItem> botItems = new ArrayList<>();
    /**
     * 排队item
     */
    @Nullable
    public BotFloatWindow.BotDeviceItem deviceStateItem;
    /**
     * Holds at most one entry, because handleAppointmentState adds no more than one reserve.
     */
    public final List<BotFloatWindow.BotDeviceItem> reserveItems = new ArrayList<>();
    /**
     * 记录暂不展示预约item的游戏，对应值为屏蔽到期时间（秒）
     */
    public final Map<Long, Long> gameExpireTimes = new HashMap<>();

    /**
     * Activities where isActivityValid refuses to host the window at all.
     */
    public final Set<Class<? extends Activity>> excludedActivities = new ArraySet<>(15);
    /**
     * Activities that may still host the window but never show the queue entry; checked in
     * canShowQueueItem.
     */
    public final Set<Class<? extends Activity>> queueBlacklist;

    /**
     * Stays null until the first saveWindowPosition, so the window keeps the placement from
     * createWindow until an activity has paused with a window.
     */
    @Nullable
    public Point windowPosition;
    @Nullable
    public Integer windowGravity;

    /**
     * Fills both activity sets once; they are not changed after construction.
     */
    public DeviceCenterFloatHolder() {
        // 排除云游戏界面
        excludedActivities.add(ZennoRioPopupActivity.class);
        excludedActivities.add(ZennoRioPopupLandActivity.class);
        excludedActivities.add(ZennoRioPlayActivity.class);
        excludedActivities.add(ZennoRioPlayLandActivity.class);
        excludedActivities.add(UfoLaunchActivity.class);
        excludedActivities.add(CGNormalPlayActivity.class);
        excludedActivities.add(CGElsaViaPlayActivity.class);
        // 排除版更弹窗界面
        excludedActivities.add(AppUpdateActivity.class);
        // 排除登录界面
        excludedActivities.add(LoginActivity.class);
        excludedActivities.add(TvkPlayerActivity.class);
        excludedActivities.add(ZennoRioLoginActivity.class);
        excludedActivities.add(TransparentWebActivity.class);
        excludedActivities.add(DialogWebPageActivity.class);

        queueBlacklist = new ArraySet<>(1);
        queueBlacklist.add(SimpleWebPageActivity.class);
    }

    // 只在本应用的界面显示悬浮窗，并排除上面列出的界面
    @Override
    public boolean isActivityValid(@Nullable Activity activity) {
        // A null activity has nothing to attach to, so there is no window.
        if (activity == null) {
            return false;
        }

        Class<? extends Activity> clz = activity.getClass();
        // Matches by substring of the fully qualified class name, so classes in subpackages of
        // either prefix also pass.
        if (!clz.getName().contains("com.tencent.mirora")
                && !clz.getName().contains("com.tencent.gamermm")) {
            return false;
        }

        return !excludedActivities.contains(clz);
    }

    @Override
    public BotFloatWindow createWindow(@NonNull Activity activity) {
        // Default placement is the bottom-end corner, raised 64dp; applyWindowPosition replaces it
        // once a position has been saved.
        return BotFloatWindow.create(activity).setGravity(Gravity.BOTTOM | Gravity.END)
                .setPosition(0, DisplayUtil.DP2PX(64.0F));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Saves the position before the base pause handling runs, while this activity's window is
        // still there to read.
        final BotFloatWindow window = getWindow(activity);
        saveWindowPosition(window);
        super.onActivityPaused(activity);
    }

    @Override
    public void handleNext(@Nullable Activity activity, @Nullable BaseFloatWindow<?> state, @Nullable Throwable error, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> onComplete) {
        // On logout, every list, the suppression map and the queue entry are cleared, so a later
        // login starts with nothing carried over.
        GULog.i("FloatWindow", this + " 查询设备中心悬浮窗数据");
        // 未登录则清空数据并隐藏
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            botItems.clear();
            reserveItems.clear();
            gameExpireTimes.clear();
            deviceStateItem = null;
            removeWindow(activity, null, onComplete);
            return;
        }

        // One count for each of the three async sources started below (bot state, device state,
        // reserve status). Each calls handleComplete once, and only the call that brings the count
        // to 0 merges the lists and shows or removes the window.
        final AtomicInteger count = new AtomicInteger(3);
        final Runnable handleComplete = () -> {
            // 多处异步，等最后一个返回，统一隐藏/更新悬浮窗
            if (count.decrementAndGet() <= 0) {
                // Merges with the activity passed to handleNext, not the current foreground one,
                // so the queue-entry checks use that activity.
                final List<BotFloatWindow.BotDeviceItem> merged = collectItems(activity);
                if (merged.isEmpty()) {
                    GULog.i("FloatWindow", this + " 无排队也无挂机，不显示设备中心悬浮窗");
                    removeWindow(activity, null, onComplete);
                    return;
                }

                GULog.i("FloatWindow", this + " 显示设备中心悬浮窗，item 数：" + merged.size());
                showWindow(activity, merged, onComplete);
            }
        };

        // The callback can arrive on a binder thread, so parsing is posted to the main handler to
        // keep list changes on one thread.
        XfCgLoader.getBotState(activity, new XfCgGetBotStateCallback() {
            @BinderThread
            @Override
            public void onBotState(Bundle extras) {
                mainHandler.post(() -> {
                    parseBotDevices(extras);
                    handleComplete.run();
                });
            }
        });

        // Uses the application instance instead of the activity; the result is also posted to the
        // main thread before it changes deviceStateItem.
        XfCgLoader.getDeviceState(UfoApplication.instance, extras -> {
            mainHandler.post(() -> {
                updateDeviceState(extras);
                handleComplete.run();
            });
        });

        // The reserve query posts handleComplete to the main thread on success, on HTTP error and
        // on a synchronous exception.
        queryReserveStatus(handleComplete);
    }

    /**
     * Order is fixed: the queue entry first (if allowed), then reserve entries that are not
     * suppressed, then every bot entry. The extra capacity slot is for the queue entry.
     */
    public final List<BotFloatWindow.BotDeviceItem> collectItems(@Nullable Activity activity) {
        final List<BotFloatWindow.BotDeviceItem> items = new ArrayList<>(botItems.size() + reserveItems.size() + 1);
        if (deviceStateItem != null && canShowQueueItem(activity)) {
            items.add(deviceStateItem);
        }

        for (BotFloatWindow.BotDeviceItem reserveItem : reserveItems) {
            // This check can also remove an expired suppression entry from gameExpireTimes, so the
            // call changes state.
            if (!isReserveSuppressed(reserveItem.gameId)) {
                items.add(reserveItem);
            }
        }

        items.addAll(botItems);
        return items;
    }

    /**
     * Dispatches on the observable's class. Each branch goes through runOnMain, so the change and
     * the window refresh that follows always run on the main thread.
     */
    @Override
    public void update(Observable o, Object arg) {
        // 监听云预约事件
        if (o instanceof EventNotifier) {
            // A LongPair means suppress reserve entries of a game until a time; any other argument
            // is treated as a removal request.
            if (arg instanceof EventNotifier.LongPair) {
                // 到期时间
                EventNotifier.LongPair longPair = (EventNotifier.LongPair) arg;
                runOnMain(() -> {
                    handleExpireEvent(longPair);
                });
            } else {
                // 移出清单
                long reserveTimeId = -1L;
                long gameId = 0L;
                if (arg instanceof long[]) {
                    long[] keys = (long[]) arg;
                    if (keys.length > 0) {
                        reserveTimeId = keys[0];
                    }
                    if (keys.length > 1) {
                        gameId = keys[1];
                    }
                }
                final long finalReserveTimeId = reserveTimeId;
                final long finalGameId = gameId;
                runOnMain(() -> {
                    clearExpired(finalReserveTimeId, finalGameId);
                });
            }
        }
        // 监听挂机信息更新
        else if (o instanceof XfCgEventHub) {
            // Events of any other type are ignored, and no refresh happens.
            if (!(arg instanceof XfCgEventHub.XfCgEvent)) {
                return;
            }
            runOnMain(() -> {
                handleBotDevices(arg);
            });
        }
        // 监听排队信息更新
        else if (o instanceof XfCgDeviceStateHub) {
            // Any argument is passed on; handleDeviceState treats anything that is not a Bundle as
            // null, which clears the queue entry.
            runOnMain(() -> {
                handleDeviceState(arg);
            });
        }
    }

    /**
     * onComplete is called on both paths, so the caller's message chain continues even when no
     * window can be created.
     */
    public final void showWindow(@Nullable Activity activity, List<BotFloatWindow.BotDeviceItem> itemList, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> onComplete) {
        BotFloatWindow window = getOrCreateWindow(activity, true);
        if (window == null) {
            onComplete.onComplete();
            return;
        }

        // Saved gravity and position are applied before the items, so a window recreated in a new
        // activity opens where the last one was.
        applyWindowPosition(window);
        window.updateItems(itemList);
        onComplete.onComplete();
    }

    /**
     * Checks run in this order: activity present, app in foreground, user-opened small play
     * window, picture-in-picture active, blacklisted activity. The first one that fails hides the
     * queue entry, and only that reason is logged.
     */
    public final boolean canShowQueueItem(@Nullable Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!AppLifeCycleObserver.getInstance().isForeground()) {
            GULog.w("DeviceCenterFWHolder", "App不在前台，不显示排队item");
            return false;
        }

        AppFloatWindowManager manager = AppFloatWindowManager.getInstance();
        if (manager.isSwitchAppPlayWindowByUser()) {
            GULog.w("DeviceCenterFWHolder", "用户主动开启悬浮窗小窗，不显示排队item");
            return false;
        }

        if (manager.isPipActive()) {
            GULog.w("DeviceCenterFWHolder", "画中画小窗显示中，不显示排队item");
            return false;
        }

        // 展示item的activity在排队item黑名单中
        if (queueBlacklist.contains(activity.getClass())) {
            GULog.w("DeviceCenterFWHolder", activity.getClass() + "在排队item黑名单中，不显示排队item");
            return false;
        }
        return true;
    }

    /**
     * Called on pause. It copies x, y and gravity from the window's layout params so
     * applyWindowPosition can restore them in the next activity.
     */
    public final void saveWindowPosition(@Nullable BotFloatWindow window) {
        if (window == null) {
            return;
        }

        if (windowPosition == null) {
            windowPosition = new Point();
        }

        windowPosition.x = window.getWindowParams().x;
        windowPosition.y = window.getWindowParams().y;
        windowGravity = window.getWindowParams().gravity;
    }

    public final void applyWindowPosition(@NonNull BotFloatWindow window) {
        if (windowGravity != null) {
            window.setGravity(windowGravity);
        }

        if (windowPosition != null) {
            window.setPosition(windowPosition.x, windowPosition.y);
        }
    }

    /**
     * Shared base for every device-state entry: type 0, flag holds the raw device state, and the
     * entry is not removed when its countdown ends unless a builder sets removeWhenDone.
     */
    public final BotFloatWindow.BotDeviceItem buildBaseItem(Bundle bundle) {
        final BotFloatWindow.BotDeviceItem item = new BotFloatWindow.BotDeviceItem();
        item.gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        item.type = 0;
        item.flag = bundle.getInt("EXTRA_DEVICE_STATE", 0);
        item.title = bundle.getString("EXTRA_GAME_NAME", "");
        item.iconUrl = bundle.getString("EXTRA_GAME_ICON");
        item.tagBackgroundRes = R.mipmap.app_guaji_icon_state_paidu;
        item.timeTextColor = 0xff00cde0;
        item.removeWhenDone = false;
        return item;
    }

    /**
     * Entry for device state 1. It shows the queue position from EXTRA_DEVICE_QUEUE_POS, which
     * getInt reads as 0 when absent, so the text then reads position 0.
     */
    public final BotFloatWindow.BotDeviceItem buildQueueItem(Bundle bundle) {
        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        String legacyUrl = bundle.getString("EXTRA_LEGACY_CG_URL");
        int queuePos = bundle.getInt("EXTRA_DEVICE_QUEUE_POS");

        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "排队中";
        item.countdownText = StringUtil.format("第%d位", queuePos);
        item.clickListener = view -> {
            // A legacy URL in the bundle takes precedence; the play URL is built from id and mode
            // only when the bundle has none.
            if (legacyUrl == null) {
                Router.build(AppNavigation.getUrlApi().getZennoRioPlayUrl(gameId, gameMode))
                        .go(view.getContext());
            } else {
                Router.build(legacyUrl).go(view.getContext());
            }
        };
        return item;
    }

    /**
     * Entry for device state 6; a tap opens the play URL and reports click type "1".
     */
    public final BotFloatWindow.BotDeviceItem buildEndedCloudItem(Bundle bundle) {
        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);

        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "已结束";
        item.countdownText = "云游戏已结束";
        item.clickListener = view -> openGameFromQueue(gameId, gameMode, view);
        return item;
    }

    /**
     * Entry for device state 5. Name, icon and mode are read here because the tap handler builds a
     * DeviceTimeout payload from them after the stored state is cleared.
     */
    public final BotFloatWindow.BotDeviceItem buildTimeoutItem(Bundle bundle) {
        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        String gameName = bundle.getString("EXTRA_GAME_NAME", "");
        String gameIcon = bundle.getString("EXTRA_GAME_ICON");
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "已结束";
        item.countdownText = "排队已逾期";
        item.clickListener = view -> {
            // Posts null to the hub and cleans the loader's stored state before navigating. If
            // this holder observes the hub, handleDeviceState then sets deviceStateItem to null.
            XfCgDeviceStateHub.getInstance().postDeviceState(null);
            XfCgLoader.cleanDeviceState(view.getContext());
            String jsonParam = JsonUtil.toJson(new DeviceTimeout(gameId, gameName, gameIcon, 2, gameMode));
            Router.build(AppNavigation.getUrlApi().getDeviceTimeoutUrl(jsonParam)).go(view.getContext());
        };
        return item;
    }

    @Nullable
    public final BotFloatWindow.BotDeviceItem buildPreConnectItem(Bundle bundle) {
        long leftTime = bundle.getLong("EXTRA_DEVICE_ALIVE_TIME");
        if (leftTime <= 0) {
            GULog.w("DeviceCenterFWHolder", "连接前保活时长为0，不显示排队item");
            return null;
        }

        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "保活中";
        item.countdownSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(leftTime);
        item.removeWhenDone = true;
        item.clickListener = view -> Router.build(AppNavigation.getUrlApi().getZennoRioPlayUrl(gameId, gameMode))
                .go(view.getContext());
        return item;
    }

    @Nullable
    public final BotFloatWindow.BotDeviceItem buildConnectedItem(Bundle bundle) {
        long leftTime = bundle.getLong("EXTRA_DEVICE_ALIVE_TIME");
        if (leftTime <= 0) {
            GULog.w("DeviceCenterFWHolder", "连接后保活时长为0，不显示排队item");
            return null;
        }

        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "保活中";
        item.countdownSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(leftTime);
        item.removeWhenDone = true;
        item.clickListener = view -> openQueuedGame(gameId, gameMode, view);
        return item;
    }

    /**
     * Entry for device state 9; a tap only drops the queue entry locally and refreshes the window.
     */
    public final BotFloatWindow.BotDeviceItem buildEndedErrorItem(Bundle bundle) {
        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "已结束";
        item.countdownText = "云游戏错误";
        item.clickListener = view -> clearDeviceItem(view);
        return item;
    }

    @Nullable
    public final BotFloatWindow.BotDeviceItem buildReturnItem(Bundle bundle) {
        if (!deviceCenterEnabled) {
            return null;
        }

        long gameId = bundle.getLong("EXTRA_GAME_ID", 0);
        int gameMode = bundle.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        final BotFloatWindow.BotDeviceItem item = buildBaseItem(bundle);
        item.statusText = "已结束";
        item.countdownText = "返回云游戏";
        item.clickListener = view -> returnToZennoRio(gameId, gameMode, view);
        return item;
    }

    @Nullable
    public final BotFloatWindow.BotDeviceItem mapDeviceState(Bundle bundle) {
        final int deviceState = bundle.getInt("EXTRA_DEVICE_STATE", 0);
        GULog.i("DeviceCenterFWHolder", "mapDeviceState, deviceState: " + deviceState);
        switch (deviceState) {
            case 1:
                return buildQueueItem(bundle);
            case 2:
                return buildPreConnectItem(bundle);
            case 3:
                return buildConnectedItem(bundle);
            case 5:
                return buildTimeoutItem(bundle);
            case 6:
                return buildEndedCloudItem(bundle);
            case 8:
                return buildReturnItem(bundle);
            case 9:
                return buildEndedErrorItem(bundle);
            default:
                return null;
        }
    }

    /**
     * Opens the return URL with a trailing argument of 0 and reports click type "1".
     */
    private void returnToZennoRio(long gameId, int gameMode, View view) {
        Router.build(AppNavigation.getUrlApi().getZennoRioReturnUrl(gameId, gameMode, 0))
                .go(view.getContext());
        reportKeepaliveClick(gameId, "1");
    }

    /**
     * Cancels the current window's pending message first, then starts the bot session with the
     * device code and control key taken from the JSON entry.
     */
    private void startXfCgGame(long gameId, int orientation, String deviceCode, String userDeviceToken, View view) {
        cancelToast();
        XfCgLoader.startXfCg(view.getContext(), gameId, 0, orientation, deviceCode, userDeviceToken, new XfCgPluginEnterAdapter());
    }

    private void openQueuedGame(long gameId, int gameMode, View view) {
        Router.build(AppNavigation.getUrlApi().getZennoRioPlayUrl(gameId, gameMode)).go(view.getContext());
        reportKeepaliveClick(gameId, "0");
    }

    private void openGameFromQueue(long gameId, int gameMode, View view) {
        Router.build(AppNavigation.getUrlApi().getZennoRioPlayUrl(gameId, gameMode))
                .go(view.getContext());
        reportKeepaliveClick(gameId, "1");
    }

    /**
     * Changes only local state; the loader's stored device state is left as is, so a later
     * device-state update can bring the entry back.
     */
    private void clearDeviceItem(View view) {
        deviceStateItem = null;
        refreshWindow();
    }

    /**
     * Wraps every task with refreshWindow, so each observer update redraws the window. On the main
     * thread it runs at once; otherwise it is posted.
     */
    public final void runOnMain(Runnable task) {
        final Runnable runnable = () -> {
            task.run();
            refreshWindow();
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Uses the current foreground activity rather than one passed in, and does nothing if that
     * activity is not allowed to host the window.
     */
    public final void refreshWindow() {
        final Activity currentActivity = AppLifeCycleObserver.getInstance().getCurrentActivity();
        if (!isActivityValid(currentActivity)) {
            return;
        }
        BotFloatWindow window = getOrCreateWindow(currentActivity, true);
        if (window == null) {
            return;
        }

        final List<BotFloatWindow.BotDeviceItem> itemList = collectItems(currentActivity);
        window.updateItems(itemList);
    }

    private void handleBotDevices(Object arg) {
        final XfCgEventHub.XfCgEvent event = (XfCgEventHub.XfCgEvent) arg;
        parseBotDevices(event.extras);
    }

    /**
     * Clears first, so null extras, an empty string or a parse failure all leave no bot entries.
     * If parsing fails partway, entries added before the failure remain.
     */
    public final void parseBotDevices(@Nullable Bundle extras) {
        botItems.clear();
        if (extras == null) {
            return;
        }
        String botDevices = extras.getString("EXTRA_DEVICE_BOT_DEVICES");
        GULog.i("FloatWindow", this + " botDevices：" + botDevices);
        if (TextUtils.isEmpty(botDevices)) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONArray(botDevices);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // Entries without a positive remaining time are skipped, e.g. 0 or a missing key
                // gives no entry.
                int leftTime = jsonObject.optInt("EXTRA_DEVICE_BOT_LEFT_TIME", 0);
                if (leftTime <= 0) {
                    continue;
                }
                final BotFloatWindow.BotDeviceItem item = buildBotItem(jsonObject, leftTime);
                botItems.add(item);
            }
        } catch (Exception e) {
            GULog.e("DeviceCenterFWHolder", "parse bot devices failed: ", e);
        }
    }

    /**
     * The remaining time is used as is for the countdown, and the entry is removed when the
     * countdown ends.
     */
    public final BotFloatWindow.BotDeviceItem buildBotItem(JSONObject jsonObject, int leftTime) {
        long gameId = jsonObject.optLong("EXTRA_GAME_ID", 0);
        String deviceCode = jsonObject.optString("EXTRA_DEVICE_ID", "");
        String userDeviceToken = jsonObject.optString("EXTRA_DEVICE_CONTROL_KEY", "");
        int orientation = jsonObject.optInt("EXTRA_GAME_ORIENTATION", 0);
        final BotFloatWindow.BotDeviceItem item = new BotFloatWindow.BotDeviceItem();
        item.type = 1;
        item.gameId = gameId;
        item.title = jsonObject.optString("EXTRA_GAME_NAME", "");
        item.iconUrl = jsonObject.optString("EXTRA_GAME_ICON", "");
        item.statusText = "挂机中";
        item.tagBackgroundRes = R.mipmap.app_guaji_icon_state_going;
        item.timeTextColor = 0xff3c8cff;
        item.countdownSeconds = leftTime;
        item.removeWhenDone = true;
        item.clickListener = view -> startXfCgGame(gameId, orientation, deviceCode, userDeviceToken, view);
        return item;
    }

    private void handleDeviceState(Object object) {
        Bundle extras = null;
        if (object instanceof Bundle) {
            extras = (Bundle) object;
        }
        updateDeviceState(extras);
    }

    /**
     * Null extras clear the queue entry; otherwise mapDeviceState decides, and it may also return
     * null.
     */
    public final void updateDeviceState(@Nullable Bundle extras) {
        deviceStateItem = extras == null ? null : mapDeviceState(extras);
    }

    /**
     * The request runs on the io scheduler; results and the completion callback are posted back to
     * the main thread before state is touched.
     */
    public final void queryReserveStatus(Runnable onComplete) {
        try {
            GamerApi.getInstance()
                    .newReq()
                    .getReserveStatus()
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .subscribe(new ErrorHandlingSubscriber<AppointmentStateBean>() {
                        @Override
                        public void onNext(AppointmentStateBean stateBean) {
                            mainHandler.post(() -> {
                                handleAppointmentState(stateBean);
                                onComplete.run();
                            });
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            GULog.e("DeviceCenterFWHolder", "queryReserveStatus failed: " + (error != null ? error.getMessage() : "null"));
                            mainHandler.post(onComplete);
                        }
                    });
        } catch (Exception e) {
            GULog.e("DeviceCenterFWHolder", "queryReserveStatus error", e);
            mainHandler.post(onComplete);
        }
    }

    /**
     * The list is cleared before the checks, so a missing reserve, a stale one or a suppressed one
     * all leave no reserve entry.
     */
    public final void handleAppointmentState(@Nullable AppointmentStateBean stateBean) {
        reserveItems.clear();
        if (stateBean != null && stateBean.has_reserve && stateBean.reserve != null) {
            long now = System.currentTimeMillis() / 1000;
            // 已过预约时间5分钟以上，或该游戏的预约item仍处于屏蔽期内，则不显示预约信息
            if (now >= stateBean.reserve.reserve_at + 5 * 60 || isReserveSuppressed(stateBean.reserve.game_id)) {
                return;
            }

            reserveItems.add(buildReserveItem(stateBean.reserve, stateBean.game));
        }
    }

    /**
     * Deletes expired entries while checking. With expireAt 2000, now 1999 is suppressed; at 2000
     * the entry is removed and the reserve is shown again.
     */
    public final boolean isReserveSuppressed(long gameId) {
        Long expireAt = gameExpireTimes.get(gameId);
        if (expireAt == null) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000;
        if (now >= expireAt) {
            gameExpireTimes.remove(gameId);
            return false;
        }
        return true;
    }

    /**
     * reserveTime stores the reserve id, which clearExpired matches on. The end time falls back to
     * start + 180 s when release_at is not positive, e.g. start 1000 gives end 1180.
     */
    public final BotFloatWindow.BotDeviceItem buildReserveItem(AppointmentStateBean.Reserve reserve, Game game) {
        final BotFloatWindow.BotDeviceItem item = new BotFloatWindow.BotDeviceItem();
        item.type = 1;
        item.gameId = reserve.game_id;
        if (game != null && game.gameStore != null) {
            item.title = game.gameStore.szGameName;
            item.iconUrl = game.gameStore.szGameIcon;
        } else {
            item.title = "预约游戏";
            item.iconUrl = "";
        }
        item.statusText = "即将开始";
        item.tagBackgroundRes = R.mipmap.app_guaji_icon_state_appointment;
        item.timeTextColor = 0xffffa726;
        item.removeWhenDone = true;
        item.startTime = reserve.reserve_at;
        item.reserveTime = reserve.id;
        item.endTime = reserve.release_at > 0 ? reserve.release_at : item.startTime + 180;
        item.clickListener = view -> {
            // The dialog needs a support fragment manager, so taps from any other context do
            // nothing.
            if (view.getContext() instanceof AppCompatActivity) {
                final AppointCloudDialog dialog = AppointCloudDialog.Companion.newInstance(reserve.game_id, "云预约查看", item.startTime, item.endTime, item.reserveTime);
                dialog.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "AppointCloudDialog");
            }
        };
        return item;
    }

    /**
     * The pair's start carries the game id and its end the suppression expiry in seconds.
     */
    private void handleExpireEvent(EventNotifier.LongPair longPair) {
        updateExpireTime(longPair.start, longPair.end);
    }

    /**
     * Keeps the later of the old and new expiry: an existing 500 with a new 400 stays 500. It then
     * removes that game's reserve entries at once, walking backwards so removals do not skip
     * indexes.
     */
    public final void updateExpireTime(long gameId, long expireTime) {
        long finalExpireTime = Math.max(expireTime, gameExpireTimes.getOrDefault(gameId, 0L));
        gameExpireTimes.put(gameId, finalExpireTime);
        for (int i = reserveItems.size() - 1; i >= 0; i--) {
            if (reserveItems.get(i).gameId == gameId) {
                reserveItems.remove(i);
            }
        }
    }

    /**
     * A positive reserve id removes only matching entries, otherwise every entry goes. Likewise a
     * positive game id lifts only that game's suppression, otherwise all suppressions are cleared.
     */
    private void clearExpired(long reserveTime, long gameId) {
        if (reserveTime > 0) {
            for (int i = reserveItems.size() - 1; i >= 0; i--) {
                if (reserveItems.get(i).reserveTime == reserveTime) {
                    reserveItems.remove(i);
                }
            }
        } else {
            reserveItems.clear();
        }
        if (gameId > 0) {
            gameExpireTimes.remove(gameId);
        } else {
            gameExpireTimes.clear();
        }
    }

    /**
     * Click type "0" comes from the connected keep-alive entry and "1" from the return and ended
     * entries.
     */
    public final void reportKeepaliveClick(long gameId, String type) {
        new EventTracker("game_keepalive_click", "1")
                .addParam("page_source", "0")
                .addParam("extra_info", type)
                .addParam("game_id", String.valueOf(gameId))
                .track();
    }

    /**
     * Looks up the window of the current foreground activity; nothing happens when it has none.
     */
    public final void cancelToast() {
        BotFloatWindow window = getWindow(AppLifeCycleObserver.getInstance().getCurrentActivity());
        if (window != null) {
            window.cancel();
        }
    }

    /**
     * Constant ordering value handed to the base holder, which decides how it ranks against other
     * holders.
     */
    @Override
    public int getPriority() {
        return 20;
    }

}
