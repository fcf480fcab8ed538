/*
 * Receives the outcome of a display load: success, failure with a message, and an optional
 * cache-hit bitmap whose default does nothing.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    /**
     * 加载成功
     */
    public boolean onResourceReady();

    /**
     * 加载失败
     */
    public boolean onLoadFailed(String message);

    /**
     * 缓存命中
     */
    public default void onCacheReady(Bitmap bitmap) {
    }

}
