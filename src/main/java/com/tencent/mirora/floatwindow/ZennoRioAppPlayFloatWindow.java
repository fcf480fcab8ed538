/*
 * Cloud game picture-in-picture window driven by setState. show() enters the start tip, a tap on
 * the window opens an enlarged control panel that also fetches the remaining play time, and one
 * 2-second runnable on the main looper returns to the plain game view. Button taps and the start
 * and panel states restart that timer, while the tips and hide states cancel it. The base size
 * from setOrientation is what the game view restores and the panel scales.
 */
package com.tencent.mirora.floatwindow;

import android.app.Application;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.v2.UfoZennoRioHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 云游戏 App 的小窗
 */
public class ZennoRioAppPlayFloatWindow extends AppFloatWindow<ZennoRioAppPlayFloatWindow> {
    /**
     * 隐藏
     */
    public static final int STATE_HIDE = -1;
    /**
     * 开始, 显示 "云游戏已切换至小窗"
     * 隐藏这个说明, 显示游戏画面
     */
    public static final int STATE_START = 0;
    /**
     * 显示云游戏画面
     */
    public static final int STATE_SHOW_GAME = 1;
    /**
     * 显示控制面板, 按钮布局, 云玩剩余时长
     * 等待操作, 一段时间后隐藏控制面板, 显示游戏画面
     */
    public static final int STATE_SHOW_CONTROL_PANEL = 2;
    /**
     * 显示一段文字提示
     */
    public static final int STATE_SHOW_TIPS = 3;

    public static ZennoRioAppPlayFloatWindow create(Application context, int screenOrientation) {
        // The layout is set first so the view holder is built from it; setOrientation also sizes
        // the window, and tapping the window body opens the control panel.
        return (ZennoRioAppPlayFloatWindow) new ZennoRioAppPlayFloatWindow(context, screenOrientation)
                .setView(R.layout.layout_play_float_window)
                .setOrientation(screenOrientation)
                .setGravity(Gravity.END | Gravity.BOTTOM) // 默认停靠右下角
                .setDraggable(new FloatDraggable())
                .setOnClickListener((toast, view) -> {
                    GULog.i("float", "点击游戏悬浮窗");
                    ((ZennoRioAppPlayFloatWindow) toast).setState(STATE_SHOW_CONTROL_PANEL, null);
                });
    }

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread arms
     * it.
     */
    private final Handler mHandler;
    /**
     * One shared instance, so removeCallbacks can find and drop the pending hide.
     */
    private final Runnable mHideControlPanel;

    private int mScreenOrientation;
    /**
     * Base size for the current orientation; the game view restores it and the control panel
     * scales it by 1.2.
     */
    private int mOriginWidth, mOriginHeight;

    private ZennoRioAppPlayFloatWindow(Application context, int screenOrientation) {
        super(context);
        mScreenOrientation = screenOrientation;
        mHandler = new Handler(Looper.getMainLooper());
        mHideControlPanel = () -> setState(STATE_SHOW_GAME, null);
        setAnimStyle(0);
    }

    @Override
    public ZennoRioAppPlayFloatWindow setView(int layoutId) {
        return super.setView(layoutId);
    }

    /**
     * 横屏或竖屏
     *
     * @param screenOrientation 参考{@link android.content.pm.ActivityInfo}
     */
    @Override
    public ZennoRioAppPlayFloatWindow setOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
        // The result becomes the base size and is passed to setSize at once, so an orientation
        // change also resizes the window.
        Point size = UfoZennoRioHelper.getFloatWindowSize(screenOrientation, 3.5f);
        mOriginWidth = size.x;
        mOriginHeight = size.y;
        setSize(mOriginWidth, mOriginHeight);
        return this;
    }

    public ZennoRioAppPlayFloatWindow setOnFullScreenClickListener(OnClickListener<View> listener) {
        // The listener may be null; each tap restarts the hide timer so the panel stays up while
        // in use.
        setOnClickListener(R.id.full_screen, (toast, view) -> {
            if (listener != null) {
                listener.onClick(toast, view);
            }
            resetHideControlPanel();
        });
        return this;
    }

    public ZennoRioAppPlayFloatWindow setOnSwitchVolumeClickListener(OnClickListener<ImageView> listener) {
        setOnClickListener(R.id.cloud_game_vol, new OnClickListener<ImageView>() {
            @Override
            public void onClick(XToast toast, ImageView view) {
                // Level 1 flips to 0 and any other level to 1, and the tag holds true when the new
                // level is 1, so from level 0 a listener reads true.
                int level = view.getDrawable().getLevel();
                if (level == 1) {
                    view.setImageLevel(0);
                } else {
                    view.setImageLevel(1);
                }
                view.setTag(view.getDrawable().getLevel() == 1);
                if (listener != null) {
                    listener.onClick(toast, view);
                }
                resetHideControlPanel();
            }
        });
        return this;
    }

    public ZennoRioAppPlayFloatWindow setOnCloseClickListener(OnClickListener<View> listener) {
        setOnClickListener(R.id.float_window_close, listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Each show begins with the start tip without a close button, then moves to the game view
        // 2 seconds later.
        setState(STATE_START, null);
    }

    @Override
    public void cancel() {
        super.cancel();
        // STATE_HIDE changes no views. It only removes a queued hide after the window is
        // cancelled.
        setState(STATE_HIDE, null);
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setState(int state, String tips) {
        // The tips argument is read only by STATE_SHOW_TIPS; STATE_SHOW_GAME leaves the timer
        // alone and unknown states do nothing.
        switch (state) {
            case STATE_START:
                showTips("云游戏已切换至小窗\n关闭小窗将退出游戏", false);
                resetHideControlPanel();
                break;
            case STATE_SHOW_GAME:
                showZennoRio();
                break;
            case STATE_SHOW_CONTROL_PANEL:
                showControlPanel();
                resetHideControlPanel();
                break;
            case STATE_SHOW_TIPS:
                // Dropping the pending hide keeps the tip on screen until another state replaces
                // it.
                mHandler.removeCallbacks(mHideControlPanel);
                showTips(tips, true);
                break;
            case STATE_HIDE:
                mHandler.removeCallbacks(mHideControlPanel);
                break;
        }
    }

    private void resetHideControlPanel() {
        // Removing before posting keeps at most one hide queued, so repeated taps push the
        // deadline to 2000 ms after the latest one.
        mHandler.removeCallbacks(mHideControlPanel);
        mHandler.postDelayed(mHideControlPanel, 2 * 1000);
    }

    /**
     * 切换图标, 开/关声音按钮
     */
    public void switchOnVolume(boolean isOn) {
        // Level 1 means sound on, the same level the volume button's click handler treats as on.
        VH().setImageLevel(R.id.cloud_game_vol, isOn ? 1 : 0);
    }

    /**
     * 显示一段文字提示
     */
    public void showTips(String tips) {
        setState(STATE_SHOW_TIPS, tips);
    }

    private void showTips(String tips, boolean showCloseBtn) {
        // Tips reuse the panel layer: the button group is hidden and the tip text shown in its
        // place.
        VH().setVisible(R.id.layout_control_panel, true)
                .setVisible(R.id.control_group, false)
                .setVisible(R.id.float_window_tips, true)
                .setVisible(R.id.float_window_close, showCloseBtn)
                .setText(R.id.float_window_tips, tips);
    }

    private void showZennoRio() {
        setSize(mOriginWidth, mOriginHeight);
        VH().setVisible(R.id.layout_control_panel, false);
    }

    private void showControlPanel() {
        // Int truncation after the 1.2 scale: a 100x150 base becomes 120x180.
        setSize((int) (mOriginWidth * 1.2f), (int) (mOriginHeight * 1.2f));
        VH().setVisible(R.id.layout_control_panel, true)
                .setVisible(R.id.float_window_close, true)
                .setVisible(R.id.control_group, true)
                .setVisible(R.id.float_window_tips, false);

        // Each panel opening fetches the remaining time on an io thread and writes it on the main
        // thread, as the minute gap from 0 to the returned seconds computed by TimeUtil.
        UfoModel.get().req().getElsaViaRestTime()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ElsaViaRestTime>() {
                    @Override
                    public void onNext(ElsaViaRestTime elsaViaRestTime) {
                        VH().setText(R.id.cloud_game_time,
                                TimeUtil.calcTimeStampGapInMinute(0L, elsaViaRestTime.seconds));
                    }
                });
    }
}
