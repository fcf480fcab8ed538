/*
 * Downloads a URL into a file on a background coroutine and reports progress, success or failure
 * through an optional listener. One lazy client is probed once and the outcome kept in isEnable.
 * Each download then streams the body into a temporary sibling file, renames it onto the target,
 * and on any error deletes both files. The listener's callbacks run on an IO dispatcher thread,
 * not on the caller's thread.
 */
package com.tencent.android.gldrawable.utils

import com.tencent.android.gldrawable.base.GlobalManager

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 对OkHttp进行了一个简单的封装，方便异步下载文件
 */
object OKHttpDownloadUtil {
    /**
     * Three-state flag for whether the client can be created: 0 not yet checked, 1 usable, -1
     * unusable for the rest of the process.
     */
    private var isEnable = 0
    /**
     * Created on first access and shared by every download, so all calls reuse one client.
     */
    val okHttpClient:OkHttpClient by lazy {
        OkHttpClient()
    }

    /**
     * 下载进度与结果的监听器
     */
    interface OnDownloadListener {
        /**
         * Receives the target file once the copy loop has finished and the temp file has been
         * renamed.
         */
        fun onDownloadSuccess(file: File?)
        /**
         * Receives a percentage from 0 to 100, once per chunk read, and only when the body length
         * is known.
         */
        fun onDownloading(progress: Int)
        /**
         * Receives null when the client could not be created, otherwise the throwable that ended
         * the download.
         */
        fun onDownloadFailed(e: Throwable?)
    }

    /**
     * 下载方法
     *
     * @param url                文件地址
     * @param dstFileDir         保存在的目录地址
     * @param dstFileName        保存在的名称
     * @param listener           下载的结果回调监听
     */
    fun download(
        url: String,
        dstFileDir: String,
        dstFileName: String,
        listener: OnDownloadListener? = null
    ) {
        // 判断运行环境
        if (isEnable == 0){
            // Reading the lazy property forces the client to be built; an Error thrown here
            // switches every later call to immediate failure.
            try{
                val v=okHttpClient.javaClass
                isEnable = 1
            }catch (e:Error){
                isEnable = -1
            }
        }
        // Fails on the caller's thread, before any coroutine is started.
        if (isEnable == -1){
            listener?.onDownloadFailed(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val dstDir = File(dstFileDir)
            val dstFile = File(dstFileDir, dstFileName)
            // Bytes go here first, so the target name appears only after the whole body is copied;
            // e.g. a.png is filled as a.png_temp.
            val dstTempFile = File(dstDir, "${dstFileName}_temp")
            if (!dstDir.exists()) {
                dstDir.mkdirs()
            }
            if (dstFile.exists()) {
                //如果文件存在，则删除
                dstFile.delete()
            }
            try {
                val request = Request.Builder().url(url).build()
                val response = okHttpClient.newCall(request).execute()
                // A non-2xx status becomes an IOException, which the catch below turns into a
                // failed callback and file cleanup.
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("HTTP ${response.code}")
                }
                val inputStream = response.body!!.byteStream()
                inputStream.use {
                    // contentLength is -1 when the server sends no length, which turns off the
                    // progress callback below.
                    val total = response.body!!.contentLength()
                    dstTempFile.outputStream().use {
                        //进行下载
                        val buf = ByteArray(2048)
                        var len = 0
                        var sum = 0L
                        while (inputStream.read(buf).also { len = it } != -1) {
                            it.write(buf, 0, len)
                            sum += len.toLong()
                            // When the length is unknown, total is -1 and no progress is reported;
                            // e.g. 512 of 2048 bytes gives 25.
                            if (total > 0) {
                                val progress = ((sum * 1.0f / total) * 100).toInt()
                                //下载中更新进度
                                listener?.onDownloading(progress)
                            }
                        }
                        // Flushing before the rename makes sure buffered bytes reach the temp file
                        // before it takes the target name.
                        it.flush()
                        dstTempFile.renameTo(dstFile)
                        //下载完成
                        listener?.onDownloadSuccess(dstFile)
                    }
                }
            } catch (e: Throwable) {
                //下载异常进行相关提示操作
                listener?.onDownloadFailed(e)
                // Cleanup after a failure: an error while deleting is passed to DeveloperUtils
                // when the debug-assert flag is on, otherwise it is only logged.
                try {
                    if (dstFile.exists()) {
                        dstFile.delete()
                    }
                    if (dstTempFile.exists()) {
                        dstTempFile.delete()
                    }
                } catch (e: Throwable) {
                    if (GlobalManager.DEBUG_ASSERT_NO_ERRORS) {
                        DeveloperUtils.throwException(e)
                    } else {
                        Logger.MAIN.e("error!!!", e)
                    }
                }
            }
        }
    }
}
