/*
 * Defines a FrameLayout base class for a splash ad view that stores the views, flags, sizes and
 * host data supplied before and during display in public fields, which subclasses and other splash
 * code read. Most view setters ignore null and keep the earlier value, while a few accept null and
 * so can clear a field. The two volume-icon setters store both icons or neither, and hide each
 * stored icon until other code shows it. setSplashFetchTimeout keeps the raw value in a field and
 * writes a clamped copy into the SDK settings. The posting and removal helpers go through
 * contentView and do nothing while it is unset.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ITangramDecoderPlayer;
import com.qq.e.comm.plugin.base.ad.AdTimer;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashStateHolder;
import com.qq.e.comm.plugin.tangramsplash.splashutil.VolumeIconController;
import com.qq.e.comm.plugin.tangramsplash.video.SplashVideoPlayer;
import com.qq.e.comm.plugin.tangramsplash.widget.CardWidget;
import com.qq.e.comm.plugin.tangramsplash.widget.InteractiveTipWidget;
import com.qq.e.comm.plugin.tangramsplash.widget.InteractiveWidget;
import com.qq.e.comm.plugin.tangramsplash.widget.easterEgg.ImageEasterEggAnimationViewWrapper;
import com.qq.e.comm.plugin.util.AccessibilityHelper.AccessibilityListener;
import com.qq.e.comm.plugin.util.CountDownTimer2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Lint's ViewConstructor warning is suppressed because the only constructor also needs a posId, so
 * the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public abstract class AbstractSplashAdView extends FrameLayout implements AccessibilityListener {
    public View skipView;
    public View pureSkipView;
    public View limitAdView;
    public View goldCoinsView;
    public View floatView;
    public View preloadView;
    public View adLogoView;
    public View volumeIcon;
    public View volumeIconSecond;
    public View easterEggVolumeIcon;
    public View easterEggVolumeIconSecond;
    public int volumeIconTopMargin;
    public int volumeIconLeftMargin;
    private View jumpOutRewardView;
    public AdTimer adTimer;
    public VolumeIconController volumeIconController;
    public ADListener adListener;
    public Point touchDownPoint;
    public Point touchMovePoint;
    public Point touchUpPoint;
    public boolean fullScreenMode;
    public View slideView;
    public View slideTipView;
    public ImageView slideArrowImage;
    public SlideGestureViewHelper slideGestureHelper;
    public CountDownTimer2 countDownTimer;
    public CountDownTimer2 secondCountDownTimer;
    public CountDownTimer2 thirdCountDownTimer;
    public TextView countdownText;
    public int countdownSeconds;
    public View interactiveView;
    public InteractiveWidget interactiveWidget;
    public InteractiveTipWidget interactiveTipWidget;
    public ImageView frameImage;
    public ImageEasterEggAnimationViewWrapper easterEggWrapper;
    public Bitmap[] frameBitmaps;
    public ImageView easterEggImage;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * False until setVolumeIconMargin runs, so it tells configured margins of 0 apart from margins
     * that were never set.
     */
    public boolean volumeIconMarginSet;
    public View brokenWindowCloseView;
    public Rect oneShotFocusRect;
    public int bottomSafeAreaHeight;
    public Map<String, String> customParams;
    public String customDynamicData;
    public Map customReportData;
    public WeakReference<Context> clickContext;
    public ViewGroup contentView;
    public FrameLayout overlayFrame;
    public Map<View, AnimatorView.ViewShowOnTop> viewShowOnTopMap;
    public SplashStateHolder splashStateHolder;
    public SplashVideoPlayer videoPlayer;
    public LinearLayout bottomLayout;
    public View coverView;
    private ITangramDecoderPlayer player;
    public CardWidget cardWidget;
    public TextView titleText;
    public LinearLayout textLayout;
    public TextView descriptionText;
    public TextView brandText;
    public TextView actionText;
    public ImageView iconImage;
    public ImageView adLogoImage;
    public ImageView closeImage;
    /**
     * These flags are volatile, so a value written through a setter on one thread is seen by code
     * reading the field on another thread.
     */
    public volatile boolean skipEnabled = false;
    public volatile boolean landingEnabled = false;
    public volatile boolean backgroundEnabled = false;
    public int splashStatus = 0;
    public boolean couponViewDisabled = false;
    /**
     * A value of 0 means no timeout was configured; setSplashFetchTimeout then leaves the stored
     * setting alone and logs the 2500ms default.
     */
    public int splashFetchTimeout = 0;
    public int splashDisplayState = 0;
    public boolean visibleOnStart = true;
    public volatile boolean running = true;
    public RelativeLayout rootLayout = null;
    public boolean clickable = true;
    public Bitmap cachedBitmap = null;
    public long startTime = 0L;
    public long showTime = 0L;
    public volatile boolean finished = false;
    public boolean preloaded = false;
    public String posId;

    /**
     * posId is stored as given; no null or empty check is made here.
     */
    public AbstractSplashAdView(Context context, String posId) {
        super(context);
        this.posId = posId;
    }

    /**
     * On null this logs an error and returns, so any earlier gold coins view stays in place.
     */
    public void setGoldCoinsView(View view) {
        if (view == null) {
            GDTLogger.e("TangramSplashAdView set null goldCoinsView");
            return;
        }
        this.goldCoinsView = view;
    }

    /**
     * Returns whatever setPlayer last stored, which is null until it is called.
     */
    public ITangramDecoderPlayer getPlayer() {
        return player;
    }

    /**
     * @param topMargin  右上角音量图标top margin 配置
     * @param leftMargin 右上角音量图标left margin 配置
     */
    public void setVolumeIconMargin(int topMargin, int leftMargin) {
        GDTLogger.i("setVolumeIconMargin topMargin:" + topMargin + " leftMargin:" + leftMargin);
        // Both margins and the flag are set together, so a reader that checks volumeIconMarginSet
        // always sees the margins from this call.
        this.volumeIconTopMargin = topMargin;
        this.volumeIconLeftMargin = leftMargin;
        this.volumeIconMarginSet = true;
    }

    /**
     * @param skipView 数据打点及跳过按钮
     */
    public void setSkipView(View skipView) {
        // Null is ignored, so a later null call cannot clear a skip view that was already set.
        if (skipView == null) {
            return;
        }
        this.skipView = skipView;
        GDTLogger.i("TangramSplashAdView [setSkipView]:" + skipView);
    }

    /**
     * @param pureSkipView 纯跳过按钮
     */
    public void setPureSkipView(View pureSkipView) {
        if (pureSkipView == null) {
            return;
        }
        this.pureSkipView = pureSkipView;
        GDTLogger.i("TangramSplashAdView [setPureSkipView]:" + pureSkipView);
    }

    /**
     * @param view 限制广告按钮
     */
    public void setLimitAdView(View view) {
        if (view == null) {
            GDTLogger.e("TangramSplashAdView set null limit ad view");
            return;
        }
        this.limitAdView = view;
        GDTLogger.i("TangramSplashAdView [setLimitAdView]:" + limitAdView);
    }

    /**
     * @param floatView 浮层
     */
    public void setFloatView(View floatView) {
        if (floatView == null) {
            return;
        }
        this.floatView = floatView;
        // Assigns a fixed id of 6 to the float view so it can be found or referenced by id later;
        // a sibling view with the same id would clash with it.
        floatView.setId(6);
        GDTLogger.i("TangramSplashAdView [setFloatView]:" + floatView);
    }

    /**
     * @param preloadView 预加载效果
     */
    public void setPreloadView(View preloadView) {
        if (preloadView == null) {
            return;
        }
        this.preloadView = preloadView;
        GDTLogger.i("TangramSplashAdView [setPreloadView]:" + preloadView);
    }

    /**
     * @param adLogoView AD 标识区域
     */
    public void setAdLogoView(View adLogoView) {
        if (adLogoView == null) {
            return;
        }
        this.adLogoView = adLogoView;
        GDTLogger.i("TangramSplashAdView [setAdLogoView]:" + adLogoView);
    }

    /**
     * @param brokenWindowCloseView 破窗关闭元素
     */
    public void setBrokenWindowCloseView(View brokenWindowCloseView) {
        // Unlike most setters here this one accepts null, so passing null clears the stored close
        // view.
        GDTLogger.i("TangramSplashAdView [setBrokenWindowCloseView]:" + brokenWindowCloseView);
        this.brokenWindowCloseView = brokenWindowCloseView;
    }

    /**
     * @param jumpOutRewardView 跳转奖励
     */
    public void setJumpOutRewardView(View jumpOutRewardView) {
        // The log comes before the null check, so calls with null still appear in the log even
        // though they change nothing.
        GDTLogger.i("TangramSplashAdView setJumpOutRewardView :" + jumpOutRewardView);
        if (jumpOutRewardView == null) {
            return;
        }
        this.jumpOutRewardView = jumpOutRewardView;
    }

    /**
     * @param enabled 可跳过开关
     */
    public void setSkipEnabled(boolean enabled) {
        this.skipEnabled = enabled;
    }

    public void setLandingEnabled(boolean enabled) {
        this.landingEnabled = enabled;
    }

    public void setBackgroundEnabled(boolean enabled) {
        this.backgroundEnabled = enabled;
    }

    public void setDisableCouponView(boolean disableCouponView) {
        GDTLogger.i("TangramSplashAdView [setDisableCouponView] :" + disableCouponView);
        this.couponViewDisabled = disableCouponView;
    }

    /**
     * @param oneShotFocusRect OneShot 重点区域
     */
    public void setOneShotFocusViewRect(Rect oneShotFocusRect) {
        GDTLogger.i("TangramSplashAdView [setOneShotFocusViewRect]:" + oneShotFocusRect);
        this.oneShotFocusRect = oneShotFocusRect;
    }

    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    public void setSplashStatus(int status) {
        this.splashStatus = status;
    }

    public void setBottomSafeAreaHeight(int bottomSafeAreaHeight) {
        GDTLogger.i("TangramSplashAdView [setBottomSafeAreaHeight] :" + bottomSafeAreaHeight);
        this.bottomSafeAreaHeight = bottomSafeAreaHeight;
    }

    /**
     * @param splashFetchTimeout 设置超时时间
     */
    public void setSplashFetchTimeout(int splashFetchTimeout) {
        // The raw request is kept in the field even when the setting written below is clamped. For
        // example, with the default bounds 100 and 5000, a request of 50 leaves the field at 50
        // but writes 100 to spl_ltime.
        this.splashFetchTimeout = splashFetchTimeout;

        // 超时时间基准值 2500ms
        if (splashFetchTimeout == 0) {
            GDTLogger.i("splash fetch timeout set to default 2500ms");
            return;
        }

        // 判断下最小值与最大值
        int min = GDTADManager.getInstance().getSM().getInteger("splashMinFetchDelay", 100);
        int max = GDTADManager.getInstance().getSM().getInteger("splashMaxFetchDelay", 5000);
        // < min
        if (splashFetchTimeout < min) {
            GDTADManager.getInstance().getSM().setDEVCodeSetting("spl_ltime", Integer.valueOf(min));
            GDTLogger.w("splash fetch timeout range is [" + min + ", " + max + "], clamped to " + min + "ms.");
            return;
        }
        // 大于最大值
        if (splashFetchTimeout > max) {
            // For example, a request of 8000 against the default maximum of 5000 writes 5000 and
            // logs a warning.
            GDTADManager.getInstance().getSM().setDEVCodeSetting("spl_ltime", Integer.valueOf(max));
            GDTLogger.w("splash fetch timeout range is [" + min + ", " + max + "], clamped to " + max + "ms.");
            return;
        }

        // A value inside [min, max], such as 3000 with the default bounds, is written unchanged.
        GDTADManager.getInstance().getSM().setDEVCodeSetting("spl_ltime", Integer.valueOf(splashFetchTimeout));
    }

    /**
     * @param player 透传player
     */
    public void setPlayer(ITangramDecoderPlayer player) {
        this.player = player;
    }

    /**
     * 彩蛋区域音量按钮配置
     */
    public void setEasterEggVolumeIcon(View easterEggVolumeIcon, View easterEggVolumeIconSecond) {
        // Both icons are required; if either one is null, neither is stored and the earlier pair
        // stays in place.
        if ((easterEggVolumeIcon != null) && (easterEggVolumeIconSecond != null)) {
            // 设置彩蛋区域音量按钮
            this.easterEggVolumeIcon = easterEggVolumeIcon;
            this.easterEggVolumeIconSecond = easterEggVolumeIconSecond;
            easterEggVolumeIcon.setVisibility(INVISIBLE);
            easterEggVolumeIconSecond.setVisibility(INVISIBLE);
        } else {
            GDTLogger.e("TangramSplashAdView [setEasterEggVolumeIcon] return");
        }
    }

    /**
     * 自定义动态素材数据
     *
     * @param dynamicData 动态数据
     */
    public void setCustomDynamicData(String dynamicData) {
        GDTLogger.i("TangramSplashAdView [setCustomDynamicData] data == " + dynamicData);
        this.customDynamicData = dynamicData;
    }

    public void setVolumeIcon(View volumeIcon, View volumeIconSecond) {
        GDTLogger.i("TangramSplashAdView [setVolumeIcon]");
        // This follows the same all-or-nothing rule as the easter egg icons: both are stored and
        // hidden, or neither is touched.
        if ((volumeIcon != null) && (volumeIconSecond != null)) {
            this.volumeIcon = volumeIcon;
            this.volumeIconSecond = volumeIconSecond;
            volumeIcon.setVisibility(INVISIBLE);
            volumeIconSecond.setVisibility(INVISIBLE);
        } else {
            GDTLogger.e("TangramSplashAdView [setVolumeIcon] return");
        }
    }

    /**
     * 自定义上报数据
     * @param reportData 自定义Map
     */
    public void setCustomReportData(Map reportData) {
        GDTLogger.i("TangramSplashAdView [setCustomReportData] data == " + reportData);
        this.customReportData = reportData;
    }

    public void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    /**
     * Removal only works on the runnable instance queued on contentView through postToRoot or
     * postDelayedToRoot; tasks queued on other views are not affected.
     */
    public void removeRunnable(Runnable r) {
        // The field is read once into a local, so a reassignment between the null check and the
        // call cannot cause a NullPointerException.
        ViewGroup contentView = this.contentView;
        if ((contentView != null) && (r != null)) {
            contentView.removeCallbacks(r);
        }
    }

    public void setClickContext(WeakReference<Context> ref) {
        // The Activity check is false for a null ref and also for a ref whose context has already
        // been collected.
        GDTLogger.i("TangramSplashAdView setClickContext isActivity:" + ((ref != null) && ref.get() instanceof Activity) + " ref :" + ref);
        this.clickContext = ref;
    }

    public void postToRoot(Runnable r) {
        ViewGroup contentView = this.contentView;
        // While contentView is unset the runnable is dropped and never runs; it is not queued for
        // later.
        if (contentView != null) {
            contentView.post(r);
        }
    }

    public void postDelayedToRoot(Runnable r, long delay) {
        ViewGroup contentView = this.contentView;
        if (contentView != null) {
            // The delay is in milliseconds and is measured by the view's message queue from the
            // moment the task is posted.
            contentView.postDelayed(r, delay);
        }
    }

    /**
     * @param view  显示View
     * @param delay 延迟时间（毫秒）
     */
    public void showViewDelayed(final View view, int delay) {
        // A null view is ignored. A delay of 0 or less shows the view at once; for example, 500
        // hides it now and makes it visible about 500ms later.
        if (view != null) {
            if (delay > 0) {
                view.setVisibility(INVISIBLE);
                // 只持有View弱引用，避免延迟任务导致内存泄漏
                view.postDelayed(new DelayedVisibleRunnable(view), delay);
            } else {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * @param adListener 事件回调监听者
     */
    public void setAdListener(ADListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 持有 View 弱引用，执行时将 View 设为可见
     */
    public static final class DelayedVisibleRunnable implements Runnable {
        private final WeakReference<View> viewRef;

        public DelayedVisibleRunnable(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // If the view has been collected by the time the delay ends, the task does nothing.
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }
}
