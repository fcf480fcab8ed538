/*
 * Tracks whether a delay has passed since start, timed with SystemClock.uptimeMillis. start
 * records the time and posts this object to the handler; when the handler runs it, run returns the
 * timer to idle and restores the initial delay, so it is only active until that posted run
 * executes. isExpired and getState compare elapsed time with the current delay, which suspend
 * raises to Long.MAX_VALUE.
 */
package com.dravovik.crashsight.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 基于 SystemClock.uptimeMillis 的计时器
 */
public final class UptimeTimer implements Runnable {

    private volatile boolean idle;
    private volatile long startTime;
    private volatile long delay;
    private final Handler handler;
    private final String name;
    private final long initialDelay;

    public UptimeTimer(Handler handler, String name, long delay) {
        this.handler = handler;
        this.name = name;
        this.delay = delay;
        this.initialDelay = delay;
        this.idle = true;
    }

    // 启动计时器
    public final void start() {
        if (!this.idle) {
            return;
        }
        this.startTime = SystemClock.uptimeMillis();
        this.idle = false;
        this.handler.post(this);
    }

    // 是否过期
    public final boolean isExpired() {
        // 已空闲或未到期
        if (this.idle || SystemClock.uptimeMillis() - this.startTime <= this.delay) {
            return false;
        }
        return true;
    }

    // 获取计时器状态
    public final int getState() {
        // 空闲状态
        if (this.idle) {
            return 0;
        }
        // 已过期
        if (SystemClock.uptimeMillis() - this.startTime >= this.delay) {
            // Uses >= where isExpired uses >, so at exactly delay milliseconds elapsed getState
            // returns 3 while isExpired still returns false.
            return 3;
        }
        return 1;   // 进行中
    }

    public final String getName() {
        return this.name;
    }

    // 获取Looper
    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    // 恢复空闲状态并重置为初始时长
    @Override
    public final void run() {
        this.idle = true;
        this.delay = this.initialDelay;
    }

    // 将计时时长设为无限，参数未使用
    public final void suspend(long until) {
        this.delay = Long.MAX_VALUE;    // 在 run 被调用前不会过期
    }
}
