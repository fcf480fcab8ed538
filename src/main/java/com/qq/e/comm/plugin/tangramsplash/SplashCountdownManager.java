/*
 * Drives the splash ad's countdown and skip control. It builds the default skip pill or shows a
 * custom skip view, and runs periodic timers that fire exposure once, refresh the
 * remaining-seconds text, notify the listener and end the splash when a timer runs out. Every
 * entry point resolves the SplashView through a weak reference and returns quietly once it has
 * been collected. Tick UI work goes through two reusable runnables that are rebound on each tick
 * and handed to runOnMainThread. reportAutoSkip keeps a flag on the view, so the auto-skip
 * callback fires at most once across all timers.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.report.SplashLinkReporter;
import com.qq.e.comm.plugin.tangramsplash.video.SplashVideoPlayer;
import com.qq.e.comm.plugin.tangramsplash.video.VideoSupport;
import com.qq.e.comm.plugin.util.CountDownTimer2;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SplashCountdownManager {

    /**
     * Weak, so this manager does not keep the splash view alive; each method re-reads it and stops
     * on null.
     */
    private final WeakReference<SplashView> viewRef;
    private final SplashAdController presenter;
    /**
     * One instance of each runnable serves every tick; bind overwrites its target and remaining
     * time rather than allocating a new runnable.
     */
    private final ImageCountdownRunnable imageCountdown = new ImageCountdownRunnable();
    private final VideoCountdownRunnable videoCountdown = new VideoCountdownRunnable();

    public SplashCountdownManager(WeakReference<SplashView> viewRef, SplashAdController presenter) {
        this.viewRef = viewRef;
        this.presenter = presenter;
    }

    // Re-adds the ad mark to the left of the skip button, vertically centered against it.
    private void alignCountDownAndAdLogo() {
        // The view is captured before posting, so the work below runs against that view even if
        // the reference is cleared meanwhile.
        final SplashView view = viewRef.get();
        if(view == null) return;
        view.runOnMainThread(new Runnable() {
            public void run() {
                GDTLogger.i("alignCountDownAndAdLogo.post come in");
                int height = 0;
                int marginRight = 0;
                int marginTop = 0;

                // The skip pill's left margin, width and right margin sum to the ad mark's right
                // margin, putting the mark just left of the pill: margins of 36 px each and a 200
                // px width give 272.
                if (view.skipLayout != null) {
                    height = view.skipLayout.getHeight();
                    ViewGroup.LayoutParams lp = view.skipLayout.getLayoutParams();
                    if (lp instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                        int layoutMargin = flp.leftMargin + view.skipLayout.getWidth() + flp.rightMargin;
                        marginRight = layoutMargin;
                        marginTop = flp.topMargin;
                    }
                }

                final TextView countTitle = view.adMarkView;
                if (countTitle == null) return;
                int countDownHeight = countTitle.getHeight();
                FrameLayout.LayoutParams layoutParams = null;
                ViewGroup.LayoutParams lp = countTitle.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    layoutParams = (FrameLayout.LayoutParams) lp;
                }

                if (layoutParams == null) {
                    GDTLogger.i("align countDown and ad logo layoutParams  == null, then return");
                    return;
                }
                // Centering offset: a 60 px pill and a 40 px mark give 10, so topMargin becomes
                // the pill's top margin plus 10; a taller or unmeasured pill gives an offset of 0
                // or less, and the mark's top margin is left unchanged.
                int marginMore = (height - countDownHeight) / 2;
                if (marginMore > 0) {
                    GDTLogger.i("align countDown and ad logo marginMore:" + marginMore);
                    layoutParams.topMargin = marginTop + marginMore;
                }
                if (marginRight > 0) {
                    GDTLogger.i("reset splashADMarkMarginRight:" + marginRight);
                    layoutParams.rightMargin = marginRight;
                }
                layoutParams.gravity = Gravity.TOP | Gravity.END;
                // Android's addView throws if the child already has a parent, so the mark is
                // detached first.
                ViewUtil.removeFromParent(countTitle);
                view.addView(countTitle, layoutParams);
                countTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only the video paths start timers here; the image countdown is started separately through
     * startImageTimer.
     */
    public void startCountdown() {
        SplashView view = viewRef.get();
        if(view == null) return;

        AdInfo2 adInfo = view.adInfo;
        if(adInfo == null) return;

        if (view.isDynamicPlayer()) {
            GDTLogger.e("SplashCountdownManager countDownVideo use dynamic player.");
            // The dynamic player gets just the main video timer, sized to the duration the view
            // reports.
            startVideoTimer((int) view.getVideoDuration());
        } else {
            // With the built-in player, a play type other than 1 starts no timers; with no player
            // at all, nothing starts either.
            if (view.videoPlayer != null && adInfo.getVideoInfo() != null && adInfo.getVideoInfo().getPlayType() != 1) {
                return;
            }
            if (view.videoPlayer != null) {
                int duration = (int) view.getVideoDuration();
                // Both timers get the same duration; the alpha timer returns at once unless the ad
                // is an alpha video.
                startAlphaVideoTimer(duration);
                startVideoTimer(duration);
            }
        }
    }

    /**
     * The pre-skip placeholder is hidden first, then one of two skip controls is revealed after
     * the ad's skip delay.
     */
    public void showSkipView() {
        final SplashView view = viewRef.get();
        if(view == null) return;

        if (view.preSkipView != null) {
            view.preSkipView.setVisibility(View.INVISIBLE);
        }
        int delay = 0;
        if (view.adInfo != null) {
            // Seconds to milliseconds: 3 becomes 3000; with no ad info the control appears at
            // once.
            delay = view.adInfo.getSkipDelaySeconds() * 1000;
        }
        GDTLogger.i("skip view for delay " + delay + " skipView :" + view.customSkipView);
        if (view.customSkipView == null) {
            view.skipLayout = new LinearLayout(view.getContext());
            // showCustomSkipView gives a custom skip view this same id 2, so whichever control is
            // shown carries it.
            view.skipLayout.setId(2);
            view.skipLayout.setPadding(
                    DensityUtil.dp2px(view.getContext(), 12),
                    DensityUtil.dp2px(view.getContext(), 4),
                    DensityUtil.dp2px(view.getContext(), 12),
                    DensityUtil.dp2px(view.getContext(), 4)
            );
            view.skipLayout.setOnClickListener(view.skipClickListener);
            view.skipLayout.setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(50.0F, Color.BLACK, 100));
            view.countdownText = new TextView(view.getContext());
            // For splashType 2, the first countdown value comes from the player's duration, capped
            // by the ad's maximum video length: 8000 ms against a 5 s cap gives 5000.
            if (view.splashType == 2) {
                SplashVideoPlayer vp = view.videoPlayer;
                if (vp != null) {
                    view.countdownMillis = vp.getDuration();
                    if (view.adInfo != null && view.adInfo.getVideoInfo() != null) {
                        view.countdownMillis = Math.min(view.countdownMillis, view.adInfo.getMaxVideoSeconds() * 1000);
                    }
                }
            }
            // This first label rounds to the nearest second (4600 shows 5, 4400 shows 4); later
            // ticks use the ceiling instead.
            view.countdownText.setText(String
                    .format("%d", Math.round(view.countdownMillis / 1000.0F)));
            view.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.countdownText.setTextColor(Color.parseColor("#F0F0F0"));
            LinearLayout.LayoutParams aqLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            aqLp.rightMargin = DensityUtil.dp2px(view.getContext(), 6);
            view.skipLayout.addView(view.countdownText, aqLp);


            // A 2 dp divider, inset 3 dp top and bottom, separates the seconds from the label.
            View minV = new View(view.getContext());
            minV.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            LinearLayout.LayoutParams minVLp = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(view.getContext(), 2),
                    LinearLayout.LayoutParams.FILL_PARENT);
            minVLp.rightMargin = DensityUtil.dp2px(view.getContext(), 6);
            minVLp.topMargin = DensityUtil.dp2px(view.getContext(), 3);
            minVLp.bottomMargin = DensityUtil.dp2px(view.getContext(), 3);
            view.skipLayout.addView(minV, minVLp);


            TextView tv = new TextView(view.getContext());
            tv.setText("\u8df3\u8fc7");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#F0F0F0"));
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.skipLayout.addView(tv, tvLp);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.leftMargin = DensityUtil.dp2px(view.getContext(), 12);
            layoutParams.rightMargin = DensityUtil.dp2px(view.getContext(), 12);
            // This top margin is read back by alignCountDownAndAdLogo as the base for centering
            // the ad mark.
            layoutParams.topMargin = presenter.getLayoutHelper().getSkipTopMargin();
            view.addView(view.skipLayout, layoutParams);

            view.showViewWithDelay(view.skipLayout, delay);
            // Alignment reads the pill's size and margins, so it has to follow addView.
            alignCountDownAndAdLogo();
        } else {
            showCustomSkipView(delay);
        }
    }

    /**
     * Counts down countdownMillis in 500 ms steps, firing exposure once and ending the splash when
     * time runs out.
     */
    public void startImageTimer() {
        final SplashView view = viewRef.get();
        if(view == null) return;

        view.imageTimer = new CountDownTimer2(view.countdownMillis, 500L, false) {
            @Override
            public void onTick(long millisUntilFinished) {
                GDTLogger.i("SplashCountdownManager  IMG onTick :" + millisUntilFinished + " total:" + view.countdownMillis);
                if (!view.reportExposureImmediately) {
                    // Exposure fires once elapsed time reaches splashOnExposureTimeDelay (200 ms
                    // by default): with 5000 ms in total, once 4800 or less remain; the exposed
                    // flag stops repeats.
                    if (millisUntilFinished <= view.countdownMillis
                            - GDTADManager.getInstance().getSM().getInteger("splashOnExposureTimeDelay", 200)) {
                        if (!view.exposed) {
                            view.onExposure();
                            view.exposed = true;
                        }
                    }
                } else {
                    GDTLogger.i("reportExposureImmediately onExposure not in here");
                }

                // The shared runnable is rebound with this tick's remaining time before being
                // handed to the main thread.
                view.runOnMainThread(getImageCountdown(SplashCountdownManager.this).bind(view, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The auto-skip report comes before the exit reason is set and the splash is
                // finished.
                reportAutoSkip();

                GDTLogger.i("splash finish by 'TikTokTimer end'  with "
                        + (view.normalFinish ? "normal" : "not normal"));
                view.setExitReason(13);
                view.finishSplash();
            }
        };
        view.imageTimer.start();
    }

    public void reportAutoSkip() {
        final SplashView view = viewRef.get();
        if(view == null) return;

        if (view.autoSkipReported) {
            GDTLogger.i("SplashCountdownManager splash have been reported to be automatically skipped");
            return;
        }
        // The flag is set before the listener runs, so a later call from another timer's onFinish
        // returns early.
        view.autoSkipReported = true;
        view.listener.onAutoSkip();
    }

    private void startVideoTimer(final int duration) {
        final SplashView view = viewRef.get();
        if(view == null) return;

        // Exposure here is timed by the player's position rather than by the timer's own elapsed
        // time.
        view.videoTimer = new CountDownTimer2(duration, 500L, false) {
            @Override
            public void onTick(long millisUntilFinished) {
                int currentPosition = (int) view.getCurrentPosition();
                boolean isPlaying = view.isVideoPlaying();

                GDTLogger.i("SplashCountdownManager  VIDEO onTick :" + millisUntilFinished + " current:" + currentPosition + " total:" + duration + " is play:" + isPlaying);
                // Ticks while playback is paused, or after the position reaches the duration, do
                // nothing at all: no exposure, no text update, no listener call.
                if (currentPosition >= duration || !isPlaying) return;

                if (!view.reportExposureImmediately) {
                    // At the default setting, exposure fires once the position reaches 200 ms.
                    if (currentPosition >= GDTADManager.getInstance().getSM()
                            .getInteger("splashOnExposureTimeDelay", 200)) {
                        if (!view.exposed) {
                            GDTLogger.i("SplashCountdownManager  VIDEO ready onExposure");
                            view.onExposure();
                            view.exposed = true;
                        }
                    }
                } else {
                    GDTLogger.i("reportExposureImmediately onExposure not in here");
                }
                view.runOnMainThread(getVideoCountdown(SplashCountdownManager.this).bind(view, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                reportAutoSkip();
                // When the video has already completed, this timer only reports the auto-skip and
                // leaves the splash running.
                if (!view.videoCompleted) {
                    GDTLogger.i("splash finish by 'video timer end'  with "
                            + (view.normalFinish ? "normal" : "not normal"));
                    view.setExitReason(13);
                    view.finishSplash();
                }
            }
        };
        view.videoTimer.start();
    }

    private void startAlphaVideoTimer(long duration) {
        final SplashView view = viewRef.get();
        if(view == null) return;

        if (view.adInfo == null || !view.adInfo.isAlphaVideo()) {
            return;
        }
        final AdInfo2 adInfo = view.adInfo;
        // The polling interval comes from settings, 10 ms by default, far finer than the 500 ms
        // countdown ticks.
        long timeInterval = SettingsManager.getInteger("splashAlphaVideoCountdownInterval", 10);
        view.alphaVideoTimer = new CountDownTimer2(duration, timeInterval, false) {
            @Override
            public void onTick(long millisUntilFinished) {
                // videoPlayer is read without a check; the only caller, startCountdown, reaches
                // here only after confirming it is non-null.
                int playTime = view.videoPlayer.getPlayPosition();
                GDTLogger.i("mAlphaVideoUISwitchTimer onTick" + playTime);
                // Switch to the interactive component once the alpha video reaches the configured time.
                if (!view.componentSwitched && playTime >= adInfo.getAlphaSwitchTime() && VideoSupport.isSupported()) {
                    GDTLogger.i("mAlphaVideoUISwitchTimer Component switch int time= " + playTime);
                    SplashLinkReporter.report(7010008, adInfo);
                    getPresenter(SplashCountdownManager.this).getComponentManager().switchComponent();
                    // Marking the switch makes every later tick skip the check, so the component
                    // switches at most once.
                    view.setComponentSwitched(true);
                }
            }

            @Override
            public void onFinish() {
                // This timer reports the auto-skip but does not finish the splash itself.
                reportAutoSkip();
                GDTLogger.i("mAlphaVideoUISwitchTimer onFinish");
            }
        };
        view.alphaVideoTimer.start();
    }

    /**
     * Does nothing when no custom skip view is set.
     */
    public void showCustomSkipView(int delay) {
        SplashView view = viewRef.get();
        if(view == null) return;

        if (view.customSkipView == null) {
            return;
        }
        // The delayed reveal is scheduled before attaching; the view is added only when it has no
        // parent, since it may already sit in the hierarchy.
        view.showViewWithDelay(view.customSkipView, delay);
        if (view.customSkipView.getParent() == null) {
            view.addView(view.customSkipView);
        }
        // Receives the same click listener and id as the default pill.
        view.customSkipView.setOnClickListener(view.skipClickListener);
        view.customSkipView.setId(2);
    }

    /**
     * Main-thread half of a video tick: it updates the pill text and forwards the remaining time
     * to the listener.
     */
    public static final class VideoCountdownRunnable implements Runnable {
        private WeakReference<SplashView> viewRef;
        private long remainMillis;

        private VideoCountdownRunnable() {}

        /**
         * Returns itself so one call can rebind the runnable and hand it to runOnMainThread; each
         * bind wraps the view in a new weak reference.
         */
        public VideoCountdownRunnable bind(SplashView view, long remainMillis) {
            this.viewRef = new WeakReference<>(view);
            this.remainMillis = remainMillis;
            return this;
        }

        @Override
        public void run() {
            final SplashView view = viewRef != null ? viewRef.get() : null;
            if (view == null) return;

            // Only the default pill shows seconds here; a custom skip view learns the time solely
            // through the listener callback.
            if (view.customSkipView == null && view.countdownText != null) {
                // The ceiling keeps the display from reaching 0 while time remains: 4001 ms shows
                // 5 and 1 ms shows 1.
                view.countdownText.setText(String.format(Locale.getDefault(), "%d", (int) Math.ceil(remainMillis / 1000.0)));
            }
            view.listener.onCountdownTick(remainMillis, view.countdownTag);
        }
    }

    /**
     * Main-thread half of an image tick, the same as the video runnable apart from formatting
     * without an explicit locale.
     */
    public static final class ImageCountdownRunnable implements Runnable {
        private WeakReference<SplashView> viewRef;
        private long remainMillis;

        private ImageCountdownRunnable() {}

        public ImageCountdownRunnable bind(SplashView view, long remainMillis) {
            this.viewRef = new WeakReference<>(view);
            this.remainMillis = remainMillis;
            return this;
        }

        @Override
        public void run() {
            final SplashView view = viewRef != null ? viewRef.get() : null;
            if (view == null) return;

            if (view.customSkipView == null && view.countdownText != null) {
                // The same ceiling rule applies: 2500 ms shows 3.
                view.countdownText.setText(String
                        .format("%d", (int) Math.ceil(remainMillis / 1000.0)));
            }
            view.listener.onCountdownTick(remainMillis, view.countdownTag);
        }
    }

    /**
     * These static accessors hand the anonymous timer classes the manager's shared runnables and
     * its presenter.
     */
    public static ImageCountdownRunnable getImageCountdown(SplashCountdownManager manager) {
        return manager.imageCountdown;
    }

    public static VideoCountdownRunnable getVideoCountdown(SplashCountdownManager manager) {
        return manager.videoCountdown;
    }

    public static SplashAdController getPresenter(SplashCountdownManager manager) {
        return manager.presenter;
    }
}
