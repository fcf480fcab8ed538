/*
 * Gives each cache type its own folder, "/gldrawable/<name>" under the app's external files dir,
 * and creates that folder if it is missing. The type is an index into cacheName: 0 is "autoetc"
 * and 1 is "video". Any other index throws. Both methods return null when there is no app context
 * or no external dir.
 */
package com.tencent.android.gldrawable.base

import android.app.Application
import android.text.TextUtils
import java.io.File

class CacheFileManager : ICacheFileManager {

    private val cacheName = arrayOf("autoetc", "video")

    fun getFileCacheDir(type: Int): File? {
        var cacheDir: File? = null
        if (GlobalManager.appContext != null && !TextUtils.isEmpty(cacheName[type])) {
            cacheDir = GlobalManager.appContext?.getExternalFilesDir("/gldrawable/" + cacheName[type])
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                if (!cacheDir.isDirectory) {
                }
            }
        }
        return cacheDir
    }

    /**
     * Only builds the File path; it does not create the file.
     */
    override fun getFileCacheFile(type: Int, name: String): File? {
        val cacheDir = getFileCacheDir(type)
        if (cacheDir != null) {
            return File(cacheDir, name)
        }
        return null
    }
}
