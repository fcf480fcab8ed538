/*
 * Loads a URL as a Bitmap through Glide, tied to the given fragment's lifecycle, and reports the
 * result through one callback. The callback can run more than once for a single request: first
 * with the bitmap, then with null when the load is cleared.
 */
package com.tencent.xfcg.biz.util.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageDownloader {
    fun loadBitmap(fragment: Fragment, url: String, callback: (Bitmap?) -> Unit) {
        Glide.with(fragment)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap stays managed by Glide. It is passed as is, without a copy.
                    callback(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // In Glide's CustomTarget contract, a clear means the earlier bitmap must no
                    // longer be used. Passing null tells the caller to drop it.
                    callback(null)
                }

                // Called when the load fails, so callers receive null here as well.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback(null)
                }
            })
    }
}
