/*
 * Shows an idle-timeout notice dialog on whichever activity is on top, with one button that only
 * dismisses it. When there is no usable activity, it reposts itself on a handler after 2000 ms and
 * counts the attempts in mTaskRunTime.
 */
package com.tencent.gamerevacommon.bussiness.game.task;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.tencent.gamerevacommon.bussiness.widget.UfoTvDialog;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class ExitPlayTask implements Runnable {
    private static final String TAG = "ExitPlayTask";
    private UfoTvDialog mShowDialog;
    private int mTaskRunTime = 0;

    public void run() {
        Activity cTopActivity = AppManager.getInstance().currentActivity();
        // The count is never reset. If runs at 0, 2000 and 4000 ms all fail, it reaches 3, and the
        // run at 6000 ms returns here without checking for an activity; a reused instance that has
        // already reached 3 does nothing.
        if (this.mTaskRunTime >= 3) {
            UfoLog.d(TAG, "ExitPlayTask/run: task time expire !");
            return;
        }
        if (cTopActivity == null || cTopActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && cTopActivity.isDestroyed())) {
            UfoLog.d(TAG, "ExitPlayTask/run: this activity can not use ! delay 2000ms ");
            this.mTaskRunTime++;
            HandlerUtils.postDelay(this, 2000L);
            return;
        }
        this.mShowDialog = new UfoTvDialog(cTopActivity).showTitle("您由于长时间未操作游戏，已经帮你退出游戏").showLeftButton("返回", new OnMultiClickListener() {
            public void onMultiClick(View v) {
                if (ExitPlayTask.this.mShowDialog != null) {
                    ExitPlayTask.this.mShowDialog.dismiss();
                }
            }
        });
        this.mShowDialog.show(1);
    }
}
