/*
 * Shows a single web page fragment in a full-screen activity. start puts the URL in the "url"
 * extra, and setupContentView reads it back and places a SimpleWebPageFragment in the common
 * container. Back presses go to that fragment while it exists.
 */
package com.tencent.pioneer.lite.webview;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.base.BaseCompatActivity;

/**
 * 一个承载WebView的简单Activity
 */

public class SimpleWebPageActivity extends BaseCompatActivity {
    private SimpleWebPageFragment mWebFragment;

    /**
     * The URL travels as the "url" extra, which setupContentView requires.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebPageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.lite_common_fragment_activity;
    }

    @Override
    public boolean isEnableFitCutout() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the fragment exists it decides all back handling, and the activity's own handling
        // runs only when no fragment was created.
        if (mWebFragment != null) {
            mWebFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setupContentView() {
        String url = getIntent().getStringExtra("url");
        // Without a URL there is nothing to show, so the activity closes before any fragment
        // exists and mWebFragment stays null.
        if (url == null) {
            finish();
            return;
        }
        mWebFragment = SimpleWebPageFragment.newInstance(url);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, and commit schedules the
        // transaction rather than running it immediately.
        transaction.replace(R.id.common_framelayout, mWebFragment);
        transaction.commit();
    }
}
