package com.tencent.qqlive.tvkplayer.tools.http.dns;

/**
 * Dns ip 缓存存储接口。
 */
public interface DnsCache {

    /**
     * 查询域名所对应的 ip 列表信息
     * @param hostname 域名
     * @return ip列表信息数据类，若无此域名缓存数据，返回 null。
     */
    DnsCacheInfo get(String hostname);

    /**
     * 移除某个域名的缓存
     * @param hostname 域名
     */
    void remove(String hostname);

    /**
     * 增加域名缓存数据
     * @param hostname 域名
     * @param info ip列表信息数据类
     */
    void put(String hostname, DnsCacheInfo info);

    /**
     * 清空全部缓存
     */
    void clear();
}
