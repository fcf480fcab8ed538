/*
 * Reacts to every activity's resume and pause in the application to pause and resume one splash ad
 * view, which it reaches through a weak reference. On pause it marks the view not resumed, stops
 * its timer and interactive animation, and then, only when a video player or dynamic splash video
 * exists, picks a strategy in a fixed order: top-view video first, then image or video by splash
 * subtype. On resume it sets the resumed and playing flags, resets interactive animation, and
 * restores volume and playback unless the interactive creative must hold its current state. The
 * shared state is the view's resumed and splashPlaying fields.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveManager;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveType;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class SplashLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Only a weak reference is kept, so this app-wide callback does not keep the splash view
     * alive; once the view is collected, every callback logs and returns early.
     */
    public SplashLifecycleCallbacks(SplashView splashView) {
        viewRef = new WeakReference<SplashView>(splashView);
    }

    /**
     * Created, started, stopped, save-state and destroyed do nothing; only resume and pause touch
     * the splash view.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        //此处为全局lifecycle回调
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //此处为全局lifecycle回调
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GDTLogger.i("TangramSplashAdView onActivityResumed");

        SplashView splashAdView = getSplashAdView();
        if (splashAdView == null) {
            GDTLogger.i("TangramSplashAdView onActivityResumed return: splashAdView is null");
            return;
        }

        // Any exception from the resume work is printed and swallowed, so a failure in the splash
        // code does not propagate out of the host activity's resume.
        try {
            handleResumed(splashAdView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GDTLogger.i("TangramSplashAdView onActivityPaused");

        SplashView splashAdView = getSplashAdView();
        if (splashAdView == null) {
            GDTLogger.i("TangramSplashAdView onActivityPaused return: splashAdView is null");
            return;
        }

        // These steps run for every splash type: the view is marked not resumed, fetch event 14 is
        // reported if it was not already reported, the ad timer stops, and interactive animation
        // is paused until an activity resumes.
        splashAdView.resumed = false;

        // Event 14 is sent only while fetchReported is false, so pausing repeatedly before the
        // fetch is reported sends it on each pause.
        if (!splashAdView.fetchReported) {
            splashAdView.reportEvent(14);
        }
        splashAdView.stopAdTimer();
        InteractiveManager.getInstance().pauseInteractive();


        // The type-specific handling, including the image branch, runs only when a native video
        // player or a dynamic splash video is present; a plain image splash with neither stops
        // here.
        if (splashAdView.videoView == null && !splashAdView.isDynamicSplashVideoShown()) {
            GDTLogger.i("TangramSplashAdView onActivityPaused return: no video player and no dynamic splash video displayed");
            return;
        }

        handlePausedBySplashType(splashAdView, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //此处为全局lifecycle回调
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //此处为全局lifecycle回调
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //此处为全局lifecycle回调
    }

    /**
     * Flags are set and background state reset before the interactive check, so even when the
     * interactive logic keeps the splash waiting, the view is marked resumed and playing.
     */
    private void handleResumed(SplashView splashAdView) {
        splashAdView.resumed = true;
        splashAdView.splashPlaying = true;
        splashAdView.resetBackgroundState();

        InteractiveManager.getInstance().resumeInteractive();
        InteractiveManager.getInstance().resetInteractive(); // 开屏交互进入前台以后，reset 动画

        // 交互创意处理: 结果为 false 则继续运行开屏，结果为 true 则等待用户手动开始扭蛋
        if (handleInteractiveOnResumed(splashAdView)) {
            GDTLogger.i("TangramSplashAdView handleResumed return: handled by interactive logic");
            return;
        }

        GDTLogger.i("TangramSplashAdView onActivityPaused setSplashVideoVolume");
        splashAdView.setSplashVideoVolume();
        splashAdView.resumePlayback();
    }

    /**
     * Returns true when playback must not restart. Example: adMode at least EASTER_EGG with state
     * 2 replays the easter egg and returns true; a lower adMode with state 3 or 5 returns true
     * without replay; state 4 with a lower adMode returns false, so volume and playback are
     * restored.
     */
    private boolean handleInteractiveOnResumed(SplashView splashAdView) {
        if (isSplashViewNull(splashAdView)) {
            GDTLogger.i("TangramSplashAdView handleInteractiveOnResumed return false: splashAdInfo is null");
            return false;
        }

        InteractiveInfo interactiveInfo = splashAdView.splashAdInfo.getInteractiveInfo();
        if (interactiveInfo == null) {
            GDTLogger.i("TangramSplashAdView handleInteractiveOnResumed return false: interactiveInfo is null");
            return false;
        }

        // 彩蛋页运行中，回到前台后，调用交互创意 SDK 的 replayEasterEgg 接口重新播放彩蛋动画
        if (interactiveInfo.getAdMode() >= InteractiveType.EASTER_EGG && interactiveInfo.getState() >= 2) {
            InteractiveManager.getInstance().replayEasterEgg();
            GDTLogger.i("TangramSplashAdView handleInteractiveOnResumed return true: replay easter egg page, adMode=" +
                    interactiveInfo.getAdMode() + " state=" + interactiveInfo.getState());
            return true;
        }

        // 状态 3 或 5 时，从后台回到前台保持当前状态，不重新开始播放开屏
        int state = interactiveInfo.getState();
        boolean waiting = state == 3 || state == 5;
        GDTLogger.i("TangramSplashAdView handleInteractiveOnResumed return " + waiting + ": state=" + state);
        return waiting;
    }

    /**
     * Setting "backgroundStopImgSplash" defaults to 0, so the image splash is marked not playing
     * only when the setting is exactly 1; any other value leaves splashPlaying as it was.
     */
    private void handlePausedAsImg(SplashView splashAdView) {
        int enableStopImg = GDTADManager.getInstance().getSM().getInteger("backgroundStopImgSplash", 0);
        boolean disallowEnterBackStopImgSplash = enableStopImg == 1;

        if (!disallowEnterBackStopImgSplash) {
            GDTLogger.i("TangramSplashAdView handlePausedAsImg return: enableStopImg is false");
            return;
        }

        splashAdView.splashPlaying = false;
        GDTLogger.i("TangramSplashAdView handlePausedAsImg: mark mIsSplashPlaying=false");
    }

    /**
     * The top-view check runs first and, when it handles the pause, the subtype branch is skipped;
     * subtype 0 goes to the image path, 1 to the video path, and any other value is only logged.
     */
    private void handlePausedBySplashType(SplashView splashAdView, Activity activity) {
        // 顶部 view push 到背景后台背景执行
        if (handlePausedAsTopView(splashAdView, activity)) {
            GDTLogger.i("TangramSplashAdView handlePausedBySplashType return: handled as TopView");
            return;
        }

        if (isSplashViewNull(splashAdView)) {
            GDTLogger.i("TangramSplashAdView handlePausedBySplashType return: mSplashAdInfo is null");
            return;
        }

        int splashSubType = splashAdView.splashAdInfo.getSplashSubType();
        if (splashSubType == 0) {
            handlePausedAsImg(splashAdView);
        } else if (splashSubType == 1) {
            handlePausedAsVideo(splashAdView, activity);
        } else {
            GDTLogger.i("TangramSplashAdView handlePausedBySplashType no match subType=" + splashSubType);
        }
    }

    /**
     * All five conditions must hold: the view was shown as a top view,
     * "backgroundStopTopviewSplash" is 1 (its default), a native video player exists, the view is
     * inside the paused activity, and the ad is not an alpha video. The player is then paused
     * directly and the pause reported.
     */
    private boolean handlePausedAsTopView(SplashView splashAdView, Activity activity) {
        boolean isAlphaVideo = splashAdView != null && splashAdView.splashAdInfo != null && splashAdView.splashAdInfo.isAlphaVideo();
        int enableStopTopView = GDTADManager.getInstance().getSM().getInteger("backgroundStopTopviewSplash", 1);
        boolean disallowEnterBackStopTopViewSplash = enableStopTopView == 1;

        if (splashAdView.topViewWhenShow && disallowEnterBackStopTopViewSplash && splashAdView.videoView != null &&
                SplashUtils2.isViewInActivity(splashAdView, activity) && !isAlphaVideo) {
            splashAdView.splashPlaying = false;
            splashAdView.videoView.pause();
            splashAdView.reportVideoPause();

            GDTLogger.i("TangramSplashAdView handlePausedAsTopView return true: pause video and report");
            return true;
        }

        GDTLogger.i("TangramSplashAdView handlePausedAsTopView return false: " +
                "mIsTopViewWhenShow=" + splashAdView.topViewWhenShow +
                " enableStopTopView=" + disallowEnterBackStopTopViewSplash +
                " hasVideoPlayer=" + (splashAdView.videoView != null) +
                " isViewInActivity=" + SplashUtils2.isViewInActivity(splashAdView, activity) +
                " isAlphaVideo=" + isAlphaVideo);
        return false;
    }

    /**
     * Setting "backgroundStopVideoSplash" defaults to 0, so by default the video keeps playing
     * muted in the background; only value 1 pauses it, reports the pause and clears splashPlaying.
     * Nothing happens when the view is not inside the paused activity.
     */
    private void handlePausedAsVideo(SplashView splashAdView, Activity activity) {
        boolean hasPlayer = splashAdView.videoView != null || splashAdView.isDynamicSplashVideoShown();
        if (hasPlayer && SplashUtils2.isViewInActivity(splashAdView, activity)) {
            int enableStopVideo = GDTADManager.getInstance().getSM().getInteger("backgroundStopVideoSplash", 0); // 默认 0 不开启
            boolean stopVideoSplash = enableStopVideo == 1;
            if (stopVideoSplash) {
                splashAdView.pauseVideo();
                splashAdView.reportVideoPause();
                splashAdView.splashPlaying = false;
            } else {
                GDTLogger.i("TangramSplashAdView onActivityPaused setVolumeOff");
                splashAdView.setVolumeOff();
            }
        } else {
            GDTLogger.i("TangramSplashAdView handlePausedAsVideo return: hasPlayer=" + hasPlayer +
                    " isViewInActivity=" + SplashUtils2.isViewInActivity(splashAdView, activity));
        }
    }

    /**
     * Returns null both when the field is null and when the view has been collected.
     */
    private SplashView getSplashAdView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    private boolean isSplashViewNull(SplashView splashAdView) {
        return splashAdView == null || splashAdView.splashAdInfo == null;
    }

    /**
     * Public and mutable, so code holding this instance can swap or clear the view it controls.
     */
    public WeakReference<SplashView> viewRef;
}
