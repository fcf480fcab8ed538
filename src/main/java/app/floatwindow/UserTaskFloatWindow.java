/*
 * Decides whether the home screen shows the new-user-task floating ball, based on login state and
 * three stored flags, and reports the outcome to a MessageCallback chain. process() either ends
 * the chain at once, reuses a stored server answer, or calls queryTaskProgress(), which gets a
 * cookie from fetchAmsCookie(), queries task progress and records the answer before calling
 * showFloatWindow(). showFloatWindow() builds or reuses the FloatBallToast and schedules a
 * DelayedShowTask, which later reports success, or completion if it is cancelled first. The
 * floatWindow and delayedTask fields carry state between calls and are torn down when the home
 * activity is destroyed.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.usertask.UfoUserTaskRecordDialog;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import app.core.AppConfig;
import app.api.GamerApi;
import app.api.GamerWebApi;
import app.game.model.AppUserBean;
import app.game.model.UserTaskResponseBean;
import app.messaging.callback.MessageCallback;
import app.toast.ToastLifecycleHooks;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * | 已登录状态 | 未获取过查询任务进度接口，未显示过或已经跳过新手引导 | 不显示小悬浮窗，获取查询任务，根据查询结果展示 |
 * | 已登录状态 | 未获取过查询任务进度接口，正在显示新手引导 | 不显示小悬浮窗 |
 * | 已登录状态 | 已经获取过查询任务进度接口，显示过或已经跳过新手引导 | 按照查询结果显示小悬浮窗 |
 */
public class UserTaskFloatWindow extends SubscriptionHandler {
    /**
     * Main-looper handler that runs the delayed show tasks, so onShown() and chain.onSuccess()
     * execute on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending show task from the latest showFloatWindow() call; process() cancels it before
     * deciding again, and onActivityDestroyed() drops it.
     */
    public DelayedShowTask delayedTask;
    /**
     * Cached toast reused across showFloatWindow() calls; it is set to null wherever it is
     * cancelled, so the next show rebuilds it.
     */
    public FloatBallToast floatWindow;

    /**
     * Only UfoHomeActivity instances count; onActivityDestroyed() uses this check to ignore other
     * activities.
     */
    @Override
    public boolean isActivityValid(@Nullable Activity activity) {
        return activity instanceof UfoHomeActivity;
    }

    @Override
    public void process(@Nullable Activity activity,
                         @Nullable BaseFloatWindow<?> previousToast,
                         @Nullable Throwable throwable,
                         MessageCallback<Activity, BaseFloatWindow<?>, Throwable> chain) {
        super.process(activity, previousToast, throwable, chain);
        // Cancelling a task that has not yet run calls its onSkipped(), which completes the chain
        // from the earlier call, so the old decision is closed before the new one starts.
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
        // Stops without showing when the activity supplies a non-zero parameter, when
        // AppConfig.isAlwaysEnabled() is false, or when a buy-channel game config exists; any
        // existing ball is dismissed first.
        if ((activity instanceof FloatWindowManager.ParamSupplier && ((FloatWindowManager.ParamSupplier<Integer>) activity).get() != 0)
                || !AppConfig.isAlwaysEnabled() || AppConfig.getBuyChannelGameConfig() != null) {
            if (floatWindow != null) {
                floatWindow.cancel();
                floatWindow = null;
            }
            chain.onComplete();
            return;
        }
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            IStorageProvider storageProvider = GamerProvider.provideStorage();
            // Account-scoped flag set once a task-progress query has finished, whether it
            // succeeded or failed, so later calls rely on the stored answer instead of querying
            // again.
            if (storageProvider.getBooleanStorage(GamerProvider.provideAuth().getAccountId(), "key_user_has_request_task_float_window", false)) {
                // The new-user-guide flag is read with a null scope, unlike the account-scoped
                // task flags; while it is set the chain gets onError with a null throwable instead
                // of completion.
                if (storageProvider.getBooleanStorage(null, "key_user_need_show_new_user_guide", false)) {
                    GULog.i("USER_TASK", "已登录状态下已经拉取过查询任务进度的接口，未显示过或已经跳过新手引导，则不显示小悬浮窗");
                    if (floatWindow != null) {
                        floatWindow.cancel();
                        floatWindow = null;
                    }
                    chain.onError(activity, null);
                    return;
                }
                // Stored answer from the earlier query: true shows the ball and false completes
                // the chain. The ball's close confirmation also writes false here.
                if (storageProvider.getBooleanStorage(GamerProvider.provideAuth().getAccountId(), "key_user_show_task_bottom_sheet", false)) {
                    GULog.i("USER_TASK", "已登录状态下已经拉取过查询任务进度的接口，记录需要显示新手任务，已经显示过或已经跳过新手引导");
                    try {
                        showFloatWindow(activity, throwable, chain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GULog.i("USER_TASK", "已登录状态下已经拉取过查询任务进度的接口，记录不需要显示新手任务，已经显示过或已经跳过新手引导");
                    chain.onComplete();
                }
                return;
            }
            if (storageProvider.getBooleanStorage(null, "key_user_need_show_new_user_guide", false)) {
                GULog.i("USER_TASK", "已登录状态下未拉取过查询任务进度的接口且正在显示新手引导则不显示小悬浮窗");
                if (floatWindow != null) {
                    floatWindow.cancel();
                    floatWindow = null;
                }
                chain.onError(activity, null);
                return;
            }
            GULog.i("USER_TASK", "已登录状态下未拉取过查询任务进度的接口且已经显示过或已经跳过新手引导，则请求结果是否显示新手任务");
            // Reached only when the user is logged in, no query has finished for the account and
            // the guide flag is clear.
            queryTaskProgress(activity, throwable, chain);
        } else {
            GULog.i("USER_TASK", "未登录状态下直接跳过新手任务");
            if (floatWindow != null) {
                floatWindow.cancel();
                floatWindow = null;
            }
            chain.onComplete();
        }
    }

    public final void queryTaskProgress(@Nullable Activity activity,
                                        @Nullable Throwable e,
                                        MessageCallback<Activity, BaseFloatWindow<?>, Throwable> chain) {
        // Gets the cookie first, then passes it to the task-flow query; results are observed on
        // the main thread, so the callbacks that build views and call the chain run there.
        UserTaskFloatWindow.fetchAmsCookie().flatMap(new Func1<String, Observable<Response<String>>>() {
            @Override
            public Observable<Response<String>> call(String s) {
                return GamerWebApi.getInstance().newWebReq()
                        .queryFlow(s, "479162", "zP66pD");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Response<String>>() {
            @Override
            public void onError(Throwable throwable) {
                // A failed query still marks the account as queried while leaving the show flag at
                // its false default. If the guide flag stays clear, later process() calls
                // therefore complete the chain without querying again.
                super.onError(throwable);
                IStorageProvider storageProvider = GamerProvider.provideStorage();
                String uuid = GamerProvider.provideAuth().getAccountId();
                String key = "key_user_has_request_task_float_window";
                storageProvider.putStorage(uuid, key, true);
                chain.onComplete();
            }

            @Override
            public void onNext(Response<String> response) {
                IStorageProvider storageProvider = GamerProvider.provideStorage();
                String uuid = GamerProvider.provideAuth().getAccountId();
                String key = "key_user_has_request_task_float_window";
                storageProvider.putStorage(uuid, key, true);
                String string = response.body();
                // An empty body or unparsable JSON returns without calling the chain, even though
                // the account is already marked as queried.
                if (string == null) {
                    return;
                }
                UserTaskResponseBean responseBean = JsonUtil.fromJson2(string, UserTaskResponseBean.class);
                if (responseBean == null) {
                    return;
                }
                // Either of these results stores false and completes. iRet 0 with iTotalTask other
                // than 2 stores true and shows the ball, while any other iRet leaves the show flag
                // unchanged and does not call the chain.
                if (responseBean.iRet == 100011 || responseBean.iTotalTask == 2) {
                    storageProvider.putStorage(uuid, "key_user_show_task_bottom_sheet", false);
                    chain.onComplete();
                } else if (responseBean.iRet == 0) {
                    storageProvider.putStorage(uuid, "key_user_show_task_bottom_sheet", true);
                    try {
                        showFloatWindow(activity, e, chain);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public void showFloatWindow(@Nullable Activity activity,
                                @Nullable Throwable e,
                                MessageCallback<Activity, BaseFloatWindow<?>, Throwable> chain) {
        // Rebuilds the toast when none is cached or its decor view is gone; otherwise the existing
        // one is reconfigured in place.
        if (floatWindow == null || floatWindow.getDecorView() == null) {
            // Anchored to the right/end edge with a vertical offset of 84 dp converted to pixels.
            floatWindow = FloatBallToast.create(activity, Gravity.RIGHT | Gravity.END,
                    new Point(0, DisplayUtil.DP2PX(84)))
                    .setOnToastLifecycle(new XToast.OnLifecycle() {
                        @Override
                        public void onRecycler(XToast toast) {
                            ToastLifecycleHooks.onToastDismissed(this, toast);
                        }

                        @Override
                        public void onDismiss(XToast<?> toast) {
                            GULog.i("FloatWindow", StringUtil.format("首页新手任务悬浮窗消失！"));
                        }

                        @Override
                        public void onShow(XToast toast) {
                            ToastLifecycleHooks.onToastRecycled(this, toast);
                        }
                    });
        }
        // Captured so that onShown() reports this instance even if the floatWindow field is
        // replaced or cleared before the delay ends.
        FloatBallToast ball = floatWindow;
        floatWindow.setImageDrawable(R.id.ad_icon, R.mipmap.app_float_window_icon_user_task)
                .setOnClickListener(R.id.ad_close, (xBasicToast, view) -> new GameButtonCommonDialog
                        .Builder(xBasicToast.getContext())
                        .setHideCloseButton(true)
                        .setTitle("温馨提示")
                        .setDescText("是否关闭，关闭后不再展示（可在签到页查看）")
                        .setSureText("确定", (dialog, view1) -> {
                            // Confirming the close cancels the ball and stores false for the
                            // account. On the next process() call, with the query flag already set
                            // and the guide flag clear, the chain then completes without showing
                            // it.
                            dialog.dismiss();
                            xBasicToast.cancel();
                            IStorageProvider storageProvider = GamerProvider.provideStorage();
                            String uuid = GamerProvider.provideAuth().getAccountId();
                            String key = "key_user_show_task_bottom_sheet";
                            storageProvider.putStorage(uuid, key, false);
                        })
                        .setCancelText("取消", (dialog, view1) -> dialog.dismiss())
                        .build()
                        .show())
                .setOnClickListener((xBasicToast, view) -> {
                    // Tapping the ball body, rather than the close view, logs a click event and
                    // opens the task record dialog, which is handed the toast itself.
                    new EventTracker("frame_floatball_ad_click", "1")
                            .addParam("action", "1")
                            .addParam("extra_info", "新手任务")
                            .track();
                    new UfoUserTaskRecordDialog.DialogBuilder(xBasicToast.getContext())
                            .setFinishActivity(false)
                            .setToast(xBasicToast)
                            .create()
                            .show();
                });
        // The timer firing calls onShown(); a cancel() from the next process() call before that
        // calls onSkipped(). onActivityDestroyed() removes the callback without calling either.
        delayedTask = new DelayedShowTask(mainHandler) {
            @Override
            public void onShown() {
                GULog.i("USER_TASK", "展示成功");
                chain.onSuccess(activity, ball);
                new EventTracker("frame_floatball_ad_show", "2")
                        .addParam("action", "1")
                        .addParam("extra_info", "新手任务")
                        .track();
            }

            @Override
            public void onSkipped() {
                GULog.i("USER_TASK", "往下传");
                chain.onComplete();
            }
        };
        // The delay in milliseconds comes from AppConfig.getHomePageAdInterval(); a delay of 0
        // still posts the task rather than running it inline.
        long interval = AppConfig.getHomePageAdInterval();
        delayedTask.schedule(interval);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityStopped(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!isActivityValid(activity)) {
            return;
        }
        // Removes the pending callback directly instead of calling cancel(), so onSkipped() is not
        // invoked and the chain is not completed here.
        if (delayedTask != null) {
            mainHandler.removeCallbacks(delayedTask);
            delayedTask = null;
        }
        if (floatWindow != null) {
            floatWindow.cancel();
            floatWindow = null;
        }
    }

    @Override
    public int getPriority() {
        return 12;
    }

    /**
     * Runs {@link #onShown()} after a delay; cancelling before it ran calls {@link #onSkipped()} instead.
     */
    public abstract static class DelayedShowTask implements Runnable {
        /**
         * The handler this task posts itself to; schedule() and cancel() use this same handler, so
         * removal finds the post.
         */
        public final Handler handler;
        /**
         * Set only after onShown() returns, so a cancel() after the run does not also call
         * onSkipped().
         */
        public boolean hasRun = false;

        public DelayedShowTask(Handler handler) {
            this.handler = handler;
        }

        public void schedule(long delayMs) {
            handler.postDelayed(this, delayMs);
        }

        /**
         * For example, schedule(3000) followed by cancel() at 1000 ms removes the post and calls
         * onSkipped(); cancel() at 4000 ms finds nothing to remove and skips the callback.
         */
        public void cancel() {
            handler.removeCallbacks(this);
            if (!hasRun) {
                onSkipped();
            }
        }

        @Override
        public final void run() {
            onShown();
            hasRun = true;
        }

        public abstract void onShown();

        public abstract void onSkipped();
    }

    /**
     * Builds the cookie string for the web query. It requests an access token for the current app
     * and account on an IO thread, converts the response to a LoginInfoBean, pairs openid with
     * access_token, then formats them.
     */
    public static Observable<String> fetchAmsCookie() {
        return GamerApi.getInstance().newReq()
                .getAccessToken(new AppUserBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId()))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<LoginInfoBean, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(LoginInfoBean loginInfoBean) {
                        // A null bean yields an empty openid and token, so the cookie is still
                        // produced with blank values rather than failing the stream.
                        if (loginInfoBean == null) {
                            return new Pair<String, String>("", "");
                        }
                        Pair<String, String> pair = new Pair<>(loginInfoBean.openid, loginInfoBean.access_token);
                        return pair;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<String, String>, String>() {
                    @Override
                    public String call(Pair<String, String> pair) {
                        IAuthProvider authProvider = GamerProvider.provideAuth();
                        String acctype = "";
                        // A QQ login maps to acctype qc and a WX login to wx; any other login
                        // leaves it empty.
                        if (authProvider.isAlreadyLoginWithQQ()) {
                            acctype = "qc";
                        } else if (authProvider.isAlreadyLoginWithWX()) {
                            acctype = "wx";
                        }
                        // For app A, token T, openid O and a QQ login this yields "appid=A;
                        // access_token=T; openid=O; acctype=qc; " with a trailing space.
                        String content = StringUtil.format("appid=%s; access_token=%s; openid=%s; acctype=%s; ",
                                authProvider.getAppId(), pair.second, pair.first, acctype);
                        // The logged copy leaves out access_token.
                        GULog.i("MidGame", "Ams Cookie: " + StringUtil.format("appid=%s; openid=%s; acctype=%s; ",
                                authProvider.getAppId(), pair.first, acctype));
                        return content;
                    }
                });
    }
}
