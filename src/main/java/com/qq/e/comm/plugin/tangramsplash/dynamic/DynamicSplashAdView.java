/*
 * Shows a splash ad through a JS-driven dynamic view and falls back to the native splash rendering
 * when that path fails. The constructor starts a background pre-warm of the script engine.
 * renderDynamicView then builds the render params, the loaders, an optional custom video player
 * and a ViewBridgeListener, starts rendering, and arms a render timeout. The listener holds the
 * view weakly and relays engine callbacks back to it: render finish, errors, skips, timer ticks
 * and video events. Errors, downgrade requests and the timeout all lead to
 * processDynamicErrorAndDowngrade, which switches the view to native mode. finishView tears down
 * the engine and player and resets the shared atomic flags.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.base.ad.model.RewardInfoParser;
import com.qq.e.comm.plugin.base.media.image.ImageLoader2;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.SplashView;
import com.qq.e.comm.plugin.tangramsplash.dynamic.downgrad.SplashInteractiveDowngradMocker;
import com.qq.e.comm.plugin.tangramsplash.dynamic.image.SplashAdDynamicImageLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.util.DynamicEngineUtil;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.DynamicVideoParams;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashAdDynamicVideoLoader;
import com.qq.e.comm.plugin.tangramsplash.report.SplashDynamicReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashClickHandler;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashViewRegistry;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicVersionHolder;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.ImageUrlUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleContentCache;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicEngineManager;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicManager;
import com.tencent.ams.mosaic.MosaicView;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.music.widget.flipcard.FlipCardUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as its own layout listener, so the dynamic view is attached only once the
 * container has a real size.
 */
public class DynamicSplashAdView extends SplashView implements View.OnLayoutChangeListener {

    /**
     * Static and volatile because PreWarmTask writes it on an executor thread while main-thread
     * code reads it through getJsVersion. It holds null until a pre-warm has run, or when the
     * version lookup threw.
     */
    public static volatile String jsBundleVersion;
    private static final CloudLogger logger = CloudLogger.of("splash");
    /**
     * Set at most once per render cycle by the compareAndSet in processDynamicErrorAndDowngrade,
     * and cleared in finishView. While set, onRenderFinish is ignored, the timeout task only
     * reports, and shouldIgnoreSkip may swallow skips.
     */
    private final AtomicBoolean downgraded = new AtomicBoolean(false);
    /**
     * Set when the engine reports a finished render. It is sent along with the detach report and
     * cleared in finishView.
     */
    private final AtomicBoolean renderFinished = new AtomicBoolean(false);
    /**
     * Set when the player reports event 1. From then on getCurrentPosition reads the player
     * instead of mediaPosition.
     */
    private final AtomicBoolean videoFinished = new AtomicBoolean(false);
    /**
     * Milliseconds of the image countdown that had elapsed when exposure was reported, computed in
     * onTimerTick as totalTimeMs - timeLeft. It stays 0 until then.
     */
    private long mediaPosition;
    private SplashAdDynamicView dynamicView;
    /**
     * Posted on the main thread after rendering starts. It is removed on render finish or
     * downgrade; if it fires first, it forces an error through the listener.
     */
    private RenderTimeoutTask renderTimeoutTask = null;
    /**
     * Last code passed to ViewBridgeListener.onError, where 0 means none. A nonzero value keeps
     * the detach report's close type from being 1.
     */
    private int errorCode;
    /**
     * Stays 0 until renderDynamicView runs. onDetachedFromWindow substitutes createTime in that
     * case so elapsed times are not measured from the epoch.
     */
    private long renderStartTime;
    /**
     * Custom player created only for orders with a video URL and player type 1. It is set to null
     * after release, so every use reads it into a local first.
     */
    private DynamicVideoParams videoView;
    private boolean debuggable;
    /**
     * Guards the single addView of the dynamic view. Later layout changes only refresh the
     * container size.
     */
    private volatile boolean layoutAdded = false;
    private String localJsVersion;

    /**
     * True after a downgrade. The media getters and controls then delegate to the native
     * superclass behaviour instead of the custom player.
     */
    private boolean nativeMode;
    /**
     * Fold-screen size computed by updateScreenSize. Zero in either one means the dynamic view
     * fills its parent.
     */
    private int foldWidth = 0;
    private int foldHeight = 0;

    /**
     * Pixel size of this container from the last onLayoutChange that saw a dynamic view. It feeds
     * the fold-screen scaling and the JS size-change callback.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;

    /**
     * The debug flag is read before the pre-warm task is built so the task can set up debug
     * config. The task captures whatever splashOrder, adCached and hasSkip hold right after the
     * super constructor, and it never sees later values.
     */
    public DynamicSplashAdView(Context context, String appId, String posId) {
        super(context, appId, posId);
        this.debuggable = SplashDynamicDebugHelper.isLocalDebuggable();
        addOnLayoutChangeListener(this);
        ExecutorUtil.getExecutor().execute(new PreWarmTask(posId, this.debuggable, splashOrder, adCached, hasSkip));
    }

    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * Pushes the current container size into the script side once the view has loaded. It is gated
     * by the callJSOnSizeChange setting and walks engine, JS engine, engine context and root view.
     * Any missing link, or a root that is not a MosaicView, is logged and ends the call.
     * Exceptions are swallowed so a failed notification cannot break the splash.
     */
    private void notifySizeChange() {
        try {
            if (!SettingsManager.isValueEqual("callJSOnSizeChange", 0, 1)) {
                GDTLogger.e("onViewLoadComplete callJSOnSizeChange not open");
                return;
            }
            // Reads the field once so a concurrent reassignment cannot slip a null in between the
            // check and the use.
            SplashAdDynamicView splashAdDynamicView = dynamicView;
            if (splashAdDynamicView == null) {
                GDTLogger.e("onViewLoadComplete dynamicView == null");
                return;
            }
            DKMosaicEngine engine = splashAdDynamicView.getEngine();
            if (engine == null) {
                GDTLogger.e("onViewLoadComplete mosaicEngine == null");
                return;
            }
            MosaicView mosaicView = null;
            if (engine.getJsEngine() != null && engine.getJsEngine().getEngineContext() != null
                    && (engine.getJsEngine().getEngineContext().getRootView() instanceof MosaicView)) {
                mosaicView = (MosaicView) engine.getJsEngine().getEngineContext().getRootView();
            }
            if (mosaicView == null) {
                GDTLogger.e("onViewLoadComplete mosaicView == null");
                return;
            }
            GDTLogger.i("TangramSplashAdViewWithDynamic callJsOnSizeChanged : mContainerViewWidth" + this.containerWidth + " mContainerViewHeight :" + this.containerHeight);
            mosaicView.callJsOnSizeChanged(this.containerWidth, this.containerHeight);
            // The reported elapsed time counts from render start, so it shows how long after
            // rendering the size became known.
            SplashDynamicReporter.reportSizeChanged(posId, adCached, System.currentTimeMillis() - this.renderStartTime, this.containerWidth, this.containerHeight);
        } catch (Throwable error) {
            GDTLogger.e("TangramSplashAdViewWithDynamic onViewLoadComplete error :", error);
        }
    }

    /**
     * Skips are ignored only after a downgrade, and only when the ignoreSkipAfterViewDowngraded
     * mode matches the media type. Mode 1 covers images (mediaType 1), mode 2 covers videos
     * (mediaType 2) and mode 3 covers both. For example, mode 2 with an image ad returns false, so
     * the skip proceeds.
     */
    private boolean shouldIgnoreSkip() {
        boolean ignore = false;
        if (!this.downgraded.get()) {
            GDTLogger.i("TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded not downgraded just skip ad.");
            return false;
        }
        int ignoreMode = SettingsManager.getInt("ignoreSkipAfterViewDowngraded", 0);
        if ((ignoreMode == 1 && this.mediaType == 1) || ((ignoreMode == 2 && this.mediaType == 2) || ignoreMode == 3)) {
            ignore = true;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded ignore:" + ignore);
        return ignore;
    }

    /**
     * Exposes the native logo, and for video ads the Wi-Fi preload view, through the shared
     * registry under fixed names. clearPreloadViews removes both names again when the view
     * finishes.
     */
    private void reportSplashViews() {
        if (adLogoView != null) {
            SplashViewRegistry.register("adLogoView", adLogoView);
        }
        if (wifiPreloadView != null && this.mediaType == 2) {
            SplashViewRegistry.register("wifiPreloadView", wifiPreloadView);
        }
    }

    private void clearPreloadViews() {
        SplashViewRegistry.unregister(new String[]{"adLogoView", "wifiPreloadView"});
    }

    /**
     * Runs after the base skip report and tells the script a skip happened by calling its global
     * skipAd function with true and needCallNativeSkip=false. It does nothing without a skip view,
     * when the customSkipViewClickedNotifyJS setting is off, or when any engine link is missing.
     */
    private void notifySkipClicked() {
        if (this.skipView == null) {
            GDTLogger.e("TangramSplashAdViewWithDynamic notifyJsSplashSkipViewClicked return no skipView");
            return;
        }
        boolean needNotify = SettingsManager.isValueEqual("customSkipViewClickedNotifyJS", 0, 1);
        GDTLogger.i("TangramSplashAdViewWithDynamic needNotifyJSEngine :" + needNotify);
        if (!needNotify) {
            return;
        }
        SplashAdDynamicView splashAdDynamicView = this.dynamicView;
        if (splashAdDynamicView == null || splashAdDynamicView.getEngine() == null || splashAdDynamicView.getEngine().getJsEngine() == null) {
            GDTLogger.e("TangramSplashAdViewWithDynamic getJSEngine failed");
            return;
        }
        JSEngine jsEngine = splashAdDynamicView.getEngine().getJsEngine();
        Map skipParams = new HashMap<>();
        skipParams.put("needCallNativeSkip", Boolean.FALSE);
        jsEngine.callGlobalJsFunction("skipAd", new Object[]{Boolean.TRUE, skipParams}, null);
    }

    /**
     * The new renderer needs an SDK level strictly above the configured threshold, which defaults
     * to 26, and the dynamicSplashUseNewRender setting. For example, API 26 with the default
     * threshold returns false, so animations stay on the old renderer.
     */
    private boolean useNewRender() {
        if (Build.VERSION.SDK_INT <= SettingsManager.getInt("dynamicUseChoreographerAboveAND11", 26)) {
            GDTLogger.i("Build.VERSION.SDK_INT <= Android_SDK_VERSION in wuji, can not use new render");
            return false;
        }
        return SettingsManager.isValueEqual("dynamicSplashUseNewRender", 1, 1);
    }

    /**
     * Only fold screens load the cached order image (cache type 1) into this view, presumably to
     * fill the area around the narrower centered dynamic view. It relies on splashOrder being
     * non-null when called.
     */
    private void loadIcon() {
        if (SplashUtils2.isFoldScreen(getContext())) {
            ImageLoader2.load(this, ImageUrlUtil.getCacheFile(1, posId, splashOrder.getImgUrl()));
        }
    }

    /**
     * A per-position config switch can turn removal off entirely. Otherwise the view is hidden (8
     * is View.GONE) and then detached from its parent, and failures are only logged.
     */
    private void removeDynamicView() {
        try {
            if (AdConfigUtil.isRemoveDynamicViewDisabled(posId)) {
                GDTLogger.e("TangramSplashAdViewWithDynamic removeDynamicView disabled!");
                return;
            }
            // The local copy is typed as FrameLayout, so SplashAdDynamicView must be a FrameLayout
            // subclass for this to compile.
            FrameLayout frameLayout = this.dynamicView;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
                ViewUtil.removeFromParent(frameLayout);
            }
        } catch (Throwable error) {
            logger.logError("TangramSplashAdViewWithDynamic removeDynamicView catch error :", error);
        }
    }

    /**
     * Schedules engine teardown on the main thread after recycleMosaicDelayMs, which defaults to
     * 0. The runnable reads dynamicView when it runs, not when it is scheduled, then drops the
     * cached bundle content for the splash module and removes the view. It is called both from
     * finishView and from a downgrade.
     */
    private void recycleMosaicEngine() {
        logger.log("TangramSplashAdViewWithDynamic [recycleMosaicEngine] in");
        runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                SplashAdDynamicView splashAdDynamicView = DynamicSplashAdView.this.dynamicView;
                GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] invoke :" + splashAdDynamicView);
                if (splashAdDynamicView != null) {
                    splashAdDynamicView.recycleMosaicEngine();
                }
                ModuleContentCache.getInstance().removeCache("GDTTangramSplash-mosaic");
                DynamicSplashAdView.this.removeDynamicView();
            }
        }, SettingsManager.getInt("recycleMosaicDelayMs", 0));
    }

    /**
     * The usePrewarmJsVersion config chooses between the static version recorded by the pre-warm
     * and the one read at render time. Either can be null if its lookup failed.
     */
    private String getJsVersion() {
        return AdConfigUtil.usePrewarmJsVersion() ? jsBundleVersion : localJsVersion;
    }

    /**
     * The start time is captured before super runs so the detach report and the error report share
     * one base. The report runs before the player is released and finishView resets the flags it
     * reads. The catch reports with code -1, while finishView's own catch uses -2, so the two
     * failure points can be told apart.
     */
    @Override
    public void onDetachedFromWindow() {
        long startTime = this.renderStartTime;
        long reportStartTime = startTime == 0 ? createTime : startTime;
        try {
            super.onDetachedFromWindow();
            logger.log("TangramSplashAdViewWithDynamic onDetachedFromWindow :" + this.videoView);
            DynamicVideoParams videoPlayer = this.videoView;
            reportDetachFromWindow(reportStartTime);
            if (videoPlayer != null) {
                videoPlayer.release();
                this.videoView = null;
            }
            logger.log("TangramSplashAdViewWithDynamic onDetachedFromWindow then finish");
            finishView();
        } catch (Throwable error) {
            logger.logError("TangramSplashAdViewWithDynamic onDetachedFromWindow catch error :", error);
            SplashReporter.report(1310850, posId, splashOrder, System.currentTimeMillis() - reportStartTime, -1, adCached, hasSkip, getJsVersion());
        }
    }

    /**
     * Ignores layouts until renderDynamicView has created the dynamic view and the bounds are
     * positive. The container size is refreshed on every qualifying change, but the view is added
     * only once.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange bottom:" + bottom + " oldBottom:" + oldBottom);
        if (this.dynamicView != null && right > 0 && bottom > 0) {
            this.containerWidth = right - left;
            this.containerHeight = bottom - top;
            GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange mContainerViewWidth:" + this.containerWidth + " mContainerViewHeight:" + this.containerHeight);
            try {
                if (!this.layoutAdded) {
                    // Must run before the layout params are built because it fills foldWidth and
                    // foldHeight. When both are nonzero, the view gets that fixed size centered
                    // (gravity 17 is Gravity.CENTER) instead of MATCH_PARENT (-1).
                    updateScreenSize();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    if (!(this.foldWidth == 0 || this.foldHeight == 0)) {
                        layoutParams.width = this.foldWidth;
                        layoutParams.height = this.foldHeight;
                        layoutParams.gravity = 17;
                    }
                    addView(this.dynamicView, layoutParams);
                    this.layoutAdded = true;
                }
            } catch (Throwable error) {
                GDTLogger.e("TangramSplashAdViewWithDynamic  onLayoutChange error ", error);
            }
        }
    }

    /**
     * A click-style skip builds a throwaway View with id 25 and hands it to the click handler,
     * which takes that id's path. Nothing happens when no handler exists. Any other skip marks the
     * ad as skipped and finishes the view directly.
     */
    private void handleSkipAction(boolean clickSkip) {
        if (clickSkip) {
            View view = new View(getContext());
            view.setId(25);
            SplashClickHandler clickHandler = this.clickHandler;
            if (clickHandler != null) {
                clickHandler.onClick(view);
                return;
            }
            return;
        }
        markSkipped(true);
        finishView();
    }

    /**
     * In native mode the superclass sizing applies. On fold screens the dynamic layer is given the
     * container height and a width scaled from it. For example, a 2200 px tall container gives
     * 2200 / 1920 * 1080 = 1237.5, truncated to 1237. Non-fold screens keep the existing sizes.
     */
    @Override
    public void updateScreenSize() {
        if (this.nativeMode) {
            super.updateScreenSize();
        } else if (SplashUtils2.isFoldScreen(getContext())) {
            int width = this.containerWidth;
            if (width > 0) {
                int height = this.containerHeight;
                if (height > 0) {
                    // keeps the 1080x1920 aspect ratio for the container height
                    int scaledWidth = (int) (((((float) height) * 1.0f) / 1920.0f) * 1080.0);
                    GDTLogger.i("dynamic foldable screen interactive component, set width:" + scaledWidth + " height:" + height);
                    this.foldWidth = scaledWidth;
                    this.foldHeight = height;
                    if (scaledWidth > 0 && height > 0) {
                        // All three helper libraries get the same scaled size so that their dp and
                        // layout calculations agree with the narrowed dynamic area.
                        FlipCardUtil.initScreenSize(scaledWidth, height);
                        DensityUtil.initScreenSize(scaledWidth, height);
                        Utils.initScreenSize(scaledWidth, height);
                    }
                }
            }
        }
    }

    /**
     * The foreground and background switches go to the global MosaicManager singleton, not to this
     * view's own engine.
     */
    @Override
    public void onSwitchForeground2() {
        logger.log("TangramSplashAdViewWithDynamic onSwitchForeground");
        MosaicManager.getInstance().onSwitchForeground();
    }

    @Override
    public void onSwitchBackground2() {
        logger.log("TangramSplashAdViewWithDynamic onSwitchBackground");
        MosaicManager.getInstance().onSwitchBackground();
    }

    @Override
    public boolean isRenderFinished() {
        return this.renderFinished.get();
    }

    @Override
    public boolean isVideoFinished() {
        return this.videoFinished.get();
    }

    /**
     * Before the player reports event 1, this returns the image-exposure position, which is 0
     * until exposure. After event 1 it returns the player's position, or 0 if the player has
     * already been released.
     */
    @Override
    public long getCurrentPosition() {
        if (this.nativeMode) {
            return super.getCurrentPosition();
        }
        if (!isVideoFinished()) {
            return this.mediaPosition;
        }
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Without a custom player this is false even though a dynamic render may be animating.
     */
    @Override
    public boolean isPlaying() {
        if (this.nativeMode) {
            return super.isPlaying();
        }
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer == null || !videoPlayer.isPlaying()) {
            return false;
        }
        return true;
    }

    @Override
    public void setVolumeOff() {
        if (this.nativeMode) {
            super.setVolumeOff();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic setVolumeOff :" + this.videoView);
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer != null) {
            videoPlayer.setMute(true);
        }
    }

    /**
     * Reports 0 when there is no custom player or it has no video size yet. getVideoHeight follows
     * the same rule.
     */
    @Override
    public int getVideoWidth() {
        if (this.nativeMode) {
            return super.getVideoWidth();
        }
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer == null || videoPlayer.getVideoSize() == null) {
            return 0;
        }
        return videoPlayer.getVideoSize().getWidth();
    }

    @Override
    public int getVideoHeight() {
        if (this.nativeMode) {
            return super.getVideoHeight();
        }
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer == null || videoPlayer.getVideoSize() == null) {
            return 0;
        }
        return videoPlayer.getVideoSize().getHeight();
    }

    /**
     * A 0 result here is also what callers get after finishView or a detach has released the
     * player.
     */
    @Override
    public long getVideoDuration() {
        if (this.nativeMode) {
            return super.getVideoDuration();
        }
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Synchronized so that concurrent finishes from detach, skips and errors do not interleave.
     * The steps run in order: base teardown, unregister the shared views, schedule the engine
     * recycle, stop and release the player, clear the flags. Clearing downgraded lets a later
     * render on the same view downgrade again. Any failure is reported with code -2 and elapsed
     * time from render start.
     */
    @Override
    public synchronized void finishView() {
        try {
            super.finishView();
            clearPreloadViews();
            logger.log("TangramSplashAdViewWithDynamic finish :" + this.videoView);
            recycleMosaicEngine();
            if (this.videoView != null) {
                this.videoView.stop();
                this.videoView.release();
                this.videoView = null;
            }
            this.downgraded.set(false);
            this.renderFinished.set(false);
            this.videoFinished.set(false);
        } catch (Throwable error) {
            logger.logError("TangramSplashAdViewWithDynamic finish catch error :", error);
            SplashReporter.report(1310850, posId, splashOrder, System.currentTimeMillis() - this.renderStartTime, -2, adCached, hasSkip, getJsVersion());
        }
    }

    @Override
    public void pauseVideo() {
        if (this.nativeMode) {
            super.pauseVideo();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic pauseVideo :" + this.videoView);
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (this.nativeMode) {
            super.resumeVideo();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic resumeVideo :" + this.videoView);
        DynamicVideoParams videoPlayer = this.videoView;
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    /**
     * The base skip report runs first, and the script is notified after it.
     */
    @Override
    public void reportSkipped(int skipType) {
        logger.log("TangramSplashAdViewWithDynamic reportSkipped :" + skipType);
        super.reportSkipped(skipType);
        notifySkipClicked();
    }

    /**
     * Outside native mode the request is dropped, because the dynamic path manages its own video.
     */
    @Override
    public void updateNativeVideo(boolean enabled) {
        if (this.nativeMode) {
            super.updateNativeVideo(enabled);
        }
    }

    /**
     * Answers the script's feature probe. It returns null when the features array is missing or
     * empty. Otherwise it returns an object with key "1" set to true if any entry equals 1. For
     * example, [3, 1] gives {"1":true}, while [3] gives an empty object, not null.
     */
    private JSONObject buildSupportInfo(JSONObject request) {
        JSONArray features = JsonUtil2.optJSONArray(request, "features");
        if (JsonArrayUtil.isEmpty(features)) {
            return null;
        }
        JSONObject result = JsonUtil2.newObject();
        for (int i = 0; i < features.length(); i++) {
            if (JsonArrayUtil.optInt(features, i, 0) == 1) {
                JsonUtil2.put(result, "1", true);
            }
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic  isSupportImpl :" + result);
        return result;
    }

    /**
     * Extracts the reward info string from landingPage, parses it as JSON and then into a
     * RewardFeatureInfo. The result is stored on the order only when both the result and the order
     * are non-null. It must run before handleClick so the click sees the updated order.
     */
    private void processClickParams(JSONObject clickParams) {
        if (!JsonUtil2.isEmpty(clickParams)) {
            JSONObject landingPage = JsonUtil2.optJSONObject(clickParams, "landingPage");
            if (JsonUtil2.isNotEmpty(landingPage)) {
                JSONObject rewardInfo = JsonUtil2.parse(JsonUtil2.optString(landingPage, "rewardInfo"));
                GDTLogger.i("TangramSplashAdViewWithDynamic processClickParams :" + rewardInfo);
                ClickInfo.RewardFeatureInfo featureInfo = RewardInfoParser.parse(rewardInfo);
                if (!(featureInfo == null || splashOrder == null)) {
                    splashOrder.setRewardFeatureInfo(featureInfo);
                }
            }
        }
    }

    /**
     * Also set to true by processDynamicErrorAndDowngrade before the native fallback is shown.
     */
    @Override
    public void setNativeMode(boolean nativeMode) {
        this.nativeMode = nativeMode;
    }

    /**
     * Builds and starts one dynamic render. The listener is created before the view and before the
     * start time is known. The global Mosaic image loader is replaced with this position's loader.
     * A custom player is attached only for video orders with player type 1. The renderer choice
     * must be set before the view is constructed. Start reports go out, showSplashAd begins
     * rendering, and the timeout is armed last.
     */
    @Override
    public void renderDynamicView(File file, int mediaType) {
        // In debug builds the order's ad info string is fed to the debug helper, or an empty
        // string when there is no order.
        if (this.debuggable) {
            AdInfo2 order = splashOrder;
            String adInfo = "";
            if (order != null) {
                adInfo = order.getAdInfo();
            }
            SplashDynamicDebugHelper.setupDebugConfig(adInfo);
        }
        reportSplashViews();
        SplashAdDynamicView.Params params = new SplashAdDynamicView.Params();
        params.posId = posId;
        params.splashOrder = splashOrder;
        ViewBridgeListener viewBridgeListener = new ViewBridgeListener(new WeakReference<>(this), file, params);
        params.imageLoader = new SplashAdDynamicImageLoader(posId);
        params.videoLoader = new SplashAdDynamicVideoLoader(posId);
        try {
            MosaicConfig.getInstance().setImageLoader((SplashAdDynamicImageLoader) params.imageLoader);
            if (!(splashOrder == null || TextUtils.isEmpty(splashOrder.getVideoUrl()) || splashOrder.getVideoPlayerType() != 1)) {
                logger.log("TangramSplashAdViewWithDynamic add custom DynamicVideoPlayer.");
                // One player object is shared by the render params and the videoView field, so
                // events from the engine and calls from the native side act on the same player.
                params.videoPlayer = videoView = new DynamicVideoParams(getContext().getApplicationContext(), posId, viewBridgeListener, splashOrder);
            }
        } catch (Throwable error) {
            logger.logError("splash dynamic build image loader or player error :", error);
        }
        // The flag is global animator state, so it reflects the most recent render's setting.
        AnimatorConfig.setRunOnOldRenderer(!useNewRender());
        this.dynamicView = new SplashAdDynamicView(getContext(), params, viewBridgeListener);
        this.dynamicView.setId(23);
        // Set after the listener is built, so the listener's startTime copy is updated here to
        // measure its elapsed-time reports from render start.
        this.renderStartTime = System.currentTimeMillis();
        viewBridgeListener.startTime = this.renderStartTime;
        try {
            this.localJsVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");
            String templateId = this.splashOrder != null ? this.splashOrder.getTemplateId() : "";
            AdInfo2 order = this.splashOrder;
            String styleId = order != null ? order.getStyleId() : "";
            logger.log("TangramSplashAdViewWithDynamic renderSplashDynamicView prewarm JS bundle:" + jsBundleVersion + " local latest JS bundle :" + this.localJsVersion + " template id :" + templateId + " style id :" + styleId);
        } catch (Throwable error) {
            logger.logError("TangramSplashAdViewWithDynamic js bundle version get error:", error);
        }
        SplashReporter.report(1310700, posId, splashOrder, 0L, 0, adCached, hasSkip, getJsVersion());
        SplashDynamicReporter.reportRenderStart(posId, adCached, getJsVersion());
        this.dynamicView.showSplashAd();
        this.renderTimeoutTask = new RenderTimeoutTask(new WeakReference<>(this), viewBridgeListener);
        runOnMainThreadDelayed(this.renderTimeoutTask, SplashUtils2.getRenderTimeout(this.posId));
    }

    /**
     * The compareAndSet makes the downgrade run once even when an error, a downgrade request and
     * the timeout all arrive. Later callers just log. Native mode is switched on immediately so
     * the media getters stop touching the custom player. The view removal and the native fallback
     * then run on the main thread.
     */
    @Override
    public void processDynamicErrorAndDowngrade(final File file) {
        if (!this.downgraded.compareAndSet(false, true)) {
            GDTLogger.e("TangramSplashAdViewWithDynamic  already processDynamicErrorAndDowngrade return");
            return;
        }
        logger.log("TangramSplashAdViewWithDynamic processDynamicErrorAndDowngrade come in :" + this.downgraded.get());
        // Cancelling the timeout keeps it from firing onError(-50) after the downgrade has already
        // started.
        removeMainThreadTask(this.renderTimeoutTask);
        recycleMosaicEngine();
        setNativeMode(true);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DynamicSplashAdView.this.removeDynamicView();
                // The downgrade mode comes from per-position settings and the file is the one
                // given to renderDynamicView. Together they decide which native fallback is shown.
                downgradeToNativeView(SettingsManager.getDowngradeMode(DynamicSplashAdView.this.posId), file, DynamicSplashAdView.this.mediaType);
            }
        });
    }

    /**
     * Falls back to 5000 ms without an order or params. With a custom player it uses the shorter
     * of the player duration and the order's maximum video seconds times 1000; for example, 8000
     * ms and a maximum of 5 give 5000. Otherwise it uses the order's show seconds times 1000 when
     * positive; 3 gives 3000 and 0 gives 5000.
     */
    private int getDisplayDuration(SplashAdDynamicView.Params params) {
        AdInfo2 order = this.splashOrder;
        if (order == null || params == null) {
            return 5000;
        }
        DKVideoPlayer videoPlayer = params.videoPlayer;
        if (videoPlayer != null) {
            return Math.min(videoPlayer.getDuration(), this.splashOrder.getVideoMaxDuration() * 1000);
        }
        return order.getShowDuration() * 1000 > 0 ? this.splashOrder.getShowDuration() * 1000 : 5000;
    }

    /**
     * Modes 1 to 5 each rewrite the order through the matching mock level, then show the native
     * video or image and present the ad. Any other mode reports and finishes the view without
     * presenting. A media type other than 1 or 2 presents the ad without showing either kind of
     * media.
     */
    private void downgradeToNativeView(int mode, File file, int mediaType) {
        logger.logError("TangramSplashAdViewWithDynamic [downgradeSplashDynamicViewToNativeView] mode :" + mode);
        SplashReporter.report(1310705, this.posId, this.splashOrder, System.currentTimeMillis() - this.renderStartTime, mode, this.adCached, this.hasSkip, getJsVersion());
        SplashDynamicReporter.reportDowngrade(this.posId, this.adCached, mode, getJsVersion());
        if (mode == 1) {
            SplashInteractiveDowngradMocker.mockFirstLevel(this.splashOrder);
        } else if (mode == 2) {
            SplashInteractiveDowngradMocker.mockSecondLevel(this.splashOrder);
        } else if (mode == 3) {
            SplashInteractiveDowngradMocker.mockThirdLevel(this.splashOrder);
        } else if (mode == 4) {
            SplashInteractiveDowngradMocker.mockFourthLevel(this.splashOrder);
        } else if (mode == 5) {
            SplashInteractiveDowngradMocker.mockFifthLevel(this.splashOrder);
        } else {
            logger.logError("TangramSplashAdViewWithDynamic SplashAdDynamicView onError no need downgrade :" + mode);
            finishView();
            return;
        }
        if (mediaType == 2) {
            showVideo(file);
        } else if (mediaType == 1) {
            showImage(file);
        }
        onAdPresent();
    }

    /**
     * Close type is 1 when the countdown finished with no error, otherwise 3 if clicked, 2 if
     * skipped and 0 otherwise. For example, a finished countdown with errorCode -50 on a skipped
     * ad gives 2. The closeInfo values are unboxed as Integer, so a missing key throws, and the
     * catch then drops the whole report.
     */
    private void reportDetachFromWindow(long startTime) {
        try {
            int active = 1;
            int closeType = this.countdownFinished && this.errorCode == 0 ? 1 : this.clicked ? 3 : this.skipped ? 2 : 0;
            long costTime = System.currentTimeMillis() - startTime;
            int errorCode = this.errorCode;
            Map closeInfo = this.closeInfo;
            int closeReason = closeInfo != null ? (Integer) closeInfo.get("closeReason") : 0;
            Map closeInfoForCost = this.closeInfo;
            int closeCost = 0;
            if (closeInfoForCost != null) {
                closeCost = (Integer) closeInfoForCost.get("closeCost");
            }
            // Active stays 1 unless the superclass close state is judged inactive.
            if (!SplashUtils2.isActive(this.closeState)) {
                active = 0;
            }
            SplashReporter.report(1310750, this.posId, this.splashOrder, costTime, closeType, this.adCached, this.renderFinished.get(), getJsVersion(), errorCode, closeReason, closeCost, active);
            SplashDynamicReporter.reportDetach(this.posId, this.adCached, costTime, errorCode, closeReason, closeCost, active);
        } catch (Throwable error) {
            logger.logError("TangramSplashAdViewWithDynamic reportDetachFromWindow error :", error);
        }
    }

    /**
     * Holds the view weakly so a pending timeout does not keep a discarded view alive. When it
     * fires it always reports. If no error or downgrade came first, it raises onError(-50) through
     * the listener, which reports the error and downgrades.
     */
    public static final class RenderTimeoutTask implements Runnable {
        private final WeakReference<DynamicSplashAdView> owner;
        private final DynamicViewBridgeListener listener;

        public RenderTimeoutTask(WeakReference<DynamicSplashAdView> owner, DynamicViewBridgeListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void run() {
            getLogger().logError("TangramSplashAdViewWithDynamic splash dynamic render timeout !");
            WeakReference<DynamicSplashAdView> ownerRef = this.owner;
            DynamicSplashAdView splashAdView = ownerRef != null ? ownerRef.get() : null;
            DynamicViewBridgeListener bridgeListener = this.listener;
            if (splashAdView == null || bridgeListener == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout params invalid");
                return;
            }
            boolean hasError = splashAdView.downgraded.get();
            long costTime = System.currentTimeMillis() - splashAdView.renderStartTime;
            // The last value distinguishes a timeout after an earlier error or downgrade from a
            // plain one. This report uses the render-time version, not getJsVersion.
            SplashReporter.report(1310707, splashAdView.posId, splashAdView.splashOrder, costTime, hasError ? 1310702 : 1310701, splashAdView.adCached, splashAdView.hasSkip, splashAdView.localJsVersion);
            SplashDynamicReporter.reportRenderTimeout(splashAdView.posId, costTime, hasError, splashAdView.localJsVersion);
            if (!hasError) {
                getLogger().logError("TangramSplashAdViewWithDynamic splash dynamic render timeout , not received any error before");
                bridgeListener.onError(-50);
            }
        }
    }

    /**
     * Runs on the shared executor from the constructor with values copied at that moment. It
     * records the bundle version in the static field and the version holder, then pre-warms the
     * engine with the app context. Its callback measures elapsed time from just before the version
     * lookup. Exceptions are logged and otherwise ignored.
     */
    public static final class PreWarmTask implements Runnable {
        private final String posId;
        private final boolean debuggable;
        private final AdInfo2 adInfo;
        private final boolean adCached;
        private final boolean hasSkip;

        public PreWarmTask(String posId, boolean debuggable, AdInfo2 adInfo, boolean adCached, boolean hasSkip) {
            this.posId = posId;
            this.debuggable = debuggable;
            this.adInfo = adInfo;
            this.adCached = adCached;
            this.hasSkip = hasSkip;
        }

        @Override
        public void run() {
            getLogger().log("TangramSplashAdViewWithDynamic  mDebuggable :" + this.debuggable);
            if (this.debuggable) {
                SplashDynamicDebugHelper.setupDebugConfig("");
            }
            long currentTimeMillis = System.currentTimeMillis();
            SplashReporter.report(1310710, this.posId, this.adInfo, 0L, 0, this.adCached, this.hasSkip);
            try {
                DynamicSplashAdView.jsBundleVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");
                getLogger().log("TangramSplashAdViewWithDynamic preWarmMosaicEngine with js version :" + DynamicSplashAdView.jsBundleVersion);
                DynamicVersionHolder.jsVersion = DynamicSplashAdView.jsBundleVersion;
                SplashAdDynamicEngineManager.getInstance().preWarmMosaicEngine(ServiceManager.getInstance().getAppContext(), new PreWarmInitCallback(this.posId, this.adInfo, currentTimeMillis, this.adCached, this.hasSkip));
                DynamicEngineUtil.onPreWarmed();
            } catch (Throwable error) {
                getLogger().logError("TangramSplashAdViewWithDynamic preWarmMosaicEngine error :", error);
            }
        }
    }

    /**
     * Carries the task's values so that the init success and failure reports match the pre-warm
     * start report for the same position.
     */
    public static final class PreWarmInitCallback implements SplashAdDynamicEngineManager.InitCallback {
        private String posId;
        private AdInfo2 adInfo;
        private long startTime;
        private boolean adCached;
        private boolean hasSkip;

        public PreWarmInitCallback(String posId, AdInfo2 adInfo, long startTime, boolean adCached, boolean hasSkip) {
            this.posId = posId;
            this.adInfo = adInfo;
            this.startTime = startTime;
            this.adCached = adCached;
            this.hasSkip = hasSkip;
        }

        @Override
        public void onInitSuccess(DKMosaicEngine engine) {
            SplashReporter.report(1310711, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, 0, this.adCached, this.hasSkip);
        }

        @Override
        public void onInitFailed(int errorCode) {
            SplashReporter.report(1310712, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, errorCode, this.adCached, this.hasSkip);
        }
    }

    /**
     * Owner fields are copied once when the listener is built. Later changes on the view are not
     * seen through them; startTime is set again once the render starts.
     */
    public static final class ViewBridgeListener implements DynamicViewBridgeListener {
        /**
         * hasJsTimer and videoPlayable start false and are filled only when the engine calls
         * canShowCustomSkipButton and isVideoPlayable. notifyRenderReady, onRenderFinish and
         * onTimerTick then read them.
         */
        public boolean adCached;
        public AdInfo2 adInfo;
        /**
         * The media file passed on to the native fallback when this render errors or asks to
         * downgrade.
         */
        public File file = null;
        public boolean hasJsTimer = false;
        public boolean hasSkip;
        public WeakReference<DynamicSplashAdView> owner;
        public SplashAdDynamicView.Params params;
        public String posId;
        public long startTime;
        public boolean videoPlayable = false;

        public ViewBridgeListener(WeakReference<DynamicSplashAdView> owner, File file, SplashAdDynamicView.Params params) {
            DynamicSplashAdView splashAdView = null;
            this.owner = owner;
            this.file = file;
            this.params = params;
            if (owner != null) {
                splashAdView = owner.get();
            }
            if (splashAdView != null) {
                this.posId = splashAdView.posId;
                this.adInfo = splashAdView.splashOrder;
                this.startTime = splashAdView.renderStartTime;
                this.adCached = splashAdView.adCached;
                this.hasSkip = splashAdView.hasSkip;
            }
        }

        /**
         * Each callback re-reads the weak reference and stops with a log when the view has been
         * collected.
         */
        private DynamicSplashAdView getOwner() {
            WeakReference<DynamicSplashAdView> ownerRef = this.owner;
            if (ownerRef != null) {
                return ownerRef.get();
            }
            return null;
        }

        /**
         * Runs on the main thread once content is ready, after render finish for images and after
         * player event 1 for video. The native countdown starts only when a skip view exists and
         * the script did not claim its own timer. It is a video countdown if the video is playable
         * and an image countdown otherwise. The overlay views are then set up, the dynamic view is
         * made visible (0 is View.VISIBLE) and the ad is presented.
         */
        private void notifyRenderReady() {
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            splashAdView.loadIcon();
            splashAdView.prepareShow();
            if (splashAdView.skipView != null) {
                splashAdView.initTikTokView();
                GDTLogger.i("TangramSplashAdViewWithDynamic after initTikTokView hasJsTimer:" + this.hasJsTimer);
                if (!this.hasJsTimer) {
                    boolean playable = this.videoPlayable;
                    if (playable) {
                        splashAdView.startVideoCountdown();
                    } else if (!playable) {
                        splashAdView.startImageCountdown();
                    }
                }
            }
            splashAdView.setupLogoView();
            splashAdView.setupWifiPreloadView();
            splashAdView.setupExtraViews();
            splashAdView.setupVolumeView();
            splashAdView.dynamicView.setVisibility(0);
            splashAdView.onAdPresent();
        }

        /**
         * True only when the native ad logo view exists.
         */
        @Override
        public boolean canShowCustomAdIcon() {
            DynamicSplashAdView splashAdView = getOwner();
            boolean canShow = false;
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            if (splashAdView.adLogoView != null) {
                canShow = true;
            }
            return canShow;
        }

        /**
         * Also records whether the script runs its own timer, which later decides in
         * notifyRenderReady whether a native countdown is needed. The answer is true only when a
         * native skip view exists.
         */
        @Override
        public boolean canShowCustomSkipButton(boolean hasJsTimer) {
            GDTLogger.i("TangramSplashAdViewWithDynamic [canShowCustomSkipButton] hasJsTimer:" + hasJsTimer);
            DynamicSplashAdView splashAdView = getOwner();
            boolean canShow = false;
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            this.hasJsTimer = hasJsTimer;
            if (splashAdView.skipView != null) {
                canShow = true;
            }
            return canShow;
        }

        /**
         * Requires both the volume button and its icon.
         */
        @Override
        public boolean canShowCustomVoiceButton() {
            DynamicSplashAdView splashAdView = getOwner();
            boolean canShow = false;
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            if (splashAdView.volumeButton != null && splashAdView.volumeIcon != null) {
                canShow = true;
            }
            return canShow;
        }

        @Override
        public boolean canShowCustomWifiPreload() {
            DynamicSplashAdView splashAdView = getOwner();
            boolean canShow = false;
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            if (splashAdView.wifiPreloadView != null) {
                canShow = true;
            }
            return canShow;
        }

        /**
         * Uses the order copied at construction, not the view's current order.
         */
        @Override
        public boolean canShowFreeMode() {
            boolean freeMode = this.adInfo != null && this.adInfo.isFreeMode();
            GDTLogger.i("TangramSplashAdViewWithDynamic canShowFreeModeAd :" + freeMode);
            return freeMode;
        }

        /**
         * The result is the negation of the per-position splashVolumeSwitch check.
         */
        @Override
        public boolean canShowVideoVoiceButton() {
            return !SettingsManager.isPosValueEqual(this.posId, "splashVolumeSwitch", 0, 1);
        }

        @Override
        public int getBottomSafeAreaHeight() {
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 0;
            }
            GDTLogger.i("TangramSplashAdViewWithDynamic getBottomSafeAreaHeight :" + splashAdView.bottomSafeAreaHeight);
            return splashAdView.bottomSafeAreaHeight;
        }

        /**
         * Returns an empty map when the native logo exists. Otherwise the top is placed at the
         * view's top offset plus 4 dp plus 8 dp, converted back to dp. For example, at density 3
         * with a 90 px offset, 90 + 12 + 24 = 126 px, which is 42 dp. The left margin is 0.
         */
        @Override
        public Map<String, Integer> getDefaultAdSymbolPosition() {
            GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition");
            HashMap<String, Integer> position = new HashMap<>();
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return position;
            }
            Context context = splashAdView.getContext();
            if (splashAdView.adLogoView == null && context != null) {
                int topDp = DensityUtil.pxToDp(context, splashAdView.getTopOffset() + DensityUtil.dpToPx(context, 4) + DensityUtil.dpToPx(context, 8.0f));
                GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition top dp = " + topDp);
                position.put("marginLeft", 0);
                position.put("centerY", topDp);
            }
            return position;
        }

        /**
         * Converts the stored pixel margins to dp. The map stays empty until the superclass has
         * recorded a volume position.
         */
        @Override
        public Map<String, Integer> getDefaultVolumeButtonPosition() {
            GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition");
            HashMap<String, Integer> position = new HashMap<>();
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return position;
            }
            if (splashAdView.volumePositionSet) {
                GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition top :" + splashAdView.volumeTop + " left :" + splashAdView.volumeLeft);
                position.put("marginLeft", DensityUtil.pxToDp(splashAdView.getContext(), splashAdView.volumeLeft));
                position.put("marginTop", DensityUtil.pxToDp(splashAdView.getContext(), splashAdView.volumeTop));
            }
            return position;
        }

        /**
         * Gives 5000 when the view is gone. With the getSplashExposureDelayByAdInfo setting on, it
         * uses getDisplayDuration. Otherwise it uses the larger of 5000 and the custom player
         * duration, so a 3000 ms video or no player both give 5000.
         */
        @Override
        public int getTimeLife() {
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 5000;
            } else if (SettingsManager.isValueEqual("getSplashExposureDelayByAdInfo", 0, 1)) {
                int displayDuration = splashAdView.getDisplayDuration(this.params);
                GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife by ad info:" + displayDuration);
                return displayDuration;
            } else {
                DKVideoPlayer videoPlayer = this.params.videoPlayer;
                int duration = videoPlayer != null ? videoPlayer.getDuration() : 0;
                GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife :" + duration);
                return Math.max(5000, duration);
            }
        }

        @Override
        public int getTimerIntervalMs() {
            return GDTADManager.getInstance().getSM().getInteger("splashOnExposureTimeDelay", 200);
        }

        /**
         * Reads the mute state before the click toggles it and returns that earlier state. It
         * returns true when there is no voice listener.
         */
        @Override
        public boolean handleVoiceButtonClick() {
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            if (splashAdView.voiceClickListener != null) {
                boolean muted = splashAdView.voiceClickListener.isMuted();
                splashAdView.voiceClickListener.onClick(null);
                return muted;
            }
            return true;
        }

        /**
         * Returns null for a released view or an empty request, so the script treats both the same
         * as no support.
         */
        @Override
        public JSONObject isSupport(JSONObject request) {
            GDTLogger.i("TangramSplashAdViewWithDynamic isSupport :" + request);
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return null;
            } else if (JsonUtil2.isEmpty(request)) {
                return null;
            } else {
                return splashAdView.buildSupportInfo(request);
            }
        }

        /**
         * The backup URL's cached file is checked first and the main URL only when that is
         * missing. Only file existence counts. The result is kept in videoPlayable, which later
         * chooses between the video and image paths.
         */
        @Override
        public boolean isVideoPlayable(String url, String backupUrl) {
            boolean exists = ImageUrlUtil.getCacheFile(2, this.posId, backupUrl).exists();
            this.videoPlayable = exists;
            if (!exists) {
                this.videoPlayable = ImageUrlUtil.getCacheFile(2, this.posId, url).exists();
            }
            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView isVideoPlayable :" + this.videoPlayable);
            return this.videoPlayable;
        }

        /**
         * Reports the jump, applies the reward info from the click parameters to the order, and
         * then routes the click through the native handler with the dynamic view as its source.
         */
        @Override
        public void onAdJump(JSONObject clickParams) {
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdJump :" + clickParams);
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            SplashReporter.report(1310704, this.posId, this.adInfo, 0L, 0, this.adCached, this.hasSkip, splashAdView.getJsVersion());
            SplashDynamicReporter.reportAdJump(this.posId, this.adCached, splashAdView.getJsVersion());
            splashAdView.processClickParams(clickParams);
            splashAdView.handleClick((View) splashAdView.dynamicView);
        }

        /**
         * Both skip reports are sent before any decision. When shouldIgnoreSkip holds, a third
         * report is sent and the ad keeps running. Otherwise skipType 0 follows clickSkip, 3
         * forces the click path, and 4 prepares the skip close before a plain skip. Every other
         * type is a plain skip. For example, type 0 with clickSkip true goes to the click handler,
         * while type 1 marks the ad skipped and finishes it.
         */
        @Override
        public void onAdSkipped(boolean clickSkip, int skipType) {
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped :" + clickSkip + ", skipType :" + skipType);
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            SplashReporter.report(1310703, this.posId, this.adInfo, 0L, clickSkip ? 0 : -1, this.adCached, this.hasSkip, splashAdView.getJsVersion());
            SplashDynamicReporter.reportSkip(20004, this.posId, this.adCached, clickSkip, splashAdView.getJsVersion(), skipType);
            if (splashAdView.shouldIgnoreSkip()) {
                GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped but ignoreSkippWhenDynamicDowngraded.");
                SplashDynamicReporter.reportSkip(20012, this.posId, this.adCached, clickSkip, splashAdView.getJsVersion(), skipType);
            } else if (skipType == 0) {
                splashAdView.handleSkipAction(clickSkip);
            } else if (3 == skipType) {
                splashAdView.handleSkipAction(true);
            } else if (4 == skipType) {
                splashAdView.prepareSkipClose();
                splashAdView.handleSkipAction(false);
            } else if (1 == skipType || 2 == skipType) {
                splashAdView.handleSkipAction(false);
            } else {
                splashAdView.handleSkipAction(false);
            }
        }

        /**
         * Reports elapsed time from render start and downgrades. It returns 0 in every case,
         * including a released view.
         */
        @Override
        public int onDowngrade() {
            DynamicSplashAdView.getLogger().logError("TangramSplashAdViewWithDynamic SplashAdDynamicView onDowngrade");
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 0;
            }
            SplashReporter.report(1310706, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, 0, this.adCached, this.hasSkip, splashAdView.getJsVersion());
            SplashDynamicReporter.reportJsDowngrade(this.posId, System.currentTimeMillis() - this.startTime, this.adCached, splashAdView.getJsVersion());
            splashAdView.processDynamicErrorAndDowngrade(this.file);
            return 0;
        }

        /**
         * Storing the code first lets the detach report reflect it. Repeat errors are still
         * reported, but the downgrade runs only once because of its compareAndSet.
         */
        @Override
        public void onError(int errorCode) {
            DynamicSplashAdView.getLogger().logError("TangramSplashAdViewWithDynamic SplashAdDynamicView onError :" + errorCode);
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            DynamicSplashAdView.getLogger().logError("TangramSplashAdViewWithDynamic SplashAdDynamicView onError :" + errorCode + " jsBundleVersion :" + splashAdView.getJsVersion());
            splashAdView.errorCode = errorCode;
            SplashReporter.report(1310702, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, errorCode, this.adCached, this.hasSkip, splashAdView.getJsVersion());
            SplashDynamicReporter.reportError(this.posId, System.currentTimeMillis() - this.startTime, this.adCached, String.valueOf(errorCode), splashAdView.getJsVersion());
            splashAdView.processDynamicErrorAndDowngrade(this.file);
        }

        /**
         * A script handler error ends the ad outright instead of falling back to the native view.
         */
        @Override
        public void onJSHandlerError() {
            DynamicSplashAdView.getLogger().logError("TangramSplashAdViewWithDynamic SplashAdDynamicView onJSHandlerError");
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
            } else {
                splashAdView.finishView();
            }
        }

        /**
         * Ignored once a downgrade has begun, so a late render finish cannot show content over the
         * native fallback. Otherwise it marks the render finished, cancels the timeout, and
         * reports 2 when a custom player exists or 1 otherwise.
         */
        @Override
        public void onRenderFinish() {
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish");
            final DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish" + splashAdView.getJsVersion());
            if (splashAdView.downgraded.get()) {
                DynamicSplashAdView.getLogger().logError("TangramSplashAdViewWithDynamic SplashAdDynamicView renderFinish but catched error or downgraded return.");
                return;
            }
            splashAdView.renderFinished.compareAndSet(false, true);
            splashAdView.removeMainThreadTask(splashAdView.renderTimeoutTask);
            SplashReporter.report(1310701, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, splashAdView.videoView != null ? 2 : 1, this.adCached, this.hasSkip, splashAdView.getJsVersion());
            SplashDynamicReporter.reportRenderFinish(this.posId, System.currentTimeMillis() - this.startTime, this.adCached, splashAdView.videoView != null, splashAdView.getJsVersion());
            splashAdView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ViewBridgeListener viewBridgeListener = ViewBridgeListener.this;
                    // a playable video shows the views once playback starts instead
                    if (!viewBridgeListener.videoPlayable) {
                        viewBridgeListener.notifyRenderReady();
                        splashAdView.onRenderReady();
                    }
                }
            });
        }

        /**
         * Reports exposure at most once, guarded by exposed, and only when
         * reportExposureImmediately is off. For images, exposure fires once the countdown has run
         * one interval. With totalTimeMs 5000 and interval 200, the tick at 4800 exposes and sets
         * mediaPosition to 200. For a playing video it fires once the position reaches the
         * interval before the end. Every tick is also forwarded to the ad listener.
         */
        @Override
        public void onTimerTick(final int timeLeft) {
            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onTimerTick :" + timeLeft);
            final DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            DKVideoPlayer videoPlayer = this.params.videoPlayer;
            if (!this.videoPlayable || videoPlayer == null) {
                if (!splashAdView.reportExposureImmediately) {
                    if (timeLeft <= splashAdView.totalTimeMs - getTimerIntervalMs() && !splashAdView.exposed) {
                        GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView image onExposure");
                        splashAdView.mediaPosition = (long) (splashAdView.totalTimeMs - timeLeft);
                        splashAdView.reportExposure();
                        splashAdView.exposed = true;
                    }
                } else {
                    GDTLogger.i("reportExposureImmediately onExposure not in here");
                }
            } else {
                int currentPosition = videoPlayer.getCurrentPosition();
                if (currentPosition < videoPlayer.getDuration() && videoPlayer.isPlaying()) {
                    if (!splashAdView.reportExposureImmediately) {
                        if (currentPosition >= getTimerIntervalMs() && !splashAdView.exposed) {
                            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView video onExposure");
                            splashAdView.reportExposure();
                            splashAdView.exposed = true;
                        }
                    } else {
                        GDTLogger.i("reportExposureImmediately onExposure not in here");
                    }
                }
            }
            splashAdView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (splashAdView.adListener != null && splashAdView.adEventEnabled) {
                        // Event type 5 carries the remaining milliseconds. It is sent only when a
                        // listener exists and ad events are enabled.
                        splashAdView.adListener.onADEvent(new ADEvent(5, new Object[]{Long.valueOf(timeLeft)}));
                    }
                }
            });
        }

        @Override
        public void onVideoMuteChanged(float volume) {
            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoMuteChanged :" + volume);
        }

        /**
         * Event 1 marks the video flag and then, on the main thread, binds the player, updates the
         * video state and shows the native views. This is the video counterpart of onRenderFinish.
         * Event 2 reports a video state change. Event 3 reports the end with code 3 and finishes
         * the view. Any other event is only logged.
         */
        @Override
        public void onVideoPlayerEventChange(int event) {
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoPlayerEventChange :" + event);
            final DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
            } else if (event == 1) {
                SplashReporter.report(1310751, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, 0, this.adCached, this.hasSkip, splashAdView.getJsVersion());
                splashAdView.videoFinished.compareAndSet(false, true);
                splashAdView.reportVideoFinish(0);
                splashAdView.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        splashAdView.bindVideoPlayer(splashAdView.videoView);
                        splashAdView.onVideoStateChanged(false);
                        ViewBridgeListener.this.notifyRenderReady();
                        splashAdView.onRenderReady();
                    }
                });
            } else if (event == 2) {
                SplashReporter.report(1310752, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, 0, this.adCached, this.hasSkip, splashAdView.getJsVersion());
                splashAdView.reportVideoState(1);
            } else if (event == 3) {
                SplashReporter.report(1310753, this.posId, this.adInfo, System.currentTimeMillis() - this.startTime, 0, this.adCached, this.hasSkip, splashAdView.getJsVersion());
                splashAdView.reportVideoFinish(3);
                splashAdView.finishView();
            }
        }

        /**
         * Forwards to notifySizeChange so the script receives the container size measured by
         * onLayoutChange.
         */
        @Override
        public void onViewLoadComplete() {
            DynamicSplashAdView.getLogger().log("TangramSplashAdViewWithDynamic onViewLoadComplete");
            DynamicSplashAdView splashAdView = getOwner();
            if (splashAdView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
            } else {
                splashAdView.notifySizeChange();
            }
        }
    }
}
