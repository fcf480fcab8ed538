/*
 * Resolves a cache file from one of the two cache-type constants and a key.
 */
package com.tencent.android.gldrawable.base

import java.io.File

interface ICacheFileManager {
    companion object {
        const val CACHE_TPYE_AUTOETC = 0
        const val CACHE_TPYE_VIDEO = 1
    }

    fun getFileCacheFile(cacheType: Int, cacheKey: String): File?
}
