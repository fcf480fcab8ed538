package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.mirora.R;

/**
 * Log setting (T10): one button that turns the writing of debug and info log lines on or off
 * (UfoLog.setUseWriteLog); the choice is kept and applied again on the next visit.
 */
public class GmMcLogSettingActivity extends AppCompatActivity {
    private static final String PREFS = "gmmc_log_setting";
    private static final String KEY_WRITE_LOG = "write_log";

    public static void start(Context context) {
        Intent intent = new Intent(context, GmMcLogSettingActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        Button toggle = new Button(this);
        setContentView(toggle);
        showState(toggle, prefs.getBoolean(KEY_WRITE_LOG, true));
        toggle.setOnClickListener(v -> {
            boolean writeLog = !prefs.getBoolean(KEY_WRITE_LOG, true);
            prefs.edit().putBoolean(KEY_WRITE_LOG, writeLog).apply();
            showState(toggle, writeLog);
        });
        toggle.requestFocus();
    }

    private static void showState(Button toggle, boolean writeLog) {
        UfoLog.setUseWriteLog(writeLog);
        toggle.setText(writeLog ? R.string.tv_log_setting_on : R.string.tv_log_setting_off);
    }
}
