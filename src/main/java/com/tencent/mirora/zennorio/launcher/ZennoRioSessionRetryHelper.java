/*
 * Decides what happens each time the session drops, using two counters to move through stages.
 * Each call to doRetry either shows a reconnect tip and asks the listener to retry, or shows a
 * failure prompt that leads to a retry or an exit event. resetRetry closes any dialog and zeroes
 * both counters, so the next outage starts again from the first stage.
 */
package com.tencent.mirora.zennorio.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

/**
 * 重试机制:
 * 1. 不弹框自动重试MAX_RETRY_TIMES_QUIET次
 * 2. 提示"网络不稳定，断线重连中，第[N/2]次尝试..." MAX_RETRY_TIMES_TIPS次
 * 3. 提示连接失败，由用户选择重试或退出
 */
public class ZennoRioSessionRetryHelper {
    /**
     * Zero makes quietRetryFinished true from the start, so the silent branch of doRetry is never
     * taken.
     */
    private static final int MAX_RETRY_TIMES_QUIET = 0;
    /**
     * This value is also the denominator in the tip text, so tips read 1/2 and then 2/2.
     */
    private static final int MAX_RETRY_TIMES_TIPS = 2;
    private Context mContext;

    private int mQuietRetriedTimes = 0;
    private int mTipsRetriedTimes = 0;
    /**
     * The one dialog on screen. Each new dialog is built only after dismissAnyDialog has closed
     * the previous one.
     */
    private GamerCommonDialog mRetryDialog;
    // 重试节点回调给Launcher
    private RetryEventListener mRetryEventListener;

    public interface RetryEventListener {
        void onEventCb(String eventName);
    }

    private ZennoRioSessionRetryHelper(Context context, RetryEventListener listener) {
        mContext = context;
        mRetryEventListener = listener;
    }

    public static ZennoRioSessionRetryHelper create(Context context, RetryEventListener listener) {
        return new ZennoRioSessionRetryHelper(context, listener);
    }

    // 安静重试是否结束
    private boolean quietRetryFinished() {
        return mQuietRetriedTimes >= MAX_RETRY_TIMES_QUIET;
    }

    // 弹框重试是否结束
    private boolean tipsRetryFinished() {
        return mTipsRetriedTimes >= MAX_RETRY_TIMES_TIPS;
    }

    // 断线重连
    private void sendRetryEvent() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: sendRetryEvent " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        if (mRetryEventListener != null) {
            mRetryEventListener.onEventCb("RetryPlay");
        }
    }

    // 退出云游戏
    private void sendExitEvent() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: sendExitEvent " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        if (mRetryEventListener != null) {
            mRetryEventListener.onEventCb("RetryExit");
        }
    }

    private void dismissAnyDialog() {
        // Skips the dismiss while the Activity is finishing and ignores IllegalArgumentException
        // from dismiss.
        if (mRetryDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mRetryDialog.dismiss();
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    // 重试入口
    public void doRetry(boolean quiet, GmCgError error) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: doRetry " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + error);

        // With the current limits, the first call sets the tip count to 1 and shows 1/2, and the
        // second shows 2/2. Every later call shows the failure prompt until a reset. The quiet
        // argument chooses toast or dialog, not the stage.
        if (!quietRetryFinished()) {
            // 安静重试
            mQuietRetriedTimes++;
            sendRetryEvent();
        } else if (!tipsRetryFinished()) {
            // 提示重试
            mTipsRetriedTimes++;
            showRetryTipsDialog(quiet, error);
            sendRetryEvent();
        } else {
            // 提示连接失败，确认重试或退出
            showRetryConfirmDialog(quiet, error);
        }
    }

    /**
     * Resetting also closes a tip dialog, which has no buttons and cannot be cancelled.
     */
    public void resetRetry() {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: resetRetry " + mQuietRetriedTimes + "|" + mTipsRetriedTimes);
        dismissAnyDialog();
        mQuietRetriedTimes = 0;
        mTipsRetriedTimes = 0;
    }

    // 断线重试TIPS模式
    private void showRetryTipsDialog(boolean quiet, GmCgError error) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: showRetryTipsDialog " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + error);
        dismissAnyDialog();

        // In quiet mode the tip is a toast and mRetryDialog still holds the dialog that was just
        // dismissed.
        if (quiet) {
            // 不弹框重试
            GamerProvider.provideLib().showToastMessage(String.format("网络不稳定，断线重连中，第[%d/%d]次尝试...", mTipsRetriedTimes, MAX_RETRY_TIMES_TIPS));
        } else {
            // 弹框形式重试
            mRetryDialog = new GamerCommonDialog.Builder(mContext)
                    .setContent(String.format("网络不稳定，断线重连中，第[%d/%d]次尝试...", mTipsRetriedTimes, MAX_RETRY_TIMES_TIPS))
                    .enableCancelable(false)
                    .enableInteractive(false)
                    .enableHideNavigation(true)
                    .build();
            finalShowRetryDialog();
        }
    }

    // 断线重试CONFIRM模式
    private void showRetryConfirmDialog(boolean quiet, GmCgError error) {
        GULog.i("ufo", "ZennoRioSessionRetryHelper: showRetryConfirmDialog " + mQuietRetriedTimes + "|" + mTipsRetriedTimes + "|" + error);
        dismissAnyDialog();

        if (quiet) {
            // 不弹框提示
            GamerProvider.provideLib().showToastMessage("连接服务器失败，请检查手机网络");
            // Quiet mode offers no choice, so the prompt exits immediately.
            sendExitEvent();
        } else {
            // 弹框对话框
            mRetryDialog = new GamerCommonDialog.Builder(mContext)
                    .setContent("连接服务器失败，请检查手机网络")
                    .setMainButton("重试", (dialog, which) -> {
                        // Only the tip counter is reset, which gives the user's retry two more
                        // tipped attempts before this prompt returns. doRetry's new dialog already
                        // dismisses this one through dismissAnyDialog.
                        mTipsRetriedTimes = 0;
                        doRetry(false, error);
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
        }
    }

    private void finalShowRetryDialog() {
        // Showing is skipped while the Activity is finishing, and BadTokenException is ignored, so
        // the dialog may simply not appear.
        if (mRetryDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mRetryDialog.show();
            } catch (WindowManager.BadTokenException ignore) {
            }
        }
    }
}
