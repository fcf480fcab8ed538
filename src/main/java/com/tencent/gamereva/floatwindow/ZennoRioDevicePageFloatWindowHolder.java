/*
 * Keeps a per-page floating badge in step with the cloud-game device state held by
 * GmCgStateManager. The holder registers itself as a device-state observer when it is built. Each
 * callback finds the float window of the current foreground activity and pushes a new state, a
 * countdown or a queue position into it. A supervisor decides which activities may host the badge
 * and creates one FloatWindow for each. FloatWindow reads device, queue, cold-start and error
 * snapshots from the state manager and builds one layout per state, each with its own tap route.
 */
package com.tencent.gamereva.floatwindow;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import androidx.collection.ArraySet;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceStateObserver;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.UfoLaunchActivity;
import com.tencent.gamereva.appupdate.AppUpdateActivity;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamereva.zennorio.OrderVipActivity;
import com.tencent.gamereva.zennorio.elsavia.CGElsaViaPlayActivity;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountWebActivity;
import com.tencent.gamereva.zennorio.login.ZennoRioLoginActivity;
import com.tencent.gamereva.zennorio.normal.CGNormalPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.gamereva.zennorio.v2.ZennoRioPopupActivity;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.gamereva.guide.UfoNewerGuideActivity;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.web.TransparentWebActivity;
import com.tencent.gamermm.auth.login.LoginActivity;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.video.GamerPlayerActivity;
import com.tencent.gamermm.video.TvkPlayerActivity;

import java.util.Set;

/**
 * 浮动窗口管理器。
 * <p>
 * 根据业务定制的，用于实现管理。
 */
public class ZennoRioDevicePageFloatWindowHolder extends PageFloatWindowHolder<ZennoRioDevicePageFloatWindowHolder.FloatWindow> implements GmCgDeviceStateObserver {

    /**
     * Activity classes that never host the badge. Lookup compares exact Class objects, so a
     * subclass of a listed activity is not excluded by this set.
     */
    private final Set<Class<? extends Activity>> mBlacklist;

    /**
     * Registers as an observer before the blacklist is filled. The initial capacity of 15 matches
     * the 15 classes added below.
     */
    public ZennoRioDevicePageFloatWindowHolder() {
        GmCgStateManager.get().addDeviceStateObserver(this);
        mBlacklist = new ArraySet<>(15);
        mBlacklist.add(ZennoRioPopupActivity.class);
        mBlacklist.add(ZennoRioPlayActivity.class);
        mBlacklist.add(ZennoRioPlayLandActivity.class);
        mBlacklist.add(UfoLaunchActivity.class);
        mBlacklist.add(UfoNewerGuideActivity.class);
        mBlacklist.add(CGNormalPlayActivity.class);
        mBlacklist.add(CGElsaViaPlayActivity.class);
        mBlacklist.add(AppUpdateActivity.class);//app更新界面
        mBlacklist.add(LoginActivity.class);
        mBlacklist.add(TvkPlayerActivity.class);
        mBlacklist.add(GamerPlayerActivity.class);
        mBlacklist.add(ZennoRioLoginActivity.class);
        mBlacklist.add(TransparentWebActivity.class);
        mBlacklist.add(OrderVipActivity.class);
        mBlacklist.add(ZennoRioLiveAccountWebActivity.class);
    }

    /**
     * Sets the static flag read at 136 and 151. A new value only takes effect on the next state
     * delivery or page re-entry; a badge already on screen is not redrawn by this call.
     */
    public static void showDeviceReleaseFloatWindow(boolean value) {
        ZennoRioDevicePageFloatWindowHolder.sShowDeviceReleaseFloatWindow = value;
    }

    @Override
    protected PageFloatWindowSupervisor<FloatWindow> provideActivityFloatWindowSupervisor() {
        // Supplies the two per-activity hooks: how to create a window, and whether a given
        // activity may show one.
        return new PageFloatWindowSupervisor<FloatWindow>() {

            @Override
            public FloatWindow provideFloatWindow(Activity activity) {
                return FloatWindow.create(activity);
            }

            @Override
            public boolean onFloatWindowValid(Activity activity) {
                // Checks run cheapest-first and return false on the first failure: null activity,
                // app in background, a play float window the user launched, a class outside the
                // app's own packages, then the blacklist.
                if (activity == null) return false;
                Class<? extends Activity> clazz = activity.getClass();
                if (!AppLifeCycleObserver.get().isAppForeground()) return false;
                if (AppFloatWindowManager.get().isLaunchAppPlayFloatWindowByUser()) return false;
                // 只在本应用自己的页面上显示
                if (!clazz.getName().contains("com.tencent.gamereva")
                        && !clazz.getName().contains("com.tencent.gamermm")) return false;
                if (mBlacklist.contains(clazz)) return false;
                return true;
            }
        };
    }

    @Override
    protected Point provideInitialPosition(View rootView) {
        // Initial offset of 12dp and 96dp, converted to pixels for the current display density. It
        // is read together with the START|BOTTOM gravity supplied at 131.
        return new Point(DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(96));
    }

    @Override
    protected Integer provideInitialGravity() {
        // Anchors the badge to the start-bottom corner, so the offsets above are measured from
        // that corner.
        return Gravity.START | Gravity.BOTTOM;
    }

    @Override
    protected void onFloatWindowExist(Activity activity, FloatWindow floatWindow) {
        // When a page already has a window, it is redrawn from the manager's current state instead
        // of waiting for the next callback. This catches up on state changes that happened while
        // another page was in front.
        floatWindow.onDeviceStateChanged(GmCgStateManager.get().getCurDeviceState(), sShowDeviceReleaseFloatWindow);
    }

    @Override
    protected void onPageInvisible(Activity activity, FloatWindow floatWindow) {
        // Base handling runs first; then the window is hidden so it does not linger over a page
        // that is no longer visible.
        super.onPageInvisible(activity, floatWindow);
        floatWindow.cancel();
    }

    /**
     * Only the window of the activity returned by currentActivity() is updated. Windows belonging
     * to other pages are left as they are until the check at 136 redraws them. If there is no
     * current activity, or it has no window, the event is dropped.
     */
    @Override
    public void onEnterGmCgDeviceState(GmCgDeviceState state) {
        Activity page = AppLifeCycleObserver.get().currentActivity();
        if (page == null) return;
        FloatWindow floatWindow = findFloatWindow(page, true);
        if (floatWindow != null) {
            floatWindow.onDeviceStateChanged(state, sShowDeviceReleaseFloatWindow);
        }
    }

    /**
     * Writes into the same count_time view as the after-use timer at 165; the two timers differ
     * only in which device state emits them.
     */
    @Override
    public void onTimerUpdateOfGmCgDeviceAliveBeforeUse(long leftSecond) {
        Activity page = AppLifeCycleObserver.get().currentActivity();
        if (page == null) return;
        FloatWindow floatWindow = findFloatWindow(page, true);
        if (floatWindow != null) {
            floatWindow.onCountDown(leftSecond);
        }
    }

    /**
     * Same path as 155. The shown seconds come from StringUtil.formatSecond, and no state or
     * layout switch happens here.
     */
    @Override
    public void onTimerUpdateOfGmCgDeviceAliveAfterUse(long leftSecond) {
        Activity page = AppLifeCycleObserver.get().currentActivity();
        if (page == null) return;
        FloatWindow floatWindow = findFloatWindow(page, true);
        if (floatWindow != null) {
            floatWindow.onCountDown(leftSecond);
        }
    }

    /**
     * Only the position reaches the badge; length and estimateTime are ignored.
     */
    @Override
    public void onGmCgDeviceQueueUpdate(int length, int position, int estimateTime) {
        Activity page = AppLifeCycleObserver.get().currentActivity();
        if (page == null) return;
        FloatWindow floatWindow = findFloatWindow(page, true);
        if (floatWindow != null) {
            floatWindow.onQueuePosition(position);
        }
    }

    /**
     * 是否显示设备释放浮动窗口。
     */
    private static boolean sShowDeviceReleaseFloatWindow = false;

    /**
     * One badge per hosting activity. Every setter returns this, so a state handler can chain
     * show(), visibility, text, image and click setup in a single expression.
     */
    public static class FloatWindow extends PageFloatWindow<FloatWindow> {

        public FloatWindow(Activity activity) {
            super(activity);
        }

        /**
         * Inflates the device-state layout, passes 0 as the animation style, and lets touches
         * outside the badge pass through to the page.
         */
        public static FloatWindow create(Activity activity) {
            return new FloatWindow(activity)
                    .setView(R.layout.layout_float_gmcg_device_state)
                    .setAnimStyle(0)
                    .setOutsideTouchable(true);
        }

        /**
         * Overwrites only the count_time text; visibility is left to the state handlers.
         */
        public FloatWindow onCountDown(long second) {
            setText(R.id.count_time, StringUtil.formatSecond(second));
            return this;
        }

        /**
         * Fills the %d pattern with the raw position, so position 3 is rendered with the digit 3.
         * It can be called before the queue group is visible.
         */
        public FloatWindow onQueuePosition(int position) {
            setText(R.id.current_position, StringUtil.format("第%d位", position));
            return this;
        }

        /**
         * All four snapshots are read from the manager up front, even though each case uses at
         * most one. The case is chosen by newState, not by the manager's own current state. For
         * example, GmCgDeviceStateQueue renders from queueInfo, while any state not listed cancels
         * the window.
         */
        public FloatWindow onDeviceStateChanged(GmCgDeviceState newState, boolean showDeviceRelease) {
            GmCgDeviceInfo deviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
            GmCgPlayQueueInfo queueInfo = GmCgStateManager.get().getGmCgPlayQueueInfo();
            GmCgColdStartDeviceInfo coldStartDeviceInfo = GmCgStateManager.get().getGmCgColdStartDeviceInfo();
            GmCgError error = GmCgStateManager.get().getGmCgError();

            switch (newState) {
                case GmCgDeviceStateRelease:
                    onDeviceRelease(deviceInfo, showDeviceRelease);
                    break;
                case GmCgDeviceStateQueue:
                    onDeviceQueue(queueInfo);
                    break;
                case GmCgDeviceStateAliveBeforeUse:
                    onDeviceLiveBeforeUse(deviceInfo);
                    break;
                case GmCgDeviceStateAliveAfterUse:
                    onDeviceLiveAfterUse(deviceInfo);
                    break;
                case GmCgDeviceStateExpireBeforeUse:
                    onDeviceExpireBeforeUse(deviceInfo);
                    break;
                case GmCgDeviceStateExpireAfterUse:
                    onDeviceExpireAfterUse(deviceInfo);
                    break;
                case GmCgDeviceStateError:
                    onDeviceError(error);
                    break;
                case GmCgDeviceSateColdStart:
                    // Cold-start info is first converted into a regular GmCgDeviceInfo, so
                    // onDeviceColdStart can read the same fields as the other handlers.
                    GmCgDeviceInfo coldStartDeviceInfo1 = GmCgDeviceInfo.createDeviceByColdStartInfo(coldStartDeviceInfo);
                    onDeviceColdStart(coldStartDeviceInfo1);
                    break;
                default:
                    cancel();
                    break;
            }
            return this;
        }

        /**
         * A null device makes this return without calling show() or cancel(), so whatever the
         * badge showed before stays. In each handler, setGone is given true only for the groups
         * that state uses.
         */
        private void onDeviceColdStart(GmCgDeviceInfo deviceInfo) {
            if (deviceInfo == null){
                return;
            }
            // If the biz JSON cannot be parsed, bizInfo is null and the icon falls back to an
            // empty string rather than failing.
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";

            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, true)
                    .setText(R.id.device_end, "游戏冷启动中")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {
                        @Override
                        public void onClick(XToast<?> toast, View view) {
                            // The device info is serialized to JSON and handed to the
                            // allocated-device popup route. The window is not cancelled on this
                            // tap.
                            Router.build(UfoHelper.route().urlOfZennoRioDeviceAllocatedPopup(JsonUtil.toJson(deviceInfo)))
                                    .go(view.getContext());
                        }
                    });
        }

        /**
         * With the static flag off, the released state hides the badge. With the flag on but no
         * device info, the method returns and leaves the badge unchanged.
         */
        private void onDeviceRelease(GmCgDeviceInfo deviceInfo, boolean showDeviceRelease) {
            if (!showDeviceRelease) {
                cancel();
                return;
            }
            if (deviceInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";
            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, true)
                    .setText(R.id.device_end, "返回云游戏")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // Without parsed biz info there is nothing to build play parameters
                            // from, so the tap is ignored.
                            if (bizInfo == null) {
                                return;
                            }
                            // The device ID and control key are logged, then passed as device id
                            // and session into the play parameters. The full device info is
                            // attached only when the game client type is 1.
                            GULog.w("ufo", "进入保活设备：" + deviceInfo.getDeviceID() + ", " + deviceInfo.getControlkey());
                            ZennoRioPlayParameter parameters = new ZennoRioPlayParameter.Builder(bizInfo.iGameId, bizInfo.getZennoRioPlatform(), bizInfo.iPlayType, bizInfo.iReduceTime)
                                    .setGameName(bizInfo.getGameName())
                                    .setGameIcon(bizInfo.getGameIcon())
                                    .setGameActivityType(bizInfo.iActivityType)
                                    .setDeviceId(deviceInfo.getDeviceID())
                                    .setDeviceSession(deviceInfo.getControlkey())
                                    .setGmcgDeviceInfo(deviceInfo.getGameClientType() == 1 ? deviceInfo : null)
                                    .build();
                            // 1 为竖屏，其余走横屏
                            int direction = bizInfo.getZennoRioConfig() != null ? bizInfo.getZennoRioConfig().iDirection : 2;
                            // Direction 1 takes the portrait keep-alive route. Any other value
                            // goes to the landscape route, including the default of 2 used when
                            // the config is missing.
                            if (direction == 1) {
                                Router.build(UfoHelper.route().urlOfKeepLiveDevice(parameters))
                                        .go(v.getContext());
                            } else {
                                Router.build(UfoHelper.route().urlOfKeepLiveDeviceLand(parameters))
                                        .go(v.getContext());
                            }

                            // Read at tap time, after routing. extra_info becomes "0" only if the
                            // manager is then in AliveAfterUse, so from this released-state badge
                            // it is normally "1".
                            boolean isUsing = GmCgStateManager.get().getCurDeviceState() == GmCgDeviceState.GmCgDeviceStateAliveAfterUse;
                            new TrackBuilder("game_keepalive_click", "1")
                                    .eventArg("page_source", "0")
                                    .eventArg("extra_info", isUsing ? "0" : "1")
                                    .eventArg("game_id", String.valueOf(bizInfo.iGameId))
                                    .eventArg("gm_game_id", String.valueOf(bizInfo.getGameMatrixId()))
                                    .track();
                        }
                    });
        }

        /**
         * The queue view shows the game name and wait position. A null biz info leaves both the
         * title and icon empty, but the position still comes from queueInfo.
         */
        private void onDeviceQueue(GmCgPlayQueueInfo queueInfo) {
            if (queueInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo);
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";
            String title = bizInfo != null ? bizInfo.getGameName() : "";
            // onQueuePosition and the later setText both write the same current_position text from
            // pWaitPos.
            show()
                    .onQueuePosition(queueInfo.pWaitPos)
                    .setGone(R.id.group_queue, true)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, false)
                    .setText(R.id.game_name, title)
                    .setText(R.id.current_position, StringUtil.format("第%d位", queueInfo.pWaitPos))
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // Hides the badge before routing, then opens the queue popup with
                            // queueInfo as JSON, using the window's own context rather than the
                            // tapped view's.
                            cancel();
                            Router.build(UfoHelper.route().urlOfZennoRioShowQueueInfoPopup(JsonUtil.toJson(queueInfo)))
                                    .go(getContext());
                        }
                    });
        }

        /**
         * Shows the countdown group and sets the entry label; the countdown value itself arrives
         * later through onCountDown.
         */
        private void onDeviceLiveBeforeUse(GmCgDeviceInfo deviceInfo) {
            if (deviceInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";
            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, true)
                    .setGone(R.id.device_end, false)
                    .setText(R.id.enter_label, "进入游戏")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // This tap needs no biz info: the play URL is built from the device
                            // info alone by UfoZennoRioHelper.
                            Router.build(UfoZennoRioHelper.getZennoRioPlayUrl(deviceInfo)).go(v.getContext());
                        }
                    });
        }

        /**
         * Same layout as the before-use state, with a different label. Tapping leads into the
         * keep-alive play flow instead of the plain play URL.
         */
        private void onDeviceLiveAfterUse(GmCgDeviceInfo deviceInfo) {
            if (deviceInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";

            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, true)
                    .setGone(R.id.device_end, false)
                    .setText(R.id.enter_label, "返回游戏")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // Logs an error and ignores the tap if the biz JSON was missing or
                            // unparsable, since the play parameters need its game fields.
                            if (bizInfo == null) {
                                GULog.e("ufo", "liveAfterUser bizInfo is null");
                                return;
                            }
                            GULog.w("ufo", "进入保活设备: " + deviceInfo.getDeviceID() + ", " + deviceInfo.getControlkey());
                            // 1 为竖屏，其余走横屏
                            int direction = bizInfo.getZennoRioConfig() != null ? bizInfo.getZennoRioConfig().iDirection : 2;
                            ZennoRioPlayParameter parameters = new ZennoRioPlayParameter.Builder(bizInfo.iGameId, bizInfo.getZennoRioPlatform(), bizInfo.iPlayType, bizInfo.iReduceTime)
                                    .setGameName(bizInfo.getGameName())
                                    .setGameIcon(bizInfo.getGameIcon())
                                    .setGameActivityType(bizInfo.iActivityType)
                                    .setDeviceId(deviceInfo.getDeviceID())
                                    .setDeviceSession(deviceInfo.getControlkey())
                                    .setGmcgDeviceInfo(deviceInfo.getGameClientType() == 1 ? deviceInfo : null)
                                    .build();
                            // Same split as 306: 1 takes the portrait route; anything else,
                            // including the default 2, takes the landscape route.
                            if (direction == 1) {
                                Router.build(UfoHelper.route().urlOfKeepLiveDevice(parameters))
                                        .go(v.getContext());
                            } else {
                                Router.build(UfoHelper.route().urlOfKeepLiveDeviceLand(parameters))
                                        .go(v.getContext());
                            }
                            // Usually true here, because this badge appears in AliveAfterUse. It
                            // would read "1" if the state changed before the tap.
                            boolean isUsing = GmCgStateManager.get().getCurDeviceState() == GmCgDeviceState.GmCgDeviceStateAliveAfterUse;
                            new TrackBuilder("game_keepalive_click", "1")
                                    .eventArg("page_source", "0")
                                    .eventArg("extra_info", isUsing ? "0" : "1")
                                    .eventArg("game_id", String.valueOf(bizInfo.iGameId))
                                    .eventArg("gm_game_id", String.valueOf(bizInfo.getGameMatrixId()))
                                    .track();
                        }
                    });
        }

        /**
         * The timeout label fills the end-of-device slot. The countdown and queue groups are
         * hidden.
         */
        private void onDeviceExpireBeforeUse(GmCgDeviceInfo deviceInfo) {
            if (deviceInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";

            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, true)
                    .setText(R.id.device_end, "排队已逾期")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // Cancels first, so the badge disappears even when biz info is missing
                            // and no popup can be routed.
                            cancel();
                            if (bizInfo != null) {
                                // The timeout popup gets the game id, name, icon, play type,
                                // activity type and platform individually, not as a JSON blob.
                                Router.build(UfoHelper.route().urlOfZennoRioDeviceDeviceTimeoutPopup(
                                        bizInfo.iGameId,
                                        bizInfo.getGameName(), bizInfo.getGameIcon(), bizInfo.iPlayType, bizInfo.iActivityType, bizInfo.getZennoRioPlatform()))
                                        .go(v.getContext());
                            }
                        }
                    });
        }

        /**
         * Ended state; its tap reuses the keep-alive play path of the released state, including
         * the same tracking event.
         */
        private void onDeviceExpireAfterUse(GmCgDeviceInfo deviceInfo) {
            if (deviceInfo == null) return;
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
            String image = bizInfo != null ? bizInfo.getGameIcon() : "";
            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, true)
                    .setText(R.id.device_end, "云游戏已结束")
                    .setImage(getContext(), R.id.game_icon, image)
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            if (bizInfo == null) {
                                return;
                            }
                            GULog.w("ufo", "进入保活设备：" + deviceInfo.getDeviceID() + ", " + deviceInfo.getControlkey());
                            // Parameters are built the same way as at 296: the full device info is
                            // attached only for client type 1.
                            ZennoRioPlayParameter parameters = new ZennoRioPlayParameter.Builder(bizInfo.iGameId, bizInfo.getZennoRioPlatform(), bizInfo.iPlayType, bizInfo.iReduceTime)
                                    .setGameName(bizInfo.getGameName())
                                    .setGameIcon(bizInfo.getGameIcon())
                                    .setGameActivityType(bizInfo.iActivityType)
                                    .setDeviceId(deviceInfo.getDeviceID())
                                    .setDeviceSession(deviceInfo.getControlkey())
                                    .setGmcgDeviceInfo(deviceInfo.getGameClientType() == 1 ? deviceInfo : null)
                                    .build();
                            // 1 为竖屏，其余走横屏
                            int direction = bizInfo.getZennoRioConfig() != null ? bizInfo.getZennoRioConfig().iDirection : 2;
                            // Direction 1 goes to portrait; any other value, or a missing config,
                            // goes to landscape.
                            if (direction == 1) {
                                Router.build(UfoHelper.route().urlOfKeepLiveDevice(parameters))
                                        .go(v.getContext());
                            } else {
                                Router.build(UfoHelper.route().urlOfKeepLiveDeviceLand(parameters))
                                        .go(v.getContext());
                            }

                            // extra_info is "1" unless the manager has moved back to AliveAfterUse
                            // by the time of the tap.
                            boolean isUsing = GmCgStateManager.get().getCurDeviceState() == GmCgDeviceState.GmCgDeviceStateAliveAfterUse;
                            new TrackBuilder("game_keepalive_click", "1")
                                    .eventArg("page_source", "0")
                                    .eventArg("extra_info", isUsing ? "0" : "1")
                                    .eventArg("game_id", String.valueOf(bizInfo.iGameId))
                                    .eventArg("gm_game_id", String.valueOf(bizInfo.getGameMatrixId()))
                                    .track();
                        }
                    });
        }

        /**
         * Runs even when error is null; string concatenation then logs the word null. The
         * game_icon view is not touched, so it keeps whatever image was set before.
         */
        private void onDeviceError(GmCgError error) {
            GULog.e("ufo", "device state float window error: " + error);

            show()
                    .setGone(R.id.group_queue, false)
                    .setGone(R.id.group_count_down, false)
                    .setGone(R.id.device_end, true)
                    .setText(R.id.device_end, "排队失败")
                    .setOnClickListener(new OnClickListener<View>() {

                        @Override
                        public void onClick(XToast<?> toast, View v) {
                            // Closes the badge before routing to the error popup, which takes no
                            // arguments.
                            cancel();
                            Router.build(UfoHelper.route().urlOfZennoRioErrorPopup())
                                    .go(v.getContext());
                        }
                    });
        }
    }
}
