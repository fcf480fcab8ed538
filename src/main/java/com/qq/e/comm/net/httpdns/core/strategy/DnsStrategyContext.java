/*
 * Owns one background HandlerThread plus the DNS strategies chosen by a bit mask, and runs
 * strategies by posting them to that thread's Handler. executeAll and execute both go through
 * executeDelayed, which looks up a strategy, checks shouldSkip and calls execute on the DNS
 * thread. The pre-warm strategy (key 2) reschedules itself after each run. That forms a repeating
 * loop that stops when its period setting is 0 or below, or when shutdown removes pending posts
 * and quits the thread.
 */
package com.qq.e.comm.net.httpdns.core.strategy;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsStrategyContext {
    private Handler handler;
    private HandlerThread dnsThread;

    /**
     * Keys are the mask bits 1, 2 and 4. The map is null when the host list was null or empty, and
     * then every run request logs and returns.
     */
    private final Map<Integer, AbstractDnsStrategy> strategies;

    public DnsStrategyContext(final int strategy, List<String> hosts) {
        dnsThread = new HandlerThread("AmsDnsTaskThread");
        dnsThread.start();
        handler = new Handler(dnsThread.getLooper());
        if (ArrayUtilStub.isNullOrEmpty(hosts)) {
            strategies = null;
        } else {
            // All created strategies share this one copy of the host list.
            ArrayList<String> dstHosts = new ArrayList<String>(hosts);
            strategies = new ConcurrentHashMap<>();
            // 按位标志选择要创建的策略
            if ((strategy & 1) == 1) {
                // For example, strategy 5 (1|4) creates the local and HTTP DNS strategies but not
                // pre-warm; other bits are ignored.
                strategies.put(1, new LocalDnsStrategy(dstHosts));
            }
            if ((strategy & 2) == 2) {
                strategies.put(2, new PreWarmDnsStrategy(dstHosts));
            }
            if ((strategy & 4) == 4) {
                strategies.put(4, new AmsDnsStrategy(dstHosts));
            }
        }
    }

    /**
     * 执行所有策略
     */
    public void executeAll() {
        if (strategies == null || strategies.isEmpty()) {
            GDTLogger.e("DnsContext no any strategy can be executed！");
            return;
        }
        GDTLogger.i("DnsContext executeAll！");
        try {
            Set<Integer> types = strategies.keySet();
            // Every strategy gets the same delay, read from configDnsInitDelay (default 0) and
            // passed straight on as milliseconds.
            int initDelay = GDTADManager.getInstance().getSM()
                    .getInteger("configDnsInitDelay", 0);
            for (Integer type : types) {
                executeDelayed(type, initDelay);
            }
        } catch (Throwable e) {
            GDTLogger.e("DnsContext ", e);
        }
    }

    public void execute(int type) {
        executeDelayed(type, 0);
    }

    /**
     * 延迟执行指定的策略
     */
    public void executeDelayed(final int type, long delayMs) {
        if (strategies == null || strategies.isEmpty()) {
            GDTLogger.e("DnsContext no any strategy can be executed！");
            return;
        }
        GDTLogger.i("DnsContext " + "execute type is " + type);
        final AbstractDnsStrategy strategy = strategies.get(type);
        if (strategy == null) {
            GDTLogger.i("DnsContext strategy is null");
            return;
        }
        // After shutdown the handler is null, so requests are dropped without posting anything.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GDTLogger.i("DnsContext " + "execute strategy " + strategy.getName2());
                    // Exceptions from shouldSkip or execute are logged here, so the pre-warm
                    // reschedule below still runs after a failed run.
                    try {
                        // true表示要拦截
                        if (!strategy.shouldSkip()) {
                            strategy.execute();
                        }
                    } catch (Throwable e) {
                        GDTLogger.e("DnsContext " + e.getMessage());
                    }
                    if (type == 2) {
                        /**
                         * 定时任务，定时去触发
                         */
                        schedulePreWarm(DnsStrategyContext.this);
                    }
                }
            }, delayMs);
        }
    }

    public void shutdown() {
        try {
            // removeCallbacksAndMessages(null) drops every pending post, including a queued
            // pre-warm repeat. quitSafely is used on API 18 and above, and quit on older versions.
            if (this.dnsThread != null && this.handler != null) {
                try {
                    handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= 18) {
                        this.dnsThread.quitSafely();
                    } else {
                        this.dnsThread.quit();
                    }

                    // Nulling these makes later executeDelayed calls skip posting.
                    dnsThread = null;
                    handler = null;
                } catch (Throwable e) {
                    GDTLogger.e("DnsContext ", e);
                }
            }
            strategies.clear();
        } catch (Throwable e2) {
            GDTLogger.e("DnsContext ", e2);
        }
    }

    /**
     * 定时任务
     */
    public static void schedulePreWarm(DnsStrategyContext context) {
        // The period is in seconds; for example, 30 gives a 30000 ms delay before the next
        // pre-warm run, which reschedules itself again when it finishes.
        int seconds = GDTADManager.getInstance().getSM()
                .getInteger("configDnsPreWarmExpValue", 0);
        // 默认是0，那么不会执行
        if (seconds <= 0) {
            return;
        }
        long delay = seconds * 1000L;
        context.executeDelayed(2, delay);
    }
}
