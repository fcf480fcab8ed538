/*
 * Reacts to screen-off and screen-on broadcasts. Screen-off is only logged, while screen-on
 * relaunches the main activity as the root of a fresh task. Whatever the user was viewing before
 * the screen went dark is discarded.
 */
package com.tencent.mirora.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class PowerScreenReceiver extends BroadcastReceiver {
    private final static String TAG = "PowerScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // 灭屏
            UfoLog.i(TAG, "receive screen off");

        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // 亮屏

            UfoLog.i(TAG, "receive screen on");
            restartApp(context);

        }
    }

    private void restartApp(Context context) {

        // A receiver's context is not an Activity, so NEW_TASK is required to start one from it.
        // CLEAR_TASK then removes every activity already in that task, leaving UfoMainActivity
        // alone at its root.
        Intent intent = new Intent(context, UfoMainActivity.class);
        // 在新任务中启动并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }
}
