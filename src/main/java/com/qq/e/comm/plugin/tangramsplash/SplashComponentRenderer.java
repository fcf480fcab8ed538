/*
 * Builds and lays out the auxiliary views that sit on top of a splash ad: bottom float buttons, a
 * custom logo strip, a limited-ad view, gold coins, a button guide, a coupon card, the ad label
 * text and a preload container. Each public method reads its data and target views from fields of
 * a SplashView held only weakly, and returns early once that view has been released. New views are
 * added straight into the SplashView, wired to its shared click listener (splashInfo), and the
 * float-button variants are also registered with the controller's view tracker. Coupon creation
 * and removal, and gold-coin insertion, are posted to the root so they run later rather than
 * inline.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.base.ad.model.CouponInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.interactive.tilt.TiltInteractionHelper;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.tangramsplash.widget.ButtonGuideView;
import com.qq.e.comm.plugin.tangramsplash.widget.CornerFloatView;
import com.qq.e.comm.plugin.tangramsplash.widget.DynamicFloatView;
import com.qq.e.comm.plugin.util.AccessibilityUtil;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.coupons.CouponsView;
import com.tencent.ams.tangram.device.TADDeviceTypeCompat;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 闪屏附属组件渲染器 - 负责各种浮层组件的创建和布局
 * 包括：浮层按钮、自定义Logo、广告标识文字、优惠券等辅助视图
 */
public class SplashComponentRenderer {
    /**
     * Weak so the renderer never keeps a dismissed splash alive; every method calls get() and
     * stops on null, and posted runnables call it again when they run.
     */
    private final WeakReference<SplashView> splashViewRef;
    /**
     * Used only for its view tracker, which every float button variant is registered with after it
     * is added.
     */
    private final SplashAdController adController;

    public SplashComponentRenderer(WeakReference<SplashView> splashViewRef, SplashAdController adController) {
        this.splashViewRef = splashViewRef;
        this.adController = adController;
    }

    // ========== 私有方法区域 ==========

    private void renderDynamicFloatView() {
        // Bottom-centred text float button, used by renderByType for type 1 and as the fallback
        // whenever the APNG button cannot be shown.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdInfo2 adInfo2 = splashView.adInfo;
        if (adInfo2 == null) {
            return;
        }
        // When skipEnabled is set, no built-in button is created; the log names this as the custom
        // float view case.
        if (splashView.skipEnabled) {
            GDTLogger.i("developer uses custom dynamic float view");
            return;
        }
                    // A new view is created on each call and replaces the field, so calling this
                    // twice adds a second button rather than reusing the first.
                    splashView.interactiveWidgetA = new DynamicFloatView(splashView.getContext());
                    if (splashView.interactiveWidgetA.getParent() != null) {
                        ViewUtil.removeFromParent(splashView.interactiveWidgetA);
                    }
                    splashView.interactiveWidgetA.setFloatText(adInfo2.getFloatText());
                    splashView.interactiveWidgetA.setId(7);
                    splashView.interactiveWidgetA.setOnClickListener(splashView.splashInfo);
                    // Padding is 23dp left and right and 3dp top and bottom, each converted
                    // separately with dp2px.
                    splashView.interactiveWidgetA
                            .setPadding(DensityUtil.dp2px(splashView.getContext(), 23), DensityUtil.dp2px(splashView.getContext(), 3),
                                    DensityUtil.dp2px(splashView.getContext(), 23), DensityUtil.dp2px(splashView.getContext(), 3));
                    LayoutParams lp =
                            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The default is replaced only by a strictly positive configured margin, so a
                    // zero or negative config value keeps the default.
                    int bottomMargin = 17241; // 默认底部间距
                    if (splashView.floatButtonConfig != null) {
                        if (splashView.floatButtonConfig.getBottomMargin() > 0) {
                            bottomMargin = splashView.floatButtonConfig.getBottomMargin(); // 使用配置中的底部间距
                        }
                    }
                    // The margin goes through toVerticalPx, not dp2px, so both the default and the
                    // configured value are in the unit that helper scales from.
                    lp.bottomMargin = DensityUtil.toVerticalPx(splashView.getContext(), bottomMargin);
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // Any non-null extension entry under key 3 switches the button to its extended
                    // style, whatever the entry holds.
                    if (adInfo2.getExtInfo(3) != null) {
                        splashView.interactiveWidgetA.enableExtStyle();
                    }
                    splashView.addView(splashView.interactiveWidgetA, lp);
                    // Tracking is registered only after the view has been added to the splash.
                    adController.getViewTracker().addTrackedView(splashView.interactiveWidgetA);
    }

    // ========== 公开方法区域 ==========

    /**
     * 获取广告标识文字的顶部间距
     */
    public int getLogoBottomOffset() {
        // The result is used by renderAdLogoText as the top margin of the label, not as a bottom
        // offset.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return 0;
        }
        int logoBottomOffsetDp = 24;
        // 24dp plus the top safe-area inset; for example at density 3 with an 80px inset this
        // returns 72 + 80 = 152 px.
        return DensityUtil.dp2px(splashView.getContext(), logoBottomOffsetDp) + SafeAreaUtil.getTopInset(splashView.getContext());
    }

    /**
     * 渲染自定义Logo浮层
     */
    public void renderCustomLogo() {
        // Does nothing when floatView is null; otherwise it picks one of two ways to attach it,
        // depending on landingEnabled.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        
        if (splashView.floatView != null) {
            // With landingEnabled the float view is shown and attached directly, without its own
            // layout params, and takes the shared click listener.
            if (splashView.landingEnabled) {
                splashView.floatView.setVisibility(View.VISIBLE);
                if (splashView.floatView.getParent() == null) {
                    splashView.addView(splashView.floatView);
                }
                splashView.floatView.setOnClickListener(splashView.splashInfo);
            } else {
                // Android allows a view only one parent, so it has to be detached before being
                // wrapped in the new frame below.
                if (splashView.floatView.getParent() != null) {
                    ViewUtil.removeFromParent(splashView.floatView);
                }
                // Otherwise the float view is wrapped in a fresh full-width frame pinned to the
                // bottom, which gets id 6 in place of the float view.
                splashView.overlayFrame = new FrameLayout(splashView.getContext());
                LayoutParams floatViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                floatViewLp.gravity = Gravity.BOTTOM;
                splashView.overlayFrame.addView(splashView.floatView);
                splashView.overlayFrame.setId(6);
                // The frame takes the click listener only when this setting is on; otherwise
                // clicks on the logo strip are not routed to splashInfo.
                if (SettingsManager
                        .isSwitchOn("isCustomLogoClickable",
                                0, 1)) {
                    splashView.overlayFrame.setOnClickListener(splashView.splashInfo);
                }
                // Each call in this branch builds a new overlayFrame and adds it, replacing the
                // field.
                splashView.addView(splashView.overlayFrame, floatViewLp);
            }
        }
    }

    /**
     * 渲染限时广告组件
     */
    public void renderLimitAdView() {
        // Shows an existing limitAdView; nothing is created when the field is null.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        
        if (splashView.limitAdView != null) {
            splashView.limitAdView.setVisibility(View.VISIBLE);
            // The splash is told about the show before the view is given its id and listener and
            // attached.
            splashView.onLimitAdViewShow();
            splashView.limitAdView.setId(18);
            // The parent check keeps repeated calls from adding the same view twice.
            splashView.limitAdView.setOnClickListener(splashView.splashInfo);
            if (splashView.limitAdView.getParent() == null) {
                splashView.addView(splashView.limitAdView);
            }
        }
    }

    /**
     * 渲染金币组件视图
     */
    public void renderGoldCoinsView() {
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        
        if (splashView.goldCoinsView != null) {
            // The work is posted rather than done inline; the runnable uses the splashView
            // captured here, not a fresh weak lookup.
            splashView.postToRoot(new Runnable() {
                @Override
                public void run() {
                    // Detaching first and adding again places the view as the last child, so it
                    // draws above every sibling added earlier.
                    ViewUtil.removeFromParent(splashView.goldCoinsView);
                    splashView.goldCoinsView.setId(24);
                    splashView.addView(splashView.goldCoinsView);
                }
            });
        }
    }

    /**
     * 根据浮层类型渲染相应的组件
     */
    public void renderByType() {
        // Routes on getFloatViewType(): 0 only reports, 1 shows the text button, 2 tries the APNG
        // button with fallbacks, 3 shows the corner widget; any other value does nothing.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdInfo2 adInfo2 = splashView.adInfo;
        if (adInfo2 == null) {
            return;
        }
        // Each type branch reports its own event code before rendering, so the report fires even
        // if the rendering later falls back.
        if (adInfo2.getFloatViewType() == 0) {
            SplashReporter.reportEvent(
                    1310801, adInfo2.getPosId(), adInfo2, 0L,
                    0, splashView.reportExtra, splashView.reportScene);
        } else if (adInfo2.getFloatViewType() == 1) {
            SplashReporter.reportEvent(
                    1310802, adInfo2.getPosId(), adInfo2, 0L,
                    0, splashView.reportExtra, splashView.reportScene);
            renderDynamicFloatView();
        } else if (adInfo2.getFloatViewType() == 2) {
            SplashReporter.reportEvent(
                    1310803, adInfo2.getPosId(), adInfo2, 0L, 0,
                    splashView.reportExtra, splashView.reportScene);
            // With APNG disabled, type 2 falls straight back to the text button without a failure
            // report.
            if (SplashUtils2.isApngFloatDisabled()) {
                renderDynamicFloatView();
            } else {
                // The fallback chain reports the same event code with a distinct result: -40 for
                // no config or URL, -41 for no cached file, -42 for an exception while drawing.
                if (splashView.floatButtonConfig == null || TextUtils.isEmpty(splashView.floatButtonConfig.getApngUrl())) {
                    SplashReporter.reportEvent(
                            1310804, adInfo2.getPosId(), adInfo2, 0L, -40,
                            splashView.reportExtra, splashView.reportScene);
                    renderDynamicFloatView();
                } else {
                    // Only the local cache is checked here; a URL whose file is not cached falls
                    // back instead of being fetched.
                    File apngButtonFile = AdFileUtils.getCachedFile(splashView.floatButtonConfig.getApngUrl());
                    if (apngButtonFile == null || !apngButtonFile.exists()) {
                        SplashReporter.reportEvent(
                                1310804, adInfo2.getPosId(), adInfo2, 0L,
                                -41, splashView.reportExtra, splashView.reportScene);
                        renderDynamicFloatView();
                    } else {
                        // Anything thrown by renderApngButton, including errors, is caught so a
                        // bad APNG file degrades to the text button instead of breaking the
                        // splash.
                        try {
                            renderApngButton(apngButtonFile);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            SplashReporter.reportEvent(
                                    1310804, adInfo2.getPosId(), adInfo2, 0L,
                                    -42, splashView.reportExtra, splashView.reportScene);
                            renderDynamicFloatView();
                        }
                    }
                }
            }
        } else if (adInfo2.getFloatViewType() == 3) {
            // Type 3 sends no report of its own before rendering.
            renderBottomRightWidget();
        }
    }

    /**
     * 渲染底部右侧浮层组件
     */
    public void renderBottomRightWidget() {
        // Bottom-right variant of the text float button, with the same skipEnabled check and
        // margin rule as renderDynamicFloatView.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdBaseModel adInfo2 = splashView.adInfo;
        if (adInfo2 == null) {
            return;
        }
        // Same early exit as the centred button: with skipEnabled nothing is built or tracked.
        if (splashView.skipEnabled) {
            GDTLogger.i("developer uses custom dynamic float view");
            return;
        }
                    // It is stored in a separate field from the centred button, but both views get
                    // id 7.
                    splashView.interactiveWidgetB = new CornerFloatView(splashView.getContext());
                    if (splashView.interactiveWidgetB.getParent() != null) {
                        ViewUtil.removeFromParent(splashView.interactiveWidgetB);
                    }
                    splashView.interactiveWidgetB.setFloatText(adInfo2.getFloatText());
                    splashView.interactiveWidgetB.setId(7);
                    splashView.interactiveWidgetB.setOnClickListener(splashView.splashInfo);
                    // 14dp horizontal padding and no vertical padding, because the height is fixed
                    // below.
                    splashView.interactiveWidgetB
                            .setPadding(DensityUtil.dp2px(splashView.getContext(), 14), 0, DensityUtil.dp2px(splashView.getContext(), 14), 0);
                    // Height is fixed at 40dp while width wraps the text.
                    LayoutParams lp =
                            new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(splashView.getContext(), 40));
                    int bottomMargin = 17241; // 默认底部间距
                    if (splashView.floatButtonConfig != null) {
                        if (splashView.floatButtonConfig.getBottomMargin() > 0) {
                            bottomMargin = splashView.floatButtonConfig.getBottomMargin(); // 使用配置中的底部间距
                        }
                    }
                    lp.bottomMargin = DensityUtil.toVerticalPx(splashView.getContext(), bottomMargin);
                    // Anchored to the bottom-right corner instead of the bottom centre.
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    splashView.addView(splashView.interactiveWidgetB, lp);
                    // Registered with the view tracker after being added, like the other float
                    // buttons.
                    adController.getViewTracker().addTrackedView(splashView.interactiveWidgetB);
    }

    /**
     * 渲染按钮引导组件
     */
    public void renderButtonGuide() {
        // Shows an animated guide button at the bottom centre, only when both the ad data and the
        // client flag allow it.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdInfo2 adInfo2 = splashView.adInfo;
        if (adInfo2 == null) {
            return;
        }
        // Any flag of zero or below counts as disabled by the server.
        if (adInfo2.getButtonGuideFlag() <= 0) {
            GDTLogger.e("button guide disabled by server config");
            return;
        }
        // The client-side switch is backgroundEnabled; when it is false the guide is never shown.
        if (!splashView.backgroundEnabled) {
            GDTLogger.e("button guide disabled by client config");
            return;
        }
        // An existing widgetC is reused, so its earlier text and listener remain until overwritten
        // below.
        if (splashView.widgetC == null) {
            splashView.widgetC = new ButtonGuideView(splashView.getContext());
        }
        if (!StringUtil.isEmpty(adInfo2.getButtonTxt())) {
            splashView.widgetC.setButtonText(adInfo2.getButtonTxt());
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // splashStatus is read here as a dp margin, and any value of zero or below is replaced by
        // 32.
        int splashStatus = splashView.splashStatus;
        if (splashStatus <= 0) {
            splashStatus = 32; // 默认底部间距
        }
        // splashDisplayState is added as raw pixels on top of the converted dp value; e.g.
        // splashStatus 0, density 2 and splashDisplayState 100 give 100 + 64 = 164 px.
        lp.bottomMargin = splashView.splashDisplayState + DensityUtil.dp2px(splashView.getContext(), splashStatus);
        splashView.addView(splashView.widgetC, lp);
        splashView.widgetC.setId(8);
        splashView.widgetC.setOnClickListener(splashView.splashInfo);
        // The animation starts only after the view is attached, and the text is applied again
        // after it starts.
        splashView.widgetC.startGuideAnimation();
        if (!StringUtil.isEmpty(adInfo2.getButtonTxt())) {
            splashView.widgetC.setButtonText(adInfo2.getButtonTxt());
        }
    }

    /**
     * 显示预加载容器 - 用于WiFi预加载功能
     * @return true表示成功显示，false表示未能显示
     */
    public boolean showPreloadContainer() {
        // Returns false, leaving the caller to show a text notice instead, when the splash is gone
        // or no preload view exists.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return false;
        }
        if (splashView.preloadView == null) {
            return false;
        }
                    GDTLogger.i("show custom ad preloadContainer");
                    // Marked as shown-on-top in the tilt helper's map before it is made visible.
                    TiltInteractionHelper.setViewShowOnTop(splashView.viewShowOnTopMap, splashView.preloadView, true);
                    splashView.preloadView.setVisibility(View.VISIBLE);
                    // Attached only when it has no parent, so a repeat call just turns it visible
                    // again.
                    if (splashView.preloadView.getParent() == null) {
                        splashView.addView(splashView.preloadView);
                    }
                    return true;
    }

    /**
     * 隐藏各组件视图
     */
    public void hideAllViews() {
        // Hides the overlay views with GONE but never removes them; null fields are skipped one by
        // one.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        if (splashView.skipView != null) {
            splashView.skipView.setVisibility(View.GONE);
        }
        if (splashView.floatView != null) {
            splashView.floatView.setVisibility(View.GONE);
        }
        // The ad logo and preload views are also cleared from the shown-on-top map, mirroring what
        // setCustomAdLogoVisible and showPreloadContainer set.
        if (splashView.adLogoView != null) {
            TiltInteractionHelper.setViewShowOnTop(splashView.viewShowOnTopMap, splashView.adLogoView, false);
            splashView.adLogoView.setVisibility(View.GONE);
        }
        if (splashView.preloadView != null) {
            TiltInteractionHelper.setViewShowOnTop(splashView.viewShowOnTopMap, splashView.preloadView, false);
            splashView.preloadView.setVisibility(View.GONE);
        }
        if (splashView.pureSkipView != null) {
            splashView.pureSkipView.setVisibility(View.GONE);
        }
        if (splashView.limitAdView != null) {
            splashView.limitAdView.setVisibility(View.GONE);
        }
        if (splashView.volumeIcon != null) {
            splashView.volumeIcon.setVisibility(View.GONE);
        }
        if (splashView.volumeIconSecond != null) {
            splashView.volumeIconSecond.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染优惠券视图（如果需要）
     * 根据广告配置和设备类型决定是否显示优惠券
     */
    public void renderCouponsViewIfNeeded() {
        // Runs a chain of checks, each able to end the call, then schedules the coupon card on the
        // root after a configurable delay.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdInfo2 adInfo = splashView.adInfo;
        if (adInfo == null) {
            return;
        }
        // An outside switch-off is reported with reason 1; later blocks use reasons 2 and 3, while
        // missing data only logs.
        if (splashView.couponViewDisabled) {
            GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded disabled by external setting");
            SplashReporter.reportCouponEvent(1310901, splashView.posId, adInfo, 1);
            return;
        }
        // Only the first coupon in the list is ever used.
        if (!adInfo.hasCoupons()) {
            GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded mSplashAdInfo is null");
            return;
        }
        // The list element is cast to CouponInfo, so a list holding another type throws
        // ClassCastException here.
        CouponInfo firstCoupon = (CouponInfo) adInfo.getCoupons().get(0);
        if (firstCoupon == null) {
            GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded firstCoupon is null");
            return;
        }
        // The clock is turned into whole seconds before the range check; for example 5,999 ms
        // becomes 5.
        long nowTs = System.currentTimeMillis() / 1000L;
        // The coupon must both be inside its time range and be of a recognised type; the log
        // prints both sets of values either way.
        if (!firstCoupon.isInValidTimeRange(nowTs) || !firstCoupon.isAnyCouponType()) {
            GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded coupon is not in valid time range, now=" + nowTs
                    + " startTime=" + firstCoupon.getCouponStartTime()
                    + " endTime=" + firstCoupon.getCouponEndTime()
                    + " firstType=" + firstCoupon.getFirstCategory()
                    + " secondType=" + firstCoupon.getSecondCategory());
            return;
        }
        String posId = splashView.posId;
        // Either the model/OS-version blacklist or the brand/OS-version blacklist is enough to
        // block, reported with reason 2.
        if (AdConfigUtil.isDisabledWithKeyByModelOrOsVer(posId, "splashCouponModelBlacklist")
                || AdConfigUtil.isDisabledWithKeyByBrandOrOsVer(posId, "splashCouponBrandBlacklist", "")) {
            GDTLogger.e("disable renderCouponsView isDisabledWithKeyByModelOrOsVer or isDisabledWithKeyByBrandOrOsVer");
            SplashReporter.reportCouponEvent(1310901, splashView.posId, adInfo, 2);
            return;
        }
        // The current device type is turned into a string and looked up in a configured list of
        // allowed types.
        int deviceType = TADDeviceTypeCompat.a();
        String allowedDeviceTypes = SettingsManager
                .getPosString(null,
                        "splashCouponAllowedDeviceTypes",
                        String.valueOf(1));
        // When no setting exists the list defaults to the string "1", and membership is decided by
        // SettingsManager.containsItem.
        boolean allowed = SettingsManager.containsItem(allowedDeviceTypes, String.valueOf(deviceType));
        if (!allowed) {
            GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded blocked by device type, deviceType="
                    + deviceType + " allowedDeviceTypes=" + allowedDeviceTypes);
            SplashReporter.reportCouponEvent(1310901, splashView.posId, adInfo, 3);
            return;
        }

        // The default delay is 0 ms, which still defers the work to a later run on the root.
        int delayMs = SettingsManager
                .getInt("splashCouponDelay", 0);
        splashView.postDelayedToRoot(new Runnable() {
            @Override
            public void run() {
                // All state is read afresh inside the runnable, because the splash may have been
                // released or finished during the delay.
                SplashView splashViewInRun = splashViewRef.get();
                if (splashViewInRun == null) {
                    return;
                }
                // A finished state machine means the splash is over, so the card would appear on a
                // closed ad.
                if (splashViewInRun.stateMachineDelegate != null && splashViewInRun.stateMachineDelegate.isFinished()) {
                    GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded mStateMachineDelegate is finished");
                    return;
                }
                // This guard stops a second card; removeCouponsView clears the field so a later
                // call can show one again.
                if (splashViewInRun.couponsView != null) {
                    GDTLogger.e("SplashComponentRenderer renderCouponsViewIfNeeded mCouponsView has shown");
                    return;
                }
                // The view is built with the application context, not the splash's own context.
                splashViewInRun.couponsView = new CouponsView(splashViewInRun.getContext().getApplicationContext());
                splashViewInRun.couponsView.setTitle(firstCoupon.getCouponNameText());
                splashViewInRun.couponsView.setSubTitle(firstCoupon.getThresholdText());
                // Only one of amount, discount or interest is set, picked from the coupon kind,
                // and all three take the same discount value.
                if (firstCoupon.isCashCoupon()) {
                    splashViewInRun.couponsView.setAmount(firstCoupon.getDiscountValue());
                } else if (firstCoupon.isDiscountCoupon()) {
                    splashViewInRun.couponsView.setDiscount(firstCoupon.getDiscountValue());
                } else if (firstCoupon.isRebateCoupon()) {
                    splashViewInRun.couponsView.setInterest(firstCoupon.getDiscountValue());
                }
                splashViewInRun.couponsView.setRewardUnit(firstCoupon.getDiscountUnit());

                // The countdown is fixed at 1800 seconds, not taken from the coupon's own end
                // time.
                splashViewInRun.couponsView.setCountDownTimeSeconds(1800L);
                splashViewInRun.couponsView.setDesc("优惠以App内为准");
                // The bottom margin is passed to the view in dp, defaulting to 20; the view itself
                // fills the whole splash.
                int marginBottomDp = SettingsManager
                        .getInt("splashCouponBottomMargin", 20);
                splashViewInRun.couponsView.setBottomMarginDp(marginBottomDp);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                splashViewInRun.couponsView.setLayoutParams(lp);
                splashViewInRun.addView(splashViewInRun.couponsView);
                AdInfo2 adInfo2InRun = splashViewInRun.adInfo;
                SplashReporter.reportCouponEvent(1310900,
                        splashViewInRun.posId, adInfo2InRun, 0);
                // The shown flag is set after the report and before start(), once the card is
                // attached.
                splashViewInRun.couponsViewShown = true;
                splashViewInRun.couponsView.start();
            }
        }, delayMs);
    }

    /**
     * 移除优惠券视图
     */
    public void removeCouponsView() {
        // Tear-down is posted so it runs on the root like the delayed insertion, and it re-reads
        // the weak reference when it runs.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
                splashView.postToRoot(new Runnable() {
                    @Override
                    public void run() {
                        SplashView splashViewInRun = splashViewRef.get();
                        if (splashViewInRun == null) {
                            return;
                        }
                        // The view is stopped before it is detached, then hidden and dropped so
                        // the field reads null again.
                        if (splashViewInRun.couponsView != null) {
                            splashViewInRun.couponsView.stop();
                            ViewUtil.removeFromParent(splashViewInRun.couponsView);
                            splashViewInRun.couponsView.setVisibility(View.GONE);
                            // Clearing the field lets a later renderCouponsViewIfNeeded build a
                            // fresh card.
                            splashViewInRun.couponsView = null;
                        }
                    }
                });
    }

    /**
     * 设置无障碍功能
     * 根据配置为特定视图设置无障碍功能支持
     */
    public void setupAccessibility() {
        // Uses getAdModel() rather than adInfo, and exits when it is null.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdBaseModel adModel = splashView.getAdModel();
        if (adModel == null) {
            return;
        }
        // Delegates are applied only when this per-position switch is on; otherwise the three
        // views keep their default accessibility handling.
        if (SettingsManager.isPosSwitchOn(adModel.getPosId(),
                "splashSetAccessibilityDelegate", 0, 1)) {
            // A second switch decides whether the delegate shields accessibility clicks, and the
            // same value goes to all three views.
            boolean shieldAccessibilityClick = SettingsManager.isPosSwitchOn(adModel.getPosId(), "splashShieldAccessibilityClick", 0, 1);
            AccessibilityUtil.applyDelegate(splashView.skipView, shieldAccessibilityClick, splashView);
            AccessibilityUtil.applyDelegate(splashView.pureSkipView, shieldAccessibilityClick, splashView);
            AccessibilityUtil.applyDelegate(splashView.adControlView, shieldAccessibilityClick, splashView);
        }
    }

    /**
     * 渲染广告标识文本
     */
    public void renderAdLogoText() {
        // Builds the top-end label text from the logo settings and the preload state, then adds it
        // hidden.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        AdInfo2 adInfo2 = splashView.adInfo;
        if (adInfo2 == null) {
            return;
        }
        // If the TextView cannot be built, the error is logged and no label or preload view is
        // handled.
        try {
            splashView.brandText = new TextView(splashView.getContext());
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
            return;
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 11sp, with a light colour over a
        // semi-transparent dark shadow.
        splashView.brandText.setTextSize(2, 11.0F);
        splashView.brandText.setTextColor(Color.parseColor("#F0F0F0"));
        splashView.brandText.setShadowLayer(1, 0.5f, 0.5f,
                Color.parseColor("#66000000"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Each branch below may leave the builder empty, and an empty result adds no label.
        StringBuilder sb = new StringBuilder();
        // Logo type 1 hides any custom logo view and adds no label text.
        if (adInfo2.getAdLogoType() == 1) {
            GDTLogger.e("ad logo disabled by server config");
            setCustomAdLogoVisible(true);
        } else {
            // A custom logo view, if one exists, replaces the text label; otherwise the server
            // text is used, falling back by whether interactive info is present.
            boolean customLogoShown = setCustomAdLogoVisible(false);
            if (!customLogoShown) {
                if (!TextUtils.isEmpty(adInfo2.getAdLogoText())) {
                    sb.append(adInfo2.getAdLogoText());
                } else {
                    sb.append(adInfo2.getInteractiveInfo() != null
                            ? "互动广告"
                            : "广告");
                }
            }
        }
        // Preload type 2 first tries the preload view; only when that fails is a text notice
        // appended.
        if (splashView.preloadType == 2) {
            boolean showPreloadView = showPreloadContainer();
            if (!showPreloadView) {
                // The separator appears only when a label is already present; e.g. "广告" becomes
                // "广告 | 已 WiFi 预加载", while an empty label gives only the notice.
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" | ");
                }
                sb.append("已 WiFi 预加载");
            }
        }
        String logoText = sb.toString();
        GDTLogger.i("SplashComponentRenderer adlogo text:" + logoText);
        // In this case brandText has already been assigned a new TextView, but that view is never
        // added to the splash.
        if (TextUtils.isEmpty(logoText)) {
            return;
        }
        splashView.brandText.setText(logoText);
        lp.gravity = Gravity.TOP | Gravity.END;
        // The label sits at the top-end corner, pushed below the top safe area by
        // getLogoBottomOffset.
        lp.topMargin = getLogoBottomOffset();
        splashView.brandText.setLayoutParams(lp);
        splashView.addView(splashView.brandText);
        // The view is added INVISIBLE, so it takes up layout space but is not drawn at this point.
        splashView.brandText.setVisibility(View.INVISIBLE);
    }

    /**
     * 渲染APNG按钮
     *
     * @param apngFile APNG文件
     */
    private void renderApngButton(File apngFile) {
        // Precondition: floatButtonConfig is non-null with a cached APNG file, which renderByType
        // checks before calling; exceptions here reach its catch.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        // The drawable decodes frames from the cached file path and uses the content view's
        // handler.
        FileLoader fileLoader = new FileLoader(apngFile.getAbsolutePath());
        FrameAnimationDrawable<APNGDecoder> easterEggDrawable =
                new APNGDrawable(fileLoader, splashView.contentView.getHandler());
        // With the loop switch on the limit is 0, otherwise 1.
        easterEggDrawable.setLoopLimit(
                SettingsManager.isPosSwitchOn(splashView.posId, "need_spalsh_apng_loop", 1, 1) ? 0 : 1);
        // The APNG view gets id 7 and the shared click listener, the same as the text float
        // buttons.
        splashView.easterEggImage = new ImageView(splashView.getContext());
        splashView.easterEggImage.setImageDrawable(easterEggDrawable);
        splashView.easterEggImage.setId(7); // APNG按钮视图ID
        splashView.easterEggImage.setOnClickListener(splashView.splashInfo);
        int screenWidth = DensityUtil.getScreenWidth(splashView.getContext());
        // Both side margins are config values scaled by toHorizontalPx, and the width is what
        // remains of the screen.
        int marginLeft = DensityUtil.toHorizontalPx(splashView.getContext(), splashView.floatButtonConfig.getLeftMargin()); //左边距
        int marginRight = DensityUtil.toHorizontalPx(splashView.getContext(), splashView.floatButtonConfig.getRightMargin()); //右边距
        // For example, a 1080px screen with 60px margins on each side gives a width of 1080 - 60 -
        // 60 = 960.
        int easterWidth = screenWidth - marginLeft - marginRight;
        // Height follows from that width and the configured ratio, so the button keeps its aspect
        // on any screen.
        int easterHeight = DensityUtil.calcHeightByRatio(easterWidth, splashView.floatButtonConfig.getHeightRatio());
        LayoutParams apngButtonLayoutParams;
        // Wide screens get the computed width explicitly; other screens use MATCH_PARENT, where
        // the side margins give the same inset.
        if (SplashUtils2.isWideScreen(splashView.getContext())) {
            apngButtonLayoutParams = new LayoutParams(easterWidth, easterHeight);
        } else {
            apngButtonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, easterHeight);
        }
        // 使用配置中的底部间距
        int bottomMargin = splashView.floatButtonConfig.getBottomMargin(); // 按钮底部的margin
        // Unlike the text buttons, no default is applied here: the configured bottom margin is
        // used as is, even when zero.
        apngButtonLayoutParams.bottomMargin = DensityUtil.toVerticalPx(splashView.getContext(), bottomMargin); // 按钮底部的margin
        apngButtonLayoutParams.leftMargin = marginLeft;
        apngButtonLayoutParams.rightMargin = marginRight;
        apngButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The view is added first, then the final sizes are logged and the view is registered with
        // the tracker.
        splashView.addView(splashView.easterEggImage, apngButtonLayoutParams);
        GDTLogger.i(
                "drawAPngButton : leftMargin " + marginLeft + " rightMargin " + marginRight + " width " + easterWidth
                        + " height " + easterHeight + " bottomMargin " + apngButtonLayoutParams.bottomMargin);
        adController.getViewTracker().addTrackedView(splashView.easterEggImage);
    }

    /**
     * 设置自定义广告标识的可见性，只在存在自定义广告标识视图时生效
     *
     * @param is_hide true：隐藏，false：显示
     * @return true：存在自定义广告标识视图并已处理 | false：不存在或闪屏视图已释放
     */
    public boolean setCustomAdLogoVisible(boolean is_hide) {
        // Here true means hide, so renderAdLogoText passes true to hide the view and false to show
        // it.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return false;
        }
        if (splashView.adLogoView == null) {
            return false;
        }
        // Hiding uses INVISIBLE, unlike hideAllViews which uses GONE, so the hidden logo still
        // takes up layout space.
        if (is_hide) {
            //隐藏
            TiltInteractionHelper.setViewShowOnTop(splashView.viewShowOnTopMap, splashView.adLogoView, false);
            splashView.adLogoView.setVisibility(View.INVISIBLE);
            return true;
        } else {
            //显示
            GDTLogger.i("show custom ad logo view");
            TiltInteractionHelper.setViewShowOnTop(splashView.viewShowOnTopMap, splashView.adLogoView, true);
            splashView.adLogoView.setVisibility(View.VISIBLE);
            // Showing attaches the view when it has no parent, so the first show also adds it to
            // the splash.
            if (splashView.adLogoView.getParent() == null) {
                splashView.addView(splashView.adLogoView);
            }
            return true;
        }
    }

    /**
     * 将视图放入内容容器，替换容器中原有的子视图
     * @param overlayView 要显示的视图
     */
    public void showOverlayView(View overlayView) {
        // Does nothing unless both contentView and the given view are non-null.
        SplashView splashView = splashViewRef.get();
        if (splashView == null) {
            return;
        }
        if (splashView.contentView != null && overlayView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            // All existing children are removed first, so the given view becomes the only child of
            // contentView.
            splashView.contentView.removeAllViews();
            // Detaching afterwards covers a view held by another parent; if it was already in
            // contentView, the step above has detached it.
            ViewUtil.removeFromParent(overlayView);
            splashView.contentView.addView(overlayView,
                    lp);
        }
    }

}
