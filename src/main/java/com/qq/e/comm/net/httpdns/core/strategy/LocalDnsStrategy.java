/*
 * Installs a hook on InetAddress lookups and prepares the DnsCache memory cache only if the hook
 * succeeds. shouldSkip always returns false, so it runs whenever it is posted.
 */
package com.qq.e.comm.net.httpdns.core.strategy;

import com.qq.e.comm.net.httpdns.core.cache.DnsCache;
import com.qq.e.comm.net.httpdns.core.hook.InetAddressHook;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;

/**
 * 基于InetAddress内部缓存的静态HookDNS服务
 */
public final class LocalDnsStrategy extends AbstractDnsStrategy {

    public LocalDnsStrategy(ArrayList<String> dstHost) {
        super(dstHost);
    }

    @Override
    public final String getName2() {
        return "LocalDnsStrategy";
    }

    @Override
    public final boolean shouldSkip() {
        return false;
    }

    @Override
    public final void execute() {
        if (!InetAddressHook.hook()) {
            GDTLogger.e(getName2() + "ia hook failed!");
            return;
        }
        GDTLogger.e(getName2() + " init memory cache");
        DnsCache.getInstance().initMemoryCache();
    }
}
