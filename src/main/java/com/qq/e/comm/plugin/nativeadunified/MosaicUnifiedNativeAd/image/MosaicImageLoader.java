/*
 * Adapts the shared ImageLoader3 to the Mosaic ImageLoader interface. loadImage builds an
 * ImageLoadOptions for the URL and attaches a listener that relays the outcome to the Mosaic
 * callback, then submits the request. The callback argument may be null, so each call into it is
 * guarded.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.View;

import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.media.image.ImageRequest;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.mosaic.MosaicConfig;

public class MosaicImageLoader implements MosaicConfig.ImageLoader {
    private final String sourceId;

    public MosaicImageLoader(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void loadImage(String url, final MosaicConfig.ImageLoader.ImageLoadListener callback) {
        // Only the URL and listener are set; every other option keeps its ImageLoadOptions
        // default.
        ImageRequest.ImageLoadOptions imageLoadOptions = new ImageRequest.ImageLoadOptions();
        imageLoadOptions.url = url;
        // A successful load passes the bitmap to the caller. A failure is logged and the callback
        // gets onLoadFinish with a null bitmap, so a finish event always arrives.
        imageLoadOptions.loadListener = new com.qq.e.comm.plugin.base.media.image.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap, Movie movie) {
                GDTLogger.d("UnifiedNativeAdMosaicImageLoader onLoadingComplete, " + s);
                if (callback != null) {
                    callback.onLoadFinish(bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, int i) {
                GDTLogger.e("UnifiedNativeAdMosaicImageLoader onLoadingFailed, " + s + " errorCode " + i);
                if (callback != null) {
                    callback.onLoadFinish(null);
                }
            }

            // Progress status is only logged and never forwarded to the Mosaic callback.
            @Override
            public void onLoadingStatus(String s, boolean b) {
                GDTLogger.d("UnifiedNativeAdMosaicImageLoader onLoadingStatus, " + b);
            }
        };
        // The request is handed to ImageLoader3 before onLoadStart is sent, so the start notice
        // follows submission.
        ImageLoader3.getInstance().load(imageLoadOptions);
        if (callback != null) {
            callback.onLoadStart();
        }
    }
}
