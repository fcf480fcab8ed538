/*
 * Turns splash ad events into numbered ADEvent objects delivered to the splash view's adListener,
 * looking the view up through a weak reference on every call and logging and dropping the call if
 * it is gone. Exposure, tick, dismiss and, optionally, no-ad are posted with the view's postToRoot
 * and run later; the rest call the listener on the caller's thread. The no-ad path and the nested
 * SplashStateHolder share the view's splashState, where 6 means finished, so no-ad is delivered at
 * most once per finish. SplashStateHolder reads and writes that state and treats a collected view
 * as finished.
 */
package com.qq.e.comm.plugin.tangramsplash;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.splash.SplashOrder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TangramSplashCallback {
    private static final CloudLogger logger = CloudLogger.of("splash");
    /**
     * Shared with SplashStateHolder by the code that builds both, so each reads the same splash
     * view.
     */
    private final WeakReference<SplashView> viewRef;

    public TangramSplashCallback(WeakReference<SplashView> viewRef) {
        this.viewRef = viewRef;
    }

    /**
     * Event 6, logged as onAdExposure, is posted rather than sent directly; the listener is
     * checked before posting and again inside the runnable.
     */
    public void callbackAdExposure() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdExposure: splashView is null");
            return;
        }

        if (splashView.adListener != null) {
            splashView.postToRoot(new Runnable() {
                @Override
                public void run() {
                    // The view is looked up again when the runnable runs, because it may have been
                    // collected or its listener cleared between posting and running.
                    SplashView splashView = viewRef.get();
                    if (splashView == null) {
                        logger.logError("TangramSplashAdView callbackAdExposure: splashView is null in drawPost");
                        return;
                    }
                    ADListener adListener = splashView.adListener;
                    if (adListener == null) {
                        return;
                    }
                    logger.log("TangramSplashAdView callback [onAdExposure]");
                    adListener.onADEvent(new ADEvent(6));
                }
            });
        }
    }

    /**
     * Event 4 is delivered synchronously on the caller's thread; when adListener is null the click
     * is silently dropped.
     */
    public void callbackAdClicked() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdClicked: splashView is null");
            return;
        }
        ADListener adListener = splashView.adListener;
        if (adListener != null) {
            logger.log("TangramSplashAdView callback [onAdClicked]");
            adListener.onADEvent(new ADEvent(4));
        }
    }

    /**
     * Callbacks in this shape deliver one fixed code synchronously: 12 for the alpha-video
     * transform, 3 for present, 8 for skip and 10 for the limited-ad view click.
     */
    public void callbackAlphaVideoTransform() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAlphaVideoTransform: splashView is null");
            return;
        }
        ADListener adListener = splashView.adListener;

        if (adListener != null) {
            logger.log("TangramSplashAdView callback [onAlphaVideoTransform]");
            adListener.onADEvent(new ADEvent(12));
        }
    }

    public void callbackAdPresent() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdPresent: splashView is null");
            return;
        }

        ADListener adListener = splashView.adListener;

        if (adListener != null) {
            logger.log("TangramSplashAdView callback [onAdPresent] ");
            adListener.onADEvent(new ADEvent(3));
        }
    }

    public void callbackAdSkip() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdSkip: splashView is null");
            return;
        }

        ADListener adListener = splashView.adListener;

        if (adListener != null) {
            logger.log("TangramSplashAdView callback [onAdSkip]");
            adListener.onADEvent(new ADEvent(8));
        }
    }

    public void callbackLimitAdViewClicked() {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackLimitAdViewClicked: splashView is null");
            return;
        }

        ADListener adListener = splashView.adListener;

        if (adListener != null) {
            logger.log("TangramSplashAdView callback [onLimitAdViewClicked]");
            adListener.onADEvent(new ADEvent(10));
        }
    }

    /**
     * With a listener present, event 9 carrying a SplashOrder may come first, and event 7, logged
     * as onAdFetch, always follows.
     */
    public void callbackAdFetchWithResult(AdInfo2 adInfo) {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdFetchWithResult: splashView is null");
            return;
        }

        ADListener adListener = splashView.adListener;

        if (adListener != null) {
            // 是否允许返回 SplashOrder
            if (SettingsManager.getBoolean("allowReturnSplashOrderWhenSelectSuccess", 1, 1)) {
                SplashOrder splashOrder = new SplashOrder(splashView.getContext(), GDTADManager.getInstance().getAppStatus().getAPPID());
                int sdkVersionCode = SDKStatus.getSDKVersionCode();
                // Event 9 is sent only when the SDK version code is at least 280; below that only
                // event 7 is delivered.
                if (sdkVersionCode >= 280) {
                    try {
                        // A failure while caching the result is logged but does not stop event 9,
                        // so the listener may get an order without the cached result.
                        splashOrder.cacheResult(adInfo);
                    } catch (Throwable e) {
                        logger.logError("TangramSplashAdView cacheResult error ", e);
                    }
                    adListener.onADEvent(new ADEvent(9, new Object[]{splashOrder}));
                }
            }

            logger.log("TangramSplashAdView callback [onAdFetch]");
            adListener.onADEvent(new ADEvent(7));
        }
    }

    /**
     * Sends event 2 with the error code and params; isReportOnNoAd chooses between posting to the
     * view root and calling the listener directly.
     */
    public void callbackOnNoAd(final int code, final Map params, boolean isReportOnNoAd) {
        final SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackOnNoAd: splashView is null");
            return;
        }
        // Once the state is 6 any later no-ad call is ignored, whether the finish came from here
        // or from another setFinished caller.
        if (splashView.stateHolder.isFinished()) {
            // finish 已经回调过了
            return;
        }
        // The view is marked finished before the listener check, so a missing listener still
        // blocks later no-ad calls.
        splashView.stateHolder.setFinished();
        final ADListener listener = splashView.adListener;
        logger.log("TangramSplashAdView callback [onNoAd] :" + code);
        if (null != listener) {
            if (isReportOnNoAd) {
                splashView.postToRoot(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADEvent(new ADEvent(2, new Object[]{code, params}));
                    }
                });
            } else {
                listener.onADEvent(new ADEvent(2, new Object[]{code, params}));
            }
        }
    }

    /**
     * Posts event 5 with a remaining time of 0L; the runnable uses the view captured at call time
     * and reads its listener only when it runs.
     */
    public void callbackAdTick() {
        final SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdTick: splashView is null");
            return;
        }
        splashView.postToRoot(new Runnable() {
            @Override
            public void run() {
                ADListener adListener = splashView.adListener;
                if (adListener == null) {
                    logger.logError("TangramSplashAdView adListener is null");
                    return;
                }
                logger.log("TangramSplashAdView splash finish with timer report as 0 success");
                adListener.onADEvent(new ADEvent(5, new Object[]{0L}));
            }
        });
    }

    /**
     * The caller-supplied flag makes dismissal one-shot across calls sharing it: the first run
     * that finds a listener flips false to true and sends event 1, and any later run with the same
     * flag sees true and skips.
     */
    public void callbackAdDismiss(final AtomicBoolean atomicBoolean) {
        final SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdDismiss: splashView is null");
            return;
        }
        splashView.postToRoot(new Runnable() {
            @Override
            public void run() {
                SplashView splashView = viewRef.get();
                if (splashView == null) {
                    logger.logError("TangramSplashAdView callbackAdDismiss: splashView is null in drawPost");
                    return;
                }
                ADListener adListener = splashView.adListener;

                if (adListener != null) {
                    // The flag is set only when a listener exists, so a run without a listener
                    // leaves it false and a later call can still deliver.
                    if (atomicBoolean.compareAndSet(false, true)) {
                        logger.log("TangramSplashAdView callback [onAdDismiss] ");
                        adListener.onADEvent(new ADEvent(1));
                    }

                }
            }
        });
    }

    /**
     * Delivers event 5 with the given time synchronously, and only when isReport is true and a
     * listener is set.
     */
    public void callbackAdTickWithTime(long milliSeconds, boolean isReport) {
        SplashView splashView = viewRef.get();
        if (splashView == null) {
            logger.logError("TangramSplashAdView callbackAdTickWithTime: splashView is null");
            return;
        }

        ADListener adListener = splashView.adListener;

        if (adListener != null && isReport) {
            adListener.onADEvent(new ADEvent(5, new Object[]{milliSeconds}));
        }
    }

    /**
     * Wraps the view's splashState so callers can query and change the state without holding the
     * view.
     */
    public static class SplashStateHolder {
        private final WeakReference<SplashView> viewRef;

        public SplashStateHolder(WeakReference<SplashView> splashViewRef) {
            this.viewRef = splashViewRef;
        }

        /**
         * Returns 6, the finished value, when the view has been collected, so isFinished reports
         * true for a view that no longer exists.
         */
        public int getState() {
            SplashView splashView = viewRef.get();
            if (splashView == null) {
                GDTLogger.w("TangramSplashAdView curState: splashView is null, return FINISH");
                return 6;
            }

            return splashView.splashState.getState();
        }

        /**
         * State 7, the paused state per isPaused, also counts as in playback, as do 4 and 5.
         */
        public boolean isInPlayback() {
            int state = getState();
            return state == 5
                    || state == 4
                    || state == 7;
        }

        public boolean isPaused() {
            int state = getState();
            return state == 7;
        }

        public boolean isFinished() {
            int state = getState();
            return state == 6;
        }

        public void setFinished() {
            setState(6);
        }

        /**
         * Writes go straight to the view's splashState; after collection the write is logged and
         * dropped.
         */
        public void setState(int splashState) {
            SplashView splashView = viewRef.get();
            if (splashView == null) {
                GDTLogger.w("TangramSplashAdView modifyState: splashView is null");
                return;
            }

            splashView.splashState.setState(splashState);
        }
    }
}
