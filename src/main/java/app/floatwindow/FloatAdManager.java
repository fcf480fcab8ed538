/*
 * Shows one floating ad ball on the home screen for the page the activity reports. process is the
 * entry point: it cancels any pending delayed show, resolves the page index (0 when the activity
 * supplies none), and stops early when that page's cached rule says the ad was closed today.
 * Otherwise it either reuses the cached per-page configs or fetches banner configs on an io
 * thread, keeps one ad per page, and continues on the main thread. showFloat hides other pages'
 * balls, creates or reuses this page's ball, and schedules a DelayedShowTask that hands the ball
 * to the callback after a configured interval. Stop and resume cancel every ball and drop the
 * config cache, so the next process fetches again.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.core.AppConfig;
import app.api.GamerApi;
import app.game.model.BannerConfigBean;
import app.game.model.PageFloatAdBean;
import app.game.model.PageFloatAdRule;
import app.channel.ChannelCodes;
import app.messaging.callback.MessageCallback;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FloatAdManager extends SubscriptionHandler {

    /**
     * One-shot runnable posted on the shared handler; a cancel before it runs calls onTimeout
     * instead, so the callback still finishes when a newer process replaces it.
     */
    public abstract static class DelayedShowTask implements Runnable {
        public final Handler handler;
        /**
         * Held weakly so the waiting post does not keep the ball alive; onReady must check for a
         * cleared reference.
         */
        public final WeakReference<FloatBallToast> toastRef;
        /**
         * Set only after onReady returns, so if onReady throws, a later cancel still reports
         * onTimeout.
         */
        public boolean executed = false;

        public DelayedShowTask(Handler handler, WeakReference<FloatBallToast> toastRef) {
            this.handler = handler;
            this.toastRef = toastRef;
        }

        public abstract void onReady(WeakReference<FloatBallToast> toastRef);

        public void schedule(long delay) {
            handler.postDelayed(this, delay);
        }

        /**
         * After the task has run, cancel only removes the callback and reports nothing.
         */
        public void cancel() {
            handler.removeCallbacks(this);
            if (!executed) {
                onTimeout();
            }
        }

        public abstract void onTimeout();

        @Override
        public final void run() {
            onReady(toastRef);
            // Marks the task as run so that the cancel issued by the next process does not also
            // call onTimeout.
            executed = true;
        }
    }

    /**
     * Ball per page index; slots are filled lazily by showFloat and emptied on activity destroy.
     */
    public final FloatBallToast[] toasts = new FloatBallToast[5];

    /**
     * Latest scheduled show; process cancels it first, so an unfinished earlier request completes
     * through onTimeout.
     */
    public DelayedShowTask pendingTask;

    /**
     * Cached close rule per page, loaded lazily and reset to null after a confirmed close so it is
     * read again.
     */
    public final PageFloatAdRule[] adRules = new PageFloatAdRule[5];

    /**
     * Slots 0..3 hold the recommend, find, test and mine ads; null means not fetched yet or the
     * fetch found no ads, and either way the next process fetches again.
     */
    public PageFloatAdBean[] adConfigs;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FloatAdManager() {

    }

    @Override
    public boolean isActivityValid(@Nullable Activity activity) {
        // Only the home activity gets floating ads.
        return activity instanceof UfoHomeActivity;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void process(@Nullable Activity activity, @Nullable BaseFloatWindow<?> value, @Nullable Throwable error, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        super.process(activity, value, error, callback);
        // Finish the previous request before starting a new one, since only one delayed show is
        // tracked.
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        GULog.i("FloatWindow", this + " 查询首页广告位");
        final int index;
        // The activity may supply the selected page index; the value is used directly as an array
        // index.
        if (activity instanceof FloatWindowManager.ParamSupplier) {
            index = ((FloatWindowManager.ParamSupplier<Integer>) activity).get();
        } else {
            index = 0; // 默认用推荐页面
        }
        if (adRules[index] == null) {
            // Loaded per account; may stay null when no rule is stored, in which case the ad is
            // shown.
            adRules[index] = PageFloatAdRule.loadRuleByPage(GamerProvider.provideAuth().getAccountId(), index);
        }
        if (adRules[index] != null) {
            GULog.i("FloatWindow", this + " 首页ad rule cache: " + adRules[index]);
            // A page closed today shows nothing, but other pages' balls are still hidden and the
            // callback completes.
            if (adRules[index].isClosedToday()) {
                hideOtherFloats(index);
                GULog.i("FloatWindow", this + " 当天已经关闭首页广告位");
                callback.onComplete();
                return;
            }
        }
        // Configs are cached until the activity stops, so switching pages reuses them without a
        // request.
        if (adConfigs != null) {
            // 已经查询了
            showFloat(activity, index, callback);
        } else {
            GULog.i("FloatWindow", this + " 查询首页广告位配置");
            String channel = GamerProvider.providerMonitor().getMainChannel();
            // The subscription is registered so the handler can drop it with the activity.
            addSubscription(GamerApi.getInstance().newReq()
                            .getBannerListV2(ChannelCodes.channelCode(channel), channel, "android-float-ball", SystemUtil.getVersion())
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<>())
                            .map(new Func1<BannerConfigBean, PageFloatAdBean[]>() {
                                @Override
                                public PageFloatAdBean[] call(BannerConfigBean bannerConfigBean) {
                                    // No ads at all maps to a null array; onNext stores it and
                                    // showFloat then just completes.
                                    if (bannerConfigBean.floatAdList == null || bannerConfigBean.floatAdList.isEmpty()) {
                                        return null;
                                    }
                                    Map<String, PageFloatAdBean> map = new HashMap<>();
                                    for (V1Banner banner : bannerConfigBean.floatAdList) {
                                        // A status of 0 marks a disabled banner, which is skipped.
                                        if (banner.getIEnableStatus() == 0) {
                                            continue;
                                        }
                                        // Entries whose content does not parse or that name no
                                        // page are skipped.
                                        PageFloatAdBean ad = JsonUtil.fromJson2(banner.getSzContent(), PageFloatAdBean.class);
                                        if (ad == null || TextUtils.isEmpty(ad.locationName)) {
                                            continue;
                                        }
                                        // The banner's order decides which ad wins a page; for
                                        // example, two "find" ads with order 3 and 7 leave the 7
                                        // one, and with equal orders the first seen stays.
                                        ad.iOrder = banner.getIOrder();
                                        PageFloatAdBean existedAd = map.get(ad.locationName);
                                        // 每个页面只展示最高的一个
                                        if (existedAd == null || existedAd.iOrder < ad.iOrder) {
                                            map.put(ad.locationName, ad);
                                        }
                                    }
                                    // Page names other than the four known ones are dropped here.
                                    PageFloatAdBean[] pages = new PageFloatAdBean[4];
                                    for (Map.Entry<String, PageFloatAdBean> entry : map.entrySet()) {
                                        switch (entry.getValue().locationName) {
                                            case "recommend":
                                                pages[0] = entry.getValue();
                                                break;
                                            case "find":
                                                pages[1] = entry.getValue();
                                                break;
                                            case "test":
                                                pages[2] = entry.getValue();
                                                break;
                                            case "mine":
                                                pages[3] = entry.getValue();
                                                break;
                                        }
                                    }
                                    return pages;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<PageFloatAdBean[]>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // On a query failure the other pages' balls are hidden and
                                    // the callback is failed with the error.
                                    hideOtherFloats(index);
                                    callback.onError(activity, e);
                                }

                                @Override
                                public void onNext(PageFloatAdBean[] pageFloatAdBean) {
                                    // Stored even when null, so showFloat's null check decides
                                    // whether anything is shown.
                                    adConfigs = pageFloatAdBean;
                                    showFloat(activity, index, callback);
                                }
                            })
            );
        }
    }

    // 隐藏除指定序号以外的广告位
    public final void hideOtherFloats(int index) {
        // Cancels every existing ball except the one at index; the ball at index is left as it is.
        GULog.i("FloatWindow", StringUtil.format("隐藏不是第%d号的广告位", index));
        for (int i = 0; i < toasts.length; i++) {
            XToast<?> toast = toasts[i];
            if (toast == null) {
                GULog.i("FloatWindow", StringUtil.format("%d号没有广告位，忽略", i));
            } else if (i != index) {
                GULog.i("FloatWindow", CGSystemUtil.getStackTrackString());
                GULog.i("FloatWindow", i + "号悬浮窗隐藏");
                toast.cancel();
            }
        }
    }

    /**
     * 展示浮窗
     * 对外界而言，实际展示在多久后展示未知
     */
    public final void showFloat(Activity activity, int index, final MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        // Balls, the task handler and the shared arrays are only touched on the main thread;
        // another thread fails fast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("广告位的操作必须在主线程！");
        }
        hideOtherFloats(index);
        GULog.i("FloatWindow", this + " 首页广告配置已获取");
        if (adConfigs == null) {
            GULog.i("FloatWindow", this + " 首页广告配置没有，继续");
            // 没有广告配置需手动完成
            callback.onComplete();
            return;
        }
        // Without an activity no ball can be created, so the request fails instead of completing.
        if (activity == null) {
            callback.onError(null, new IllegalArgumentException("App没有当前页面"));
            return;
        }
        PageFloatAdBean ad = adConfigs[index];
        if (ad == null) {
            GULog.i("FloatWindow", this + " 首页第" + index + "广告配置没有，继续");
            // 没有广告配置需手动完成
            toasts[index] = null;
            callback.onComplete();
            return;
        }
        GULog.i("FloatWindow", this + " 首页第" + index + "广告配置: " + ad);
        FloatBallToast ball = toasts[index];
        if (ball == null) {
            // Created once per page, anchored at the right edge and 84 dp from the top.
            ball = FloatBallToast.create(activity, Gravity.END, new Point(0, DisplayUtil.DP2PX(84)));
            ball.setOnToastLifecycle(new XToast.OnLifecycle() {
                @Override
                public void onDismiss(XToast<?> toast) {
                    GULog.i("FloatWindow", StringUtil.format("第%d号广告位消失！", index));
                }
            });
            toasts[index] = ball;
        }
        // Image and listeners are bound again on every call, so the handlers use the current ad
        // even when the ball is reused.
        ball.setImageUrl(R.id.ad_icon, ad.szImgUrl)
                .setOnClickListener(R.id.ad_close, (baseToast, view) -> {
                    showCloseDialog(index, ad, baseToast, view);
                }).setOnClickListener((baseToast, view) -> {
            onAdClick(ad, activity, index, baseToast, view);
        });
        GULog.i("FloatWindow", this + " 首页第" + index + "页产生广告位: " + ball);
        // The ball is not shown here; the callback receives it when the task fires, and the caller
        // shows it.
        pendingTask = new DelayedShowTask(mainHandler, new WeakReference<>(ball)) {

            @Override
            public void onReady(WeakReference<FloatBallToast> toastRef) {
                if (toastRef.get() != null) {
                    GULog.i("FloatWindow", "展示第" + index + "位悬浮窗");
                    callback.onSuccess(activity, toastRef.get());
                } else {
                    GULog.w("FloatWindow", "悬浮窗被回收");
                }
            }

            @Override
            public void onTimeout() {
                GULog.w("FloatWindow", index + "没到时间就被取消，则跳过");
                callback.onComplete();
            }
        };
        long interval = AppConfig.getHomePageAdInterval();
        // If another process runs within this interval, this task is cancelled and the callback
        // completes without the ball.
        pendingTask.schedule(interval);

        GULog.i("FloatWindow", interval + "ms后展示第" + index + "位悬浮窗");
        // Recorded when the show is scheduled, so it also counts shows that are later cancelled.
        trackEvent("frame_floatball_ad_show", "2", index, ad.szUrl);
    }

    /**
     * 点击广告位
     */
    private void onAdClick(PageFloatAdBean ad, Activity activity, int index, XToast<?> baseToast, View view) {
        // Opens the ad's target URL through the router with the current activity.
        Router.build(ad.szUrl)
                .callback(DefaultRouteCallback.create(activity, "", true))
                .go(activity);
        trackEvent("frame_floatball_ad_click", "1", index, ad.szUrl);
    }

    /**
     * 点击关闭
     */
    private void showCloseDialog(int index, PageFloatAdBean ad, XToast<?> baseToast, View view) {
        // The dialog is built from the ball's context, since the close button sits on the ball.
        GameButtonCommonDialog.Builder builder = new GameButtonCommonDialog.Builder(baseToast.getContext());
        builder.setHideCloseButton(true)
                .setTitle("温馨提示")
                .setDescText("是否关闭，今日不再展现")
                .setSureText("确定", (dialog, v) -> {
                    onConfirmClose(baseToast, index, ad, dialog, v);
                }).setCancelText("取消", (dialog, v) -> {
                    onCancelClose(index, dialog, v);
                });
        GameButtonCommonDialog dialog = builder.build();
        dialog.show();
    }

    private void onCancelClose(int index, GameButtonCommonDialog dialog, Object v) {
        dialog.dismiss();
        // Extra info "2" marks a declined close, and "1" below marks a confirmed one.
        trackEvent("frame_floatball_ad_close", "4", index, "2");
    }

    private void onConfirmClose(XToast<?> baseToast, int index, PageFloatAdBean ad, GameButtonCommonDialog dialog, Object v) {
        dialog.dismiss();
        baseToast.cancel();
        // Clearing the cached rule makes the next process load the rule saved on the next line and
        // skip this page.
        adRules[index] = null;
        PageFloatAdRule.saveRuleForLocation(ad.locationName);
        trackEvent("frame_floatball_ad_close", "4", index, "1");
    }

    public final void trackEvent(String eventId, String behavior, int index, String extraInfo) {
        // Action is the one-based page, so page index 0 reports "1".
        new EventTracker(eventId, behavior)
                .addParam("action", String.valueOf(index + 1))
                .addParam("extra_info", extraInfo)
                .track();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also hides all balls and drops the configs, so each resume starts a fresh fetch
        // and show.
        onActivityStopped(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (XToast<?> toast : toasts) {
            if (toast != null) {
                toast.cancel();
            }
        }
        // Forces a fresh fetch on the next process.
        adConfigs = null; // 停止的时候始终需要重新加载
        super.onActivityStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GULog.i("FloatWindow", this + " " + activity + "已销毁，清空缓存的广告位");
        // References are dropped without cancelling, so showFloat creates new balls for the next
        // activity.
        Arrays.fill(toasts, null);
    }
}
