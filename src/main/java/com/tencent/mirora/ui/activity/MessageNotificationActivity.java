/*
 * Shows a notice that names the install channel from ConfigModule, above a single exit button that
 * gets the focus. The exit button and Back both call ApplicationUtils.killAppProcess, so no
 * earlier screen of the app comes back from here.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

/**
 * The service notice shown instead of the home when the install channel is not in service
 * (channel status other than 1). Leaving it ends the app.
 */
public class MessageNotificationActivity extends AppCompatActivity {

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller should pass an Activity context.
        context.startActivity(new Intent(context, MessageNotificationActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        TextView content = findViewById(R.id.message_notification_content);
        // The channel name fills the format argument of tv_start_channel_stopped.
        content.setText(getString(R.string.tv_start_channel_stopped, String.valueOf(ConfigModule.getInstance().getChannelName())));
        findViewById(R.id.message_notification_exit).setOnClickListener(v -> ApplicationUtils.killAppProcess());
        // With the focus on exit, the remote's confirm key works at once.
        findViewById(R.id.message_notification_exit).requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back ends the process instead of finishing to a previous screen.
        ApplicationUtils.killAppProcess();
    }
}
