/*
 * Fetches the latest plugin version from the API service, checks the response fields, then
 * downloads the plugin through the shared XfCgDownloader. The file is saved under the request's
 * saveDir with the version string as its file name. Every way the lookup can fail ends in
 * onLatestPluginFound(null); a valid entry gets onLatestPluginFound(version) before the download
 * starts. Of the download events, only progress and a verified MD5 match are forwarded, the first
 * as onLasterPluginDownload and the second as onLatestPluginSaved with the saved path; the rest
 * fall to the listener's empty defaults.
 */
package com.tencent.xfcg.shadow.manager.versions.data.datasource;

import android.text.TextUtils;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.xfcg.lm.shared.XfCgApiService;
import com.tencent.xfcg.lm.shared.XfCgApiServiceProxy;
import com.tencent.xfcg.shadow.manager.download.XfCgDownloadListener;
import com.tencent.xfcg.shadow.manager.download.XfCgDownloader;
import com.tencent.xfcg.shadow.manager.versions.domain.entity.RemotePluginRequest;
import com.tencent.xfcg.shadow.manager.versions.domain.repository.XfCgPluginDataSource;

import java.io.File;
import java.util.Map;

public class XfCgPluginRemoteDataSource implements XfCgPluginDataSource<RemotePluginRequest, XfCgPluginDataSource.OnRemotePluginCallback> {
    private static final Logger logger = LoggerFactory.getLogger(XfCgPluginRemoteDataSource.class);

    /**
     * 获取远程插件
     *
     * @param request     请求
     * @param callback 回调
     */
    @Override
    public void getPlugin(RemotePluginRequest request, OnRemotePluginCallback callback) {
        // --- 请求服务器的下载参数 ---
        XfCgApiServiceProxy.get().getPluginLatestVersion(request.appVersion, request.pluginVersion, new XfCgApiService.Callback() {
            @Override
            public void onResponse(Object response) {
                // A null or non-Map response is reported as no plugin found, just as a transport
                // failure is.
                if (!(response instanceof Map)) {
                    if (callback != null) {
                        callback.onLatestPluginFound(null);
                    }
                    return;
                }
                // 基本响应
                Map<String, Object> baseResponse = (Map<String, Object>) response;
                logger.info("/graph/app/version/GetPluginLatestVersion响应:");
                for (Map.Entry<String, Object> item : baseResponse.entrySet()) {
                    logger.info(item.getKey() + ": " + item.getValue());
                }
                Map<String, Object> pluginVersion = (Map<String, Object>) baseResponse.get("latest_plugin_version");
                if (pluginVersion == null) {
                    if (callback != null) {
                        callback.onLatestPluginFound(null);
                    }
                    return;
                }
                String targetPluginVersion = (String) pluginVersion.get("plugin_version");
                String downloadUrl = (String) pluginVersion.get("download_url");
                // The size is read as a Double and truncated, so 2048.9 becomes 2048; a missing
                // size becomes 0 and is rejected below.
                Double sizeValue = (Double) pluginVersion.get("size");
                long size = sizeValue == null ? 0 : sizeValue.longValue();
                String md5 = (String) pluginVersion.get("md5");
                // The version must also be a plain file name because it becomes the saved file
                // name inside saveDir; any blank field or a size of 0 or less means no usable
                // plugin.
                if (TextUtils.isEmpty(targetPluginVersion) || !isPlainFilename(targetPluginVersion) || TextUtils.isEmpty(downloadUrl) || size <= 0 || TextUtils.isEmpty(md5)) {
                    if (callback != null) {
                        callback.onLatestPluginFound(null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onLatestPluginFound(targetPluginVersion);
                }
                // --- 下载 ---
                downloadPlugin(targetPluginVersion, downloadUrl, md5, request.saveDir, new XfCgDownloadListener() {
                    @Override
                    public void onVerifySuccess(String filename, String md5) {
                        // Reached only when the file's computed MD5 equals the expected one, so
                        // filename points at a verified download.
                        if (callback != null) {
                            callback.onLatestPluginSaved(targetPluginVersion, filename);
                        }
                    }

                    @Override
                    public void onDownloadReceived(int progress) {
                        if (callback != null) {
                            callback.onLasterPluginDownload(progress);
                        }
                    }
                });
                // --- 下载 ---
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onLatestPluginFound(null);
                }
            }
        });
        // --- 请求服务器的下载参数 ---
    }

    /**
     * 下载插件
     *
     * @param pluginVersion 插件版本
     * @param downloadUrl   下载链接
     * @param saveDir       存储目录
     * @param md5           MD5码
     */
    private static boolean isPlainFilename(String name) {
        // Rejects ".", "..", any forward or back slash, and any name that File.getName would
        // shorten; "1.2.0" passes, while "../x" and "a/b" fail.
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    private void downloadPlugin(String pluginVersion, String downloadUrl, String md5, String saveDir, XfCgDownloadListener listener) {
        logger.info("downloadPlugin(" + pluginVersion + ", " + downloadUrl + ", " + md5 + ", " + saveDir + ")");
        XfCgDownloader.get().startDownload(downloadUrl, md5, saveDir, pluginVersion, listener);
    }
}
