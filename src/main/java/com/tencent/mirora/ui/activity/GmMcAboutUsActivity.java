/*
 * Shows a scrollable text that starts as the loading message and is replaced by the description
 * that the view model posts to mDescLivedata. getUserAboutUsInfo starts the load only after the
 * observer is registered. An empty or null description leaves the loading text in place.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mirora.R;
import com.tencent.mirora.ui.viewmodel.AboutUsPageViewModel;

/**
 * "About us" (T10): the text that AboutUsPageViewModel loads from the server.
 */
public class GmMcAboutUsActivity extends AppCompatActivity {

    public static void startAboutUsActivity(Context context) {
        Intent intent = new Intent(context, GmMcAboutUsActivity.class);
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        scroll.setFocusable(true);
        TextView text = new TextView(this);
        // 32 dp in pixels; at a density of 2.0 this is 64 px on each side.
        int pad = (int) (32 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.tv_message_loading);
        scroll.addView(text);
        setContentView(scroll);

        AboutUsPageViewModel viewModel = new ViewModelProvider(this).get(AboutUsPageViewModel.class);
        // The observer is bound to this activity's lifecycle, so it gets values only while the
        // activity is started and is removed when it is destroyed.
        viewModel.mDescLivedata.observe(this, desc -> {
            if (!TextUtils.isEmpty(desc)) {
                text.setText(desc);
            }
        });
        viewModel.getUserAboutUsInfo();
    }
}
