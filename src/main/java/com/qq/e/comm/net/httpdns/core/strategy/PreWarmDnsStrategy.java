/*
 * Resolves every host through InetAddress.getAllByName ahead of use, relying on the resolver's own
 * caching. The addresses are not stored here; only the lookup time is logged. Runs are throttled
 * by configDnsPreWarmInterval, default 2 seconds.
 */
package com.qq.e.comm.net.httpdns.core.strategy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * 基于InetAddress内部缓存的预热式HookDNS服务
 */
public final class PreWarmDnsStrategy extends AbstractDnsStrategy {

    public PreWarmDnsStrategy(ArrayList<String> dstHosts) {
        super(dstHosts);
    }

    @Override
    public final String getName2() {
        return "PreWarmDnsStrategy";
    }

    @Override
    public final boolean shouldSkip() {
        return isIntervalTooShort("configDnsPreWarmInterval", 2);
    }

    @Override
    public final void execute() {
        if (ArrayUtilStub.isNullOrEmpty(hosts)) {
            GDTLogger.i(getName2() + "hosts is empty ");
            return;
        }
        GDTLogger.i(getName2() + " request!");
        // Stamped before the lookups, so the next interval check measures from the start of this
        // run.
        lastRequestTime = SystemClock.uptimeMillis();
        for (int i = 0; i < hosts.size(); i++) {
            // Each host is guarded separately, so a host that fails to resolve (getAllByName
            // throws) is logged and the remaining hosts are still resolved.
            try {
                String host = hosts.get(i);
                if (TextUtils.isEmpty(host)) {
                    GDTLogger.i(getName2() + " host is empty " + host);
                    continue;
                }
                handle(host);
            } catch (Throwable e) {
                GDTLogger.e(getName2(), e);
            }
        }
    }

    private void handle(String host) throws Throwable {
        long start = SystemClock.uptimeMillis();
        InetAddress addresses[] = InetAddress.getAllByName(host);
        if (addresses == null || addresses.length <= 0) {
            return;
        }
        GDTLogger.d(getName2() + " parse " + host + " cost " + (SystemClock.uptimeMillis() - start));
    }
}
