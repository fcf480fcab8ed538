/*
 * Shows a circular floating window with a game icon on the app's own pages while a hang-device
 * record is present, and clears it when the record is gone. The record is read from local storage
 * once by loadLocalRecord and can be replaced or cleared by setLocalRecord. Each change goes
 * through onRecordChanged to the window of the current activity. The base holder's resume and
 * pause callbacks place each page's window, apply the record again and save its position. The
 * inner supervisor decides which activities may host a window and builds windows whose click opens
 * a portrait or landscape play route. The background level read at pause is applied to windows
 * made or shown later, so it carries from page to page.
 */
package com.tencent.gamereva.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import androidx.collection.ArraySet;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.UfoLaunchActivity;
import com.tencent.gamereva.appupdate.AppUpdateActivity;
import com.tencent.mirora.elsavia.HangDeviceRecord;
import com.tencent.gamereva.zennorio.OrderVipActivity;
import com.tencent.gamereva.zennorio.elsavia.CGElsaViaPlayActivity;
import com.tencent.gamereva.zennorio.login.ZennoRioLoginActivity;
import com.tencent.gamereva.zennorio.normal.CGNormalPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.gamereva.zennorio.together.ui.AdsorbCircleFloatWindow;
import com.tencent.gamereva.zennorio.v2.ZennoRioPopupActivity;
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
 * 悬挂设备页面悬浮窗持有者
 */
public class HangDevicePageFloatWindowHolder extends PageFloatWindowHolder<AdsorbCircleFloatWindow> {

    /**
     * The instance comes from create() of this Singleton helper; the constructor is private, so
     * get() is the way to reach it.
     */
    private static final Singleton<HangDevicePageFloatWindowHolder> sInstance = new Singleton<HangDevicePageFloatWindowHolder>() {
        @Override
        protected HangDevicePageFloatWindowHolder create() {
            return new HangDevicePageFloatWindowHolder();
        }
    };

    public static HangDevicePageFloatWindowHolder get() {
        return sInstance.get();
    }

    /**
     * Activities that get no window even though their package matches; contains() compares exact
     * classes, so subclasses of these are not excluded. The capacity of 15 covers the 14 entries
     * added below.
     */
    private final Set<Class<? extends Activity>> mBlacklist = new ArraySet<>(15);

    /**
     * True until storage has been read; resetLocalRecord sets it again so the next loadLocalRecord
     * reads storage again.
     */
    private boolean mDirty = true;
    /**
     * Null means there is no hang device: windows are cancelled and clicks are ignored.
     */
    private HangDeviceRecord mHangDeviceRecord;
    private int mFloatWindowBackGroundLevel;

    private HangDevicePageFloatWindowHolder() {
        // The supervisor is built inside super(), before mBlacklist is assigned; the supervisor
        // only reads the field when its methods run later, so the order still works.
        super();

        //当页展示悬浮窗的黑名单列表
        mBlacklist.add(ZennoRioPopupActivity.class);
        mBlacklist.add(ZennoRioPlayActivity.class);
        mBlacklist.add(ZennoRioPlayLandActivity.class);
        mBlacklist.add(UfoLaunchActivity.class);
        mBlacklist.add(UfoNewerGuideActivity.class);
        mBlacklist.add(CGNormalPlayActivity.class);
        mBlacklist.add(CGElsaViaPlayActivity.class);
        mBlacklist.add(AppUpdateActivity.class);
        mBlacklist.add(LoginActivity.class);
        mBlacklist.add(TvkPlayerActivity.class);
        mBlacklist.add(GamerPlayerActivity.class);
        mBlacklist.add(ZennoRioLoginActivity.class);
        mBlacklist.add(TransparentWebActivity.class);
        mBlacklist.add(OrderVipActivity.class);

    }

    /**
     * 加载本地记录
     */
    public void loadLocalRecord() {
        // Passes false so a freshly loaded record is not written back; the first assignment in the
        // call is repeated inside setLocalRecord.
        if (mDirty) {
            setLocalRecord(mHangDeviceRecord = HangDeviceRecord.load(), false);
            mDirty = false;
        }
    }

    /**
     * With saveToLocal, storage mirrors the new value: null deletes the stored record, otherwise
     * it is saved. onRecordChanged always runs, even if the record did not change, and mDirty is
     * not touched.
     */
    public void setLocalRecord(HangDeviceRecord record, boolean saveToLocal) {
        mHangDeviceRecord = record;
        if (saveToLocal) {
            if (record == null) {
                HangDeviceRecord.delete();
            } else {
                record.save();
            }
        }
        onRecordChanged(mHangDeviceRecord);
    }

    public void resetLocalRecord() {
        // Only marks the record stale; the current record and window stay until loadLocalRecord is
        // next called.
        mDirty = true;
    }

    private void onRecordChanged(HangDeviceRecord record) {
        // A window is created only when there is a record to show; with null it only looks up an
        // existing one to cancel. If the current activity fails onFloatWindowValid nothing
        // happens, and the next resume applies the record through onFloatWindowExist.
        AdsorbCircleFloatWindow window = findFloatWindow(AppLifeCycleObserver.get().currentActivity(), /* create */record != null);
        if (window != null) {
            if (record != null) {
                showFloatWindow(window, record);
            } else {           //记录被弹出，隐藏悬浮窗
                window.cancel();
            }
        }
    }

    /**
     * 展示悬浮窗
     */
    private void showFloatWindow(AdsorbCircleFloatWindow window, HangDeviceRecord record) {
        window.show()
                .setAvatar(record.pGameIconUrl)
                .setBackgroundLevel(mFloatWindowBackGroundLevel);
    }



    @Override
    protected PageFloatWindowSupervisor<AdsorbCircleFloatWindow> provideActivityFloatWindowSupervisor() {
        return new PageFloatWindowSupervisor<AdsorbCircleFloatWindow>() {
            @Override
            public AdsorbCircleFloatWindow provideFloatWindow(Activity activity) {
                // One window is built per accepted activity. START|TOP gravity means the x and y
                // set by setPosition are offsets from the top-left corner.
                return AdsorbCircleFloatWindow.create(activity, R.drawable.bg_float_window_elsavia)
                        .setBackgroundLevel(mFloatWindowBackGroundLevel)
                        .setGravity(Gravity.START | Gravity.TOP)
                        .setOnClickListener((toast, view) -> {
                            // The record can be cleared while a window is still on screen, so a
                            // click then does nothing.
                            if (mHangDeviceRecord == null) return;
                            GULog.i("ufo", "点击畅玩悬浮窗：" + mHangDeviceRecord);
                            HangDeviceRecord record = mHangDeviceRecord;
                            String ufoUrl;
                            // Only pScreenOrientation 1 chooses the portrait route; any other
                            // value, 0 included, chooses the landscape route.
                            if (record.pScreenOrientation == 1) {
                                ufoUrl = UfoHelper.route().urlOfHangDevice(
                                        record.pGameId,
                                        record.pGameName,
                                        record.pGameIconUrl,
                                        record.pDeviceId,
                                        record.pControlKey
                                );
                            } else {
                                ufoUrl = UfoHelper.route().urlOfHangDeviceLand(
                                        record.pGameId,
                                        record.pGameName,
                                        record.pGameIconUrl,
                                        record.pDeviceId,
                                        record.pControlKey
                                );
                            }
                            // Navigation starts from whichever activity is current at click time.
                            Router.build(ufoUrl)
                                    .go(AppLifeCycleObserver.get().currentActivity());
                            new TrackBuilder()
                                    .eventName("Float_Window_UfoElsaVia")
                                    .eventType("1")
                                    .eventArg("game_id", String.valueOf(record.pGameId))
                                    .track();
                        });
            }

            @Override
            public boolean onFloatWindowValid(Activity activity) {
                if (activity == null) return false;
                Class<? extends Activity> activityCls = activity.getClass();
                // A page is accepted only when the app is in the foreground, its class name
                // contains one of the two package strings, and its exact class is not blacklisted;
                // for example, ZennoRioPlayActivity gives false.
                return AppLifeCycleObserver.get().isAppForeground() && (
                        activityCls.getName().contains("com.tencent.gamereva") ||
                        activityCls.getName().contains("com.tencent.gamermm") )
                        && !mBlacklist.contains(activityCls);
            }
        };
    }

    @Override
    protected Integer provideInitialGravity() {
        // Null leaves the START|TOP gravity set at creation, and the base class then stores no
        // gravity.
        return null;
    }

    @Override
    protected Point provideInitialPosition(View view) {
        // Puts the window on the right edge, centred vertically: on a 1080x2340 screen a 150x150
        // view goes to (930, 1095). It needs the view's measured size.
        Context context = LibraryHelper.getAppContext();
        return new Point(
                DisplayUtil.getScreenWidth(context) - view.getWidth(),
                (DisplayUtil.getScreenHeight(context) - view.getHeight()) / 2
        );
    }

    @Override
    protected void onFloatWindowExist(Activity activity, AdsorbCircleFloatWindow floatWindow) {
        // Runs on every accepted resume, so each page's window matches the current record.
        if (mHangDeviceRecord != null) {
            showFloatWindow(floatWindow, mHangDeviceRecord);
        } else {           //记录被弹出，隐藏悬浮窗
            floatWindow.cancel();
        }
    }

    @Override
    protected void onPageInvisible(Activity activity, AdsorbCircleFloatWindow floatWindow) {
        super.onPageInvisible(activity, floatWindow);
        // The level is read only from a showing window, so a cancelled window does not overwrite
        // the stored level.
        if (floatWindow.isShow()) {
            mFloatWindowBackGroundLevel = floatWindow.getBackgroundLevel();
        }
    }
}
