/*
 * Holds one host name's resolved IPs as IpNode entries, each carrying an optional measured
 * round-trip time, together with the time the entry was created and how long it stays fresh.
 * IpNode ordering puts measured nodes first in ascending rtt and unmeasured ones last, so sorting
 * a list after probing yields fastest first. getAddresses rebuilds InetAddress objects from the
 * stored strings on each call.
 */
package com.tencent.qqlive.tvkplayer.tools.http.dns;

import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Dns缓存数据类。
 */
public class DnsCacheInfo {

    /**
     * 为方便数据排序，将IP的rtt信息也放入一个类和IP放在一起。
     */
    public static class IpNode implements Comparable {

        /**
         * ip 地址
         */
        public final String ip;

        /**
         * Rtt 未测距离为 -1, 0 <= 时为测距后的距离
         */
        public int rtt;

        /**
         * Every node starts unmeasured at -1 until a prober assigns it an rtt.
         */
        public IpNode(String ip) {
            this.ip = ip;
            this.rtt = -1;
        }

        /**
         * Examples: rtt 30 against 50 gives -20, so 30 sorts first; 30 against -1 gives -1; -1
         * against 30 gives 1, so measured nodes always precede unmeasured ones.
         */
        public int compareRtt(IpNode o) {
            if (o.rtt < 0 && rtt > -1) {
                return -1;
            }
            // Two unmeasured nodes compare as equal.
            if (rtt < 0) {
                return o.rtt < 0 ? 0 : 1;
            }
            return rtt - o.rtt;
        }

        @Override
        public int compareTo(Object o) {
            // The argument is cast without a check, so comparing against anything other than an
            // IpNode throws ClassCastException.
            return compareRtt((IpNode) o);
        }

        @Override
        public String toString() {
            return "IpNode{" +
                    "ip='" + ip + '\'' +
                    ", rtt=" + rtt +
                    '}';
        }
    }

    /**
     * 域名
     */
    private String hostname;

    /**
     * ip 节点列表，如果测速打开的话，此列表会测速排完序。
     */
    private List<IpNode> ipNodes;

    /**
     * 缓存时间
     */
    private long cacheTime;

    /**
     * 默认时间10s
     */
    private int ttl;

    /**
     * 构建 DnsCacheInfo
     * @param hostname 域名
     * @param ipNodes ip 节点列表，建议按测速排序
     */
    public DnsCacheInfo(String hostname, List<IpNode> ipNodes) {
        // Defaults to a 10000 ms ttl from the current wall-clock time, so the entry counts as
        // fresh for ten seconds.
        this(hostname, ipNodes, 10000, System.currentTimeMillis());
    }

    public DnsCacheInfo(String hostname, List<IpNode> ipNodes, int ttl, long cacheTime) {
        this.hostname = hostname;
        this.ipNodes = ipNodes;
        this.ttl = ttl;
        this.cacheTime = cacheTime;
    }

    /**
     * @return 返回 Ip 地址列表信息，顺序与 ip 节点列表一致。
     */
    public List<InetAddress> getAddresses() {
        if (ipNodes == null) {
            return new ArrayList<>(0);
        }
        List<InetAddress> addressList = new ArrayList<>(ipNodes.size());
        for (IpNode item : ipNodes) {
            try {
                // Nodes built by DnsResolver hold literal addresses from getHostAddress, so this
                // parses them rather than resolving a name. A node that fails is logged and
                // skipped, so the result can be shorter than the node list.
                InetAddress address = InetAddress.getByName(item.ip);
                addressList.add(address);
            } catch (Exception e) {
                LogUtil2.logException("[TVKDnsResolver]", e);
            }
        }
        return addressList;
    }

    /**
     * 返回此 dns ip 列表信息是否过期。
     * @return 是否过期
     */
    public boolean isExpired() {
        // The comparison is strict: an entry cached at 1000 with ttl 10000 is still fresh at 11000
        // and expired at 11001. Because it uses the wall clock, changing the system time shifts
        // expiry.
        return System.currentTimeMillis() - cacheTime > ttl;
    }

    @Override
    public String toString() {
        return "TVKDnsCacheInfo{" +
                "hostname='" + hostname + '\'' +
                ", ipNodeList=" + (ipNodes != null ? ipNodes.toString() : "null") +
                ", ttl=" + ttl +
                ", cacheTime=" + cacheTime +
                '}';
    }
}
