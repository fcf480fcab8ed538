/*
 * Declares the one call the host offers the plugin, fetching the latest plugin version, whose
 * result or error arrives later through Callback.
 */
package com.tencent.xfcg.lm.shared;

/**
 * 主工程向插件提供服务
 *
 */
public interface XfCgApiService {

    interface Callback {
        void onResponse(Object responseBean);

        void onFailure(Throwable t);
    }

    /**
     * 向主工程发起请求获取最新的插件版本
     */
    void getPluginLatestVersion(String pluginId, String partKey, Callback callback);
}
