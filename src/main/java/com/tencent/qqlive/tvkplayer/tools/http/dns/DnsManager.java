/*
 * Process-wide front end for host resolution, backed by a single DnsResolver and its in-memory
 * cache. resolveAddress skips resolution entirely when a JVM HTTP proxy is set; otherwise it
 * prefers the first IPv6 address and falls back to one of the first two addresses. Network-change
 * events clear the whole cache and re-prefetch a fixed list of configured hosts, ignoring the
 * first event and throttling repeats of the same network type within 500 ms. The refresh paths
 * turn URLs into host names and hand each one to the resolver's asynchronous prefetch.
 */
package com.tencent.qqlive.tvkplayer.tools.http.dns;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKHttpDnsResolver;
import com.tencent.qqlive.tvkplayer.tools.config.ConfigStore;
import com.tencent.qqlive.tvkplayer.tools.http.dns.provider.ResolverRegistry;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dns 解析管理，使用自有的 IpDns 和 SystemDns 以互补(取并集)的方式混合解析域名。
 * 支持域名预解析、域名解析、域名刷新等能力。
 */
public class DnsManager {

    /**
     * 是否首次收到网络变化广播
     */
    private static boolean enabled = true;

    /**
     * 适合匹配的需要设置解析的host列表
     */
    private static final List<String> builtinHosts = Arrays.asList(
            ConfigStore.getString("vinfo_cgi_ipv6_host"),
            ConfigStore.getString("zb_ipv6_cgi_host"),
            ConfigStore.getString("vinfo_cgi_host"),
            ConfigStore.getString("vinfo_cgi_host_bk"),
            ConfigStore.getString("zb_ipv6_cgi_host_bk"),
            ConfigStore.getString("zb_cgi_host"),
            ConfigStore.getString("zb_cgi_host_bk"));

    /**
     * 各种网络进行 DNS 切换清空缓存，保存上次的时间
     */
    private Map<Integer, Long> cacheTimes = new ConcurrentHashMap<>();

    /**
     * 上一次网络类型
     */
    private int lastNetworkType = 0;

    /**
     * The only resolver here; every method reads or resets its cache.
     */
    final private DnsResolver resolver;

    public static DnsManager getInstance() {
        return DnsManager.InstanceHolder.getInstance();
    }

    private DnsManager() {
        resolver = new DnsResolver();
    }

    /**
     * Class initialisation of this holder creates exactly one instance, on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        private static final DnsManager INSTANCE = new DnsManager();
        public static DnsManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 判断当前 http.proxy 代理状态
     * @return http.proxy 代理模式下不会使用 HttpDns 域名解析
     */
    private boolean isProxyConfigured() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // The proxy counts as configured only when both host and port are non-empty; a missing
        // port becomes -1, and a non-numeric port throws NumberFormatException here.
        int port = Integer.parseInt(!TextUtils.isEmpty(proxyPort) ? proxyPort : "-1");
        // 如果设置 http.proxy 代理配置了,就不使用 HttpDns 域名解析
        if (!TextUtils.isEmpty(proxyHost) && port != -1) {
            LogUtil2.info("[TVKDnsResolver]", "use proxy " + proxyHost + ":" + proxyPort + ", will not use HttpDns");
            return true;
        }
        return false;
    }

    /**
     * 外部设置实现的 HttpDns 域名解析接口类
     * @param customResolver 自定义实现的 HttpDns 域名解析接口类
     */
    public void setCustomResolver(ITVKHttpDnsResolver customResolver) {
        ResolverRegistry.setResolver(customResolver);
    }

    /**
     * 清空 HttpDns Ip 缓存数据 所有的
     */
    public void clearDnsCache() {
        LogUtil2.info("[TVKDnsResolver]", "tvkplayer clearDnsCache");
        resolver.clearCache();
    }

    /**
     * 对指定的 Hosts 列表异步预解析并刷新缓存
     * @param hosts 域名列表
     */
    public void clearHosts(List<String> hosts) {
        // Nothing is removed here: each host is prefetched on the executor, and its entry is
        // replaced only if the lookup yields addresses. A null or empty list returns at once.
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        for (String host : hosts) {
            resolver.prefetch(host);
        }
    }

    /**
     * 网络变化后清空 HttpDns Ip 缓存数据
     * @param context Context
     */
    public void onNetworkChange(Context context) {

        // The flag starts true, so the first call only flips it and refreshes nothing.
        if (enabled) {
            LogUtil2.info("[TVKDnsResolver]", "onNetworkChange, first receive broadcast and do nothing");
            enabled = false;
        } else {
            boolean networkAvailable = NetUtils.isNetworkAvailable(context);
            int networkType = NetUtils.getNetworkType(context);
            long currentTimeStamp = SystemClock.elapsedRealtime();

            boolean needRefresh = true;
            // The throttle applies only when the type matches the last refresh. Example: a refresh
            // on one type at t=1000, the same type again at t=1300 is skipped, and at t=1600 it
            // refreshes; switching type always refreshes.
            if (cacheTimes.containsKey(networkType) && networkType == lastNetworkType) {
                // 自上次网络监听做了清空缓存后，每种网络500ms以内只做一次清空缓存
                if ((currentTimeStamp - cacheTimes.get(networkType)) < 500) {
                    needRefresh = false;
                }
            }
            LogUtil2.info("[TVKDnsResolver]", "onNetworkChange, networkAvailable:" + networkAvailable + ", needRefresh:" + needRefresh + ", network type:"+ networkType);
            // Returning here leaves lastNetworkType and the timestamp untouched, so the next event
            // with an available network is not throttled by this one.
            if (!networkAvailable || !needRefresh) {
                return;
            }
            // 更新网络状态
            lastNetworkType = networkType;
            cacheTimes.put(networkType, currentTimeStamp);

            // 先刷新全部 Ip 缓存数据
            LogUtil2.info("[TVKDnsResolver]", "onNetworkChange, clearDnsCache and refresh");
            // Until the prefetches below finish, resolve finds no entry and does a synchronous
            // system DNS lookup.
            clearDnsCache();

            // 再刷新已知的会用到的 Ip 列表缓存
            refreshDns();
        }
    }

    /**
     * 解析域名。
     * @param hostname host/域名
     * @return 首选IP，或null
     */
    public InetAddress resolveAddress(String hostname) {

        // With a proxy set, no lookup happens and null is returned.
        if (isProxyConfigured()) {
            return null;
        }

        InetAddress ipAddress = null;
        List<InetAddress> addresses = resolver.resolve(hostname);

        // 优化优先返回Ipv6
        if (addresses != null && !addresses.isEmpty()) {
            // The first IPv6 address in list order wins.
            for (InetAddress item : addresses) {
                if (item instanceof Inet6Address) {
                    ipAddress = item;
                    LogUtil2.info("[TVKDnsResolver]", "dns cache hit. hostname=" + hostname + ", ip=" + ipAddress.getHostAddress());
                    return ipAddress;
                }
            }
            // 默认使用一个随机的ip
            if (addresses.size() > 1) {
                Random rd = new Random();
                // The resolver sorts the list fastest first, so only the first two are picked from.
                int pos = rd.nextInt(100) % 2;
                ipAddress = addresses.get(pos);
            } else {
                ipAddress = addresses.get(0);
            }
            LogUtil2.info("[TVKDnsResolver]", "dns cache hit. hostname=" + hostname + ", ip=" + ipAddress.getHostAddress());
            return ipAddress;
        }
        LogUtil2.info("[TVKDnsResolver]", "lookup: " + hostname + " no cache hit");
        return null;
    }

    /**
     * 所有的内置 hosts 刷新
     */
    public void refreshDns() {
        LogUtil2.info("[TVKDnsResolver]", "tvkplayer refresh dns");
        refreshHosts(builtinHosts);
    }

    /**
     * 刷新 hosts 列表。
     * @param hosts http 或 https url 列表
     */
    public void refreshHosts(List<String> hosts) {
        clearHosts(toHosts(hosts));
    }

    /**
     * 获取 http 和 https urls 的 Hosts 域名主机。
     * @param urls http 或 https 域名
     * @return host 域名列表
     */
    private List<String> toHosts(List<String> urls) {
        // URLs that fail to parse are logged and dropped, so the result may be shorter than the
        // input.
        List<String> hosts = new ArrayList<>(urls.size());
        for (String url : urls) {
            try {
                URL httpUrl = new URL(url);
                hosts.add(httpUrl.getHost());
            } catch (MalformedURLException e) {
                LogUtil2.logException("[TVKDnsResolver]", e);
            }
        }
        return hosts;
    }

    /**
     * 是 IPv6 Host 或者 IPv6 Url
     * hosts
     */
    public boolean isIpv6Host(String TVKHost) {

        String [] vinfoHosts = {
                ConfigStore.getString("vinfo_cgi_ipv6_host"),
                ConfigStore.getString("zb_ipv6_cgi_host"),
                ConfigStore.getString("zb_ipv6_cgi_host_bk")
        };

        for ( String host : vinfoHosts )
        {
            // The test checks whether the configured value contains the given string, so a bare
            // host name matches a configured full URL that includes it.
            if ( host.contains(TVKHost) )
            {
                return true;
            }
        }
        return false;
    }
}
