/*
 * Shows an image loaded from a URL or a file path. Assigning src starts a background load, and the
 * resulting bitmap is pushed to the view on the UI thread; if the load gives nothing, errorBitmap
 * is shown instead. A result for a src that was replaced in the meantime is dropped, and
 * loadListener is told about start and finish from the worker thread.
 */
package com.tencent.ams.dynamicwidget.view

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.fusion.widget.base.CustomImageView
import com.tencent.ams.fusion.widget.utils.Utils
import java.util.Locale

/**
 * 支持自动加载网络图片的ImageView
 */
open class NetworkImageView(context: Context?) : CustomImageView(context) {

    /**
     * 加载结果回调接口
     */
    interface ImageLoadListener {
        fun onLoadStart(src: String?)
        fun onLoadFinish(src: String?)
    }

    /**
     * 设置加载结果回调
     */
    var loadListener: ImageLoadListener? = null

    /**
     * 图片URL或路径
     */
    var src: String? = null
        set(value) {
            // A null or unchanged value is ignored, so assigning the same src again never reloads.
            // The field is stored before loading starts so that the worker can compare its result
            // against it.
            if (value != null && field != value) {
                field = value
                loadImage(value)
            }
        }

    /**
     * 设置为加载失败时显示的图片
     */
    var errorBitmap: Bitmap? = null

    private fun loadImage(src: String) {
        Log.d(TAG, "loadImage with src: $src")
        Utils.runOnAsyncThread(
            {
                // Both callbacks run on the worker thread, and onLoadFinish fires even when
                // nothing was shown.
                loadListener?.onLoadStart(src)
                val startTime = SystemClock.elapsedRealtime()
                // Any src starting with "http" (so https too) is fetched from the network;
                // anything else is read as a file through the view's context.
                val bitmap: Bitmap? = if (src.startsWith("http")) {
                    Utils.bitmapFromNet(src)
                } else {
                    Utils.bitmapFromFile(context, src)
                }
                // If both the load and errorBitmap are null, the view keeps whatever image it
                // showed before.
                // A result for a source that has since been replaced is not shown.
                val isCurrent = src == this.src
                if (isCurrent && bitmap != null) {
                    setBitmap(bitmap)
                } else if (isCurrent && errorBitmap != null) {
                    setBitmap(errorBitmap)
                }
                loadListener?.onLoadFinish(src)
                val cost = SystemClock.elapsedRealtime() - startTime
                Log.d(TAG, String.format(Locale.CHINA, "loadImage finish cost: %dms, src: %s", cost, src))
            },
            true
        )
    }

    private fun setBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            Utils.runOnUiThread { setImageBitmap(bitmap) }
        }
    }

    companion object {
        private const val TAG = "NetworkImageView"
    }
}
