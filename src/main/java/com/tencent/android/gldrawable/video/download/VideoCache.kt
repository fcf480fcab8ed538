/*
 * Maps a media URL to a playable path. Non-http strings pass through unchanged. If a cached copy
 * exists under the URL's MD5 key, its path is returned. Otherwise a download into the cache folder
 * is started and the remote URL is returned.
 */
package com.tencent.android.gldrawable.video.download

import com.tencent.android.gldrawable.base.GlobalManager
import com.tencent.android.gldrawable.utils.EncryptUtils
import com.tencent.android.gldrawable.utils.OKHttpDownloadUtil
import java.io.File

object VideoCache {
    fun getProxyFilePath(url: String?): String {
        if (url.isNullOrEmpty()) {
            // A null URL becomes an empty string, and an empty string is returned as is.
            return url ?: ""
        }
        if (!url.startsWith("http")) {
            return url
        }
        val key = EncryptUtils.encryptMD5ToString(url)
        val cacheFile: File = GlobalManager.getCacheFile().getFileCacheFile(
            1,
            key
        )
            ?: return url
        if (cacheFile.exists()) {
            return cacheFile.absolutePath
        }
        if (!cacheFile.exists()) {
            // 开始下载文件
            val cacheFileDir: File? = cacheFile.parentFile
            if (cacheFileDir != null) {
                val OKHttpCache: String = cacheFileDir.absolutePath
                OKHttpDownloadUtil.download(url, OKHttpCache, key)
            }
        }
        return url
    }
}
