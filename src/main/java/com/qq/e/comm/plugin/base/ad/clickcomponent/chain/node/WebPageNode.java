/*
 * Handles a click by opening an in-app web landing page. It launches either a custom web view
 * through the router or an explicit intent to a browser activity, carrying the URL, ad JSON,
 * playback, reward and callback extras. isApplicable decides whether the node runs at all.
 * handleJump picks the URL in this order: the mqq landing page, the destination URL, then a Velen
 * preload URL that overrides both. It starts the page and returns an integer code that the chain
 * uses to decide what follows. The private helpers supply the mqq decision, the reward-blocking
 * rule and the reward click extras.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkdownloader.AutoDownloadChecker;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.LandingPageErrorReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.JumpoutRewardChecker;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallbackRegistry;
import com.qq.e.comm.plugin.base.ad.landingpage.webpage.LandingPageUtil;
import com.qq.e.comm.plugin.base.router.ActivityRouter;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.plugin.util.ActivityUtils;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.plugin.velen.VelenPreloadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.Locale;

import org.json.JSONObject;

public class WebPageNode extends AbsJumpNode {
    public WebPageNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    /**
     * Both branches need clickInfo.i() == 3. For splash ads clickInfo.y() must also be true. For
     * every other ad type the rewardUseMqqLandingPage setting, which defaults to on, must be
     * enabled instead.
     */
    private boolean shouldUseMqqLandingPage() {
        boolean splashMqq = clickInfo.y() && clickInfo.i() == 3 && clickInfo.c().b == AdType.SPLASH;
        boolean rewardMqq = SettingsManager.a(appContext,
                "rewardUseMqqLandingPage",
                1, 1) && clickInfo.i() == 3 && clickInfo.c().b != AdType.SPLASH;
        return splashMqq || rewardMqq;
    }

    /**
     * Either condition blocks. For example, if G() is true the first setting defaults to on, so
     * the result is true. If only H() is true, the countdown setting defaults to 0 and the result
     * is false unless that setting is turned on.
     */
    private boolean shouldBlockNextNodeForLandingPageReward() {
        boolean isLandingPageExtraReward = clickInfo.G();
        boolean isLandingPageCountDown = clickInfo.H();
        boolean enableLandingPageRewardIgnoreMarketDownload = SettingsManager.a(appContext, "enableLandingPageRewardIgnoreMarketDownload", 1, 1);
        boolean enableLandingPageRewardIgnoreMarketDownloadIfCountdown = SettingsManager.a(appContext, "enableLandingPageRewardIgnoreMarketDownloadIfCountdown", 0, 1);
        GDTLogger.i(this.nodeName + " shouldBlockNextNodeForLandingPageReward, isLandingPageExtraReward = "
                + isLandingPageExtraReward + ", enableLandingPageRewardIgnoreMarketDownload = " + enableLandingPageRewardIgnoreMarketDownload + ", isLandingPageCountDown = "
                + isLandingPageCountDown + ", enableLandingPageRewardIgnoreMarketDownloadIfCountdown = " + enableLandingPageRewardIgnoreMarketDownloadIfCountdown);
        return (isLandingPageExtraReward && enableLandingPageRewardIgnoreMarketDownload)
                || (isLandingPageCountDown && enableLandingPageRewardIgnoreMarketDownloadIfCountdown);
    }

    @Override
    public boolean isApplicable() {
        // When A() is true or WebPageNodeForceHandle is switched off, the node applies only if
        // ClickUtil.e returns 1. Otherwise it always applies.
        if (clickInfo.A()
                || !SettingsManager.a(appContext, "WebPageNodeForceHandle", 1, 1)) {
            return ClickUtil.e(clickInfo) == 1;
        }
        return true;
    }

    @Override
    public int handleJump(JumpNodeContext context) {
        Context clickContext = clickInfo.b().b();
        String url = clickInfo.n();
        Activity launchActivity = null;
        // If the ad JSON has no mqq_landing_page field, optString yields an empty string, which
        // the empty-URL report below catches on the intent path.
        boolean useMqqLandingPage = shouldUseMqqLandingPage();
        if (useMqqLandingPage) {
            url = clickInfo.d().F().optString("mqq_landing_page");
        } else if (clickInfo.l()) {
            url = clickInfo.k();
            GDTLogger.d(String.format(Locale.getDefault(),
                    "WebPageNode url destUrl:%s", url));
        }
        // Splash clicks never count as dual or triple opens, whatever z() returns.
        boolean isTripleOrDualClick = (clickInfo.x() != AdType.SPLASH) && clickInfo.z();
        boolean isUseQbWebview = clickInfo.d().aD();
        // 是否使用自定义的
        boolean canUseCustomView = isUseQbWebview || clickInfo.c().b == AdType.SPLASH;
        boolean USE_CUSTOM_WEBVIEW_SWITCH = SettingsManager.a(clickInfo.c().c, "useCustomWebView", 1, 1);
        GDTLogger.d("WebPageNode, isUseQbWebview = " + isUseQbWebview + "， USE_CUSTOM_WEBVIEW_SWITCH = " + USE_CUSTOM_WEBVIEW_SWITCH);
        // A custom view needs two things: the ad flag or a splash ad, and the useCustomWebView
        // switch. The switch is looked up by placement id and defaults to on.
        canUseCustomView = canUseCustomView && USE_CUSTOM_WEBVIEW_SWITCH;
        String routerTarget = clickInfo.d().A();
        // If the router declines or fails, control falls to the intent path. Each path records its
        // own stat event.
        if (canUseCustomView && ActivityRouter.a().a(clickContext, url, routerTarget)) {
            GDTLogger.d("jump to custom webView");
            StatTracer.trackEvent(4003036, 0,
                    ClickStatUtils.a(clickInfo, null));
        } else {
            StatTracer.trackEvent(4003037, 0,
                    ClickStatUtils.a(clickInfo, null));
            // This call also preloads resources when Velen is enabled, so it runs only on the
            // intent path. A non-empty result replaces even the mqq URL.
            String velenUrl = getVelenPreloadUrl();
            boolean useVelen = !TextUtils.isEmpty(velenUrl);
            if (useVelen) {
                url = velenUrl;
            }
            // An empty URL is reported, and the intent below is still built and started. The
            // auto-download marker is appended only to a non-empty, non-mqq URL.
            if (TextUtils.isEmpty(url)) {
                ClickReporter.a(clickInfo, -4, nodeName, -4001);
                LandingPageErrorReporter.a("landingPageError", "webviewUrlEmpty");
            } else if (!useMqqLandingPage && AutoDownloadChecker.a(adJson, clickInfo.b().h(), appContext)) {
                url = UrlUtils.c(url, "_autodownload", "1");
            }
            try {
                Intent intent = new Intent();
                // The target activity class is resolved from the ad data, not hard-coded.
                String className = ClickUtil.a(LandingPageUtil.a(clickInfo.d()));
                intent.setClassName(clickContext, className);
                intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
                // need_gesture_back is passed only for SDK version codes of 270 or higher, and
                // falls back to false when d() is null.
                if (SDKStatus.getSDKVersionCode() >= 270) {
                    intent.putExtra("need_gesture_back", clickInfo.d() != null ? clickInfo.d()
                            .ab() : false);
                }
                intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
                intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
                intent.putExtra("url", url);
                intent.putExtra("clickurl", clickInfo.n());
                intent.putExtra("clickStartTime", System.currentTimeMillis());
                intent.putExtra("adInfo", adJson.toString());
                intent.putExtra("posId", clickInfo.c().c);
                intent.putExtra("templateData", com.qq.e.comm.plugin.util.AdUtil.a(clickInfo));

                intent.putExtra("isMarketJumpAndH5DualOpen", isTripleOrDualClick);
                ClickInfo.PlaybackState ps = clickInfo.q();
                if (ps != null) {
                    // These let the landing page resume the video at the same position and with
                    // the same mute state.
                    intent.putExtra("currentPosition", ps.a()); // 视频进度
                    intent.putExtra("detailPageMuted", ps.a); // 回调当前视频是否无声开关
                }
                LandingPageCallback lpCallback = clickInfo.F();
                if (lpCallback != null) {
                    // A callback object cannot be put into an Intent, so it is registered under a
                    // generated int id and only that id is sent.
                    int callbackId = IdGenerator.a();
                    LandingPageCallbackRegistry.a(callbackId, lpCallback);
                    intent.putExtra("lpCallback", callbackId);
                }
                AdType type = clickInfo.c().b;
                // A null ad type falls back to IDLE_AD, so the extra is always set.
                intent.putExtra("adType", (type == null ? AdType.IDLE_AD : type).b());
                intent.putExtra("useVelen", useVelen);

                final Pair<Integer, String> deepLinkWithErr = clickInfo.r() != null ? clickInfo.r().a : null;
                intent.putExtra("deeplinkCancelled", clickInfo.j());
                // The value is false whenever the deep link error carries a non-empty message.
                // Otherwise it is the negation of l(). For example, no error and l() false gives
                // true, while an error text of "x" gives false.
                intent.putExtra("shouldReportClick", deepLinkWithErr != null && !TextUtils.isEmpty(deepLinkWithErr.second) ? false : (!clickInfo.l()));

                if (clickInfo.w() != null) {
                    intent.putExtra("rewardLeftTime", clickInfo.w().a);
                }
                if (clickInfo.c().b == AdType.REWARDVIDEOAD && clickInfo.h() != null) {
                    intent.putExtra("needCloseAd",
                            clickInfo.h().a() == 1);
                }
                if (JumpoutRewardChecker.a(clickInfo)) {
                    GDTLogger.i("canShowJumpoutRewardView putExtra true");
                    intent.putExtra("canShowJumpoutRewardView", true);
                }
                putRewardClickParams(intent);
                launchActivity = ActivityUtils.a(clickContext);
                // startActivityForResult is used only when an Activity was found and h() is
                // non-null with h().b() true. Every other case starts the page as a new task,
                // which a non-Activity context requires.
                if (launchActivity
                        == null || clickInfo.h() == null || !clickInfo.h().b()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When d().ac() is true, any existing task is also cleared before the page
                    // opens.
                    if (clickInfo.d() != null && clickInfo.d().ac()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    if (clickContext != null) {
                        clickContext.startActivity(intent);
                    } else if (SettingsManager.d(appContext)) {
                        GDTADManager.getInstance().getAppContext().startActivity(intent);
                        GDTLogger.i("start webView use appContext");
                    } else {
                        GDTLogger.i("start webView fail, context is null");
                    }
                } else {
                    launchActivity.startActivityForResult(intent, 0);
                }
            } catch (Throwable throwable) {
                GDTLogger.e("startActivity error", throwable);
            }
            // The slide transition applies only when an Activity was found and the
            // splash_slide_animation_allowed setting, off by default, is on.
            if (launchActivity != null && SettingsManager.a("splash_slide_animation_allowed", 0, 1)) {
                Pair<Integer, Integer> animationPair = clickInfo.b().j();
                if (animationPair != null) {
                    launchActivity.overridePendingTransition(animationPair.first, animationPair.second);
                }
            }
            // A Velen launch returns 3 at once, skipping the dual-open, multi-link and l() checks
            // below.
            if (useVelen) {
                return 3;
            }
        }
        // A dual or triple open returns 2 unless the landing-page reward rule blocks it, in which
        // case evaluation falls through to the next checks.
        if (isTripleOrDualClick) {
            if (shouldBlockNextNodeForLandingPageReward()) { // 落地页奖励需要阻断links
                GDTLogger.i(nodeName + " isMarketJumpAndH5DualOpen , but hit landingPageReward， chain stop");
            } else {
                return 2;
            }
        }
        // When A() is true the result is 2, unless enableMultiLinkAdIgnoreDirectLaunch (on by
        // default) is set and either reward flag G() or H() is true.
        if (clickInfo != null && clickInfo.A()) {
            boolean blockForDualOrTripleLink = SettingsManager.a(appContext, "enableMultiLinkAdIgnoreDirectLaunch", 1, 1);
            if (blockForDualOrTripleLink && (clickInfo.G() || clickInfo.H())) { // 多链路广告需要阻断links
                GDTLogger.i(nodeName + " isDualOrTripleLink , but hit landingPageReward， chain stop");
            } else {
                return 2;
            }
        }
        // Reached when no earlier return fired: the result is 1 when l() is true and 4 otherwise.
        if (clickInfo != null && clickInfo.l()) {
            return 1;
        }
        return 4;
    }

    @Override
    public void prepare(JumpNodeContext context) {
        super.prepare(context);
    }

    /**
     * Serializes the reward feature info from w() into a JSON string extra. It adds nothing when
     * the click info, the intent or that info is null.
     */
    private void putRewardClickParams(Intent intent) {
        if (clickInfo
                == null || intent == null) {
            return;
        }
        ClickInfo.RewardFeatureInfo rewardFeatureInfo = clickInfo
                .w();
        if (rewardFeatureInfo
                == null) {
            return;
        }
        JSONObject params = ClickInfo.RewardFeatureInfo
                .a(rewardFeatureInfo);
        GDTLogger.i("passLandingPageClickRewardParams: " + JsonUtil2
                .c(params));
        intent.putExtra("rewardClickParams", JsonUtil2
                .c(params));
    }

    /**
     * Runs only when the Velen helper is available and velen_switch (off by default) is on. It
     * preloads resources for p() and cancels pending tasks before asking for the page URL, so
     * these side effects happen even when no URL comes back. A non-empty URL is reported and
     * returned; every other case returns an empty string.
     */
    public String getVelenPreloadUrl() {
        if (VelenHelper.a() && SettingsManager.a("velen_switch", 0, 1)) {
            VelenHelper.b().preloadResourcesToRam(VelenPreloadUtil.a(clickInfo.p()));
            VelenHelper.b().cancelPendingTask();
            String url = VelenHelper.b().getVelenPreloadPageUrl(clickInfo.p());
            if (!TextUtils.isEmpty(url)) {
                ClickReporter.a(133016, clickInfo);
                return url;
            }
        }
        return "";
    }
}
