/*
 * Base activity that registers AppManager as a lifecycle observer when created. It also forwards
 * each touch dispatch and each configuration change to EventCollector.
 */
package com.tencent.mirora.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so AppManager observes this activity's lifecycle from then
        // on. Subclasses must call super.onCreate for this to happen.
        getLifecycle().addObserver(AppManager.getInstance());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The collector is called once before dispatch and again after it with the real handled
        // result, so it sees both sides of every touch event.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean ret = super.dispatchTouchEvent(event);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }


}
