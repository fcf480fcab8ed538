/*
 * Measures how long the app stays in use and reports it through tracking events. The start time is
 * recorded on the first foreground entry of a session. Each move to the background schedules a
 * report on the main looper 10 seconds later, and returning within that window cancels it. When
 * the report runs, the session ends, so the next foreground entry starts a new timing.
 */
package com.tencent.gamereva.life;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.life.AppLifecycleListener;

public class UseTimeReporterLifecycle implements AppLifecycleListener {

    /**
     * The delayed report is posted to the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mUseTimeCallback;
    private long mCurrentTime;
    /**
     * Marks an open session, so a quick return to the foreground keeps the original start time
     * instead of restarting it.
     */
    private boolean mStartTime = false;

    @Override
    public void onEnterForeground() {
        if (!mStartTime) {
            mCurrentTime = System.currentTimeMillis();
            mStartTime = true;
            GULog.w("life", "打开app，开始计时：" + mCurrentTime);
            if (UfoAppConfig.passPlatformPolicy()) {
                new TrackBuilder("frame_start", "4").track();
            }
        }
        // Removes the pending report. This only works because the same Runnable instance is posted
        // each time.
        if (mUseTimeCallback != null) {
            GULog.w("life", "10s内返回前台，取消上报");
            mHandler.removeCallbacks(mUseTimeCallback);
        }
    }

    @Override
    public void onEnterBackground() {
        // Created once and then reused, so removeCallbacks can match the posted instance.
        if (mUseTimeCallback == null) {
            mUseTimeCallback = () -> {
                if (UfoAppConfig.passPlatformPolicy()) {
                    // The 10 seconds of delay are subtracted so the time ends at backgrounding.
                    // For example, started at 1,000,000 ms and run at 1,130,000 ms gives 130 − 10
                    // = 120 s.
                    long useTime = (System.currentTimeMillis() - mCurrentTime) / 1000 - 10;
                    mStartTime = false;
                    GULog.w("life", "上报app使用时长：" + useTime + "s");
                    new TrackBuilder("frame_end", "4").track();
                    //应用切出或进入后台（包括打开其他app，锁屏）10s后上报使用时长（秒）
                    new TrackBuilder("frame_time", "3").eventArg("action", String.valueOf(useTime)).track();
                }
            };
        }
        mHandler.postDelayed(mUseTimeCallback, 10 * 1000);
    }


}
