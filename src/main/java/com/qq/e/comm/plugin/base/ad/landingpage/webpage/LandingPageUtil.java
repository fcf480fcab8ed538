/*
 * Picks which landing page views to try for an ad, loads one of them, opens the in-app browser,
 * and adjusts how a landing page sits under the system bars. getLandingPageViews builds an ordered
 * list of candidate views from a type code and settings switches; the caller then passes that list
 * and an index to loadView, which checks the view and loads it on the UI thread. The remaining
 * methods are stateless helpers that set system UI flags, status bar transparency and inset
 * fitting, or read settings switches.
 */
package com.qq.e.comm.plugin.base.ad.landingpage.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ActivityUtils;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

public class LandingPageUtil {
    /**
     * Type 1 yields either just a WeChat custom service view, or an optional dynamic canvas view
     * followed by the default and webview views. Type 2 yields only a webview view, and any other
     * type yields an empty list. Because loadView takes an index, this order decides which view
     * each index selects.
     */
    public static List<BaseLandingPageView> getLandingPageViews(int type, BaseLandingPageView.LandingPageParams params) {
        List<BaseLandingPageView> list = new ArrayList<BaseLandingPageView>();
        switch (type) {
            case 1: {
                AdBaseModel adBaseModel = null;
                String pid = null;
                // With null params or a null model, pid stays null and shouldRenderWithActivity
                // returns false for the null model.
                if (params != null && params.getAdModel() != null) {
                    adBaseModel = params.getAdModel();
                    pid = adBaseModel.getPosId();
                }
                if (shouldRenderWithActivity(adBaseModel)) {
                    GDTLogger.i("LandingPageUtil : just add WeChatCustomServiceLandingPageView");
                    list.add(new WeChatCustomServiceLandingPageView(params));
                    break;
                }
                if (shouldAddDynamicLandingPageView(pid, params)) {
                    list.add(new DynamicCanvasLandingPageView(params));
                }
                list.add(new DefaultLandingPageView(params));
                list.add(new WebviewLandingPageView(params));
                break;
            }
            // This case has no break and falls into default, which only breaks, so nothing more is
            // added.
            case 2: {
                list.add(new WebviewLandingPageView(params));
            }
            default:
                break;
        }
        return list;
    }

    /**
     * The list must be non-null, because its size is read first. Null is returned for an index
     * outside 0..size-1, a null entry or a view whose isValid is false. Otherwise the view is
     * returned at once, possibly before load has run, and an exception thrown by load is logged
     * rather than passed to the caller.
     */
    public static BaseLandingPageView loadView(List<BaseLandingPageView> list, int index) {
        if (index < 0 || index >= list.size()) {
            GDTLogger.d("loadview, illegal index or illegal landingPageList");
            return null;
        }
        final BaseLandingPageView view = list.get(index);
        if (view == null || !view.isValid()) {
            GDTLogger.d("loadview, invalid landingPageView");
            return null;
        }
        UiThreadRunner.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    view.load();
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        });
        return view;
    }

    public static void openInnerBrowser(Context context, AdBaseModel adModel, String targetUrl) {
        try {
            Intent intent = new Intent();
            // Extras tell the started activity to act as the inner browser for targetUrl; click
            // reporting is turned off and the page is marked as pure H5.
            intent.setClassName(context, ClickUtil.getActivityClassName(false));
            intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
            intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
            intent.putExtra("url", targetUrl);
            if (adModel != null) {
                intent.putExtra("need_gesture_back", adModel.isNeedGestureBack());
                if (!JsonUtil2.isEmpty(adModel.getAdInfo())) {
                    intent.putExtra("adInfo", adModel.getAdInfo().toString());
                }
                intent.putExtra("posId", adModel.getPosId());
            }
            intent.putExtra("shouldReportClick", false);
            intent.putExtra("pureH5", true);
            // An extra flag is added when the context does not resolve to an activity.
            if (ActivityUtils.getActivity(context) == null) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    public static boolean shouldRenderWithActivity(AdBaseModel adBaseModel) {
        // A null model always gives false; otherwise the position's switch must be on before the
        // WeChat custom service check is made.
        if (adBaseModel != null && SettingsManager.isSwitchOn(adBaseModel.getPosId(), "wxHalfCardRenderWithActivity", 1, 1)) {
            return AdUtil.isWeChatCustomService(adBaseModel);
        }
        return false;
    }

    private static boolean shouldAddDynamicLandingPageView(String pid, BaseLandingPageView.LandingPageParams params) {
        if (!AdUtil.supportsDynamicLandingPage(pid)) {
            GDTLogger.i("LandingPageUtil shouldAddDynamicLandingPageView false");
            return false;
        }
        // The result is false only when both flags are true: closeSwitch true and
        // shouldCloseDynamicLandingPage true gives !true || !true = false. If either is false, the
        // dynamic view is added.
        boolean shouldCloseDynamicLandingPage = (params != null && params.shouldCloseDynamicLandingPage());
        boolean closeSwitch = SettingsManager.isSwitchOn(pid, "dynamicLandingPageMarketJumpAndH5DualCloseSwitch", 1, 1);
        GDTLogger.i("LandingPageUtil shouldAddDynamicLandingPageView shouldCloseDynamicLandingPage：" + shouldCloseDynamicLandingPage + " closeSwitch："
                + closeSwitch);
        return !closeSwitch || !shouldCloseDynamicLandingPage;
    }

    /**
     * Clears translucent status, lets the window draw the bar background, and on Lollipop and
     * later sets status bar color 0, which is fully transparent.
     */
    private static void setStatusBarTransparent(Window window) {
        if (window == null) {
            return;
        }
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0);
            }
        } catch (Throwable th) {
            GDTLogger.e("LandingPageUtil setStatusBarTransparent catch：" + th);
        }
    }

    /**
     * The flag is set on the UI thread, so the change may happen after this call returns. Insets
     * are then re-requested with requestApplyInsets from KitKat Watch on, or
     * requestFitSystemWindows from Jelly Bean to just before it; older versions only get the flag.
     */
    public static void setIsFitsSystemWindows(final View view, final boolean isFitsSystemWindows) {
        if (view == null) {
            return;
        }
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.setFitsSystemWindows(isFitsSystemWindows);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        view.requestApplyInsets();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.requestFitSystemWindows();
                    }
                    GDTLogger.i("LandingPageUtil setIsFitsSystemWindows isFitsSystemWindows：invalidate" + isFitsSystemWindows);
                } catch (Throwable th) {
                    GDTLogger.e("LandingPageUtil setIsFitsSystemWindows catch：" + th);
                }
            }
        });
    }

    /**
     * Works only when the view's context is an Activity; a null window falls back to that
     * activity's window. uiOptions replaces the decor view's whole visibility value rather than
     * adding to it, and the status bar is made transparent after that. Unlike
     * setIsFitsSystemWindows, this runs on the calling thread.
     */
    public static void setSystemUIOptions(View view, int uiOptions, Window window) {
        try {
            if (view != null && (view.getContext() instanceof Activity)) {
                Activity activity = (Activity) view.getContext();
                if (window == null) {
                    window = activity.getWindow();
                }
                View decorView = window.getDecorView();
                if (decorView == null) {
                    GDTLogger.i("LandingPageUtil setSystemUIOptions failed, decorView = null");
                    return;
                }
                GDTLogger.i("LandingPageUtil setSystemUIOptions before getSystemUiVisibility：" + decorView.getSystemUiVisibility());
                decorView.setSystemUiVisibility(uiOptions);
                setStatusBarTransparent(window);
                GDTLogger.i("LandingPageUtil setSystemUIOptions after set uiOptions：" + uiOptions);
            } else {
                GDTLogger.i("LandingPageUtil setSystemUIOptions failed, view = null || !activity");
            }
        } catch (Throwable th) {
            GDTLogger.e("LandingPageUtil setSystemUIOptions catch：" + th);
        }
    }

    public static int getSystemUiVisibility(View view) {
        // A null view reads as 0, the same value as no visibility flags set.
        if (view == null) {
            return 0;
        }
        return view.getSystemUiVisibility();
    }

    public static boolean isShowSkyScreenLandingPage() {
        // Unlike the other switches here, this one is not keyed by an ad position.
        boolean isShow = SettingsManager.isSwitchOn("dynamicLandingPageIsShowSkyScreen", 0, 1);
        GDTLogger.i("LandingPageUtil isShowSkyScreenLandingPage：" + isShow);
        return isShow;
    }
}
