/*
 * Hosts an ad landing page inside an inner web view that the web-view module API builds, and
 * handles that view's load, navigation, error, title, progress and file-chooser callbacks. These
 * callbacks update the progress widget, notify the listener and send stat and page reports.
 * initView builds and loads the view and installs a touch listener; touches, onPause/onResume and
 * a delayed reset task then move an optional reward bar through its stages using flags parsed from
 * the rewardInfo JSON. Volatile one-shot flags shared across callbacks keep the redirect,
 * page-closed and progress reports from repeating. The base class's pageErrored and pageFinished
 * gate the finished-page handling.
 */
package com.qq.e.comm.plugin.base.ad.landingpage.webpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.Metric.MetricReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickErrorReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.widget.RewardBarFactory;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.stat.TrackStatUtil;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.plugin.web.WebViewChecker;
import com.qq.e.comm.plugin.web.WebViewConfig;
import com.qq.e.comm.plugin.webview.JsHandlers;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.plugin.webview.report.PageReporter;
import com.qq.e.comm.plugin.webview.report.WebViewReporter;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own InnerWebViewListener: initView registers this instance on the web view before
 * loading, so the overridden on* callbacks below are driven by that view's page cycle.
 */
public class WebviewLandingPageView extends BaseLandingPageView
        implements InnerWebViewListener {
    @Override
    public int getPageType() {
        return 1;
    }

    /**
     * Null until initView builds it, and stays null if the module returns nothing; every use below
     * checks for null first.
     */
    private IInnerWebView webView;
    /**
     * Set only once, on the first overridden load made while the current url is a click URL, so
     * the redirect timestamp and report are not repeated.
     */
    private volatile boolean redirected = false;
    /**
     * Shared by onPageClosed and onDestroy so that the page-closed report is sent at most once,
     * whichever of the two runs first.
     */
    private volatile boolean pageClosedReported = false;
    /**
     * Written in onOverrideUrlLoading and read only for the load-duration log in onPageFinished.
     */
    private long redirectTime;
    private long pageFinishedTime;
    /**
     * Set only after the reflective onPause call succeeds, so onResume resumes the view and
     * refreshes the reward UI only after a real pause.
     */
    private boolean webViewPaused;
    /**
     * Created only when the launching intent carries a non-empty reportUrl; every use checks for
     * null and is skipped in feedback mode.
     */
    private PageReporter reporter;
    private RewardBarFactory.RewardBar rewardBar;
    /**
     * Pending chooser callbacks, held from startActivityForResult until onActivityResult delivers
     * a value and clears them.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadCallback;
    /**
     * Armed in onPageStarted for a non-click-CGI page; together with progressReported it lets
     * onProgressChanged send a single progress report per armed page.
     */
    private volatile boolean progressReportArmed = false;
    private volatile boolean progressReported = false;

    private boolean shouldReportProgress() {
        // Fires true at most once per arming: true only when armed and not yet reported, and
        // progressReported is then set, so later calls return false
        // until resetPerformanceFlags() clears both flags.
        if (!progressReportArmed || progressReported) {
            return false;
        }
        progressReported = true;
        return true;
    }

    private boolean isWebviewPerformanceInjectInFinished() {
        // When this setting is on, the performance report moves to onPageFinished, and the
        // onPageStarted/onProgressChanged reports are skipped.
        return SettingsManager.getBoolean("webviewPerformanceInjectInFinished", 0, 1);
    }

    /**
     * Called on every overridden URL load, so the next page can be armed and report progress
     * again.
     */
    private void resetPerformanceFlags() {
        progressReportArmed = false;
        progressReported = false;
    }

    public WebviewLandingPageView(LandingPageParams params) {
        super(params);
    }

    @Override
    public void onLoadSuccess(String url) {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onLoadError(String url, int code, String desc) {
    }

    /**
     * Writes interceptFirstJump=true into the ad's extra JSON when reward info is present and at
     * least one reward kind is still unclaimed. Example: supportLandingPageClickReward true and
     * landingPageClickRewarded false make the click check return false, so the flag is written.
     */
    private void tryAppendInterceptFlag() {
        if (null != adModel && !JsonUtil2.isEmpty(adModel.getExtraJson())
                && !TextUtils.isEmpty(rewardInfo)) {
            boolean shouldInject = !shouldIgnoreFirstJumpForClickReward() || !shouldIgnoreFirstJumpForOrderReward()
                    || !shouldIgnoreFirstJumpForOnlyOrderReward();
            if (shouldInject) {
                GDTLogger.i("tryAppendExtraParamsToAdData ");
                JsonUtil2.putBoolean(adModel.getExtraJson(), "interceptFirstJump", true);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        GDTLogger.d("WebviewLandingPageView onNewIntent");
        super.onNewIntent(intent);
        // Rebuilds the page through initView, so a new intent gets a freshly built web view that
        // reads the new intent's extras.
        initView();
    }

    /**
     * True only when the launching intent carries isMarketJumpAndH5DualOpen; onPause then leaves
     * the reward bar running.
     */
    private boolean isMarketDualOpen() {
        return activity != null
                && activity.getIntent() != null
                && activity.getIntent().getBooleanExtra("isMarketJumpAndH5DualOpen", false);
    }

    @Override
    public void onPause() {
        GDTLogger.d("WebviewLandingPageView onPause");
        super.onPause();
        // Cancels a pending reward-flag reset without posting a new one, so touched is not cleared
        // while the page is in the background.
        scheduleRewardFlagCheck(false);
        if (rewardBar != null && !isMarketDualOpen()) {
            rewardBar.onPause();
        }
        // Turns a touch made within the current check gap into clickRewarded before the page
        // leaves the foreground.
        restoreClickRewardState();
        if (reporter != null && !feedbackMode) {
            reporter.reportEvent(url, PageReporter.PAUSE);
        }
        try {
            if (webView != null && webView.getView() != null) {
                // The view's onPause is looked up by reflection on its runtime class. If lookup or
                // invocation throws, the error is only logged and webViewPaused stays false.
                webView.getView().getClass().getMethod("onPause").invoke(webView.getView(), new Object[]{});
                webViewPaused = true;
            }
        } catch (RuntimeException e1) {
            GDTLogger.e("WebviewLandingPageView InnerBrowser onPause err" + e1);
        } catch (Exception e) {
            GDTLogger.e("WebviewLandingPageView InnerBrowser onPause err" + e);
        }
    }

    @Override
    public void initView() {
        // Nothing is built for invalid params; the listener is told through onInvalid instead.
        if (!isValid()) {
            if (listener != null) {
                listener.onInvalid();
            }
            return;
        }
        super.initView();
        StatTracer.trackEvent(4003050, 0, reportTag);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // In full-screen mode the title bar is hidden and the content is pushed down by
        // topMarginPx through the shared layout params.
        if (fullScreen) {
            hideTitleBar();
            applyFullScreenLayout();
            params.topMargin = topMarginPx;
        }
        String reportUrl = activity.getIntent().getStringExtra("reportUrl");
        if (!TextUtils.isEmpty(reportUrl)) {
            reporter = new PageReporter(reportUrl, clickTime);
        }
        PageReporter.report(1500000, clickTime, posId);
        StatTracer.trackEvent((4003005), 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
        // Must run before buildInnerWebView, because the flag goes into the same extra JSON object
        // that is passed to it.
        tryAppendInterceptFlag();
        WebViewConfig config = new WebViewConfig();
        // Checker interval and move limit are read per position, with defaults of 1000 and 3.
        int interval = SettingsManager.getInt(posId, "webViewCheckerInterval", 1000);
        int moveLimit = SettingsManager.getInt(posId, "webViewCheckerMoveLimit", 3);
        final WebViewChecker checker = new WebViewChecker(interval, moveLimit);
        config.setChecker(checker);
        config.setJsInterface(jsInterface);
        config.setRewardInfo(rewardInfo);
        config.setCallback(callback);
        // May yield null or a view-less result; the block below is then skipped, so nothing is
        // added to the container and onViewReady is never called.
        webView = PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class).
                buildInnerWebView(activity, adModel.getExtraJson(), config);
        if (webView != null && webView.getView() != null) {
            StatTracer.trackEvent(4003007, 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            // The reward bar is created from the web view's view. When it is non-null, the bar
            // rather than the bare web view is added to the container.
            rewardBar = RewardBarFactory.create(webView.getView(), rewardInfo, posId);
            if (rewardBar != null) {
                container.addView(rewardBar, params);
                StatTracer.trackEvent(1022304, 0, reportTag,
                        new ReportParams().put("code", shouldIgnoreLandingPageReward() ? 1 : 0));
                // Tells the host callback whether the bar's countdown is enabled.
                if (callback != null) {
                    JSONObject data = JsonUtil2.create();
                    JsonUtil2.putBoolean(data, "enableCountdown", rewardBar.isCountdownEnabled());
                    callback.onRewardEvent(data);
                }
            } else {
                container.addView(webView.getView(), params);
            }
            listener.onViewReady(container);
            // Registered before loadUrl so the callbacks for the first load reach this instance.
            webView.setInnerWebViewListener(this);
            PageReporter.report(1500001, clickTime, posId);
            // The stats sent depend on whether the initial url is a click URL or a direct page.
            if (ClickUtil.isClickUrl(url)) {
                PageReporter.report(1500009, clickTime, posId);
                StatTracer.trackEvent((4000001), 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            } else {
                StatTracer.trackEvent((4003008), 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
                TrackStatUtil.track(4003008, adModel.getCl(), adModel.getTraceId(), reportType, reportSubType);
            }
            webView.loadUrl(url);
            if (webView.getView() != null) {
                // Every touch feeds the reward logic, the listener, the checker and the bar.
                // Returning false leaves the event to the web view, so scrolling and taps still
                // work.
                webView.getView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        onWebViewTouched();
                        if (listener != null) {
                            listener.onUserTouch();
                        }
                        if (checker != null) {
                            checker.onTouchEvent(view, motionEvent);
                        }
                        if (rewardBar != null) {
                            rewardBar.onTouch();
                        }
                        return false;
                    }
                });
            }
            // Feedback mode additionally exposes the feedback JS handler on the web view under the
            // name feedbackService.
            if (feedbackMode) {
                AdStatReporter.report(40496, 0, reportTag, null, 0);
                MetricReporter.report(30028L, posId, 1L, 0L);

                PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class)
                        .addHandler(JsHandlers.FEEDBACK, webView, "feedbackService", activity);
            }
        }
    }

    @Override
    public void reloadPage() {
        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * Steps back through web history first and returns true while there is history. Only on the
     * first page does it send the BACK report and return false, so the host can close.
     */
    @Override
    public boolean onBackPressed() {
        GDTLogger.d("WebviewLandingPageView onBackPressed");
        onBeforeBack();
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (null != reporter && !feedbackMode) {
            reporter.reportEvent(url, PageReporter.BACK);
        }
        return false;
    }

    /**
     * Reports at most once; onDestroy checks the same flag.
     */
    @Override
    public void onPageClosed() {
        if (!pageClosedReported) {
            pageClosedReported = true;
            GDTLogger.i("WebviewLandingPageView onPageClosed report");
            WebViewReporter.INSTANCE.reportPageClosed(webView, posId, reportTag);
        }
    }

    @Override
    public void onResume() {
        GDTLogger.d("WebviewLandingPageView onResume");
        super.onResume();
        if (rewardBar != null) {
            rewardBar.onResume();
        }
        try {
            // The reward UI is refreshed and the view resumed only after onPause really paused it;
            // the reflective call mirrors the one in onPause.
            if (webViewPaused) {
                updateRewardUI();
                if (webView != null && webView.getView() != null) {
                    webView.getView().getClass().getMethod("onResume").invoke(webView.getView(), new Object[]{});
                }
                webViewPaused = false;
            }
        } catch (RuntimeException e1) {
            GDTLogger.e("WebviewLandingPageView InnerBrowser onResume err");
        } catch (Exception e) {
            GDTLogger.e("WebviewLandingPageView InnerBrowser onResume err");
        }
    }

    @Override
    public void onDestroy() {
        GDTLogger.d("WebviewLandingPageView onDestroy");
        // Teardown order: bar, reporter event, the pending close report, then destroySafely last,
        // since reportPageClosed receives the web view.
        super.onDestroy();
        if (rewardBar != null) {
            rewardBar.onDestroy();
        }
        if (reporter != null && !feedbackMode) {
            reporter.reportEvent(url, PageReporter.DESTROY);
        }
        if (!pageClosedReported) {
            pageClosedReported = true;
            WebViewReporter.INSTANCE.reportPageClosed(webView, posId, reportTag);
        }
        if (null != webView) {
            webView.destroySafely();
        }
    }

    /**
     * this.url still holds the previous page during the checks and is replaced only at the end.
     * Example: the first override away from an initial click URL sends the click stats, sets
     * redirected and stamps redirectTime. Later overrides take that path only when the stored url
     * is again a click URL.
     */
    @Override
    public void onOverrideUrlLoading(String url) {
        GDTLogger.d("WebviewLandingPageView onOverrideUrlLoading url: " + url);
        if (ClickUtil.isClickUrl(this.url)) {
            StatTracer.trackEvent(4000003, 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            StatTracer.trackEvent(4003008, 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            TrackStatUtil.track(4003008, adModel.getCl(), adModel.getTraceId(), reportType, reportSubType);
        }
        // Only the error flag is cleared for the new navigation; pageFinished is left as it is
        // here.
        pageErrored = false;
        // reset progress report flags for the next page
        resetPerformanceFlags();
        if (!redirected && ClickUtil.isClickUrl(this.url)) {
            redirected = true;
            GDTLogger.d("WebviewLandingPageView 302 to url:" + url);
            redirectTime = System.currentTimeMillis();
            GDTLogger.d("WebviewLandingPageView 点击到302耗时：" + (redirectTime - clickTime));
            PageReporter.report(1500010, clickTime, posId);
        }
        this.url = url;
    }

    @Override
    public void onPageFinished(String url) {
        GDTLogger.d("WebviewLandingPageView onPageFinished, url: " + url);
        // Runs once, on the first finished load without an error. Later finishes only send the
        // reporter event, the optional performance report and the page-info script.
        if (!pageErrored && !pageFinished) {
            pageFinished = true;
            GDTLogger.d("InnerBrowser PageFinished url=" + url);
            pageFinishedTime = System.currentTimeMillis();
            GDTLogger.d("页面加载完成，耗时：" + (pageFinishedTime - redirectTime));
            StatTracer.trackEvent(4003010, 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            TrackStatUtil.track(4003010, adModel.getCl(), adModel.getTraceId(), reportType, reportSubType);
            if (feedbackMode) {
                AdStatReporter.report(40497, 0, reportTag, null, 0);
                MetricReporter.report(30029L, posId, 1L, 0L);

            } else {
                if (null != progressWidget) {
                    hideTitleBar();
                    progressWidget.showContent();
                }
            }
            listener.onPageLoaded();
        }
        if (null != reporter && !feedbackMode) {
            reporter.reportEvent(url, PageReporter.PAGE_FINISHED);
        }
        // With the inject-in-finished setting on, this is the only place the page-started
        // performance report is sent.
        if (isWebviewPerformanceInjectInFinished()) {
            WebViewReporter.INSTANCE.reportPageStarted(webView, posId, clickTime, clickSeq, clickFlag);
        }
        if (webView != null) {
            // The script builds a JSON string with the title, the first 100 characters of body
            // text, the location and one image URL. The image is the first with a width/height
            // ratio between 0.5 and 2 and a width over 200, else the first image. Example: a
            // 400x300 image has ratio 1.33 and is chosen.
            webView.evaluateJavascript("var title=document.title||'';var description=document.body&&document.body.innerText.slice(0,100).replace(/\\n/g,'').trim()||'';var imageList=document.getElementsByTagName('img');var imageResult='';var urlInfoList=Array.from(imageList).map(function(imageDom,index){return{url:imageDom.src,width:imageDom.width,height:imageDom.height}});fitUrlList=urlInfoList.filter(function(urlInfo,index){var rate=urlInfo.width/urlInfo.height;return rate>0.5&&rate<2&&urlInfo.width>200});console.log(urlInfoList);if(fitUrlList.length>0){imageResult=fitUrlList[0].url}else{imageResult=urlInfoList[0]&&urlInfoList[0].url}JSON.stringify({title:title,description:description,imageResult:imageResult,url:location.href});",
                    new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        if (pageInfoCallback != null) {
                            try {
                                // The result arrives as an escaped JSON string literal. Stripping
                                // the backslashes and cutting from the first { to the last }
                                // recovers the object text; a missing brace makes substring throw,
                                // which the generic catch logs.
                                String str = value.replace("\\", "");
                                int startIndex = str.indexOf("{");
                                int endIndex = str.lastIndexOf("}");
                                JSONObject jsonObject = new JSONObject(str.substring(startIndex, endIndex + 1));
                                String title = jsonObject.optString("title");
                                String imageResult = jsonObject.optString("imageResult");
                                String actionUrl = jsonObject.optString("url");

                                String description = jsonObject.optString("description");
                                pageInfoCallback.onPageInfo(title, actionUrl, description, imageResult);
                            } catch (JSONException e) {
                                GDTLogger.e(e.getMessage());
                            } catch (Exception e) {
                                GDTLogger.e(e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        GDTLogger.d("WebviewLandingPageView onPageStarted url: " + url);
        // Sent on start only when the finish-time setting is off and the URL is not a click CGI;
        // this also arms the one-shot progress report for this page.
        if (!isWebviewPerformanceInjectInFinished() && !PageReporter.isClickCgi(url)) {
            GDTLogger.d("WebviewLandingPageView onPageStarted, not clickCgi.");
            WebViewReporter.INSTANCE.reportPageStarted(webView, posId, clickTime, clickSeq, clickFlag);
            progressReportArmed = true;
        }
        if (null != reporter && !feedbackMode) {
            reporter.reportEvent(url, PageReporter.PAGE_STARTED);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        GDTLogger.d("WebviewLandingPageView onProgressChanged progress: " + progress);
        // At 100 the progress bar is hidden instead of being set; the listener still receives
        // every value.
        if (progress == 100) {
            if (null != progressWidget) {
                progressWidget.hideProgress();
            }
        } else {
            if (null != progressWidget) {
                progressWidget.setProgress(progress);
            }
        }
        listener.onProgress(progress);
        // Short-circuit order matters: shouldReportProgress consumes its single shot only when the
        // finish-time setting is off.
        if (!isWebviewPerformanceInjectInFinished()
                && shouldReportProgress()) {
            WebViewReporter.INSTANCE.reportProgress(webView, posId, clickTime, clickSeq, clickFlag);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (null != reporter && !feedbackMode) {
            reporter.reportEvent("", PageReporter.ERROR);
        }
        // Click-URL failures go to ClickErrorReporter with a sub-code chosen by whether the device
        // currently has network connectivity.
        if (ClickUtil.isClickUrl(failingUrl)) {
            ClickErrorReporter.report(
                    failingUrl,
                    adModel.getTraceId(),
                    adModel.getCl(),
                    clickTime,
                    errorCode,
                    !NetworkUtils2.isConnected(GDTADManager.getInstance().getAppContext()) ? 301 : 412,
                    3);
        }
        // Only an error on the current page sets pageErrored, which blocks onPageFinished's
        // one-time block until the next overridden load clears it. failingUrl is used as non-null
        // here.
        if (failingUrl.equals(url)) {
            StatTracer.trackEvent((4003009), 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            TrackStatUtil.track(4003009, adModel.getCl(), adModel.getTraceId(), reportType, reportSubType);
            pageErrored = true;
        }
    }

    @Override
    public void onReceivedHttpError(int statusCode, String failingUrl) {
        // Same handling as onReceivedError for HTTP status errors, using a different
        // connected-case sub-code and sending no reporter ERROR event.
        if (ClickUtil.isClickUrl(failingUrl)) {
            ClickErrorReporter.report(
                    failingUrl,
                    adModel.getTraceId(),
                    adModel.getCl(),
                    clickTime,
                    statusCode,
                    !NetworkUtils2.isConnected(GDTADManager.getInstance().getAppContext()) ? 301 : 311,
                    3);
        }
        if (failingUrl.equals(url)) {
            StatTracer.trackEvent((4003009), 0, ClickStatUtils.buildParams(reportTag, null, clickTime));
            TrackStatUtil.track(4003009, adModel.getCl(), adModel.getTraceId(), reportType, reportSubType);
            pageErrored = true;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        GDTLogger.d("WebviewLandingPageView onReceivedTitle title:" + title);
        // Ads whose extra JSON has type "information" keep their title: the widget is not updated
        // and the listener is not called.
        boolean isInformationType = adModel.getExtraJson().has("type") &&
                "information".equals(adModel.getExtraJson().optString("type"));
        if (isInformationType) {
            return;
        }
        if (null != progressWidget) {
            // An empty page title falls back to the ad's default title on the widget, while the
            // listener still receives the raw value.
            if (TextUtils.isEmpty(title)) {
                progressWidget.setTitle(adModel.getDefaultTitle());
            } else {
                progressWidget.setTitle(title);
            }
        }
        listener.onTitle(title);
    }

    @Override
    public boolean onShowFileChooser(final ValueCallback<Uri[]> filePathCallback, final Intent intent) {
        if (filePathCallback != null && intent != null) {
            WebviewLandingPageView.this.filePathCallback = filePathCallback;
            WebviewLandingPageView.this.activity.startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> uploadCallback, final Intent intent) {
        if (uploadCallback != null && intent != null) {
            WebviewLandingPageView.this.uploadCallback = uploadCallback;
            // Request code 2 pairs with the single-Uri branch of onActivityResult.
            WebviewLandingPageView.this.activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * A null value is delivered when the user cancels or no data comes back. Each callback is
     * cleared after use, so it fires once; any throwable is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (1 == requestCode && filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri result = data.getData();
                    if (result != null) {
                        results = new Uri[]{result};
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else if (2 == requestCode && uploadCallback != null) {
                Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on touch and cleared by the reset task one check gap after the last touch; read by
     * restoreClickRewardState and updateRewardUI.
     */
    private volatile boolean touched = false;
    /**
     * Throttles the touch stat to one event per second.
     */
    private long lastTouchTime = 0l;
    /**
     * A single instance, so removeCallbacks in scheduleRewardFlagCheck can cancel the pending run
     * before a new one is posted.
     */
    private final RewardFlagResetTask task = new RewardFlagResetTask();

    /**
     * Each touch reposts the reset task, so touched stays true until the gap (default 10000 ms)
     * passes with no touch. Touches at 0, 500 and 1200 ms produce the stat at 0 and 1200 only. The
     * immediate click reward runs only when the reward is not ignored and the switch is on.
     */
    private void onWebViewTouched() {
        touched = true;
        if (rewardBar != null) {
            rewardBar.updateStage(11);
        }
        scheduleRewardFlagCheck(true);
        int code = shouldIgnoreLandingPageReward() ? 1 : 0;
        if (System.currentTimeMillis() - lastTouchTime > 1000) {
            lastTouchTime = System.currentTimeMillis();
            StatTracer.trackEvent(1022305, 0, reportTag,
                    new ReportParams().put("code", code));
        }
        if (code == 0 && SettingsManager.getBoolean(posId, "enableLbClickRewardOnTouch", 1, 1)) {
            GDTLogger.i("WebviewLandingPageView clickRewardOnTouch switch ON, triggerExtraClickRewardImmediately");
            triggerClickRewardImmediately();
        } else {
            GDTLogger.i("WebviewLandingPageView clickRewardOnTouch switch OFF or ignore=" + (code != 0) + ", use legacy path");
        }
    }

    /**
     * One-shot: does nothing once clickRewarded is set or when only-order reward is configured.
     */
    private void triggerClickRewardImmediately() {
        if (clickRewarded) {
            GDTLogger.i("WebviewLandingPageView triggerExtraClickRewardImmediately skipped, already rewarded");
            return;
        }
        if (supportsOnlyOrderReward()) {
            GDTLogger.i("WebviewLandingPageView triggerExtraClickRewardImmediately skipped, onlyOrderReward");
            return;
        }
        GDTLogger.i("WebviewLandingPageView triggerExtraClickRewardImmediately executing");
        clickRewarded = true;
        updateRewardUI();
    }

    /**
     * The first part marks the click stage and sends its callback once. The second part grants the
     * order reward only while touched is set and order reward is supported, by comparing the base
     * class's costTime to the interval.
     */
    private void updateRewardUI() {
        if (rewardBar == null) {
            GDTLogger.i("not reward feature!");
            return;
        }
        GDTLogger.i("LandingPageClickAndOrderRewardBar updateRewardUI ClickReward ? " + clickRewarded);
        if (clickRewarded && !supportsOnlyOrderReward()) {
            rewardBar.updateStage(10);
            if (SettingsManager.getBoolean(posId, "enableLbRealtimeCallbackExtraClickReward", 1, 1)) {
                try {
                    if (!clickRewardCallbackSent && callback != null) {
                        clickRewardCallbackSent = true;
                        JSONObject data = JsonUtil2.create();
                        JsonUtil2.putBoolean(data, "extraRewardPageClicked", true);
                        callback.onRewardEvent(data);
                    }
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        }
        if (!touched || (!supportsOrderReward() && !supportsOnlyOrderReward())) {
            return;
        }
        long delay = getOrderRewardInterval();
        GDTLogger.i("LandingPageClickAndOrderRewardBar cost = " + costTime + " interval = " + delay);
        // Example: an interval of 30 seconds gives 30000 ms; costTime 31000 sets orderRewarded and
        // stage 21, while costTime 5000 leaves stage 20.
        if (costTime >= delay) {
            orderRewarded = true;
            rewardBar.updateStage(21);
            if (SettingsManager.getBoolean(posId, "enableLbRealtimeCallbackOrderReward", 1, 1)) {
                try {
                    if (!orderRewardCallbackSent && callback != null) {
                        orderRewardCallbackSent = true;
                        JSONObject data = JsonUtil2.create();
                        JsonUtil2.putBoolean(data, "extraRewardPageOrder", true);
                        callback.onRewardEvent(data);
                    }
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        } else {
            rewardBar.updateStage(20);
        }
    }

    /**
     * Removes any pending reset first so at most one is queued; false only cancels. Before the web
     * view exists this does nothing.
     */
    private void scheduleRewardFlagCheck(boolean needDelayCheck) {
        if (webView != null && webView.getView() != null) {
            webView.getView().removeCallbacks(task);
            if (needDelayCheck) {
                webView.getView().postDelayed(task, SettingsManager.getInt("landingPageRewardFlagCheckGap", 10000));
            }
        }
    }

    /**
     * One-shot guards so each realtime reward callback reaches the host only once per page
     * instance.
     */
    private volatile boolean clickRewardCallbackSent = false;

    private volatile boolean orderRewardCallbackSent = false;

    /**
     * True, meaning no interception is needed for click reward, when reward info is empty, click
     * reward is unsupported or it was already rewarded.
     */
    private boolean shouldIgnoreFirstJumpForClickReward() {
        String info = this.rewardInfo;
        if (TextUtils.isEmpty(info)) {
            return true;
        }
        JSONObject json = JsonUtil2.parse(info);
        boolean support = JsonUtil2.getBoolean(json, "supportLandingPageClickReward");
        GDTLogger.i("[ignoreInjectFirstJumpDataForOnlyClickReward] landing page click support ?" + support);
        if (!support) {
            return true;
        }
        boolean already = JsonUtil2.getBoolean(json, "landingPageClickRewarded");
        GDTLogger.i("[ignoreInjectFirstJumpDataForOnlyClickReward] landing page click had rewarded ?" + already);
        return already;
    }

    /**
     * Reads supportLandingPageOnlyOrderReward from rewardInfo, reparsing on each call; false when
     * there is no reward info.
     */
    private boolean supportsOnlyOrderReward() {
        String info = this.rewardInfo;
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        JSONObject json = JsonUtil2.parse(info);
        boolean support = JsonUtil2.getBoolean(json, "supportLandingPageOnlyOrderReward");
        if (support) {
            GDTLogger.e("[supportLandingPageOnlyOrderReward] support landing page only order reward");
            return true;
        }
        return false;
    }

    /**
     * Reads supportLandingPageOrderReward the same way; false when there is no reward info.
     */
    private boolean supportsOrderReward() {
        String info = this.rewardInfo;
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        JSONObject json = JsonUtil2.parse(info);
        boolean support = JsonUtil2.getBoolean(json, "supportLandingPageOrderReward");
        if (support) {
            GDTLogger.e("[supportLandingPageOrderReward] support landing page order reward");
            return true;
        }
        return false;
    }

    /**
     * The JSON value is in seconds and converted to ms; an empty info string or a zero/missing
     * value gives 60000 ms. Example: 45 becomes 45000.
     */
    private long getOrderRewardInterval() {
        String info = this.rewardInfo;
        if (TextUtils.isEmpty(info)) {
            return 60000l;
        }
        JSONObject json = JsonUtil2.parse(info);
        long time = JsonUtil2.getLong(json, "orderRewardCheckInterval") * 1000L;
        if (time != 0) {
            return time;
        } else {
            return 60000l;
        }
    }

    /**
     * True when order reward is unsupported, or when the page was both ordered and click-rewarded.
     */
    private boolean shouldIgnoreFirstJumpForOrderReward() {
        JSONObject json = JsonUtil2.parse(rewardInfo);
        if (!supportsOrderReward()) {
            GDTLogger.i("[ignoreInjectFirstJumpDataForOrderReward] order not support");
            return true;
        }
        boolean support = JsonUtil2.getBoolean(json, "landingPageOrdered")
                && JsonUtil2.getBoolean(json, "landingPageClickRewarded");
        GDTLogger.i("[ignoreInjectFirstJumpDataForOrderReward] order both rewarded? " + support);
        return support;
    }

    /**
     * True when only-order reward is unsupported or the page was already ordered.
     */
    private boolean shouldIgnoreFirstJumpForOnlyOrderReward() {
        JSONObject json = JsonUtil2.parse(rewardInfo);
        if (!supportsOnlyOrderReward()) {
            GDTLogger.i("[ignoreInjectFirstJumpDataForOnlyOrderReward] order not support");
            return true;
        }
        boolean support = JsonUtil2.getBoolean(json, "landingPageOrdered");
        GDTLogger.i("[ignoreInjectFirstJumpDataForOnlyOrderReward] order rewarded? " + support);
        return support;
    }

    /**
     * True when there is no reward info or no reward kind is supported. Otherwise the answer is
     * landingPageClickRewarded alone, even for order-only setups.
     */
    private boolean shouldIgnoreLandingPageReward() {
        String info = this.rewardInfo;
        if (TextUtils.isEmpty(info)) {
            return true;
        }
        JSONObject json = JsonUtil2.parse(info);
        boolean supportClick = JsonUtil2.getBoolean(json, "supportLandingPageClickReward");
        boolean supportOrder = JsonUtil2.getBoolean(json, "supportLandingPageOrderReward");
        boolean supportOnlyOrder = JsonUtil2.getBoolean(json, "supportLandingPageOnlyOrderReward");
        if (supportClick || supportOrder || supportOnlyOrder) {
            boolean already = JsonUtil2.getBoolean(json, "landingPageClickRewarded");
            GDTLogger.i("[ignoreLandingPageRewardLogic] landing page click had rewarded ?" + already);
            return already;
        }
        GDTLogger.e("[ignoreLandingPageRewardLogic] not support landing page click");
        return true;
    }

    /**
     * Runs one check gap after the last touch: clears touched and moves the bar to stage 12.
     */
    private class RewardFlagResetTask implements Runnable {
        @Override
        public void run() {
            touched = false;
            if (rewardBar != null) {
                rewardBar.updateStage(12);
            }
        }
    }

    /**
     * Once clickRewarded is true it stays true. Otherwise it takes the current touched value, so a
     * touch inside the gap counts as a click when the page pauses.
     */
    private void restoreClickRewardState() {
        if (shouldIgnoreLandingPageReward()) {
            return;
        }
        if (rewardBar == null) {
            return;
        }
        if (clickRewarded) {
            return;
        }
        clickRewarded = touched;
    }

    @Override
    public long getBrowserPageTime() {
        // With this setting on and a reward bar present, the page time comes from the bar;
        // otherwise the base class value is used.
        if (SettingsManager.getBoolean("enableCountdownTimeNewStyle", 1, 1)) {
            if (rewardBar != null) {
                long pageTime = rewardBar.getPageTime();
                GDTLogger.i("WebviewLandingPageView getBrowserPageTime" + pageTime);
                return pageTime;
            }
        }
        return super.getBrowserPageTime();
    }

    @Override
    public boolean canClose() {
        // Without a reward bar this always returns false; otherwise the bar decides.
        return rewardBar != null && rewardBar.canClose(WebviewLandingPageView.this);
    }
}
