/*
 * Declares URL-keyed operations: proxy URL lookup, listener attachment, cache release and
 * shutdown.
 */
package com.qq.e.comm.plugin.videocache;

public interface ProxyServer {
    String getProxyUrl(String url);

    void shutdown();

    void addListener(VideoEventListener videoCachePlayListener, String url);

    void releaseCache(String url);
}
