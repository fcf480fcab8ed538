/*
 * Base for the DNS strategies. Each strategy holds the host list it works on and a volatile
 * lastRequestTime that a subclass stamps when it starts a request. isIntervalTooShort reads that
 * timestamp to throttle repeated runs.
 */
package com.qq.e.comm.net.httpdns.core.strategy;

import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;

public abstract class AbstractDnsStrategy {
    /**
     * 域名列表
     */
    public List<String> hosts;
    /**
     * 上一次请求的时间
     */
    public volatile long lastRequestTime;

    public AbstractDnsStrategy(List<String> hosts) {
        this.hosts = hosts;
    }

    public abstract String getName2();

    public abstract boolean shouldSkip();

    /**
     * execute strategy
     */
    public abstract void execute();

    /**
     * The minimum gap is the integer stored under key (default dt), in seconds. For example, with
     * dt 5, a last request at 10000 ms uptime and now at 13000 ms, the gap is 3000 < 5000, so this
     * returns true.
     */
    public final boolean isIntervalTooShort(String key, int dt) {
        long delta = GDTADManager.getInstance().getSM().getInteger(key, dt) * 1000L;
        long cur = SystemClock.uptimeMillis();
        if (cur - lastRequestTime < delta) {
            GDTLogger.i(getName2() + " interval is too short");
            return true;
        }
        return false;
    }
}
