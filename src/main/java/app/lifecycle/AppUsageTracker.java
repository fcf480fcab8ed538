/*
 * Measures foreground time and reports it as tracking events. Entering the foreground starts a
 * timer and sends a start event, unless a timer is already running. Entering the background
 * schedules a report 10 seconds later on the main thread, and returning to the foreground within
 * that window cancels it, so the session keeps its original start time. All events require the
 * platform policy to be accepted.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;

import app.core.AppConfig;
import gamer.common.util.EventTracker;
import app.lifecycle2.ActivityLifecycleListener;

/**
 * 收集app使用时长，每当返回前台时开始计时，退到后台10s后上报
 */
public class AppUsageTracker implements ActivityLifecycleListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long foregroundStartMs;
    public boolean timing = false;
    /**
     * Created once and reused, so removeCallbacks in onEnterForeground matches the exact Runnable
     * that was posted.
     */
    public Runnable pendingReport;

    private void reportForegroundDuration() {
        if (AppConfig.isPlatformPolicyAccepted()) {
            // The report runs 10 s after backgrounding, so 10 is subtracted to get foreground
            // time. Example: foreground at 0 ms, background at 60000 ms, report at 70000 ms gives
            // 70000/1000 - 10 = 60 s; integer division drops partial seconds.
            long secDuration = (SystemClock.elapsedRealtime()-foregroundStartMs)/1000 - 10;
            // Clearing timing here lets the next foreground start a new session; it only happens
            // when the policy is accepted.
            timing = false;
            GULog.w("life", "上报app使用时长：" + secDuration + "s");
            new EventTracker("frame_end", "4").track();
            new EventTracker("frame_time", "3")
                    .addParam("action", String.valueOf(secDuration))
                    .track();
        }
    }

    /**
     * 退到后台10s之后才上报，期间返回前台则取消上报
     */
    @Override
    public void onEnterBackground() {
        if (pendingReport == null) {
            pendingReport = this::reportForegroundDuration;
        }
        // Each backgrounding posts the same Runnable again with a 10000 ms delay.
        mainHandler.postDelayed(pendingReport, 10000);
    }

    @Override
    public void onEnterForeground(){
        // If a report is still pending, timing is still true, so the start time is not reset and
        // the session continues.
        if (!timing) {
            foregroundStartMs = SystemClock.elapsedRealtime();
            timing = true;
            GULog.w("life", "打开app，开始计时：" + foregroundStartMs);
            if (AppConfig.isPlatformPolicyAccepted()) {
                EventTracker tracker3 = new EventTracker("frame_start", "4");
                GUUnifyDeviceInfo unifyDeviceInfo = GUFirebase.getUnifyDeviceInfo();
                if (unifyDeviceInfo != null) {
                    // Up to the first three supported ABIs are attached, one per extra param,
                    // depending on array length.
                    String[] buildSupportAbis = unifyDeviceInfo.getBuildSupportAbis();
                    if (buildSupportAbis != null) {
                        if (buildSupportAbis.length > 0) {
                            tracker3.addParam("extra_info", buildSupportAbis[0]);
                        }

                        if (buildSupportAbis.length > 1) {
                            tracker3.addParam("extra2_info", buildSupportAbis[1]);
                        }

                        if (buildSupportAbis.length > 2) {
                            tracker3.addParam("extra3_info", buildSupportAbis[2]);
                        }
                    }
                }
                tracker3.track();
            }
        }

        // Removes any pending report, so a return within 10 s produces no duration event.
        if (pendingReport != null) {
            GULog.w("life", "10s内返回前台，取消上报");
            mainHandler.removeCallbacks(pendingReport);
        }
    }
}
