/*
 * Drives reconnection after a session drops: each doRetry call advances one step and tells the
 * RetryEventListener "RetryPlay" or "RetryExit". Two counters move it from a quiet phase that only
 * sends RetryPlay, to a tips phase that also shows a non-interactive progress dialog, and then to
 * a confirm dialog whose buttons restart the tips phase or exit. For idle disconnects, toasts
 * replace the dialogs. resetRetry closes the dialog and zeroes both counters, so the next doRetry
 * starts over.
 */
package com.tencent.pioneer.lite.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.LiteExtensionsKt;
import com.tencent.pioneer.lite.ui.dialog.LiteCommonDialog;

public class ZennoRioSessionRetryHelper {

    /**
     * With a limit of 0, quietRetryFinished is true from the start, so the first doRetry skips the
     * quiet phase and goes straight to the tips phase.
     */
    private final static int MAX_RETRY_TIMES_QUIET = 0;
    /**
     * Number of tips retries allowed before the confirm dialog appears. It is also the denominator
     * in the progress text, as in [1/2].
     */
    private final static int MAX_RETRY_TIMES_TIPS = 2;

    private int mQuietRetriedTimes = 0;
    private int mTipsRetriedTimes = 0;

    private Context mContext;
    private RetryEventListener mRetryEventListener;
    private LiteCommonDialog mRetryDialog;

    private ZennoRioSessionRetryHelper(Context context, RetryEventListener eventListener) {
        mContext = context;
        mRetryEventListener = eventListener;
    }

    public static ZennoRioSessionRetryHelper create(Context context, RetryEventListener eventListener) {
        return new ZennoRioSessionRetryHelper(context, eventListener);
    }

    private void dismissAnyDialog() {
        // mContext must be an Activity, since it is cast here. A finishing Activity is skipped so
        // that no dialog call runs against a dying window.
        if (mRetryDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mRetryDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // ignore illegal exception
            }
        }
    }

    private void finalShowRetryDialog() {
        if (mRetryDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                // A BadTokenException from an invalid window token is ignored, and the retry flow
                // continues with no visible dialog.
                mRetryDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    private boolean quietRetryFinished() {
        return mQuietRetriedTimes >= MAX_RETRY_TIMES_QUIET;
    }

    private void sendExitEvent() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: sendExitEvent " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        if (mRetryEventListener != null) {
            mRetryEventListener.onEventCb("RetryExit");
        }
    }

    private void sendRetryEvent() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: sendRetryEvent " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        if (mRetryEventListener != null) {
            mRetryEventListener.onEventCb("RetryPlay");
        }
    }

    @SuppressLint("DefaultLocale")
    private void showRetryConfirmDialog(boolean isIdleDisconnected, GmCgError cgError) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: showRetryConfirmDialog " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + cgError);
        dismissAnyDialog();
        if (!isIdleDisconnected) {
            mRetryDialog = new LiteCommonDialog.Builder(mContext)
                    .setContent("连接服务器失败，请检查手机网络")
                    .setMainButton("重试", (dialog, which) -> {
                        //这里主动重试，就算作已经重试了第一波
                        mTipsRetriedTimes = 0;
                        // doRetry then sees a zero tips counter, shows [1/2] and sends RetryPlay.
                        // The clicked dialog is dismissed only after that.
                        doRetry(isIdleDisconnected, cgError);
                        dialog.dismiss();
                    })
                    .setSubButton("退出", (dialog, which) -> {
                        sendExitEvent();
                        dialog.dismiss();
                    })
                    .enableCancelable(false)
                    .enableHideNavigation(true)
                    .build();
            finalShowRetryDialog();
        } else {
            // An idle disconnect offers no choice: a toast is shown and RetryExit is sent at once.
            LiteExtensionsKt.showToast("连接服务器失败，请检查手机网络", false);
            sendExitEvent();
        }
    }

    @SuppressLint("DefaultLocale")
    private void showRetryTipsDialog(boolean isIdleDisconnected, GmCgError cgError) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: showRetryTipsDialog " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + cgError);
        dismissAnyDialog();
        if (!isIdleDisconnected) {
            // doRetry increments the counter before calling here, so the first tips dialog reads
            // [1/2] and the last reads [2/2].
            mRetryDialog = new LiteCommonDialog.Builder(mContext)
                    .setContent(String.format("网络不稳定，断线重连中，第[%d/%d]次尝试...", mTipsRetriedTimes, MAX_RETRY_TIMES_TIPS))
                    .enableCancelable(false)
                    .enableInteractive(false)
                    .enableHideNavigation(true)
                    .build();
            finalShowRetryDialog();
        } else {
            LiteExtensionsKt.showToast(String.format("网络不稳定，断线重连中，第[%d/%d]次尝试...", mTipsRetriedTimes, MAX_RETRY_TIMES_TIPS), false);
        }
    }

    private boolean tipsRetryFinished() {
        return mTipsRetriedTimes >= MAX_RETRY_TIMES_TIPS;
    }

    /**
     * Trace with limits 0 and 2 from a fresh state: call one sends RetryPlay with [1/2], and call
     * two sends RetryPlay with [2/2]. Call three sends nothing and shows the confirm dialog, or,
     * when idle, toasts and sends RetryExit.
     */
    public void doRetry(boolean isIdleDisconnected, GmCgError cgError) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: doRetry " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + cgError);
        if (!quietRetryFinished()) {
            //静默重试中
            mQuietRetriedTimes++;
            sendRetryEvent();
        } else if (!tipsRetryFinished()) {
            //有提示的重试中
            mTipsRetriedTimes++;
            showRetryTipsDialog(isIdleDisconnected, cgError);
            sendRetryEvent();
        } else {
            //弹出提供交互操作的重试弹窗：【重试】【退出】
            showRetryConfirmDialog(isIdleDisconnected, cgError);
        }
    }

    public void resetRetry() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: resetRetry " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        // This only dismisses the dialog; mRetryDialog keeps its reference until the next dialog
        // is built.
        dismissAnyDialog();
        mQuietRetriedTimes = 0;
        mTipsRetriedTimes = 0;
    }

    public interface RetryEventListener {
        void onEventCb(String event);
    }
}
