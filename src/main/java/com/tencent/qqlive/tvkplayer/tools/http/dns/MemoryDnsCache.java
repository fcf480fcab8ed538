/*
 * Stores DnsCacheInfo entries in a ConcurrentHashMap keyed by host name; every operation ignores a
 * null or empty host name, and put also ignores a null info.
 */
package com.tencent.qqlive.tvkplayer.tools.http.dns;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于内存实现的 DnsCache。
 */
public class MemoryDnsCache implements DnsCache {

    private ConcurrentHashMap<String, DnsCacheInfo> entries = new ConcurrentHashMap<>();

    @Override
    public DnsCacheInfo get(String hostname) {
        // A concurrent remove between containsKey and get yields null, which looks the same as a
        // miss.
        if (!TextUtils.isEmpty(hostname) && entries.containsKey(hostname)) {
            return entries.get(hostname);
        }
        return null;
    }

    @Override
    public void remove(String hostname) {
        if (!TextUtils.isEmpty(hostname)) {
            entries.remove(hostname);
        }
    }

    @Override
    public void put(String hostname, DnsCacheInfo info) {
        // A rejected put leaves any existing entry for that host untouched.
        if (!TextUtils.isEmpty(hostname) && info != null) {
            entries.put(hostname, info);
        }
    }

    @Override
    public void clear() {
        entries.clear();
    }
}
