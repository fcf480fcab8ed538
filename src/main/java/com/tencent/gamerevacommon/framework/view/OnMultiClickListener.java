/*
 * Drops any click arriving within one second of the last accepted click. Each accepted click goes
 * to onMultiClick and then plays click sound type 6 through an audio module loaded by reflection.
 * Report hooks run before and after every click, whether it is dropped or accepted.
 */
package com.tencent.gamerevacommon.framework.view;

import android.view.View;

import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.lang.reflect.Method;

public abstract class OnMultiClickListener implements View.OnClickListener{
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final String TAG = "OnMultiClickListener";
    private long mLastClickTime;
    @Override
    public void onClick(View v) {
        EventCollector.getInstance().onViewClickedBefore(v);
        long currentTime = System.currentTimeMillis();
        // mLastClickTime starts at 0, so the first click passes; after a click is accepted at
        // t=5000, a click at 5999 is dropped and one at 6000 passes.
        if (currentTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = currentTime;
            onMultiClick(v);
            // 播放 通用点击音
            playAudio(6);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    public abstract void onMultiClick(View v);

    // 通过反射调用音频模块播放声音
    public static void playAudio(int soundType){
        try {
            Class audioManagerClazz = Class.forName("com.tencent.mirora.audio.AudioManager");
            Method method = audioManagerClazz.getMethod("getInstance");
            // The receiver is null because getInstance is a static method.
            Object obj = method.invoke(null);
            method = audioManagerClazz.getMethod("playAudio", int.class);
            method.invoke(obj,soundType);
        } catch (Exception e) {
            // Exceptions are only logged, so a missing audio module never breaks the click.
            UfoLog.e(TAG, e.getMessage());
        }
    }

}
