/*
 * Drives a splash ad's shake-and-scroll interaction around a ShakeScrollWidget. createWidget
 * builds the widget from a config taken from the ad and SDK settings, wires its callbacks, then
 * asks whether it may draw; if so the widget is added to the interactive view, otherwise it is
 * destroyed. While the user tilts or scrolls, listener callbacks update the public tracking
 * fields, and a jump callback reports, runs the success path and finishes the interaction,
 * possibly through a landing page. The widget is reached only through a weak reference that pause,
 * resume and teardown read, and destroyWidget tears it down and reports the collected tracking
 * fields.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.multipleaction;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.AdButtonInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAdInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.interactive.cny.BaseInteractiveAction;
import com.qq.e.comm.plugin.tangramsplash.interactive.DrawEnableController;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveType;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveViewHolder;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.BitmapDecoder;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.music.widget.AppForegroundListener;
import com.tencent.ams.music.widget.OnJumpListener;
import com.tencent.ams.music.widget.SensorType;
import com.tencent.ams.music.widget.ShakeScrollConfig;
import com.tencent.ams.music.widget.ShakeScrollState;
import com.tencent.ams.music.widget.ShakeScrollView;
import com.tencent.ams.music.widget.ShakeScrollWidget;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Lifecycle calls come through the base class; pause, resume and destroy reach the widget only
 * after createWidget has run, since until then the reference is null.
 */
public class ShakeScrollAdAction extends BaseInteractiveAction {

    /**
     * Wall-clock time in milliseconds when the widget was added to the view; stays 0 if drawing is
     * never enabled, and is the reference point for the reported trigger time.
     */
    private long drawEnableTime;

    /**
     * The extremes start at the opposite integer limits so the first reading on each side replaces
     * them; reportScrollStats treats an unchanged limit as no reading on that side.
     */
    public double minRelativeDegree = Integer.MAX_VALUE;
    public double maxRelativeDegree = Integer.MIN_VALUE;
    /**
     * These flags are set once and never cleared in this class; each records whether the widget
     * ever reported the matching state.
     */
    public boolean hadTwistedToRight = false;
    public boolean hadTwistedToLeft = false;
    public boolean hadScrolledToRight = false;
    public boolean hadScrolledToLeft = false;
    /**
     * Becomes true when the widget reports the scroll as complete.
     */
    public boolean scrollSuccess = false;
    /**
     * Time of the first scroll state change; 0 means none happened, which keeps the trigger time
     * out of the report.
     */
    public long scrollTriggerTime = 0;
    /**
     * Volatile flag so onInteractionStart fires only on the first degree change.
     */
    public volatile boolean interactionStarted = false;

    /**
     * Weak reference, so this action does not keep the widget alive on its own; once attached, the
     * view hierarchy holds it.
     */
    private WeakReference<ShakeScrollWidget> shakeScrollWidgetRef;

    public ShakeScrollAdAction(SplashAdInfo adInfo, InteractiveListener listener) {
        super(adInfo, listener);
    }

    /**
     * Besides the base pause, pauses the landing page web view when both exist, and pauses the
     * widget only for ads with custom ext props; other ads leave the widget running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && landingPageHelper != null) {
            landingPageHelper.onPause(webView);
        }

        boolean hasCustomExtProp = adInfo != null && adInfo.hasCustomExtProp();
        ShakeScrollWidget shakeScrollWidget = getShakeScrollWidget();
        if (shakeScrollWidget != null && hasCustomExtProp) {
            shakeScrollWidget.pause();
        }
    }

    /**
     * Mirrors onPause: the widget is resumed under the same custom-ext-prop condition, so pause
     * and resume stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null && landingPageHelper != null) {
            landingPageHelper.onResume(webView);
        }

        boolean hasCustomExtProp = adInfo != null && adInfo.hasCustomExtProp();
        ShakeScrollWidget shakeScrollWidget = getShakeScrollWidget();
        if (shakeScrollWidget != null && hasCustomExtProp) {
            shakeScrollWidget.resume();
        }
    }

    /**
     * Returns null when adInfo or interactiveInfo is missing; otherwise fills the config from
     * three sources: the interactive info, SDK settings switches, and the ad's button layout.
     */
    public ShakeScrollConfig createShakeScrollConfig() {
        if (adInfo == null || interactiveInfo == null) {
            return null;
        }

        ShakeScrollConfig scrollConfig = new ShakeScrollConfig();

        // set scroll icon
        if (!TextUtils.isEmpty(interactiveInfo.getScrollIconUrl())) {
            // The icon is taken from the local resource cache only; if the file is not on disk the
            // config gets no scroll icon.
            File scrollIconFile = AdFileUtils.getResourceFile(1, adInfo.getPosId(), interactiveInfo.getScrollIconUrl());
            if (scrollIconFile.exists()) {
                scrollConfig.setScrollIcon(BitmapDecoder.decode(scrollIconFile, null));
            }
        }

        // set params from sdk config
        scrollConfig.setEnableOrientationInitDegreeProtect(
                SettingsManager.getBoolean("EnableScrollAdInitDegreeProtect", 1, 1));
        scrollConfig.setEnableOrientationMinXProtect(
                SettingsManager.getBoolean("EnableScrollAdMinXProtect", 1, 1));
        scrollConfig.setEnableOrientationMinYProtect(
                SettingsManager.getBoolean("EnableScrollAdMinYProtect", 1, 1));
        // A settings switch selects the orientation sensor; when it is off the widget uses the
        // accelerometer.
        scrollConfig.setSensorType(
                SettingsManager.getBoolean("UseOrientationSensor", 1, 1) ? SensorType.ORIENTATION : SensorType.ACCELEROMETER);

        // set deal scroll params
        scrollConfig.setDegreeA(interactiveInfo.getDegreeA());
        scrollConfig.setDegreeB(interactiveInfo.getDegreeB());
        scrollConfig.setScrollTotalTime(interactiveInfo.getScrollTotalTime());

        // set content params
        scrollConfig.setMainContent(interactiveInfo.getMainContent());
        scrollConfig.setSubContent(interactiveInfo.getSubContent());

        // set jump params
        scrollConfig.setInvokeJumpType(interactiveInfo.getInvokeJumpType());

        // set scrollGuide icon type and bottom margin
        scrollConfig.setShakeScrollGuideIconType(interactiveInfo.getGuideIconType());
        scrollConfig.setGuideIconMarginBottom(interactiveInfo.getGuideIconMarginBottom());

        // set background highlight color
        if (!TextUtils.isEmpty(interactiveInfo.getBackgroundHighlightColor())) {
            // Color.parseColor throws IllegalArgumentException on a malformed string; the widget then
            // keeps its default highlight colour.
            try {
                scrollConfig.setBackgroundHighLightColor(Color.parseColor(interactiveInfo.getBackgroundHighlightColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // set app foreground listener
        scrollConfig.setAppForegroundListener(new AppForegroundListener() {
            @Override
            public boolean isOnForeground() {
                // Reads the base class's isForeground each time the widget asks, so the answer
                // follows later foreground changes.
                return isForeground;
            }
        });

        // Button geometry is applied only when the button info and app context are both present;
        // otherwise the widget keeps its own margins, button height and width.
        AdButtonInfo adButtonInfo = adInfo.getButtonInfo(5);
        Context context = GDTADManager.getInstance().getAppContext();
        if (adButtonInfo != null && context != null) {
            scrollConfig.setButtonBottomMargin(DensityUtil.toVerticalPx(context, adButtonInfo.getBottomMargin()));
            int buttonLeftMargin = DensityUtil.toHorizontalPx(context, adButtonInfo.getLeftMargin());
            scrollConfig.setButtonLeftMargin(buttonLeftMargin);
            int buttonRightMargin = DensityUtil.toHorizontalPx(context, adButtonInfo.getRightMargin());
            scrollConfig.setButtonRightMargin(buttonRightMargin);
            // Example: a 1080 px screen with 60 px left and right margins gives a widget width of
            // 960 px, and the button height is derived from that 960 px width and the height
            // ratio.
            int screenWidth = DensityUtil.getScreenWidth(context);
            float buttonHeightRatio = adButtonInfo.getHeightRatio();
            scrollConfig.setScrollButtonHeight(
                    DensityUtil.heightByRatio(screenWidth - buttonLeftMargin - buttonRightMargin, buttonHeightRatio));
            scrollConfig.setWidgetWidth(screenWidth - scrollConfig.getButtonLeftMargin()
                    - scrollConfig.getButtonRightMargin());
        }

        GDTLogger.d("ShakeScrollConfig info: \n" + scrollConfig.toString());
        return scrollConfig;
    }

    /**
     * Sends one stat event with the ad identifiers and the interaction tracking fields, and does
     * nothing without adInfo; destroyWidget calls it, so each teardown sends one report.
     */
    public void reportScrollStats() {
        if (adInfo == null) {
            return;
        }

        StatParams statParams = new StatParams();
        statParams.setPosId(adInfo.getPosId());
        statParams.setCl(adInfo.getCl());
        statParams.setTraceId(adInfo.getTraceId());

        ReportParams reportParams = new ReportParams();

        // set error code
        if (adInfo.getErrorInfo() != null) {
            int errorCode = adInfo.getErrorInfo().getErrorCode();
            // Integer.MIN_VALUE marks an unset error code and is left out of the report.
            if (errorCode != Integer.MIN_VALUE) {
                reportParams.put("error_code", String.valueOf(errorCode));
            }
        }

        // set startMode
        reportParams.put("startMode", SplashUtils.toReportValue(launchInfo.isHotStart));

        // max/min relative degree
        if (maxRelativeDegree != Integer.MIN_VALUE) {
            // Reported only if a non-negative reading ever arrived, since the field still holds
            // its starting limit otherwise.
            reportParams.put("maxDegreeValueToRight", maxRelativeDegree);
        }
        if (minRelativeDegree != Integer.MAX_VALUE) {
            // The left extreme is negative, so its absolute value is sent: readings 5, -3, 12, -8
            // give maxDegreeValueToRight 12 and maxDegreeValueToLeft 8.
            reportParams.put("maxDegreeValueToLeft", Math.abs(minRelativeDegree));
        }

        // user action stats
        reportParams.put("hadTwistedToRight", SplashUtils.toReportValue(hadTwistedToRight));
        reportParams.put("hadTwistedToLeft", SplashUtils.toReportValue(hadTwistedToLeft));
        reportParams.put("hadScrolledToRight", SplashUtils.toReportValue(hadScrolledToRight));
        reportParams.put("hadScrolledToLeft", SplashUtils.toReportValue(hadScrolledToLeft));
        reportParams.put("scrollSuccess", SplashUtils.toReportValue(scrollSuccess));
        // Measured from draw enable: widget attached at t=1000 and first state change at t=3500
        // gives 2500 ms.
        if (scrollTriggerTime > 0) {
            reportParams.put("scrollTriggerTime", scrollTriggerTime - drawEnableTime);
        }

        // All fields go out together in a single event under a fixed event code.
        StatTracer.trackEvent(1310394, 0, statParams, reportParams);
    }

    /**
     * The widget's destroy and hide are posted to the widget's own message queue, so they run
     * later on the UI thread rather than inline; an exception is logged so the stats report still
     * runs.
     */
    @Override
    public void destroyWidget() {
        super.destroyWidget();
        try {
            final ShakeScrollWidget shakeScrollWidget = getShakeScrollWidget();
            if (shakeScrollWidget != null) {
                shakeScrollWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        // The captured local keeps the widget reachable for this runnable even if
                        // the weak reference has been cleared.
                        shakeScrollWidget.destroy();
                        shakeScrollWidget.setVisibility(View.GONE);
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // 上报摇一摇/滚动交互数据
        reportScrollStats();
    }

    @Override
    public void clearFromOutside() {
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());
        // Delegates to destroyWidget, so an external clear also sends the scroll stats report.
        destroyWidget();
    }

    /**
     * Always returns true, so a missing resource file never blocks the ad; the no-colour scroll
     * type needs no file. Otherwise adInfo must be non-null, since it is dereferenced without a
     * check.
     */
    @Override
    public boolean prepareResource() {
        if (interactiveInfo != null && interactiveInfo.getInteractiveType() == InteractiveType.SCROLL_NO_COLOR) {
            GDTLogger.d("滚动无彩蛋页");
            return true;
        }

        // The file is located by position id and the resource name derived from the ad;
        // onResourceFileReady gets its absolute path only when it exists on disk.
        File videoFile = AdFileUtils.getInteractiveFile(adInfo.getPosId(), InteractiveUtil.getResourceFileName(adInfo));
        if (videoFile != null && videoFile.exists()) {
            // 下载完成
            onResourceFileReady(videoFile.getAbsolutePath());
        } else {
            // 下载失败
            SplashReporter.reportEvent(1310370, adInfo.getPosId(), adInfo,
                    adInfo.getErrorInfo() != null ? adInfo.getErrorInfo().getErrorCode() : Integer.MIN_VALUE,
                    launchInfo.isHotStart);
        }

        return true;
    }

    /**
     * Picks one of two event codes by the enable flag and reports it with the ad's error code;
     * skipped when adInfo or launchInfo is missing.
     */
    public void reportDrawEnable(boolean enable) {
        int actionId = enable ? 1310605 : 1310606;
        if (adInfo != null && launchInfo != null) {
            // A missing error info is reported with the unset error code, as in reportScrollStats.
            SplashReporter.reportEvent(actionId, adInfo.getPosId(), adInfo,
                    adInfo.getErrorInfo() != null ? adInfo.getErrorInfo().getErrorCode() : Integer.MIN_VALUE,
                    launchInfo.isHotStart);
        }
    }

    /**
     * Creates the widget with the built config, keeps it only through the weak reference,
     * registers the progress and jump listeners, then asks whether it may draw. An exception while
     * wiring is logged and the widget stays unattached.
     */
    @Override
    public void createWidget() {
        final ShakeScrollConfig config = createShakeScrollConfig();
        final ShakeScrollWidget shakeScrollWidget = new ShakeScrollWidget(
                GDTADManager.getInstance().getAppContext(), config);
        shakeScrollWidgetRef = new WeakReference<>(shakeScrollWidget);
        // Read back through the weak reference while the strong local above still holds the
        // widget.
        final ShakeScrollWidget scrollWidget = shakeScrollWidgetRef.get();
        if (scrollWidget == null) {
            GDTLogger.e("scrollWidget had recycled");
            return ;
        }
        try {
            shakeScrollWidget.setShakeScrollListener(new ShakeScrollView.ShakeScrollListener() {
                @Override
                public void onDegreeChanged(double degree, double relativeDegree) {
                    GDTLogger.d("GDT-ShakeScrollWidget-onDegreeChanged degree = "
                            + degree + "；relativeDegree = " + relativeDegree);
                    // Non-negative readings update the right extreme and negative ones the left,
                    // so a reading of exactly 0 counts on the right side.
                    if (relativeDegree >= 0 && relativeDegree > maxRelativeDegree) {
                        maxRelativeDegree = relativeDegree;
                    }
                    if (relativeDegree < 0 && relativeDegree < minRelativeDegree) {
                        minRelativeDegree = relativeDegree;
                    }

                    // 处理交互开始后的逻辑
                    if (!interactionStarted) {
                        interactionStarted = true;
                        onInteractionStart();
                    }
                }

                @Override
                public void onInit(double initDegree) {
                    GDTLogger.d("GDT-ShakeScrollWidget-initDegree = " + initDegree);
                }

                @Override
                public void onScrollComplete() {
                    GDTLogger.d("GDT-ShakeScrollWidget-onScrollComplete");
                    scrollSuccess = true;
                }

                @Override
                public void onScrollDistance(int i, int totalDistance) {
                    GDTLogger.d("GDT-ShakeScrollWidget-onScrollDistance-distance:" + i);
                }

                @Override
                public void onScrollStateChanged(ShakeScrollState state) {
                    GDTLogger.d("GDT-ShakeScrollWidget-onScrollStateChanged: " + state);

                    // Only the first state change is timed; later changes keep the earlier value.
                    if (scrollTriggerTime == 0) {
                        scrollTriggerTime = System.currentTimeMillis();
                    }

                    // user action stats
                    if (state == ShakeScrollState.MOVE_LEFT_RIGHT_SHAKE) {
                        // shake left to right
                        hadTwistedToRight = true;
                    } else if (state == ShakeScrollState.MOVE_RIGHT_LEFT_SHAKE) {
                        // shake right to left
                        hadTwistedToLeft = true;
                    } else {
                        // Any other state is checked against both scroll directions; a state
                        // matching neither leaves all four flags unchanged.
                        if (state == ShakeScrollState.MOVE_LEFT) {
                            // scroll left
                            hadScrolledToLeft = true;
                        }
                        if (state == ShakeScrollState.MOVE_RIGHT) {
                            // scroll right
                            hadScrolledToRight = true;
                        }
                    }
                }

                @Override
                public void onScrollRollbackMatched() {
                }
            });
            shakeScrollWidget.setOnJumpListener(new OnJumpListener() {
                @Override
                public void jump(int i) {
                    // The jump code is compared with 2 to choose which draw event is reported, but
                    // afterEnable runs the success path for every code.
                    afterEnable(i == 2);
                }
            });

            // The widget is attached to the view only from the draw enable callback, not here.
            startEnableDrawAfterAdShow(shakeScrollWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands requestDrawEnable a callback whose result decides whether the widget is shown or
     * discarded. On enable it is added to fill the interactive view and drawEnableTime is stamped;
     * on disable the base is told with pendingRelease and the widget is destroyed and hidden.
     */
    public void startEnableDrawAfterAdShow(final ShakeScrollWidget scrollWidget) {
        DrawEnableController.EnableCallback enableCallback = new DrawEnableController.EnableCallback() {
            @Override
            public void onEnableResult(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);

                final ShakeScrollWidget shakeScrollWidget = scrollWidget;
                if (shakeScrollWidget == null) {
                    return;
                }

                if (enable) {
                    onDrawEnabled();
                    if (interactiveView != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);

                        // The field is copied into a local before use; an addView failure is
                        // logged and leaves drawEnableTime unchanged.
                        InteractiveViewHolder draw = interactiveView;
                        if (draw != null) {
                            try {
                                draw.addView(shakeScrollWidget, params);
                                // Stamped only after a successful addView, so the reported trigger
                                // time is measured from when the widget was actually attached.
                                drawEnableTime = System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    onDrawDisabled(pendingRelease);
                    GDTLogger.d("InterativeViewTask wo not enable");
                    shakeScrollWidget.destroy();
                    shakeScrollWidget.setVisibility(View.GONE);
                }
            }
        };
        requestDrawEnable(enableCallback);
    }

    /**
     * Reports the draw flag at once, then runs the success task on the UI thread, 500 ms later
     * when the interactive info asks for a jump delay. The task does nothing if interactiveInfo is
     * null by the time it runs.
     */
    private void afterEnable(final boolean enable) {
        reportDrawEnable(enable);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (interactiveInfo == null) {
                    return;
                }
                InteractiveViewHolder viewHolder = interactiveView;

                try {
                    onInteractionSuccess();
                    // the landing page helper takes over when it can show the preloaded page
                    if (interactiveInfo.getInteractiveType() == InteractiveType.SHAKE_SCROLL
                            && landingPageHelper != null
                            && landingPageHelper.showLandingPage(webView, getShakeScrollWidget())) {
                        // finishInteraction gets false when the landing page was shown for the
                        // shake-scroll type, and true otherwise, including when there is no helper
                        // or the page could not be shown.
                        if (viewHolder != null) {
                            viewHolder.finishInteraction(false);
                        }
                    } else if (viewHolder != null) {
                        viewHolder.finishInteraction(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (interactiveInfo != null && interactiveInfo.needJumpDelay()) {
            UiThreadRunner.postDelayed(task, 500);
        } else {
            UiThreadRunner.post(task);
        }
    }

    /**
     * Returns null before createWidget has run or after the widget has been garbage collected; the
     * pause, resume and teardown callers check for null.
     */
    private ShakeScrollWidget getShakeScrollWidget() {
        try {
            if (shakeScrollWidgetRef != null) {
                return shakeScrollWidgetRef.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
