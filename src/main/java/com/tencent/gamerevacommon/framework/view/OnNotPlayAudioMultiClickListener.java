/*
 * Drops a click arriving within one second of the last accepted one and passes the rest to
 * onMultiClick, playing no sound. Report hooks run before and after every click, dropped or not.
 * The timestamp is kept per listener instance, so separate listeners debounce independently.
 */
package com.tencent.gamerevacommon.framework.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public abstract class OnNotPlayAudioMultiClickListener implements View.OnClickListener{
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final String TAG = "OnMultiClickListener";
    private long mLastClickTime;
    @Override
    public void onClick(View v) {
        EventCollector.getInstance().onViewClickedBefore(v);
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = currentTime;
            onMultiClick(v);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    public abstract void onMultiClick(View v);

}
