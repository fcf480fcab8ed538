/*
 * Shows a single full-screen button whose label follows UfoLog.isUseWriteLog. Each press flips the
 * setting and then redraws the label from the new value.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.mirora.R;

/**
 * Log setting (T10): one button that turns the writing of debug and info log lines on or off
 * (UfoLog.setUseWriteLog) for this run of the app.
 */
public class GmMcLogSettingActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GmMcLogSettingActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button toggle = new Button(this);
        setContentView(toggle);
        showState(toggle);
        toggle.setOnClickListener(v -> {
            // Reads the current value and writes its opposite; showState then reads it again, so
            // the label shows the value UfoLog actually holds.
            UfoLog.setUseWriteLog(!UfoLog.isUseWriteLog());
            showState(toggle);
        });
        // Focus lets the remote's OK key press the button without moving first.
        toggle.requestFocus();
    }

    private static void showState(Button toggle) {
        toggle.setText(UfoLog.isUseWriteLog() ? R.string.tv_log_setting_on : R.string.tv_log_setting_off);
    }
}
