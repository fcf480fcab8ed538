/*
 * Works out what happened after an app-open attempt by listening to every activity's lifecycle
 * through the Application. startCheck resets the state and registers the callbacks. The first
 * pause after that marks the activity to watch, and a later resume or stop of that same activity
 * sets the result and releases a one-shot latch. getResult waits on that latch up to timeoutMs,
 * falls back to RESULT_TYPE_TIMEOUT, unregisters and ends the check, so each startCheck pairs with
 * one getResult.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SystemWindowCheckerV1 extends SystemWindowCheckerBase implements Application.ActivityLifecycleCallbacks {

    /** 打开应用的时间阈值 */
    private int shortPauseThresholdMs = 1500;
    /** 获取结果的超时时间 */
    private int timeoutMs = 6000;
    /** 当前是否正在检测 */
    private volatile boolean checking = false;
    /** 记录 paused 时 activity */
    private WeakReference<Activity> pausedActivity;
    /** 等待结果的锁 */
    private volatile CountDownLatch resultLatch;
    /** 最后结果 */
    private volatile int result = SystemWindowCheckerBase.RESULT_TYPE_UNKNOWN;

    /** 最后一次 pause 事件时间 */
    private volatile long pauseTime = 0;
    /** 最后一次 stop 事件时间 */
    private volatile long stopTime = 0;
    /** 最后一次 resume 事件时间 */
    private volatile long resumeTime = 0;


    /**
     * Uses the field defaults: 1500 ms for the stop threshold and 6000 ms for the wait.
     */
    public SystemWindowCheckerV1() {}

    public SystemWindowCheckerV1(int shortPauseOffset, int resultReturnTimeout) {
        this.shortPauseThresholdMs = shortPauseOffset;
        this.timeoutMs = resultReturnTimeout;
    }

    @Override
    public long getResumeTime() {
        return resumeTime;
    }

    @Override
    public long getPauseTime() {
        return pauseTime;
    }

    @Override
    public long getStopTime() {
        return stopTime;
    }

    @Override
    public boolean startCheck () {
        // A second start while a check is running is refused without touching any state.
        if (checking) {
            return false;
        }
        // Double-checked creation of the latch. getResult sets the latch back to null, so the next
        // check gets a fresh count of one.
        if (resultLatch == null) {
            synchronized (this) {
                if (resultLatch == null) {
                    resultLatch = new CountDownLatch(1);
                }
            }
        }
        // Zeroing pauseTime re-arms onActivityPaused to record the next pause.
        pauseTime = 0;
        resumeTime = 0;
        stopTime = 0;
        result = RESULT_TYPE_UNKNOWN;
        Context context = GDTADManager.getInstance().getAppContext();
        // Registration needs the Application. If the app context is anything else, or registration
        // throws, checking stays false and getResult later returns RESULT_TYPE_UNKNOWN without
        // waiting.
        if (context instanceof Application) {
            try {
                ((Application) context).registerActivityLifecycleCallbacks(this);
                GDTLogger.i(String.format(Locale.getDefault(), "%s register checker:%s", TAG, this));
                checking = true;
                return true;
            } catch (Throwable e) {
                GDTLogger.e(TAG, e);
            }
        } else {
            GDTLogger.d(TAG + " context is not application");
        }
        return false;
    }

    @Override
    public int getResult() {
        // Without a running check there is nothing to wait for, so UNKNOWN is returned at once.
        if (checking && resultLatch != null) {
            try {
                // await returns false on timeout, but a result already set by a callback is kept
                // even then.
                if (!resultLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
                        && result == RESULT_TYPE_UNKNOWN) {
                    result = RESULT_TYPE_TIMEOUT; // 超时没有结果预计是拉起回调没有响应，认为拉起没有成功
                }
                // Dropping the latch lets the next startCheck create a new one.
                synchronized (this) {
                    resultLatch = null;
                }
                Context context = GDTADManager.getInstance().getAppContext();
                if (context instanceof Application) {
                    ((Application) context).unregisterActivityLifecycleCallbacks(this);
                    GDTLogger.i(String.format(Locale.getDefault(), "%s unregister checker:%s", TAG, this));
                }
            } catch (Throwable e) {
                GDTLogger.e(TAG, e);
            }
            // Cleared even when unregistering throws, so the checker can be started again.
            checking = false;
            GDTLogger.d(String.format(Locale.getDefault(), "%s getResult:%d", TAG, result));
            return result;
        }
        return RESULT_TYPE_UNKNOWN;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            GDTLogger.i(String.format(Locale.getDefault(),
                    "%s onActivityResumed timestamp:%d, pre pauseTime:%d, pre resumeTime:%d",
                    TAG, System.currentTimeMillis(), pauseTime, resumeTime));
            // Only a resume of the activity recorded at the first pause counts. Other activities
            // are ignored, and so is a resume when no pause has been seen since startCheck.
            if (pauseTime > 0 && pausedActivity != null && activity == pausedActivity.get()) {
                resumeTime = System.currentTimeMillis();
                result = 3; // pause 后直接 resume
                if (resultLatch != null) {
                    resultLatch.countDown();
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityResumed error:%s", TAG, e.getMessage()));
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            GDTLogger.i(String.format(Locale.getDefault(),
                    "%s onActivityPaused timestamp:%d, pre pauseTime:%d, pre resumeTime:%d",
                    TAG, System.currentTimeMillis(), pauseTime, resumeTime));
            if (pauseTime == 0) { // 只记录第一次 pause 事件
                // The weak reference does not keep the paused activity alive. If the activity is
                // collected, get() returns null and later resume or stop events no longer match.
                pausedActivity = new WeakReference<>(activity);
                pauseTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityPaused error:%s", TAG, e.getMessage()));
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        try {
            GDTLogger.i(String.format(Locale.getDefault(),
                    "%s onActivityStopped timestamp:%d, pre pauseTime:%d",
                    TAG, System.currentTimeMillis(), pauseTime));
            // Example with the 1500 ms threshold: a pause at 1000 and a stop at 2200 is 1200 ms
            // apart, giving OPEN_SCHEMA. A stop at 3000 is 2000 ms after the pause, giving
            // OPEN_SYSTEM_DIALOG. A stop that arrives after a resume overwrites result 3 if
            // getResult has not read it yet.
            if (pauseTime > 0 && pausedActivity != null && activity == pausedActivity.get()) {
                stopTime = System.currentTimeMillis();
                result = stopTime - pauseTime <= shortPauseThresholdMs ?
                        RESULT_TYPE_OPEN_SCHEMA : RESULT_TYPE_OPEN_SYSTEM_DIALOG;
                if (resultLatch != null) {
                    resultLatch.countDown();
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(String.format(Locale.getDefault(), "%s onActivityStopped error:%s", TAG, e.getMessage()));
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
