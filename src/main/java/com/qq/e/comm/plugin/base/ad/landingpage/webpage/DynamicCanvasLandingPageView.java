/*
 * Shows an ad landing page rendered by a dynamic template engine inside an activity, and falls
 * back to another path when the engine or template fails. initDynamicView checks the template,
 * builds a DynamicEngine and an XJPageView wired to a DynamicPageEventListener that holds only a
 * weak reference back to the page, schedules an init timeout, then adds the view on the UI thread.
 * Listener callbacks report stats and either cancel the timeout when the view is created or send
 * failures into onDynamicAdDowngrade. Downgrade runs under a shared lock: it releases engine
 * resources, hides loading, then tries a mini-program jump, an aggregation-page direct link, or
 * hands off to the listener's onDowngrade. The same lock and downgraded flag make click reporting
 * stop once the page has downgraded.
 */
package com.qq.e.comm.plugin.base.ad.landingpage.webpage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.clickcomponent.cgi.ClickCgiRequest;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.base.ad.preload.PageEngineHelpers;
import com.qq.e.comm.plugin.base.ad.services.AdServices;
import com.qq.e.comm.plugin.base.ad.services.clk.ClickServices;
import com.qq.e.comm.plugin.base.dynamic.DynamicDownloadManager;
import com.qq.e.comm.plugin.base.dynamic.DynamicEngine;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.MobileUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.plugin.util.WxMiniProgramUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.DWEventCenter;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.xjpage.XJPageView;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DynamicCanvasLandingPageView extends DKLandingPageView {

    /**
     * Receives engine lifecycle callbacks for one page. The weak reference means getPage returns
     * null once the page is collected, and then every callback only logs. Durations in logs and
     * stats are measured from the moment this listener was constructed.
     */
    public static class DynamicPageEventListener implements DWEventCenter.EventListener {

        private long createTime = 0L;
        /**
         * Volatile because it is written by the render-finish callback and read by the JS error
         * callback, which may run on another thread; it decides whether a script error fails the
         * page.
         */
        private volatile boolean renderFinished = false;
        private final WeakReference<DynamicCanvasLandingPageView> pageRef;

        public DynamicPageEventListener(WeakReference<DynamicCanvasLandingPageView> page) {
            this.createTime = System.currentTimeMillis();
            this.pageRef = page;
        }

        /**
         * Reports stat 4003064 with the time since listener creation, then downgrades with main
         * code -20 and the engine's code as sub code.
         */
        @Override
        public void onEngineInitFailed(String traceId, int errorCode) {
            logEventWithCode("onEngineInitFailed", errorCode);
            DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                page.reportStat(4003064, this.createTime);
                page.onDynamicAdDowngrade(-20, errorCode);
            }
        }

        @Override
        public void onEngineInitStart(String s) {
            logEvent("onEngineInitStart");
        }

        @Override
        public void onEngineInitSuccess(String traceId) {
            logEvent("onEngineInitSuccess");
        }

        /**
         * The stat depends on the reason code: 105 and 106 share one event, 104 has its own, and
         * any other code records no stat. Every code still downgrades with main code -21.
         */
        @Override
        public void onEngineNotReady(String s, AdInfo info, long l, int i) {
            logEventWithCode("onEngineNotReady", i);
            final DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                if (i == 105 || i == 106) {
                    page.reportStat(4003066, this.createTime);
                } else if (i == 104) {
                    page.reportStat(4003065, this.createTime);
                }
                page.onDynamicAdDowngrade(-21, i);
            }
        }

        /**
         * No stat is recorded here; only the downgrade with main code -22 carries the engine code.
         */
        @Override
        public void onEngineSoLoadFailed(String traceId, int errorCode) {
            logEventWithCode("onEngineSoLoadFailed", errorCode);
            final DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                page.onDynamicAdDowngrade(-22, errorCode);
            }
        }

        @Override
        public void onEngineSoLoadSuccess(String traceId, int duration) {
            logEventWithCode("onEngineSoLoadSuccess", duration);
        }

        /**
         * A script error before rendering finishes fails the page with -14. Once
         * onViewRenderFinish has set the flag, errors are only logged, so a page that is already
         * visible is not torn down.
         */
        @Override
        public void onJsRuntimeError(String s, AdInfo adInfo, String s1) {
            if (!renderFinished) {
                logEvent("onJsRuntimeError，renderer not finish：" + s1);
                final DynamicCanvasLandingPageView page = getPage();
                if (page != null) {
                    page.reportStat(4003068, this.createTime);
                    page.failWithCode(-14);
                }
            } else {
                // just log error
                logEvent("onJsRuntimeError in showing：" + s1);
            }
        }

        @Override
        public void onTemplateConfigLoadFailed(String s, Integer integer) {
            logEventWithCode("onTemplateConfigLoadFailed", integer);
        }

        @Override
        public void onTemplateConfigLoadStart(String s) {
            logEvent("onTemplateConfigLoadStart");
        }

        @Override
        public void onTemplateConfigLoadSuccess(String s) {
            logEvent("onTemplateConfigLoadSuccess");
        }

        /**
         * View creation failure downgrades with main code -23 and the engine code as sub code.
         */
        @Override
        public void onViewCreateFailed(String traceId, AdInfo adInfo, int errorCode) {
            logEventWithCode("onViewCreateFailed", errorCode);
            final DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                page.onDynamicAdDowngrade(-23, errorCode);
            }
        }

        @Override
        public void onViewCreateStart(String s, AdInfo adInfo, long l) {
            logEvent("onViewCreateStart");
        }

        /**
         * Cancelling initTimeoutTask first stops the timeout from failing a page that was created
         * in time. The metric uses -99 as placeholder codes. reportClickCgi does nothing if the
         * click was already sent or the page has downgraded.
         */
        @Override
        public void onViewCreateSuccess(String traceId, AdInfo adInfo) {
            logEvent("onViewCreateSuccess");
            final DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                UiThreadRunner.removeCallbacks(page.initTimeoutTask);
                page.reportStat(4003063, this.createTime);
                page.reportMetric(11013L, -99, -99);
                page.reportClickCgi();
            }

        }

        @Override
        public void onViewRenderFinish(String traceId, AdInfo adInfo) {
            // Set before logging so that any JS error after this point is treated as non-fatal.
            renderFinished = true;
            logEvent("onViewRenderFinish");
        }

        /**
         * Uses the same stat event as engine init failure, then fails with -13, which downgrades
         * with no sub code.
         */
        @Override
        public void onViewRenderTimeout(String traceId, AdInfo adInfo) {
            logEvent("onViewRenderTimeout");
            final DynamicCanvasLandingPageView page = getPage();
            if (page != null) {
                page.reportStat(4003064, this.createTime);
                page.failWithCode(-13);
            }
        }

        @Override
        public void onViewWillShow(String s, AdInfo adInfo) {
            logEvent("onViewWillShow");
        }

        /**
         * Integer.MIN_VALUE marks "no code", and logEventWithCode then leaves the code suffix off
         * the log line.
         */
        private void logEvent(String event) {
            logEventWithCode(event, Integer.MIN_VALUE);
        }

        private void logEventWithCode(String event, int errorCode) {
            // Duration falls back to 0 when createTime is not positive. onEngineSoLoadSuccess
            // passes its load duration in the code slot, so it is printed as "code".
            long duration =
                    this.createTime > 0 ? (System.currentTimeMillis() - this.createTime) : 0;
            GDTLogger.i("XJDynamicLandingPageView: " + event + ", cost time = " + duration
                    + (errorCode == Integer.MIN_VALUE ? "" : " code " + errorCode));
        }

        private DynamicCanvasLandingPageView getPage() {
            return pageRef != null ? pageRef.get() : null;
        }

    }

    /**
     * Both are created in initDynamicView and set back to null by releaseResources, which runs on
     * downgrade and on destroy.
     */
    private DynamicEngine dynamicEngine;
    private DKDownloadManager downloadManager;
    /**
     * Guards the downgrade sequence and the click report so they cannot interleave.
     */
    private final Object lock = new Object();
    /**
     * Volatile so onDynamicAdDowngrade can skip the lock once it is set; it is checked again
     * inside the lock.
     */
    private volatile boolean downgraded = false;
    /**
     * Set when a downgrade opened a mini program or a direct link; onResume then finishes the
     * activity.
     */
    private volatile boolean jumpedToExternal = false;
    /**
     * Values of 0 or less mean getExpireTime falls back to the superclass value.
     */
    private long presetDuration = 0;

    public DynamicCanvasLandingPageView(LandingPageParams params) {
        super(params);
    }

    @Override
    public String getModuleId() {
        return "DynamicCanvas";
    }
    
    @Override
    public void close_button_click() {
        // do nothing
        GDTLogger.d("close button clicked");
    }

    /**
     * Always reports the close as handled, after reloadPage has run exitPage.
     */
    @Override
    public boolean closePage() {
        reloadPage();
        return true;
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void onStart() {
        // do nothing
    }

    /**
     * After a downgrade has sent the user to an external target, coming back finishes the
     * activity, so the user does not land on the released page. The Mosaic engine is then told the
     * app is in the foreground.
     */
    @Override
    public void onResume() {
        GDTLogger.d("XJDynamicLandingPageView:  onResume");
        super.onResume();
        if (this.jumpedToExternal) {
            this.activity.finish();
        }
        MosaicManager.getInstance().onSwitchForeground();
    }

    @Override
    public void onPause() {
        GDTLogger.d("XJDynamicLandingPageView:  onPause");
        super.onPause();
        MosaicManager.getInstance().onSwitchBackground();
    }

    /**
     * Records pageState as the exit action and tracks 4003056 with a duration from startTime. It
     * then cancels the pending timeout so it cannot fire on a destroyed page, and drops the engine
     * references.
     */
    @Override
    public void onDestroy() {
        GDTLogger.d("XJDynamicLandingPageView:  onDestroy");
        super.onDestroy();
        if (this.statParams != null) {
            this.statParams.putParam("page_exit_action", pageState);
        }
        StatTracer.trackEvent(4003056, 0,
                ClickStatUtils.buildStatParams(this.statParams, null, this.startTime));
        UiThreadRunner.removeCallbacks(this.initTimeoutTask);
        this.releaseResources();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // do nothing
    }

    @Override
    public long getExpireTime() {
        if (presetDuration > 0) {
            return presetDuration;
        }
        return super.getExpireTime();
    }

    /**
     * isDynamicReady always returns false in this class, so every call ends in reloadPage and
     * therefore exitPage.
     */
    @Override
    public void tryReload() {
        if (!isDynamicReady()) {
            reloadPage();
        }
    }

    @Override
    public String getTemplateVersion2() {
        return AdUtil.getDynamicManager(baseAdInfo).getTemplateVersion(templateId);
    }

    @Override
    public boolean isDynamicReady() {
        return false;
    }

    /**
     * Order matters: stats and metric 11012 first, then the template check, engine and view
     * construction, the timeout, and finally attaching the view on the UI thread. Setup failures
     * fail with -30, and failures while attaching fail with -31.
     */
    @Override
    public void initDynamicView() {
        super.initDynamicView();

        // 落地页初始化
        StatTracer.trackEvent(4003062, 0, statParams);
        reportMetric(11012L, -99, -99);


        // 判断模板是否存在或者有模板数据
        try {
            // Fails with -11 only when the template is neither stored locally nor supplied as
            // inline data. Passing Integer.MIN_VALUE to reportStat makes the recorded duration 0.
            if (!AdUtil.getDynamicManager(baseAdInfo).isTemplateExist(templateId)
                    && TextUtils.isEmpty(templateData)) {
                reportStat(4003067, Integer.MIN_VALUE);
                failWithCode(-11);
                return;
            }

            // 初始化
            GDTLogger.i("XJDynamicLandingPageView: init ");

            final JSONObject cl = baseAdInfo.getJsonData();
            JsonUtil2.validate(cl);

            // The download manager is taken from this engine so releaseResources can clear it
            // later.
            dynamicEngine = new DynamicEngine(baseAdInfo);
            downloadManager = dynamicEngine.getDownloadManager(null);

            // The page itself is passed as host, together with the engine, a listener and a single
            // PageBridge. The listener and the bridge get only weak references to the page.
            final XJPageView pageView = new XJPageView(this.activity,
                    DynamicAdInfoCreator.createAdInfo(this.baseAdInfo, this.templateData),
                    DynamicCanvasLandingPageView.this, dynamicEngine,
                    new DynamicPageEventListener(new WeakReference<>(this)),
                    PageEngineHelpers.getEngineHelper(baseAdInfo),
                    Collections.singletonList(
                            new PageBridge(new WeakReference<>(this)))) {
                @Override
                public boolean isNeedWaitPreDestroy() {
                    // The answer is read per ad position from settings, through isPosSettingEqual
                    // on the posId.
                    return SettingsManager.isPosSettingEqual(DynamicCanvasLandingPageView.this.posId,
                            "isNeedWaitPreDestroy", 0, 1);
                }

                @NotNull
                @Override
                public Object getTag() {
                    return super.getTag_2();
                }

                // Video fullscreen events hide the fullscreen container, and leaving fullscreen
                // shows it again. Both happen only while the native navigation bar is not hidden,
                // and they are posted to the UI thread because view changes must run there.
                @Override
                public void onEvent(MosaicEvent event) {
                    super.onEvent(event);
                    if (event != null) {
                        String eventKey = event.getEventKey();
                        switch (eventKey) {
                            case "onVideoSwitchToFullscreen":
                                GDTLogger.i("XJDynamicLandingPageView: enter full screen");
                                UiThreadRunner.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fullScreenContainer != null && !navBarHidden) {
                                            fullScreenContainer.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                break;
                            case "onVideoSwitchToSmallScreen":
                                GDTLogger.i("XJDynamicLandingPageView: exit full screen");
                                UiThreadRunner.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fullScreenContainer != null && !navBarHidden) {
                                            fullScreenContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }

            };

            // The timeout starts before the view is attached, with a default of 5000 ms unless
            // overridden in settings. It fires initTimeoutTask, failing with -16, unless view
            // creation success, a downgrade or onDestroy removes it first.
            UiThreadRunner.postDelayed(this.initTimeoutTask,
                    SettingsManager.getInt("loadDynamicPageViewTimeout", 5000));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 添加到视图堆栈
                    try {
                        // Without a container or a listener there is nowhere to attach the view,
                        // so the page fails with -12.
                        if (container == null || listener == null) {
                            failWithCode(-12);
                            return;
                        }
                        boolean isSkyScreen = LandingPageUtil.isShowSkyScreenLandingPage();

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // In sky-screen mode the page fills the container with no top margin.
                        if (!isSkyScreen) {
                            lp.topMargin = topMargin;
                        }
                        container.addView(pageView, lp);
                        listener.onContentReady(container);
                        // Even in sky-screen mode, a page that has already downgraded uses the
                        // normal showContent path.
                        if (!isSkyScreen || downgraded) {
                            showContent();
                        } else {
                            showSkyScreenContent();
                        }
                        GDTLogger.i("XJDynamicLandingPageView: add view ");
                    } catch (Throwable e) {
                        GDTLogger.e(e.getMessage());
                        failWithCode(-31);
                    }
                }
            });
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
            failWithCode(-30);
        }
    }

    /**
     * Double-checked: the unlocked read skips the lock after a downgrade, and the locked read
     * stops two threads from both running it. Example: engine init fails with code 7, giving (-20,
     * 7); metric 11014 gets -20 and 7, and the stat params get error_code -20 and subErrorCode 7.
     * failWithCode(-13) passes Integer.MIN_VALUE, so subErrorCode is left out of the stat params
     * but still reaches the metric.
     */
    public void onDynamicAdDowngrade(final int errorCode, final int subErrorCode) {
        GDTLogger.e("XJDynamicLandingPageView: "
                + String.format("onDynamicAdDowngrade  mainCode = %d, sub errorCode = %d",
                errorCode, subErrorCode));
        if (!this.downgraded) {
            synchronized (this.lock) {
                if (this.downgraded) {
                    return;
                }
                this.reportMetric(11014L, errorCode, subErrorCode);

                final LandingPageListener createListener = this.listener;
                // Returns without setting downgraded, so a later call can run the full sequence
                // again.
                if (createListener == null) {
                    return;
                }

                // 停止超时监听
                UiThreadRunner.removeCallbacks(this.initTimeoutTask);

                // 上报降级事件
                if (this.statParams != null) {
                    this.statParams.putParam("error_code", errorCode);
                    if (subErrorCode != Integer.MIN_VALUE) {
                        this.statParams.putParam("subErrorCode", subErrorCode);
                    }
                    this.statParams.setDuration(System.currentTimeMillis() - this.startTime);
                }
                StatTracer.trackEvent(4003009, 0, this.statParams);

                // Engine resources are released before any jump, so the page does not keep loading
                // behind the external target.
                this.releaseResources();

                // 隐藏加载页
                this.hideLoading();

                // 跳转微信小程序或聚合页
                if (AdUtil.isMiniProgramAd(this.baseAdInfo) && this.jumpToMiniProgram()) {
                    GDTLogger.i("XJDynamicLandingPageView: downgrade: jump to wx mini program");
                    this.reportClickCgi();
                    this.jumpedToExternal = true;
                } else if (AdUtil.isAggregationPageAd(this.baseAdInfo) && this.jumpToRewardPage()) {
                    GDTLogger.i("XJDynamicLandingPageView: downgrade: jump to wx shop");
                    this.reportClickCgi();
                    this.jumpedToExternal = true;
                } else {
                    createListener.onDowngrade();
                }

                // Set last, after the click report and the jump, so the reportClickCgi calls above
                // are not blocked by it.
                this.downgraded = true;
            }
        }
    }

    public void failWithCode(int errorCode) {
        onDynamicAdDowngrade(errorCode, Integer.MIN_VALUE);
    }

    /**
     * Any state change from the engine is treated as a downgrade with main code -15 and the state
     * as sub code.
     */
    @Override
    public void onStateChanged(int state) {
        onDynamicAdDowngrade(-15, state);
    }

    @Override
    public boolean hideNativeNavigationBar(DKMethodHandler.Callback callback, Map<String, Object> extras) {
        return hideNativeNavigationBarIfEnabled(callback, extras,
                "enableHideNativeNavigationBar");
    }

    /**
     * Counts as a success only when the launch returns 0. A null ad or any thrown error yields
     * false, so the caller moves on to the next fallback.
     */
    private boolean jumpToMiniProgram() {
        try {
            if (this.baseAdInfo == null) {
                GDTLogger.e("XJDynamicLandingPageView: " + "jumpToWXMiniProgram: mBaseAdInfo is null");
                return false;
            }
            final JSONObject cl = this.baseAdInfo.getJsonData();
            final int result = WxMiniProgramUtil.launch(WxMiniProgramUtil.parseParams(cl, null, false), cl,
                    this.posId, 3, true);
            GDTLogger.i("XJDynamicLandingPageView: " + "jumpToWXMiniProgram result = " + result);
            return result == 0;
        } catch (Throwable e) {
            GDTLogger.e("XJDynamicLandingPageView: " + "jumpToWXMiniProgram error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Input checks log and return false without any jump stats. Once a direct link exists, jump
     * start is reported; each later failure reports a jump failure plus stat 4002012, and success
     * reports opened, success and stat 4002011.
     */
    private boolean jumpToRewardPage() {
        if (this.activity == null) {
            GDTLogger.e("XJDynamicLandingPageView: " + "jumpToRewardAggregationPage invalid params");
            return false;
        }
        if (this.baseAdInfo == null || JsonUtil2.isEmpty(this.baseAdInfo.getJsonData())) {
            GDTLogger.e("XJDynamicLandingPageView: " + "jumpToRewardAggregationPage invalid params");
            return false;
        }
        final JSONObject cl = this.baseAdInfo.getJsonData();
        String directLink = MobileUtil.getDirectLink(cl, null);
        if (TextUtils.isEmpty(directLink)) {
            GDTLogger.e("XJDynamicLandingPageView: " + "jumpToRewardAggregationPage direct link is empty");
            return false;
        }
        AdServices.reportJumpStart(traceId, baseAdInfo, cl);
        StatTracer.trackEvent(4002001, 0, statParams);
        if (!ClickServices.isLinkSupported(activity, null, null, directLink)) {
            GDTLogger.e(
                    "XJDynamicLandingPageView: " + "jumpToRewardAggregationPage direct link unsupported");
            AdServices.reportJumpFailed(traceId, baseAdInfo, cl);
            StatTracer.trackEvent(4002012, 0, statParams);
            return false;
        }
        try {
            // The link is rebuilt with the ad's cl and the trace id, and an empty result counts as
            // a failure.
            directLink = ClickServices.buildDirectLink(directLink, this.baseAdInfo.getCl(), traceId);
            if (TextUtils.isEmpty(directLink)) {
                GDTLogger.e(
                        "XJDynamicLandingPageView: " + "jumpToRewardAggregationPage direct link is empty");
                AdServices.reportJumpFailed(traceId, baseAdInfo, cl);
                StatTracer.trackEvent(4002012, 0, statParams);
                return false;
            }
            final Uri uri = Uri.parse(directLink);
            final Intent intent = ClickServices.createLaunchIntent(activity, null, null, uri, true);
            if (intent == null) {
                GDTLogger.e(
                        "XJDynamicLandingPageView: " + "jumpToRewardAggregationPage launch intent is null");
                AdServices.reportJumpFailed(traceId, baseAdInfo, cl);
                StatTracer.trackEvent(4002012, 0, statParams);
                return false;
            }
            activity.startActivity(intent);
            AdServices.reportJumpOpened(traceId, baseAdInfo, cl);
            AdServices.reportJumpSuccess(traceId, baseAdInfo, cl);
            StatTracer.trackEvent(4002011, 0, statParams);
            GDTLogger.i("XJDynamicLandingPageView: " + "jumpToRewardAggregationPage success");
            return true;
        } catch (Throwable e) {
            AdServices.reportJumpFailed(traceId, baseAdInfo, cl);
            StatTracer.trackEvent(4002012, 0, statParams);
            GDTLogger.e(
                    "XJDynamicLandingPageView: " + "jumpToRewardAggregationPage error: " + e.getMessage());
        }
        return false;
    }


    /**
     * Sends the click at most once: shouldReportClick is cleared only after send returns. If send
     * throws, the flag stays set and a later call can retry, but nothing is sent once the page has
     * downgraded.
     */
    private void reportClickCgi() {
        if (!this.shouldReportClick) {
            GDTLogger.i("XJDynamicLandingPageView: should not report click");
            return;
        }
        synchronized (this.lock) {
            if (this.downgraded) {
                // 已经降级
                return;
            }
            GDTLogger.i("XJDynamicLandingPageView: report cgi");
            try {
                final JSONObject ext = new JSONObject();
                ext.putOpt("aid", this.baseAdInfo.getCl());
                ext.putOpt("traceid", this.traceId);
                new ClickCgiRequest(this.clickInfo).send(4, ext);
                this.shouldReportClick = false;
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
    }

    /**
     * Only a DynamicDownloadManager is cleared; other managers are just dropped with the engine
     * reference.
     */
    private void releaseResources() {
        try {
            GDTLogger.i("XJDynamicLandingPageView: " + " clear");
            if (this.downloadManager instanceof DynamicDownloadManager) {
                ((DynamicDownloadManager) this.downloadManager).clear();
            }
            this.dynamicEngine = null;
            this.downloadManager = null;
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    private void reloadPage() {
        exitPage();
    }

    /**
     * createTime values of 0 or less, or Integer.MIN_VALUE, give a duration of 0. For example,
     * initDynamicView's missing-template path records 0, while a listener callback records the
     * milliseconds since the listener was created.
     */
    private void reportStat(final int event, final long createTime) {
        long duration = 0;
        if (createTime > 0 && createTime != Integer.MIN_VALUE) {
            duration = System.currentTimeMillis() - createTime;
        }
        if (this.statParams != null) {
            this.statParams.setDuration(duration);
        }
        StatTracer.trackEvent(event, 0, this.statParams);
    }

    /**
     * 设置预期时长
     *
     * @param duration 时长
     */
    public void setPresetDuration(long duration) {
        // getExpireTime returns this value when it is positive.
        this.presetDuration = duration;
    }

    /**
     * The second argument is reported under "errorCode" and the third under "subErrorCode", as
     * strings. The success and init paths pass -99 for both.
     */
    private void reportMetric(final long method, final int moduleId, final int errorCode) {
        MetricParam[] params = new MetricParam[]{MetricParam.of(
                "moduleId", getReportModuleId()),
                MetricParam.of("errorCode", String.valueOf(moduleId)),
                MetricParam.of("subErrorCode", String.valueOf(errorCode))};
        MetricReporter.report(method, params);
    }

    /**
     * Aggregation-page ads are reported under their own module id, and all other ads share the
     * dynamic-canvas id.
     */
    private String getReportModuleId() {
        if (AdUtil.isAggregationPageAd(this.baseAdInfo))  {
            return "pcad-aggregation";
        }
        return "ad-dynamic-canvas";
    }

    // 初始化超时
    private final Runnable initTimeoutTask = new Runnable() {

        @Override
        public void run() {
            GDTLogger.w("XJDynamicLandingPageView: init timeout.");
            // Measures from the page's startTime, not from the listener. onViewCreateSuccess and
            // onDynamicAdDowngrade remove this task, so a page that succeeds or has already
            // downgraded is not failed again by it.
            reportStat(4003072, startTime);
            failWithCode(-16);
        }
    };

}
