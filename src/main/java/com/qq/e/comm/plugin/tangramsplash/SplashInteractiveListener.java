/*
 * Forwards callbacks from an interactive ad component to a splash ad view that it reaches only
 * through a weak reference, so each callback first resolves the view and returns after a log line
 * if the view is gone. Attaching an interactive view does three things in order: it hands the
 * clickable views to the slide gesture helper, records the views that must stay above the
 * component, then places the component either by big-screen sizing or at a child index chosen by
 * its interactive type. The two easter-egg callbacks stop the animator helpers, set
 * easterEggStarted, and post their view or video changes through postToRoot. The finish, click and
 * exception callbacks report events and hand closing or click handling to the view; the delay
 * reported on finish is measured from the showTime set when the video begins.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveManager;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveType;
import com.qq.e.comm.plugin.tangramsplash.interactive.tilt.TiltInteractionHelper;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.tangramsplash.video.SplashVideoPlayer;
import com.qq.e.comm.plugin.tangramsplash.video.SplashVideoView;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.music.widget.ShakeScrollAndSlideWidget;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Holds no view state of its own; every callback reads and writes fields of the SplashView behind
 * adViewRef.
 */
public class SplashInteractiveListener implements InteractiveListener {

    /**
     * The reference is weak so this listener does not keep the splash view alive; a null reference
     * is treated the same as a collected view.
     */
    public WeakReference<SplashView> adViewRef;

    public SplashInteractiveListener(WeakReference<SplashView> adViewRef) {
        this.adViewRef = adViewRef;
    }

    /**
     * True when the view or its ad info is null; callers check getInteractiveInfo separately.
     */
    private boolean isAdInfoMissing(SplashView adView) {
        return adView == null || adView.adInfo == null;
    }

    /**
     * 大屏场景下按适配参数把交互组件添加到广告View上
     *
     * @return 是否已按大屏适配添加
     */
    private boolean adaptBigScreenWithInteractiveView(View iView) {
        if (iView == null) {
            GDTLogger.i("SplashInteractiveLifeListener adaptBigScreenWithInteractiveView return false, iView is null");
            return false;
        }
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener adaptBigScreenWithInteractiveView return false, adView is null");
            return false;
        }
        if (isAdInfoMissing(adView) || adView.adInfo.getInteractiveInfo() == null) {
            GDTLogger.i("SplashInteractiveLifeListener adaptBigScreenWithInteractiveView return false, splashAdInfo or getInteractiveInfo is null");
            return false;
        }

        // Big-screen placement applies only when the context counts as big screen and the
        // interactive name is not "FlipInteractive"; otherwise false sends the caller on to
        // index-based insertion.
        if (SplashUtils2.isBigScreen(iView.getContext())
                && !TextUtils.equals(adView.adInfo.getInteractiveName(), "FlipInteractive")) {
            // The size starts at 0x0. Mode 1 uses the view's adapt width, height and left margin.
            // Mode 2 centers the component at the video's size, but only when the player's view is
            // a SplashVideoView. In any other case the size stays at 0 width and 0 height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            if (adView.screenAdaptMode == 1) {
                params.width = adView.getAdaptWidth();
                params.height = adView.getAdaptHeight();
                params.leftMargin = adView.getAdaptLeftMargin();
                GDTLogger.i("SplashInteractiveLifeListener \u6298\u53e0\u5c4f\u4e92\u52a8\u7ec4\u4ef6\u4e0a\u5c4f:" + params.width + " height:" + params.height);
            } else {
                SplashVideoPlayer videoPlayer = adView.videoView;
                if (videoPlayer != null && videoPlayer.getView() instanceof SplashVideoView) {
                    if (adView.screenAdaptMode == 2) {
                        params.gravity = Gravity.CENTER;
                        params.width = ((SplashVideoView) adView.videoView.getView()).getVideoWidth();
                        params.height = ((SplashVideoView) adView.videoView.getView()).getVideoHeight();
                        GDTLogger.i("SplashInteractiveLifeListener \u6298\u53e0\u5c4f\u4e92\u52a8\u7ec4\u4ef6\u4e0a\u5c4f \u89c6\u9891:" + params.width + " height:" + params.height);
                    }
                }
            }

            // The component is detached first because addView throws when the child already has a
            // parent.
            if (iView.getParent() != null) {
                ViewUtil.removeFromParent(iView);
            }

            // Added without an index, so it lands above all current children.
            adView.addView(iView, params);
            GDTLogger.i("SplashInteractiveLifeListener adaptBigScreenWithInteractiveView return true, big screen adapted");
            return true;
        } else {
            GDTLogger.i("SplashInteractiveLifeListener adaptBigScreenWithInteractiveView return false, big screen adapt not enabled or flip active");
            return false;
        }
    }


    /**
     * Passes the view's fixed set of clickable children to the slide gesture helper, plus the
     * button view when the component is a ShakeScrollAndSlideWidget. For other component types
     * buttonView stays null. Nothing happens when the helper is null.
     */
    private void attachClickableViewToSlideTrackLayer(View iView) {
        AbstractSplashAdView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener attchClickableViewToSlideTrackLayer return, adView is null");
            return;
        }
        if (adView.slideGestureHelper != null) {
            View buttonView = null;
            if (iView instanceof ShakeScrollAndSlideWidget) {
                buttonView = ((ShakeScrollAndSlideWidget) iView).getButtonView();
            }
            adView.slideGestureHelper.setGestureClickView(adView.bottomLayout, adView.skipView, adView.pureSkipView,
                    adView.actionText, adView.interactiveWidgetA,
                    adView.interactiveWidgetB, adView.easterEggImage, adView.volumeIcon, adView.volumeIconSecond,
                    adView.easterEggVolumeIcon, adView.easterEggVolumeIconSecond, adView.logoImage, adView.iconImage,
                    adView.slideViewB, adView.descriptionText, adView.widgetC, buttonView,
                    adView.titleText, adView.overlayFrame, adView.floatView, adView.limitAdView);
        }
    }

    /**
     * Returns null both when the reference itself is null and when its referent has been
     * collected.
     */
    private SplashView getAdView() {
        return adViewRef != null ? adViewRef.get() : null;
    }

    /**
     * @return 半弧场景下需要显示在交互组件之上的View
     */
    private View[] getSemiArcAdNeedShowOnTopViews() {
        // The array can hold null entries when adLogoView or preloadView is unset.
        AbstractSplashAdView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener getSemiArcAdNeedShowOnTopViews return null, adView is null");
            return null;
        }
        return new View[]{adView.adLogoView, adView.preloadView};
    }

    @Override
    public void onEndingCardShown() {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onEndingCardShown return, splashAdView is null");
            return;
        }
        // Playback is marked stopped right away, while the ending-card handling is deferred
        // through postToRoot.
        adView.setPlaying(false);

        // A final copy lets the anonymous Runnable capture the view.
        final SplashView splashView = adView;
        adView.postToRoot(new Runnable() {
            @Override
            public void run() {
                splashView.handleEndingCardShown();
            }
        });

    }

    @Override
    public int getSplashPlayMode() {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener getSplashPlayMode return -1, splashAdView is null");
            // -1 means the view is gone; otherwise playMode is returned unchanged.
            return -1;
        }
        return adView.playMode;
    }

    @Override
    public void onAttachInteractiveView(View iView,
                                ViewGroup.LayoutParams params) {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onAttachInteractiveView return, splashAdView is null");
            return;
        }

        if (isAdInfoMissing(adView) || adView.adInfo.getInteractiveInfo() == null) {
            GDTLogger.i("SplashInteractiveLifeListener onAttachInteractiveView return, splashAdInfo or getInteractiveInfo is null");
            return;
        }

        if (iView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onAttachInteractiveView return, iView is null");
            return;
        }

        // The gesture hookup and the show-on-top binding run before any placement, so they also
        // apply when big-screen placement handles the view.
        GDTLogger.i("SplashInteractiveLifeListener onAttachInteractiveView");

        // 把可点击的View交给滑动手势组件
        attachClickableViewToSlideTrackLayer(iView);
        // 记录半弧场景下需要显示在交互组件之上的View
        adView.viewShowOnTopMap = TiltInteractionHelper.bindShowOnTopViews(iView, getSemiArcAdNeedShowOnTopViews());

        // 适配大屏
        if (adaptBigScreenWithInteractiveView(iView)) {
            // Once big-screen placement has added the view, the type-based insertion below must be
            // skipped, or the view would be detached and added a second time.
            GDTLogger.i("SplashInteractiveLifeListener onAttachInteractiveView return, adaptBigScreenWithInteractiveView handled");
            return;
        }

        // 交互类型达到阈值时按层级插入, 否则直接添加到最上层
        if (adView.adInfo.getInteractiveInfo().getInteractiveType() >= InteractiveType.MIN_TYPE_ABOVE_VIDEO) {
            // For types at or above MIN_TYPE_ABOVE_VIDEO the index keeps the component below later
            // children. With one child it goes to index 1. With more, it goes to index 2 when the
            // video is shown and its view sits above index 0, and to index 1 otherwise. With zero
            // children nothing is added. Example: children [background, video, bottom] with the
            // video shown at index 1 puts the component at 2, between video and bottom.
            int count = adView.getChildCount();
            if (count > 0) {
                // The component is detached here as well, because it may already be attached from
                // an earlier call.
                if (iView.getParent() != null) {
                    ViewUtil.removeFromParent(iView);
                }
                if (count == 1) {
                    adView.addView(iView, 1, params);
                } else if (adView.videoView != null
                        && adView.videoView.isVideoShown()
                        && adView
                        .indexOfChild(adView.videoView.getView())
                        > 0) {
                    // 把交互组件加载到视频上方
                    adView.addView(iView, 2, params);
                } else {
                    adView.addView(iView, 1, params);
                }
            }
        } else {
            // Types below the threshold go above all existing children.
            if (iView.getParent() != null) {
                ViewUtil.removeFromParent(iView);
            }
            adView.addView(iView, params);
        }
        GDTLogger.i("SplashInteractiveLifeListener end show interactive.");
    }

    @Override
    public void onAnimationBegin() {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onAnimationBegin return, splashAdView is null");
            return;
        }
        // The animators run only when the "splashAnimationStart" setting check passes with the
        // arguments shown.
        if (SettingsManager.isEnabled("splashAnimationStart", 1, 1)) {
            if (adView.animatorHelperA != null) {
                adView.animatorHelperA.start();
            }
            if (adView.animatorHelperB != null && adView.adInfo != null) {
                // animatorHelperB starts only when this ad's countdown is not delayed or the view
                // has already finished; animatorHelperA has no such condition.
                if (!adView.adInfo.isCountdownDelayed() || adView.finished) {
                    adView.animatorHelperB.start();
                }
            }
        }
    }


    @Override
    public void onStartEasterEgg2(View ee2) {
        final SplashView splashView = getAdView();
        if (splashView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onStartEasterEgg(View) return, splashAdView is null");
            return;
        }

        // A final copy so the posted Runnable can capture the parameter.
        final View easterEgg = ee2;
        //开始彩蛋，停止倒计时
        if (null != splashView.animatorHelperB) {
            splashView.animatorHelperB.stop();
        }
        if (null != splashView.animatorHelperA) {
            splashView.animatorHelperA.stop();
        }
        if (splashView.animatorHelperC != null) {
            GDTLogger.i("SplashInteractiveLifeListener AlphaVideoUISwitchTimer.stop");
            splashView.animatorHelperC.stop();
        }
        //停止主视频
        splashView.easterEggStarted = true;
        // easterEggStarted is set synchronously, but pausing the main video is posted to the root,
        // so the pause happens later than the flag.
        splashView.postToRoot(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("SplashInteractiveLifeListener onStartEasterEgg tgPlayer.pause");
                SplashVideoPlayer videoView = splashView.videoView;
                if (videoView != null) {
                    videoView.pause();
                }
            }
        });
        // Fires the interactive info's easter-egg hook; it is skipped when ad info or interactive
        // info is null.
        if (!isAdInfoMissing(splashView) && splashView.adInfo.getInteractiveInfo() != null) {
            splashView.adInfo.getInteractiveInfo().onEasterEggTriggered();
        }

        //大屏场景需要彩蛋页要上屏
        if (SplashUtils2.isBigScreen(splashView.getContext())) {
            GDTLogger.i("SplashInteractiveLifeListener \u5927\u5c4f\u573a\u666f\uff0c\u8fdb\u5165\u5f69\u86cb\u9875");
            // brandText is raised first and floatView second, so floatView ends up topmost of the
            // two.
            if (splashView.brandText != null) {
                splashView.brandText.bringToFront();
            }
            if (splashView.floatView != null) {
                splashView.floatView.bringToFront();
            }
        }

        // The null check comes after the animators are stopped and the pause is posted, so those
        // effects happen even without an easter-egg view.
        if (easterEgg == null) {
            GDTLogger.i("SplashInteractiveLifeListener onStartEasterEgg(View) return, easterEgg is null");
            return;
        }
        splashView.postToRoot(new Runnable() {
            @Override
            public void run() {
                // Detaches the view in case it has a parent, adds it full-size above all children,
                // sets id 9, and only then calls prepareEasterEgg, once the view is in the
                // hierarchy.
                ViewUtil.removeFromParent(easterEgg);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                splashView.addView(easterEgg, params);
                GDTLogger.i("SplashInteractiveLifeListener addView easterEgg");
                easterEgg.setId(9);
                splashView.prepareEasterEgg();
            }
        });
    }

    @Override
    public void onEnterEndingCard() {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onEnterEndingCard return, splashAdView is null");
            return;
        }

        // The easter-egg hook and the report both need interactive info; without it this callback
        // does nothing.
        if (!isAdInfoMissing(adView) && adView.adInfo.getInteractiveInfo() != null) {
            adView.adInfo.getInteractiveInfo().onEasterEggTriggered();

            // Reported with a fixed delay of 0, unlike onFinish, which measures time since
            // showTime.
            SplashReporter.reportInteractiveEvent(1310352, adView.posId, adView.adInfo, 0L,
                    adView.adInfo.getInteractiveInfo().getInteractiveType(), adView.preloaded, adView.splashType);
        }
    }

    @Override
    public void onFinish(final boolean isAutoEnterAllTypeLandPage, int clickIndex) {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onFinish return, splashAdView is null, clickIndex = " +
                    clickIndex + ", isAutoEnterAllTypeLandPage = " + isAutoEnterAllTypeLandPage);
            return;
        }

        // The delay is the milliseconds since showTime, which onVideoBegin sets; it stays 0 if the
        // video never began. Example: showTime set 1500 ms earlier gives delay 1500.
        long delay = 0;
        if (adView.showTime > 0) {
            delay = System.currentTimeMillis() - adView.showTime;
        }

        if (!isAdInfoMissing(adView) && adView.adInfo.getInteractiveInfo() != null) {
            SplashReporter.reportInteractiveEvent(1310368, adView.posId, adView.adInfo, delay,
                    adView.adInfo.getInteractiveInfo().getInteractiveType(), adView.preloaded, adView.splashType);
        }

        GDTLogger.i("SplashInteractiveLifeListener : interactive webview onFinish " +
                "clickIndex = " + clickIndex + ", isAutoEnterAllTypeLandPage = " + isAutoEnterAllTypeLandPage);
        // finishInteractive runs only when handleInteractiveFinish returns true.
        if (adView.handleInteractiveFinish(false, isAutoEnterAllTypeLandPage, clickIndex)) {
            InteractiveManager.getInstance().finishInteractive();
        }
        // 按配置在彩蛋结束后关闭广告
        AdInfo2 info = SplashAdManager.getInstance().getCurrentAdInfo();
        // The ad info here comes from SplashAdManager's current ad, not the view's adInfo; when it
        // is null the close check is skipped.
        if (info != null) {
            // The view is closed only when the interactive name is in the
            // "enableFinishAdViewOnEggFinishInterList" setting list and isAutoEnterAllTypeLandPage
            // is true.
            boolean isWuJiOpen = SplashUtils2.isInSettingList(info.getInteractiveName(),
                    "enableFinishAdViewOnEggFinishInterList", "");
            if (isWuJiOpen && isAutoEnterAllTypeLandPage) {
                GDTLogger.i("SplashInteractiveLifeListener : easter egg had finished, need finish adView by WuJi");
                adView.finishAdView();
            } else {
                GDTLogger.i("SplashInteractiveLifeListener : don't finish adView, splashAdView = " +
                        adView + ", isOpen = " + isWuJiOpen +
                        ", isAutoEnterAllTypeLandPage = " + isAutoEnterAllTypeLandPage);
            }
        }
    }

    @Override
    public void onStartEasterEggFile(File file) {
        // The file is checked before the view lookup, so a null file leaves the view untouched.
        if (file == null) {
            GDTLogger.i("SplashInteractiveLifeListener onStartEasterEgg(File) return, filePath is null");
            return;
        }

        final SplashView splashView = getAdView();
        if (splashView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onStartEasterEgg(File) return, splashAdView is null");
            return;
        }

        // The hook fires before easterEggStarted is set and before the animators stop.
        if (!isAdInfoMissing(splashView) && splashView.adInfo.getInteractiveInfo() != null) {
            splashView.adInfo.getInteractiveInfo().onEasterEggTriggered();
        }

        //停止主视频
        splashView.easterEggStarted = true;

        final File filePath = file;
        //开始彩蛋，停止倒计时
        if (null != splashView.animatorHelperB) {
            splashView.animatorHelperB.stop();
        }
        if (null != splashView.animatorHelperA) {
            splashView.animatorHelperA.stop();
        }
        // The posted steps switch the view into easter-egg mode and hide the main video, then
        // reuse the same player for the file. If the player or its view is null, the UI is still
        // switched but nothing plays.
        splashView.postToRoot(new Runnable() {
            @Override
            public void run() {
                splashView.prepareEasterEgg();
                splashView.setEasterEggMode(true);
                splashView.resetViewsForEasterEgg();
                splashView.setMainVideoVisible(false);
                splashView.updateEasterEggViews();
                SplashVideoPlayer videoView = splashView.videoView;
                if (videoView != null && videoView.getView() != null) {
                    // The player gets the file's absolute path and id 9 before it starts. The
                    // easter-egg timer starts after playback unless the setting disables it.
                    videoView.setVideoPath(filePath.getAbsolutePath());
                    videoView.getView().setId(9);
                    videoView.start();
                    GDTLogger.i("SplashInteractiveLifeListener EasterEgg video start to play");
                    if (!SettingsManager.isEasterEggTimerDisabled()) {
                        splashView.startEasterEggTimer();
                    }
                }
            }
        });
    }

    @Override
    public void onClickedWithoutIndex(boolean needJump) {
        // Integer.MIN_VALUE stands for "no index" and reaches handleClick or reportInteraction
        // unchanged.
        onClicked(needJump, Integer.MIN_VALUE);
    }

    @Override
    public void onClicked(boolean needJump, int index) {

        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onClicked return, splashAdView is null, needJump = " +
                    needJump + ", index = " + index);
            return;
        }

        // With needJump true the click goes to handleClick, and onInteractiveClicked follows for
        // types at or above MIN_TYPE_CLICK_CALLBACK. With needJump false the view records
        // interaction state 2, reports the interaction and notifies event 12 without a jump.
        if (needJump) {
            adView.handleClick(adView, false, index);
            if (!isAdInfoMissing(adView) && adView.adInfo.getInteractiveInfo() != null
                    && adView.adInfo.getInteractiveInfo().getInteractiveType() >= InteractiveType.MIN_TYPE_CLICK_CALLBACK) {
                adView.onInteractiveClicked();
            }
        } else {
            adView.interactionState = 2;
            adView.reportInteraction(2, index);
            adView.notifyEvent(12);
        }
    }

    @Override
    public void onVideoBegin() {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onVideoBegin return, splashAdView is null");
            return;
        }

        // Sets the start point for the delay that onFinish reports.
        adView.showTime = System.currentTimeMillis();
    }

    @Override
    public void onException(int errorCode, String errorMessage) {
        // 出现异常时直接关闭广告
        final SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener onException return, splashAdView is null, errorCode = " +
                    errorCode + ", message = " + errorMessage);
            return;
        }

        GDTLogger.e("SplashInteractiveLifeListener Interactive ad exception error code =" + errorCode + " ; " + errorMessage);
        // The report needs ad info and uses adInfo.getPosId rather than the view's posId; the view
        // is closed whether or not the report is sent.
        if (!isAdInfoMissing(adView)) {
            SplashReporter.reportInteractiveError(1310380,
                    adView.adInfo.getPosId(), adView.adInfo, errorCode, adView.preloaded);
        }
        adView.finishAdView();
    }

    @Override
    public void postOnContainerThread(Runnable runnable, long delay) {
        SplashView adView = getAdView();
        if (adView == null) {
            GDTLogger.i("SplashInteractiveLifeListener postOnContainerThread return, splashAdView is null, delayMs = " + delay);
            return;
        }

        // When the view is gone the runnable is dropped without running; otherwise the delay goes
        // to postDelayedToRoot unchanged.
        adView.postDelayedToRoot(runnable, delay);
    }
}
