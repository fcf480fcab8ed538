/*
 * Resolves host names by combining a system DNS provider and an HTTP DNS provider, and keeps the
 * results in an in-memory cache. resolve serves cached addresses, scheduling a background refresh
 * if they are expired. Otherwise it does a synchronous system lookup and caches the result, or
 * failing that schedules a prefetch and returns null. The background path, resolveAndCache, merges
 * both providers with system addresses first and duplicates removed, optionally probes and sorts
 * the IPs fastest first, then replaces the cache entry. Every entry created here uses
 * DnsCacheInfo's default ten-second ttl.
 */
package com.tencent.qqlive.tvkplayer.tools.http.dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.http.dns.provider.AltDnsProvider;
import com.tencent.qqlive.tvkplayer.tools.http.dns.provider.SystemDnsProvider;
import com.tencent.qqlive.tvkplayer.tools.http.dns.probe.PingProber;
import com.tencent.qqlive.tvkplayer.tools.http.dns.probe.PingProberFactory;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * IpDns 解析器，Ip解析工具实现类。通过 IpDns 和 全局 SystemDNS 解析系统获得一个域名的
 * Ip列表信息，按需做测速，并以最快速度的Ip排序。并且缓存Ip列表信息。
 */
public class DnsResolver {

    /**
     * 系统 Dns 解析
     */
    private final SystemDnsProvider systemDns = AltDnsProvider.getSystemDns();

    /**
     * IpDns 域名解析
     */
    private final SystemDnsProvider httpDns = AltDnsProvider.getHttpDns();

    /**
     * 域名与Ip列表信息缓存，无持久化、进程重启后消失。
     */
    private final DnsCache cache = new MemoryDnsCache();

    /**
     * After this, every host misses in resolve until it is re-resolved.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * 主动预解析域名，并缓存，使用异步线程去拉取解析。
     * @param hostname 域名
     */
    public void prefetch(final String hostname) {
        // Calls are not deduplicated, so repeated prefetches of one host run separate lookups, and
        // whichever finishes last is what remains cached.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                resolveAndCache(hostname);
            }
        });
    }

    /**
     * 拉取域名的Ip列表，并缓存。
     * @param hostname 域名
     */
    public void resolveAndCache(String hostname) {
        List<DnsCacheInfo.IpNode> addressList = lookupAll(hostname);
        // When both providers yield nothing, any existing entry, even an expired one, is left in
        // place.
        if (addressList.isEmpty()) {
            return;
        }

        // 是否需要多Ip测速
        boolean speedProberEnable = hasMultipleAddresses(addressList);

        LogUtil2.info("[TVKDnsResolver]", "query hostname:" + hostname + ", lookup result size:" + addressList.size() + ", speed probe:" + speedProberEnable);
        if (speedProberEnable) {
            // 测速并排序
            addressList = measureSpeed(hostname, addressList);
        }
        DnsCacheInfo dnsCacheInfo = new DnsCacheInfo(hostname, addressList);
        // put alone would overwrite the entry; with the remove first, a concurrent get between the
        // two calls sees a miss and does a system lookup.
        cache.remove(hostname);
        cache.put(hostname, dnsCacheInfo);
    }

    /**
     * 拉取此域名的全部Ip列表信息
     * @param hostname 域名
     * @return Ip 列表信息
     */
    public List<DnsCacheInfo.IpNode> lookupAll(String hostname) {
        List<InetAddress> systemDnsArray = null;
        List<InetAddress> httpDnsArray = null;
        // 1. 直接获得系统DNS解析的IP列表，全局 Dns 域名解析。
        try {
            // Each provider's UnknownHostException is logged and that source treated as empty, so
            // one failing source still yields the other's addresses.
            systemDnsArray = systemDns.lookup(hostname);
        } catch (UnknownHostException e) {
            LogUtil2.logException("[TVKDnsResolver]", e);
        }
        // 2. 直接获得 IpDns 解析的IP列表。
        try {
            httpDnsArray = httpDns.lookup(hostname);
        } catch (UnknownHostException e) {
            LogUtil2.logException("[TVKDnsResolver]", e);
        }

        return mergeAddresses(systemDnsArray, httpDnsArray);
    }

    /**
     * 获得域名下全部 IP 地址列表，如果有缓存则返回缓存。缓存过期则会进行异步预解析来更新缓存Ip列表。
     * 此方法会尝试获取该域名的缓存信息，有缓存返回缓存。
     * 否则会直接进行系统DNS域名解析，并进行预读取。
     * 此方法可用于系统DNS快速响应 Ip地址，并且隐形的将 IpDns 解析后缓存，并自动进行刷新。
     * @param hostname 域名
     * @return IP 地址列表
     */
    public List<InetAddress> resolve(String hostname) {
        DnsCacheInfo dnsCacheInfo = cache.get(hostname);

        // 有缓存直接返回，过期则异步刷新
        if (dnsCacheInfo != null) {
            // Expired data is still returned, so callers get stale addresses while the refresh
            // runs.
            if (dnsCacheInfo.isExpired()) {
                prefetch(hostname);
            }
            return dnsCacheInfo.getAddresses();
        }
        // 没有缓存，执行默认系统 Dns 解析
        List<InetAddress> systemDnsArray = null;
        try {
            systemDnsArray = systemDns.lookup(hostname);
        } catch (UnknownHostException e) {
            LogUtil2.logException("[TVKDnsResolver]", e);
        }
        if (systemDnsArray != null && !systemDnsArray.isEmpty()) {
            // Only unprobed system addresses are cached here; HTTP DNS results arrive only through
            // a later prefetch, once this entry expires.
            List<DnsCacheInfo.IpNode> ipNodeList = mergeAddresses(systemDnsArray, null);
            if (!ipNodeList.isEmpty()) {
                dnsCacheInfo = new DnsCacheInfo(hostname, ipNodeList);
                cache.put(hostname, dnsCacheInfo);
                return dnsCacheInfo.getAddresses();
            }
        }

        // 执行异步解析并缓存。
        prefetch(hostname);
        // A cold miss with no system result returns null rather than an empty list.
        return null;
    }

    /**
     * 对 ipArray 中的所有 Ip 进行测速。
     * @param hostname 域名，供输出日志使用。
     * @param ipNodeList 需要测速的 ip 列表
     * @return 测速结果，按最快至最慢排序。
     */
    public List<DnsCacheInfo.IpNode> measureSpeed(String hostname, List<DnsCacheInfo.IpNode> ipNodeList) {
        PingProber prober = PingProberFactory.getProber();
        StringBuilder sb = new StringBuilder();
        sb.append(" speedTest:\n");
        for (DnsCacheInfo.IpNode item : ipNodeList) {
            // Probes run one after another on the calling thread, so this takes the sum of all
            // probe times.
            item.rtt = prober.probe(item.ip);
            sb.append("hostname=")
                    .append(hostname)
                    .append(", ip=")
                    .append(item.ip)
                    .append(", rtt=")
                    .append(item.rtt)
                    .append("\n");
        }
        LogUtil2.info("[TVKDnsResolver]", sb.toString());
        // IpNode.compareTo puts measured nodes in ascending rtt and any node still negative last.
        Collections.sort(ipNodeList);

        return ipNodeList;
    }

    /**
     * 是否需要做测速工作，有多个IP 才需要做测速。优化性能
     * @return 是否需要做测速
     */
    private boolean hasMultipleAddresses(List<DnsCacheInfo.IpNode> addressList) {

        // 开关关闭则不做测速
        if (!TVKMediaPlayerConfig.PlayerConfig.enable_dns_ip_speed_measure.getValue()) {
            return false;
        }

        // An IP containing ':' counts as IPv6. Probing needs two or more addresses of one family,
        // so one IPv4 plus one IPv6 is not probed.
        int ipv4Count = 0;
        int ipv6Count = 0;

        for (DnsCacheInfo.IpNode item : addressList) {
            if (TextUtils.isEmpty(item.ip)) {
                continue;
            }
            if (item.ip.contains(":")) {
                ipv6Count++;
            } else {
                ipv4Count++;
            }
        }
        return ipv4Count > 1 || ipv6Count > 1;
    }

    /**
     * 合并两个地址列表并去重。
     * @param systemAddresses 全局DNS解析ip地址列表 (排在前面)
     * @param httpAddresses IpDns 的ip地址列表 (排在后面)
     * @return 排序合并去重后的地址列表
     */
    private List<DnsCacheInfo.IpNode> mergeAddresses(List<InetAddress> systemAddresses, List<InetAddress> httpAddresses) {
        List<DnsCacheInfo.IpNode> ipList = new ArrayList<>();
        // An empty list is returned when both inputs are null.
        if (systemAddresses == null && httpAddresses == null) {
            return ipList;
        }
        // The seen-set is shared across both calls, so an HTTP DNS address already returned by
        // system DNS keeps its earlier position and is not added again.
        Set<String> ipSet = new HashSet<>();
        ipList = collectUnique(systemAddresses, ipSet, ipList);
        ipList = collectUnique(httpAddresses, ipSet, ipList);

        return ipList;
    }

    private List<DnsCacheInfo.IpNode> collectUnique(
            @NonNull List<InetAddress> addresses,
            @NonNull Set<String> ipSet,
            @NonNull List<DnsCacheInfo.IpNode> ipList) {
        // A null or empty list leaves ipList unchanged.
        if (addresses != null && !addresses.isEmpty()) {
            for (InetAddress address : addresses) {
                String ip = address.getHostAddress();
                if (ipSet.add(ip)) {
                    ipList.add(new DnsCacheInfo.IpNode(ip));
                }
            }
        }
        return ipList;
    }

}
