/*
 * Supplies images to the Mosaic engine by reporting load start and then finishing with a Bitmap, a
 * Gif, an APNG drawable or null. Local file URLs are decoded directly while a setting allows it.
 * Any other URL goes to the shared image loader, whose completion callback builds the richest
 * result it can from what was loaded.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.loader;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.media.image.ImageRequest;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.BitmapDecoder;
import com.qq.e.comm.plugin.util.CacheDirUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.jsengine.component.image.Gif;

import java.io.File;

public class MosaicImageLoader implements MosaicConfig.ImageLoader {
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * A null listener ends the call with only a log line, since no result could be delivered.
     */
    @Override
    public void loadImage(String imageUrl, final MosaicConfig.ImageLoader.ImageLoadListener listener) {
        if (listener == null) {
            GDTLogger.e("MosaicImageLoader:  [loadImage] imageLoadListener is null");
            return;
        }
        if (SettingsManager.isEnabled("rewardMosaicEnableImageLoaderHandleLocalFile", 1, 1)) {
            if (imageUrl.startsWith("file://")) {
                listener.onLoadStart();
                Bitmap bitmap = null;
                try {
                    File file = new File(imageUrl.replace("file://", ""));
                    bitmap = BitmapDecoder.decodeBitmapFromFile(file, null);
                } catch (Throwable e) {
                    GDTLogger.e("MosaicImageLoader:  decodeBitmapFromFile error: " + e.getMessage(), e);
                }
                // A decode failure is only logged; the listener still gets onLoadFinish, with
                // null.
                listener.onLoadFinish(bitmap);
                return;
            }
        }
        ImageRequest.ImageLoadOptions options = new ImageRequest.ImageLoadOptions();
        options.url = imageUrl;
        // fully qualified: the simple name resolves to the inherited MosaicConfig.ImageLoader.ImageLoadListener
        options.loadListener = new com.qq.e.comm.plugin.base.media.image.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, Movie gifMovie) {
                getLogger().log("MosaicImageLoader:  onLoadingComplete, imageUri: " + imageUri);
                try {
                    // The path is rebuilt from the image cache directory and the URI's file name
                    // so the APNG check can read the stored file.
                    File imageCacheDir = CacheDirUtil.getImageCacheDir();
                    String name = FileUtil.getFileName(imageUri);
                    String filePath = new File(imageCacheDir, name).getAbsolutePath();
                    // A decoded GIF movie takes priority over the APNG check and the plain bitmap,
                    // as long as GIF loading is enabled.
                    if (gifMovie != null && SettingsManager.isEnabled("mosaicEnableGifLoad", 1, 1)) {
                        GDTLogger.i("MosaicImageLoader:  onLoadingComplete isGif, path: " + filePath);
                        Gif gif = new Gif(imageUri, gifMovie);
                        listener.onLoadFinish(gif);
                        return;
                    }
                    if (!TextUtils.isEmpty(filePath) && APNGParser.isAPNG(filePath)) {
                        GDTLogger.i("MosaicImageLoader:  onLoadingComplete isAPNG");
                        FileLoader apngLoader = new FileLoader(filePath);
                        FrameAnimationDrawable<APNGDecoder> apngDrawable = new APNGDrawable(apngLoader);
                        apngDrawable.setLoopLimit(-1);
                        listener.onLoadFinish(apngDrawable);
                        return;
                    }
                } catch (Throwable e) {
                    // Any failure while building a GIF or APNG result falls through to delivering
                    // the plain bitmap below.
                    MosaicImageLoader.getLogger().logError("MosaicImageLoader:  ", e);
                }
                listener.onLoadFinish(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, int errorCode) {
                // Failures are reported as a null result, so the listener still gets a finish
                // after its start.
                MosaicImageLoader.getLogger().logError("MosaicImageLoader:  onLoadingFailed, " + imageUri + " errorCode " + errorCode);
                listener.onLoadFinish(null);
            }

            @Override
            public void onLoadingStatus(String imageUri, boolean cacheHit) {
                GDTLogger.d("MosaicImageLoader:  onLoadingStatus, cacheHit: " + cacheHit);
            }
        };
        // onLoadStart is sent before the request is queued, so any callback from the loader comes
        // after it.
        listener.onLoadStart();
        ImageLoader3.getInstance().load(options);
    }

    /**
     * Exposed statically so the anonymous loader callback can log through the same reward channel.
     */
    public static CloudLogger getLogger() {
        return logger;
    }

}
