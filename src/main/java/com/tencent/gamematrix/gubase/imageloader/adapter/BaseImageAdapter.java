/*
 * Declares the operations an image backend must offer: showing a URL or builder-described image in
 * an ImageView, with or without a result listener, saving a downloaded image to a local path, and
 * fetching a decoded Bitmap through a listener.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;

public interface BaseImageAdapter {
    void load(Context context, String url, ImageView imageView);

    void load(Context context, GUImageLoader.Builder builder, ImageView imageView);

    void load(Context context, GUImageLoader.Builder builder, ImageView imageView, ImageLoaderListener imageLoaderListener);

    void download(Context mContext, String url, String local, ImageDownloadListener imageDownloadListener);

    void download(Context mContext, GUImageLoader.Builder builder, String local, ImageDownloadListener imageDownloadListener);

    void loadBitmap(Context mContext, String url, ImageDownloadListener2<Bitmap> imageDownloadListener);
}
