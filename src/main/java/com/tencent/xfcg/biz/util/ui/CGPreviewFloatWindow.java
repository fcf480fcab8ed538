/*
 * Shows a cloud game session as a small draggable floating window and reacts to that session's
 * play status. A static factory builds the window, sizes it from stream type and orientation, and
 * wires clicks: tapping opens a control panel, the volume button toggles audio, and close releases
 * play and cancels the window. setState drives the overlay, with a main-thread Handler holding one
 * pending task that returns to the plain game view two seconds after the last panel interaction.
 * Status callbacks start and stop an optional heartbeater and tune the stream on its first frame.
 */
package com.tencent.xfcg.biz.util.ui;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.shadow.core.runtime.ShadowApplication;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.usecase.biz.CGHeartbeater;
import com.tencent.xfcg.biz.util.CGBizDataRepo;
import com.tencent.xfcg.biz.util.CGConfig;
import com.tencent.xfcg.biz.util.model.CfgZennoRioFeature;
import com.tencent.xfcg.core.session.CGSession;
import com.tencent.xfcg.core.util.CGLog;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 云游戏悬浮窗
 *
 */
public class CGPreviewFloatWindow extends CGFloatWindow<CGPreviewFloatWindow> implements GmCgPlayStatusListener {

    private static final String TAG = "CGPreviewFloatWindow";

    /**
     * Main-looper Handler and the task it posts, which switches to STATE_SHOW_GAME; the same
     * Runnable instance is reused so removeCallbacks can cancel it.
     */
    private final Handler mHandler;
    private final Runnable mHideControlPanel;

    /**
     * Base size from setOrientation; showZennoRio restores it and the control panel uses 1.2 times
     * it, e.g. 300x200 becomes 360x240.
     */
    private int mOriginWidth;
    private int mOriginHeight;

    private CGSession session;

    /**
     * Set when a heartbeater logout forces the game offline so a later play error does not replace
     * the logout tip; nothing here resets it.
     */
    private boolean isReleasedByLogout;

    /**
     * Created only when heartbeats are enabled; every use checks it for null.
     */
    @Nullable
    private CGHeartbeater heartbeater;

    /**
     * States accepted by setState; any other value falls into its default branch and is ignored.
     */
    public static final int STATE_SHOW_GAME       = 1;
    public static final int STATE_SHOW_CONTROL_PANEL = 2;
    public static final int STATE_SHOW_TIPS = 3;
    public static final int STATE_START = 0;
    public static final int STATE_HIDE = -1;

    private int mStreamSupportType = 0;
    private int mScreenOrientation;

    public static CGPreviewFloatWindow create(ShadowApplication context, int streamSupportType, int screenOrientation,
                                              boolean isEnableHeartbeat, boolean isEnableForceOffline) {
        // The content view is set first because getView and the cached ViewHolder in CGFloatWindow
        // are built from it.
        final CGPreviewFloatWindow window = new CGPreviewFloatWindow(context, screenOrientation, isEnableHeartbeat,
                isEnableForceOffline)
                .setContentView(R.layout.layout_play_cg_float_window)
                .setOrientation(streamSupportType, screenOrientation)
                .setGravity(Gravity.BOTTOM | Gravity.END)
                .setDraggable(new FloatDraggable());
        window.setOnClickListener((toast, view) -> {
            CGLog.i("float","点击游戏悬浮窗");
            ((CGPreviewFloatWindow) toast).setState(CGPreviewFloatWindow.STATE_SHOW_CONTROL_PANEL);
        });
        // Reads the Boolean tag set by the volume toggle, true when the icon is at level 1;
        // window.session is read at click time, so a session set later with setPreviewSession is
        // used.
        window.setOnSwitchVolumeClickListener((toast, view) -> {
            boolean switchOn = (Boolean)view.getTag();
            if (window.session != null) {
                window.session.switchOnAudio(switchOn);
            }
        });
        // releasePlay runs first; cancel then also calls stopPlay on the same session and drops
        // the pending hide task.
        window.setOnCloseClickListener((toast, view) -> {
            if (window.session != null) {
                window.session.releasePlay();
            }
            toast.cancel();
        });
        return window;
    }

    /**
     * Must be set before show for the session to be registered and started there; until then
     * clicks and status callbacks skip all session work.
     */
    public CGPreviewFloatWindow setPreviewSession(CGSession session) {
        this.session = session;
        return this;
    }

    private CGPreviewFloatWindow(ShadowApplication context, int screenOrientation,
                                 boolean isEnableHeartbeat, boolean isEnableForceOffline) {
        super(context);
        mScreenOrientation = screenOrientation;
        mHandler = new Handler(Looper.getMainLooper());
        mHideControlPanel = () -> setState(STATE_SHOW_GAME);
        // 关闭窗体显示动画
        setAnimStyle(0);
        // Without heartbeats heartbeater stays null, so connection status never starts a timer and
        // a forced logout cannot occur.
        if (isEnableHeartbeat) {
            CGLog.i(TAG, "云游戏悬浮窗开启中控心跳");
            heartbeater = new CGHeartbeater(new CGHeartbeater.Listener() {
                @Override
                public boolean onLogout(String title, String msg) {
                    // With forced offline enabled, the flag is set before stopPlay so the logout
                    // tip is not replaced by onGmCgPlayError's offline tip.
                    if (isEnableForceOffline) {
                        CGLog.i(TAG, "云游戏强制下线");
                        isReleasedByLogout = true;
                        showTips("今日游戏时长已满\n请下线休息");
                        if (session != null) {
                            session.stopPlay();
                        }
                    }
                    return isEnableForceOffline;
                }

                @Override
                public void onTips(String title, String msg) {
                }

                @Override
                public void onWebUrl(String title, String msg, String url) {
                }
            });
        } else {
            CGLog.i(TAG, "云游戏悬浮窗禁止中控心跳");
        }
    }

    @Override
    public CGPreviewFloatWindow setContentView(@LayoutRes int id) {
        return super.setContentView(id);
    }

    /**
     * Stores both values, recomputes the base size through UIHelper and applies it with setSize,
     * which only writes the layout params.
     */
    public CGPreviewFloatWindow setOrientation(int streamSupportType, int screenOrientation) {
        mStreamSupportType = streamSupportType;
        mScreenOrientation = screenOrientation;
        Point point = UIHelper.getFloatWindowSize(streamSupportType, screenOrientation);
        mOriginWidth = point.x;
        mOriginHeight = point.y;
        CGLog.i(TAG, StringUtil.format("游戏小窗尺寸: (%d, %d)", mOriginWidth, mOriginHeight));
        setSize(mOriginWidth, mOriginHeight);
        return this;
    }

    public CGPreviewFloatWindow setOnFullScreenClickListener(XToast.OnClickListener<View> listener) {
        // throttleFirst passes the first tap and drops further taps for one second, e.g. taps at 0
        // s and 0.5 s fire once; each passed tap also restarts the two-second hide timer.
        RxView.clicks(getView(R.id.full_screen))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null) {
                            listener.onClick(CGPreviewFloatWindow.this, getView(R.id.full_screen));
                        }
                        resetHideControlPanel();
                    }
                });
        return this;
    }

    private CGPreviewFloatWindow setOnSwitchVolumeClickListener(XToast.OnClickListener<ImageView> listener) {
        setOnClickListener(R.id.cloud_game_vol, new OnClickListener<ImageView>() {
            @Override
            public void onClick(XToast<?> toast, ImageView view) {
                // Toggles the icon between levels 1 and 0, any level other than 1 becoming 1; the
                // tag then holds whether the new level is 1, e.g. 1 goes to 0 and the tag becomes
                // false.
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

    private CGPreviewFloatWindow setOnCloseClickListener(XToast.OnClickListener<View> listener) {
        setOnClickListener(R.id.float_window_close, listener);
        return this;
    }

    @Override
    public void show() {
        CGLog.i(TAG, "stop");
        // The session is registered and started before the window appears; STATE_START then shows
        // the small-window tip without a close button and schedules the switch to the game view.
        if (session != null) {
            CGLog.i(TAG, "显示悬浮窗，PreviewSession启动");
            CGBizDataRepo.sessionChange(session);
            session.startPlay();
        }
        super.show();
        setState(STATE_START);
    }

    @Override
    public void cancel() {
        // Play stops before the window hides, and STATE_HIDE removes the pending task so it cannot
        // resize the window after cancel.
        CGLog.i(TAG, "cancel()");
        if (session != null) {
            CGLog.i(TAG, "关闭悬浮窗，PreviewSession停止");
            session.stopPlay();
        }
        super.cancel();
        setState(STATE_HIDE);
    }

    /**
     * 释放预览Session
     */
    public void destroy() {
        // Only forwards page destruction to the session; it neither cancels the window nor stops
        // play.
        if (session != null) {
            session.onPageDestroy();
        }
    }


    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setState(int state, @Nullable String msg) {
        CGLog.i(TAG, StringUtil.format("setState(%d, %s)", state, msg));
        switch (state) {
            // STATE_HIDE only cancels the timer and leaves the views as they are.
            case STATE_HIDE: mHandler.removeCallbacks(mHideControlPanel); break;
            case STATE_START:
                // The start tip is replaced by the game view when the timer fires, whereas
                // STATE_SHOW_TIPS removes the timer so its tip stays until another state is set.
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
                mHandler.removeCallbacks(mHideControlPanel);
                showTips(msg, true);
                break;
            default: break;
        }
    }
    private void setState(int state) {
        setState(state, null);
    }

    /**
     * Removing before posting keeps at most one pending task, so each interaction restarts the
     * full 2000 ms delay instead of queueing another.
     */
    private void resetHideControlPanel() {
        mHandler.removeCallbacks(mHideControlPanel);
        mHandler.postDelayed(mHideControlPanel, 2000);
    }


    public void switchOnVolume(boolean switchOn) {
        // Uses the toggle's level convention, 1 for on and 0 for off, but leaves the view tag that
        // the toggle writes unchanged.
        setImageLevel(R.id.cloud_game_vol, switchOn ? 1 : 0);
    }

    /**
     * Tips shown through this public path always include the close button and stop the hide timer.
     */
    public void showTips(@Nullable String msg) {
        setState(STATE_SHOW_TIPS, msg);
    }
    private void showTips(@Nullable String msg, boolean showCancel) {
        setVisible(R.id.layout_control_panel, true)
                .setVisible(R.id.control_group, false)
                .setVisible(R.id.float_window_tips, true)
                .setVisible(R.id.float_window_close, showCancel)
                .setText(R.id.float_window_tips, msg);
    }

    private void showZennoRio() {
        setSize(mOriginWidth, mOriginHeight)
                .setVisible(R.id.layout_control_panel, false);
    }

    public void showFullscreen(boolean show) {
        setGone(R.id.full_screen,  show);
    }

    private void showControlPanel() {
        // Scales the base size by 1.2 with int truncation, e.g. 301 becomes 361, and shows the
        // control group in place of the tip text.
        setSize((int)(mOriginWidth * 1.2f), (int)(mOriginHeight * 1.2f))
                .setVisible(R.id.layout_control_panel, true)
                .setVisible(R.id.float_window_close, true)
                .setVisible(R.id.control_group, true)
                .setVisible(R.id.float_window_tips, false);
    }

    @Override
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus playStatus, Object info) {
        // The heartbeat runs only while connected: it starts on RTC connect and stops when play or
        // the remote stream stops.
        if (playStatus == GmCgPlayStatus.StatusRTCConnected) {
            if (heartbeater != null) {
                CGLog.i(TAG, "开始心跳计时");
                heartbeater.start();
            }
        } else if (playStatus == GmCgPlayStatus.StatusStopped ||
                playStatus == GmCgPlayStatus.RemoteStreamStopped) {
            if (heartbeater != null) {
                CGLog.i(TAG, "停止心跳计时");
                heartbeater.stop();
            }
        } else if (playStatus == GmCgPlayStatus.StatusFirstFramedRendered) {
            // On the first rendered frame the bitrate is bounded by the config's tiny-window
            // values when a config exists, and audio is switched off either way.
            if (session != null) {
                final CfgZennoRioFeature config = CGConfig.getZennoRioFeature();
                if (config != null) {
                    session.setPlayVideoBitrateRange(config.iTinyWindowBandWidthMin, config.iTinyWindowBandWidthMax);
                    CGLog.i(TAG, "preview float window " +
                            "setPlayVideoBitrateRange(" + config.iTinyWindowBandWidthMin + ", " + config.iTinyWindowBandWidthMax +
                            ")");
                }
                session.switchOnAudio(false);
            }
        }
    }

    @Override
    public void onGmCgPlayError(GmCgError error) {
        // After a forced logout the offline tip is skipped so the logout message stays, but play
        // is still stopped.
        if (!isReleasedByLogout) {
            showTips("云游戏掉线了");
        }
        if (session != null) {
            session.stopPlay();
        }
    }

    @Override
    public void onGmCgPreferredStreamQuality(GmCgGameStreamQualityCfg qualityCfg) {
    }
}
