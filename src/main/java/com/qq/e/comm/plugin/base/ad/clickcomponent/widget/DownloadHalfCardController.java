/*
 * Shows a download half-card, a landing page drawn by a dynamic engine, inside a full-screen
 * transparent dialog, and tells the caller whether it appeared in time. tryShow builds the card
 * holder and the nested DownloadLandingPageView, then showCard posts the dialog setup to the UI
 * thread and blocks on showLatch. The latch needs two counts, one from the view's render-finish
 * callback and one after dialog.show(). If both do not arrive within showTimeout, or the view
 * downgrades first, the card is dismissed and the caller gets false. downgraded, dialog and
 * showLatch are shared between the calling thread, the UI thread and the view's callbacks.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.HalfCardUtil;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.dynamic.DynamicCardHolder;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DownloadHalfCardController {

        /**
         * Read once when the class loads and handed to the engine through getRenderTimeout;
         * default 200.
         */
        private static final int renderTimeout = SettingsManager.getInteger("downloadHalfCardRenderTimeout", 200);

        /**
         * Volatile because view callbacks, the UI-thread runnable and the waiting thread all touch
         * it. Nothing in this class sets it back to false, so once set the runnable skips show()
         * and showCard returns false.
         */
        private volatile boolean downgraded = false;
        private DynamicCardHolder dynamicCard;
        /**
         * Assigned on the UI thread in showCard and cleared by dismissCard; invoke refuses JS
         * calls while it is null.
         */
        private Dialog dialog;
        /**
         * Created anew with count 2 by each tryShow; the render callback and the show step each
         * count it down once.
         */
        private CountDownLatch showLatch;
        private final ClickInfo clickInfo;
        /**
         * Milliseconds the caller may block in showCard; default 2000.
         */
        private static final int showTimeout = SettingsManager.getInteger("downloadHalfCardShowTimeout", 2000);


            /**
             * Inner class, so it reads and writes the controller's dialog, latch and downgraded
             * flag directly. startTime is taken at construction for cost logging and is also
             * passed on to JS handling.
             */
            public class DownloadLandingPageView extends LandingPageView {
            private final long startTime;

            private volatile boolean rendered = false;


            public DownloadLandingPageView(Context context, AdInfo adInfo) {
                // Passes the controller's dynamicCard, so tryShow must assign it before
                // constructing this view.
                super(context, adInfo, null, dynamicCard, null, true);
                startTime = System.currentTimeMillis();
            }

            @Override
            public long getRenderTimeout() {
                return renderTimeout;
            }

            @Override
            public boolean invoke(DKEngine dkEngine, String method, JSONObject args, DKMethodHandler.Callback callback) {
                // Until the UI thread has stored the dialog there is no context to hand on, so
                // calls are refused.
                if (clickInfo == null || dialog == null) {
                    return false;
                }
                try {
                    // HalfCardUtil gets the first chance at each JS method; unhandled ones fall to
                    // the base view, and an exception in either is logged and treated as not
                    // handled.
                    if (HalfCardUtil.handleJsInvoke(dkEngine, method, args, callback, dialog.getContext(), clickInfo, startTime)) {
                        return true;
                    }
                    if (super.invoke(dkEngine, method, args, callback)) {
                        return true;
                    }
                } catch (Throwable e) {
                    GDTLogger.e("LandingPageView" + e.getMessage(), e);
                }
                return false;
            }

            @Override
            public void onAdClick(float x, float y, JSONObject eventData) {
                super.onAdClick(x, y, eventData);
            }

            @Override
            public void onAdClose(float x, float y, int area) {
                super.onAdClose(x, y, area);
                // Closing from inside the card uses the same dismissal path as the back key.
                dismissCard(this);
                logEvent(String.format("onAdClose ,x = %f; y = %f; area = %d", x, y, area));
            }

            @Override
            public void onEngineLoadFinish(String url, AdInfo adInfo, long cost) {
                super.onEngineLoadFinish(url, adInfo, cost);
                logEvent("onEngineLoadFinish");
            }

            @Override
            public void onEngineLoadStart(String url, AdInfo adInfo) {
                super.onEngineLoadStart(url, adInfo);
                logEvent("onEngineLoadStart");
            }

            @Override
            public void onEngineNotReady(String source, AdInfo adInfo, long cost, int code) {
                super.onEngineNotReady(source, adInfo, cost, code);
                logEvent("onEngineNotReady", code);
            }

            @Override
            public void onJsRuntimeError(String errorType, AdInfo adInfo, String msg) {
                super.onJsRuntimeError(errorType, adInfo, msg);
                logEvent("onJsRuntimeError " + msg);
                // A runtime error before the first render finishes abandons the card; after
                // rendering it is only logged.
                if (!rendered) {
                    GDTLogger.i("LandingPageViewtoast show!");
                    fallBack();
                }
            }

            @Override
            public void onLandingPageWillShow() {
                super.onLandingPageWillShow();
            }

            @Override
            public void onViewCreateSuccess(String url, AdInfo adInfo) {
                super.onViewCreateSuccess(url, adInfo);
                logEvent("onViewCreateSuccess");
            }

            @Override
            public void onViewRenderFinish(String url, AdInfo adInfo) {
                super.onViewRenderFinish(url, adInfo);
                // Supplies one of the two counts showCard waits for.
                releaseShowLatch();
                logEvent("onViewRenderFinish");
                rendered = true;
            }

            @Override
            public void onViewRenderTimeout(String errorType, AdInfo adInfo) {
                super.onViewRenderTimeout(errorType, adInfo);
                logEvent("onViewRenderTimeout");
            }

            @Override
            public boolean dispatchDowngrade(String reason) {
                // An empty id is reported when there is no click info; the downgrade is always
                // accepted by returning true.
                String clickId = clickInfo != null ? clickInfo.getPosId() : "";
                fallBack();
                ClickReporter.report(clickId, reason, "downloadHalfCard");
                GDTLogger.i("LandingPageViewdowngrade reason:" + reason);
                return true;
            }

            @NotNull
            @Override
            public Object getTag() {
                return super.getTag_2();
            }

            @Override
            public void destroy() {
                super.destroy();
                logEvent("destroy");
            }

            /**
             * Cost is milliseconds since the view was built. Integer.MIN_VALUE means no code:
             * logEvent("onEngineNotReady", 3) appends " code 3", while the one-argument form
             * appends nothing.
             */
            private void logEvent(String event, int code) {
                long cost = 0;
                if (startTime > 0) {
                    cost = System.currentTimeMillis() - startTime;
                }
                GDTLogger.i("LandingPageView" + event + ", cost time = " + cost + (code != Integer.MIN_VALUE ? (" code " + code) : ""));
            }

            private void releaseShowLatch() {
                // Null only before tryShow has assigned it.
                if (showLatch != null) {
                    showLatch.countDown();
                }
            }

            private void logEvent(String event) {
                logEvent(event, Integer.MIN_VALUE);
            }

            /**
             * downgraded is set before the latch is released so a waiter woken here sees it. Only
             * one count is released, so if the dialog has not been shown the waiter still needs
             * the other count or the timeout.
             */
            private void fallBack() {
                downgraded = true;
                releaseShowLatch();
                dismissCard(this);
            }
        }


        public DownloadHalfCardController(ClickInfo clickInfo) {
            this.clickInfo = clickInfo;
        }

        /**
         * Full-screen transparent window laid out in screen coordinates; from API 28 its content
         * may also extend into a display cutout on the short edges.
         */
        private WindowManager.LayoutParams createWindowParams() {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSPARENT
            );
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            return layoutParams;
        }

        /**
         * Returns false on a null context, on an exception while building the card, or when
         * showCard gives up; the first two are also sent to ClickReporter.
         */
        public boolean tryShow(Context context, AdBaseModel adModel) {
            String clickId = clickInfo != null ? clickInfo.getPosId() : "";
            if (context == null) {
                GDTLogger.i("DownloadHalfCardController: tryShow context is null");
                ClickReporter.report(clickId, "tryShow context is null", "downloadHalfCard");
                return false;
            }
            try {
                // Two counts: one from onViewRenderFinish, one from the UI thread after
                // dialog.show().
                showLatch = new CountDownLatch(2);
                dynamicCard = new DynamicCardHolder(adModel);
                DownloadLandingPageView dynamicLandingPageView = new DownloadLandingPageView(context, DynamicAdInfoCreator.createAdInfo(adModel, AdUtil.getExtraParams(clickInfo)));
                // Dark mode follows the system setting only where this per-position switch is on;
                // otherwise the view keeps its default.
                if (SettingsManager.isPosSwitchOn(clickId, "downloadHalfCardEnableDarkMode", 1, 1)) {
                    dynamicLandingPageView.setDarkMode(AudioUtil.isDarkMode());
                }
                HalfCardUtil.setDynamicConfig(clickId, "downloadHalfCardThemeColor");
                return showCard(context, dynamicLandingPageView);
            } catch (Throwable e) {
                GDTLogger.e("DownloadHalfCardController: " + e.getMessage());
                ClickReporter.report(clickId, e.getMessage(), "downloadHalfCard");
                return false;
            }
        }

        /**
         * Blocks the calling thread on showLatch for up to showTimeout ms while the dialog is set
         * up through UiThreadRunner.
         */
        private boolean showCard(Context context, DownloadLandingPageView dynamicLandingPageView) {
            if (context == null || dynamicLandingPageView == null) {
                GDTLogger.e("DownloadHalfCardController: [showDialog] param is invalid");
                return false;
            }
            UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Dialog dialog = new Dialog(context);
                            // Only the back key's release is consumed; it closes through
                            // dismissCard so the view is destroyed as well.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int id, KeyEvent event) {
                                    if (id == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                        dismissCard(dynamicLandingPageView);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // Stored before the window check, so invoke and dismissCard can reach
                            // it even if setup stops early.
                            DownloadHalfCardController.this.dialog = dialog;
                            Window window = dialog.getWindow();

                            if (window == null) {
                                GDTLogger.e("DownloadHalfCardController: [showDialog] window is null!");
                                return;
                            }

                            dialog.setContentView(dynamicLandingPageView);
                            window.setAttributes(createWindowParams());
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.TRANSPARENT);
                            window.setBackgroundDrawable(gradientDrawable);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            // A downgrade during setup keeps the dialog from appearing, and then
                            // no show count comes from here.
                            if (downgraded) {
                                return;
                            }
                            dialog.show();
                            // Second count of showLatch; the other comes from onViewRenderFinish.
                            if (showLatch != null) {
                                showLatch.countDown();
                            }
                            GDTLogger.i("DownloadHalfCardController: [showDialog] success");
                            HalfCardUtil.setDynamicConfig(clickInfo.getEventTarget(), "onShow");

                        } catch (Throwable e) {
                            GDTLogger.e("DownloadHalfCardController: " + e.getMessage(), e);
                        }
                    }
            });
            try {
                // await returns false after showTimeout ms. Example: rendering finishes at 150 ms
                // but show never counts down, so at 2000 ms this branch dismisses the card.
                if (!showLatch.await(showTimeout, TimeUnit.MILLISECONDS) || downgraded) {
                    GDTLogger.i("DownloadHalfCardController:  downgrade");
                    // Taken before downgraded is forced true, so only a real timeout, not an
                    // earlier fallback, reports a show timeout.
                    boolean timedOut = !downgraded;
                    downgraded = true;
                    dismissCard(dynamicLandingPageView);
                    String clickId = clickInfo != null ? clickInfo.getPosId() : "";
                    if (timedOut) {
                        ClickReporter.report(clickId, "show time out!", "downloadHalfCard");
                    }
                    return false;
                }
            } catch (InterruptedException e) {
                GDTLogger.e("DownloadHalfCardController: " + e.getMessage(), e);
            }
            return true;
        }

        /**
         * May run more than once per card, from the back key, onAdClose, fallBack and showCard.
         * The stat event is sent on every call and the view is destroyed each time, but the dialog
         * is dismissed and cleared only while it is showing.
         */
        private void dismissCard(DownloadLandingPageView dynamicLandingPageView) {
            try {
                reportEvent(4001071);
                GDTLogger.i("DownloadHalfCardController: dismiss card");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                    HalfCardUtil.setDynamicConfig(clickInfo.getEventTarget(), "onDismiss");
                }
                if (dynamicLandingPageView != null) {
                    dynamicLandingPageView.destroy();
                }
            } catch (Throwable e) {
                GDTLogger.e("DownloadHalfCardController: " + e.getMessage(), e);
            }
        }

        /**
         * Stat params are built from clickInfo on each call.
         */
        private void reportEvent(int eventId) {
            StatTracer.trackEvent(eventId, 0, ClickStatUtils.buildStatParams(clickInfo, null), null);
        }
    }
