/*
 * Chain step for game detail pages that produces one floating ad window per page and leaves
 * showing it to the chain's caller. process reads the game id, type and bean from the activity and
 * checks a locally stored rule that can suppress the ad for the day. It then uses a cached ad
 * config, or fetches the banner list and picks the enabled entry with the highest weight. showAd
 * builds the window once and reports it through onSuccess, while a missing config moves on with
 * onComplete. A new activity resets the cached state, and destroy clears it.
 */
package app.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.gamereva.detail.GameDetailActivity;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import app.api.GamerApi;
import app.game.model.BannerResponse;
import app.game.model.PageFloatAdBean;
import app.game.model.PageFloatAdRule;
import app.messaging.callback.MessageCallback;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameDetailFloatWindow extends SubscriptionHandler {

    @Override
    public int getPriority() {
        // This is above the terminal step's 0, so after sorting this handler runs before it and
        // before any handler below 15.
        return 15;
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears all cached ad state whichever activity was destroyed. The manager calls this only
        // for activities that isActivityValid accepts.
        adConfig = null;
        adWindow = null;
        adRule = null;
        adOwner = null;
    }

    @Override
    public boolean isActivityValid(@Nullable Activity activity) {
        return activity instanceof GameDetailActivity;
    }

    public PageFloatAdRule adRule;
    public PageFloatAdBean adConfig;
    public FloatBallToast adWindow;
    /**
     * The activity that the cached rule, config and window belong to. process compares it by
     * identity.
     */
    private Activity adOwner;

    /**
     * 仅仅生产要展示的ad window
     * 真正展示交由{@link FloatWindowManager}来处理
     * @param who
     */
    @Override
    public void process(@Nullable Activity who, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        // Cancels any banner request still pending from an earlier call.
        super.process(who, r, e, callback);

        if (!(who instanceof FloatWindowManager.ParamSupplier)) {
            callback.onError(who, new IllegalArgumentException("当前页面不是游戏页"));
            return;
        }

        // The supplier must return at least three items: a Long game id, an Integer type, and a
        // GameDetailBean or null. Any other types fail these casts with ClassCastException.
        final Object[] ids = (Object[]) ((FloatWindowManager.ParamSupplier)who).get();
        final long gameId = (long) ids[0];
        final int matrixType = (int) ids[1];
        final GameDetailBean gameBean = (GameDetailBean) ids[2];

        // A different page instance invalidates everything cached for the previous one, including
        // the window built for that activity.
        if (who != adOwner) {
            adOwner = who;
            adRule = null;
            adConfig = null;
            adWindow = null;
        }

        // The rule is loaded once per page, keyed by account id and game id. A null result lets
        // processing go on as if no rule applied.
        if (adRule == null) {
            // 读取本地缓存的广告规则
            adRule = PageFloatAdRule.loadGameDetailRule(GamerProvider.provideAuth().getAccountId(), gameId);
        }

        // A cached rule that is closed today ends processing here with onComplete; otherwise the
        // ad config is loaded and shown as usual.
        if (adRule != null) {
            GULog.i("FloatWindow", this + "游戏详情页" + gameId + " ad rule cache: " + adRule);
            if (adRule.isClosedToday()) {
                GULog.i("FloatWindow", this + " 当天已经关闭游戏广告位，继续");
                callback.onComplete();
                return;
            }
        }

        // A config kept from an earlier call for the same page is reused without a network
        // request.
        if (adConfig != null) {
            // 进入到此次游戏页形成的本地缓存
            showAd(who, gameId, matrixType, gameBean, callback);
        } else {
            GULog.i("ufo", this + "获取游戏详情页悬浮窗配置: " + gameId);
            // The request is held in subscriptions, so a later process or onActivityStopped can
            // cancel it. It runs on the io scheduler, and its result is handled on the main
            // thread.
            addSubscription(GamerApi.getInstance().newReq().getBannerList(
                    1015,
                    1,
                    2,
                    gameId
            ).subscribeOn(Schedulers.io()).map(new ResponseConvert<>())
                    .map(new Func1<BannerResponse, PageFloatAdBean>() {
                        @Override
                        public PageFloatAdBean call(BannerResponse bannerResponse) {
                            try {
                                if (bannerResponse.banner2List != null && !bannerResponse.banner2List.isEmpty()) {
                                    BannerCommonBean platBanner = null;
                                    for (BannerCommonBean bean : bannerResponse.banner2List) {
                                        // Keeps the first enabled entry with the largest weight.
                                        // For enabled weights 3, 5 and 5 and a disabled 9, the
                                        // first 5 wins because the test is strictly greater.
                                        if (bean.enable != 0 && (platBanner == null || bean.weight > platBanner.weight)) {
                                            platBanner = bean; //找到最大优先级的广告配置
                                        }
                                    }
                                    // An empty list, no enabled banner, or a JSON error all yield
                                    // a null config, which showAd turns into onComplete.
                                    if (platBanner == null) {
                                        return null;
                                    } else {
                                        final JSONObject jo = new JSONObject(platBanner.content);
                                        PageFloatAdBean pageFloatAdBean = new PageFloatAdBean();
                                        pageFloatAdBean.szImgUrl = JsonUtil.getStringFromJsonObject(jo, "szImgUrl");
                                        pageFloatAdBean.szUrl = JsonUtil.getStringFromJsonObject(jo, "szUrl");
                                        pageFloatAdBean.iOrder = platBanner.weight;
                                        return pageFloatAdBean;
                                    }
                                }
                            } catch (JSONException e) {
                                GULog.e("ufo", e.getMessage(), e);
                            }

                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<PageFloatAdBean>() {
                        @Override
                        public void onNext(@Nullable PageFloatAdBean pageFloatAdBean) {
                            // A null result leaves adConfig null, so the next process for this
                            // page fetches again.
                            adConfig = pageFloatAdBean;
                            showAd(who, gameId, matrixType, gameBean, callback);
                        }
                    }));
        }

    }


    @Override
    public void onActivityStopped(Activity who) {
        if (adWindow != null) {
            adWindow.cancel();
        }
        super.onActivityStopped(who);
    }

    public final void showAd(Activity who, final long gameId, int matrixType, @Nullable GameDetailBean gameBean, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        GULog.i("FloatWindow", this + " " + gameId + " 广告配置已获取");
        // No config means no ad, and onComplete passes control to the next handler.
        if (adConfig == null) {
            GULog.i("FloatWindow", this + " " + gameId + " 广告配置没有，继续");
            callback.onComplete();
            return;
        }

        if (who == null) {
            IllegalArgumentException error = new IllegalArgumentException("App没有当前页面");
            callback.onError(null, error);
            return;
        }

        // Built once per page and reused on later resumes. The close button asks for confirmation,
        // and a click on the window opens the ad link.
        if (adWindow == null) {
            adWindow = FloatBallToast.create(who, Gravity.END, null)
                    .setImageUrl(com.tencent.mirora.R.id.ad_icon, adConfig.szImgUrl)
                    .setOnClickListener(com.tencent.mirora.R.id.ad_close, (toast, view) -> showCloseDialog(who, gameId, gameBean, matrixType, toast, view))
                    .setOnClickListener((toast, view) -> onAdClicked(who, gameBean, gameId, matrixType, toast, view));
        }
        GULog.i("FloatWindow", this + " 游戏页" + gameId + "产生广告位: " + adWindow);
        // Success ends this run. The chain hands the window to the caller's callback and does not
        // call later handlers.
        callback.onSuccess(who, adWindow);
    }

    private void showCloseDialog(Activity who, long gameId, GameDetailBean gameBean, int matrixType, XToast toast, View view) {
        new GameButtonCommonDialog.Builder(who)
                .setHideCloseButton(true)
                .setTitle("温馨提示")
                .setDescText("是否关闭，今日不再展现")
                .setSureText("确定", (dialog, data) -> onCloseConfirmed(toast, gameId, gameBean, matrixType, dialog, data))
                .setCancelText("取消", (dialog, data) -> onCloseCancelled(gameBean, gameId, matrixType, dialog, data))
                .build()
                .show();
    }

    private void onCloseConfirmed(XToast toast, long gameId, GameDetailBean gameBean, int matrixType, GameButtonCommonDialog dialog, Object data) {
        dialog.dismiss();
        toast.cancel();
        // Clearing adRule makes the next process reload it from storage after saveGameDetailRule
        // has run for this game.
        adRule = null;
        PageFloatAdRule.saveGameDetailRule(gameId);
        if (gameBean != null) {
            // extra_info is 1 when closing is confirmed and 2 when cancelled. Nothing is reported
            // without a gameBean.
            reportEvent("frame_floatball_ad_close", "4", "1", gameId, gameBean.getGameMatrixId(matrixType, ""));
        }
    }

    private void onCloseCancelled(GameDetailBean gameBean, long gameId, int matrixType, GameButtonCommonDialog dialog, Object data) {
        dialog.dismiss();
        if (gameBean != null) {
            reportEvent("frame_floatball_ad_close", "4", "2", gameId, gameBean.getGameMatrixId(matrixType, ""));
        }
    }

    private void onAdClicked(Activity who, GameDetailBean gameBean, long gameId, int matrixType, XToast toast, View view) {
        // Opens the ad's szUrl through Router from the page that owns the window, then reports the
        // click with the URL as extra_info.
        Router.build(adConfig.szUrl).callback(new DefaultRouteCallback(who, "", true)).go(who);
        if (gameBean != null) {
            reportEvent("frame_floatball_ad_click", "1", adConfig.szUrl, gameId, gameBean.getGameMatrixId(matrixType, ""));
        }
    }

    public final void reportEvent(String eventId, String eventType, String extraInfo, long gameId, String gmId) {
        new EventTracker(eventId, eventType)
                .addParam("action", "5")
                .addParam("extra_info", extraInfo)
                .addParam("game_id", String.valueOf(gameId))
                .addParam("gm_game_id", gmId)
                .track();
    }
}
