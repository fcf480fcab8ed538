/*
 * Builds and runs a combined click, slide and shake interaction view for a splash ad.
 * drawInteractiveView creates the ClickSlideShakeView from the ad and interactive info, sets up
 * its click, gesture and shake listeners, and then waits for drawing to be enabled before handing
 * the view to the interactive listener. A click, a successful slide and a completed shake each end
 * in performAction, which reports the action type and then, on the UI thread, tells the listener
 * whether the interaction finished with a jump. The lifecycle overrides pause, resume, stop or
 * hide that same view.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.multipleaction;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdButtonInfo;
import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SlideConfigInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.DrawEnableController;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveType;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveUtil;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeListener;
import com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.tma.slidecalculate.SlideConfig;

import java.io.File;

/**
 * Extends the base handler and reads its shared state (adInfo, interactiveInfo,
 * interactiveListener, reportParams); the only view this class owns is slideShakeView.
 */
public class MultipleActionHandler extends BaseMultipleActionHandler {

    /**
     * 原生滑动交互区
     */
    private ClickSlideShakeView slideShakeView;

    public MultipleActionHandler(AdInfo2 adInfo, InteractiveCallback interactiveCallback) {
        super(adInfo, interactiveCallback);
    }

    /**
     * Adds the interactive view once drawing is enabled, otherwise stops and hides it.
     */
    private void startEnableDrawAfterAdShow() {
        waitForDrawEnable(new DrawEnableController.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enabled) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enabled);
                // The enable callback can arrive when no view exists; in that case nothing is
                // added, stopped or hidden.
                if (slideShakeView == null) {
                    return;
                }
                if (enabled) {
                    onDrawEnabled();
                    if (interactiveListener != null) {

                        // Full-size params let the interactive area cover the whole container. An
                        // exception while adding is printed and swallowed, so the callback still
                        // returns normally.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        try {
                            interactiveListener.addInteractiveView(slideShakeView, lp);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } else {
                    // On disable the view is stopped as well as hidden, so it does not keep
                    // running while it is gone.
                    onDrawDisabled(disableFlag);
                    GDTLogger.d("InterativeViewTask wo not enable");
                    slideShakeView.stop();
                    slideShakeView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickSlideShakeView innerView = slideShakeView;
        // Pausing is opt-in per ad: if the ad does not ask to pause on background, the view keeps
        // running while the host is paused.
        if (innerView != null && adInfo != null && adInfo.needPauseOnBackground()) {
            innerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickSlideShakeView innerView = slideShakeView;
        // Mirrors onPause, so only views that were paused for background are resumed.
        if (innerView != null && adInfo != null && adInfo.needPauseOnBackground()) {
            innerView.resume();
        }
    }

    @Override
    public void release() {
        final ClickSlideShakeView innerView = slideShakeView;
        try {
            if (innerView != null) {
                // The stop and hide are posted to the view's queue, so they run on its thread and
                // after super.release() below has already executed.
                innerView.post(new Runnable() {
                    @Override
                    public void run() {
                        innerView.stop();
                        innerView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.release();
    }

    @Override
    public void clearFromOutside() {
        // Logs the calling thread because this can be called from outside the UI flow. Any
        // Throwable from stop is logged and not rethrown, so the caller never sees it.
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());
        try {
            if (slideShakeView != null) {
                slideShakeView.stop();
            }
        } catch (Throwable error) {
            GDTLogger.e(" clearFromOutSide error :", error);
        }
    }

    private void reportClickEvent(int actionType) {
        // Reports only when both the ad and the report parameters exist. The actionType comes from
        // the listeners below: 1 for a click, 2 for a successful slide, 3 for a completed shake.
        if (adInfo != null && reportParams != null) {
            SplashReporter.reportActionEvent(1310481,
                    actionType, adInfo.getAdId(), adInfo, adInfo.getInteractiveInfo().getInteractiveType(),
                    reportParams.sourceId);
        }

    }

    /**
     * The report is sent right away on the calling thread; the finish callback is queued onto the
     * UI thread afterwards.
     */
    public void performAction(final int actionType) {
        reportClickEvent(actionType);
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // interactiveInfo is checked inside the runnable because it is read when the task
                // runs, not when it was queued.
                if (interactiveInfo == null) {
                    return;
                }
                // The listener is copied once, so both finish branches use the same instance.
                InteractiveListener callback = interactiveListener;
                try {
                    // For delay-jump ads, the finish callback is held back by 500 ms after the
                    // action.
                    if (interactiveInfo.isDelayJump()) {
                        SplashUtils2.sleep(500L);
                    }
                    onActionPerformed();
                    // the handler may take over the click for this type, then no jump is made
                    if (interactiveInfo.getInteractiveType() == InteractiveType.WEB_MULTIPLE_ACTION
                            && cnyHandler != null
                            && cnyHandler.interceptClick(webView, slideShakeView)) {
                        if (callback != null) {
                            callback.onInteractiveFinish(false);
                        }
                        return;
                    }
                    // For any type other than WEB_MULTIPLE_ACTION the intercept check is skipped,
                    // so the listener receives true.
                    if (callback != null) {
                        callback.onInteractiveFinish(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean tryOpenFile() {
        // The native multiple-action type needs no downloaded file, so it counts as opened at
        // once.
        if (isInteractiveMode()) {
            return true;
        }
        if (adInfo != null) {
            // Looks up the cached interactive resource by ad id and resource URL; when it exists,
            // its absolute path goes to onFileReady.
            File file = AdFileUtils.getInteractiveFile(adInfo.getAdId(), InteractiveUtil.getInteractiveResUrl(adInfo));
            if (file != null && file.exists()) {
                onFileReady(file.getAbsolutePath());
            } else {
                if (reportParams != null && interactiveInfo != null) {
                    SplashReporter.reportFileMissing(1310370,
                            adInfo.getAdId(), adInfo, interactiveInfo.getInteractiveType(), reportParams.sourceId);
                }

            }
            // Returns true whether the file was found or only reported as missing; false is
            // returned only when adInfo is null.
            return true;
        }
        return false;
    }

    private boolean isInteractiveMode() {
        return interactiveInfo != null && interactiveInfo.getInteractiveType() == InteractiveType.NATIVE_MULTIPLE_ACTION;
    }

    /**
     * The order matters: the view is created, then configured, then given its listeners, and is
     * added to the container only once drawing is enabled.
     */
    @Override
    public void drawInteractiveView() {
        // Snapshots the shared fields so a concurrent change cannot make them null partway through
        // the setup.
        final AdInfo2 currentAdInfo = adInfo;
        final InteractiveInfo currentInteractiveInfo = interactiveInfo;
        Context context = GDTADManager.getInstance().getAppContext();
        if (currentAdInfo == null || currentInteractiveInfo == null || context == null) {
            GDTLogger.e("drawInteractiveView error, adInfo or interactiveInfo null");
            return;
        }
        slideShakeView = new ClickSlideShakeView(context);
        slideShakeView.setTitle(currentInteractiveInfo.getTitle());
        slideShakeView.setSubTitle(currentInteractiveInfo.getSubTitle());
        slideShakeView.setBannerBackgroundColor(currentInteractiveInfo.getBannerBackgroundColor());
        slideShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(1);
            }
        });

        SlideConfigInfo slideConfig = currentInteractiveInfo.getSlideConfig();
        if (slideConfig != null) {
            // The slide distance is half the ad's slide height, converted from dp to pixels; for
            // example, a slide height of 200 gives 100 dp.
            SlideConfig configWrapper = new SlideConfig.Builder()
                    .degreeA(slideConfig.getDegreeA())
                    .degreeB(slideConfig.getDegreeB())
                    .degreeC(slideConfig.getDegreeC())
                    .degreeD(slideConfig.getDegreeD())
                    .degreeN(slideConfig.getDegreeN())
                    .distance(DensityUtil.dp2px(context,
                            currentAdInfo.getSlideHeight() / 2))
                    .build();
            slideShakeView.setGestureSlideConfig(configWrapper);
        }
        slideShakeView.setGestureColor(currentInteractiveInfo.getGestureColor());
        slideShakeView.setGestureVisible(currentInteractiveInfo.isGestureVisible());
        slideShakeView.setGestureStrokeWidthDp(currentInteractiveInfo.getGestureStrokeWidth());

        AdButtonInfo hotArea = currentAdInfo.getButtonInfo(3);
        if (hotArea != null) {
            int cLeft = DensityUtil.marginToPx(context, hotArea.getLeftMargin());
            int cRight = DensityUtil.marginToPx(context, hotArea.getRightMargin());
            int cBottom = DensityUtil.marginToPx(context, hotArea.getBottomMargin());
            // The hot area width is the screen width minus both margins, for example 1080 - 40 -
            // 40 = 1000 px. Its height is derived from that width with the button's ratio.
            int cHotAreaHeight = DensityUtil.getHeightByRatio(
                    DensityUtil.getScreenWidth(context) - cLeft - cRight, hotArea.getRatio());
            GDTLogger.d("ClickSlideShakeView.setGestureSlideHotArea:" + cLeft + " , " + cRight + " , " + cBottom + " , " + cHotAreaHeight);
            slideShakeView.setGestureSlideHotArea(cLeft, cRight, cBottom, cHotAreaHeight);
        }

        AdButtonInfo bottomPadding = currentAdInfo.getButtonInfo(11);
        if (bottomPadding != null) {
            int bottomMargin = DensityUtil.paddingToPx(context, bottomPadding.getBottomMargin());
            slideShakeView.setBannerBottomPadding(bottomMargin);
        }
        AdButtonInfo arrowInfo = currentAdInfo.getButtonInfo(9);
        // The built-in slide guide is replaced by a custom APNG arrow only when hotArea, arrowInfo
        // and hotArea's resource file all exist; in every other case the guide stays visible.
        if (hotArea != null && arrowInfo != null) {
            File file = AdFileUtils.getResourceFile(hotArea.getResourceUrl());
            if (file != null && file.exists()) {
                slideShakeView.setSlideGuideVisible(false);
                int cLeft = DensityUtil.marginToPx(context, arrowInfo.getLeftMargin());
                int cRight = DensityUtil.marginToPx(context, arrowInfo.getRightMargin());
                // The arrow width uses the arrow's own margins, not the hot area's; for example,
                // 1080 - 60 - 60 = 960 px.
                final int cHotAreaWidth = DensityUtil.getScreenWidth(context) - cLeft - cRight;
                int cHotAreaHeight = DensityUtil.getHeightByRatio(cHotAreaWidth, arrowInfo.getRatio());
                final ImageView arrowView = new ImageView(context);
                arrowView.setLayoutParams(new FrameLayout.LayoutParams(cHotAreaWidth, cHotAreaHeight));
                GDTLogger.d("ClickSlideShakeView.setCustomSlideArrowView:" + cHotAreaWidth + " , " + cHotAreaHeight);
                final APNGDrawable apngDrawable = new APNGDrawable(new FileLoader(file.getAbsolutePath()));

                // Setting the drawable, attaching the arrow and starting the view are posted
                // together, so they run in that order on the view's queue.
                slideShakeView.post(new Runnable() {
                    @Override
                    public void run() {
                        arrowView.setImageDrawable(apngDrawable);
                        slideShakeView.setCustomSlideArrowView(arrowView, 18);
                        slideShakeView.start();

                    }
                });
            } else {
                slideShakeView.setSlideGuideVisible(true);
            }
        } else {
            slideShakeView.setSlideGuideVisible(true);
        }
        slideShakeView.setSlideGestureListener(new SlideGestureViewHelper.ISlideGestureListener() {

            @Override
            public void onTouch(View view, MotionEvent event) {
                GDTLogger.d("ClickSlideShakeView onTouch ");
            }

            @Override
            public void onGestureStart() {
                GDTLogger.d("ClickSlideShakeView onGestureStart ");
                onGestureBegin();
            }

            @Override
            public void onGestureResult(int type, View view, boolean effective, float degreeA, float degreeB, float degreeC) {
                GDTLogger.d("ClickSlideShakeView onGestureResult " + type + ", success = " + effective);
                // Only gesture results of type 2 are acted on. An effective one records success
                // and performs action 2; a failed one records failure and calls onSlideFailed,
                // with no jump.
                if (type == 2) {
                    if (effective) {
                        setSlideSuccess(true);
                        performAction(2);
                    } else {
                        setSlideSuccess(false);
                        onSlideFailed();
                    }
                }
            }

            @Override
            public boolean isInterceptTouchEvent(MotionEvent ev) {
                // Never intercepts, so touch events go through normal dispatch.
                return false;
            }
        });

        slideShakeView.setBannerVisible(true);
        // The configured shake value is scaled down by 100, for example 150 becomes 1.5f, and is
        // passed together with the required shake count.
        slideShakeView.setShakeValue(currentInteractiveInfo.getShakeValue() / 100f,
                currentInteractiveInfo.getShakeCount());

        // Each axis factor is resolved with its own second argument: 1000 for x and y, and 500 for
        // z.
        float x = resolveShakeFactor(currentInteractiveInfo.getShakeFactorX(), 1000);
        float y = resolveShakeFactor(currentInteractiveInfo.getShakeFactorY(), 1000);
        float z = resolveShakeFactor(currentInteractiveInfo.getShakeFactorZ(), 500);
        GDTLogger.d("shake factor: x = " + x + ", y = " + y + ", fz = " + z);
        slideShakeView.setShakeFactor(x, y, z);
        slideShakeView.setShakeDirectCombine(interactiveInfo.getShakeDirectCombine());
        slideShakeView.setShakeSampleRate(interactiveInfo.getShakeSampleRate());
        slideShakeView.setShakeTimeDuration(interactiveInfo.getShakeTimeDuration());
        // Only completion matters here: intermediate shaking updates are ignored, and a finished
        // shake performs action 3.
        slideShakeView.setOnShakeListener(new ClickSlideShakeListener() {

            @Override
            public void onShaking(double value, int count) {
            }

            @Override
            public void onShakeComplete(double value) {
                performAction(3);
            }
        });
        // Called last, so the view is fully configured before the enable callback can add it to
        // the container.
        startEnableDrawAfterAdShow();
    }
}
