package com.qq.e.comm.plugin.tangramsplash.dynamic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.media.image.ImageLoadManager;
import com.qq.e.comm.plugin.base.media.image.ImageRequest;
import com.qq.e.comm.plugin.tangramsplash.report.SplashDynamicReporter;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.utils.FusionFileUtil;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.io.File;

public class SplashAdDynamicImageLoader implements MosaicConfig.ImageLoaderV2 {

    /**
     * Ad id used both to locate resource files and to tag every report.
     */
    private final String adId;

    public SplashAdDynamicImageLoader(String adId) {
        this.adId = adId;
    }

    /**
     * Runs on the background executor, so the listener is called from that thread rather than the
     * caller's.
     */
    private void loadBase64Image(final String url, final MosaicConfig.ImageLoader.ImageLoadListener loadListener) {
        ExecutorUtil.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final long st = SystemClock.uptimeMillis();
                try {
                    String key = url.substring("img_name://".length());
                    String imgBase64 = ImageConstants.getImageBase64(key);
                    // A missing entry fails with -102 before onLoadStart, and only a V2 listener
                    // is told.
                    if (TextUtils.isEmpty(imgBase64)) {
                        if (loadListener instanceof MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) {
                            ((MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) loadListener).onLoadFailed(-102);
                        }
                        return;
                    }
                    if (loadListener != null) {
                        loadListener.onLoadStart();
                    }
                    Bitmap bitmap = Base64BitmapUtil.getBitmapFromString(imgBase64);
                    GDTLogger.i("SplashAdDynamicImageLoader loadImage from base64:" + bitmap);
                    // A string that decodes to a null bitmap is reported as a failure carrying
                    // error code 0.
                    reportLoadResult(loadListener, bitmap, SystemClock.uptimeMillis() - st, 0);
                } catch (Throwable e) {
                    GDTLogger.e("SplashAdDynamicImageLoader getBitmapFromString error:", e);
                    // -101 marks an exception while reading or decoding the base64 image.
                    if (loadListener instanceof MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) {
                        ((MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) loadListener).onLoadFailed(-101);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(String url, final MosaicConfig.ImageLoader.ImageLoadListener listener) {
        loadImageInternal(url, listener);
    }

    @Override
    public void loadImage(String url, final MosaicConfig.ImageLoaderV2.ImageLoadListenerV2 listener) {
        loadImageInternal(url, listener);
    }

    /**
     * Both loadImage overloads land here. The begin report is sent first for every URL, base64
     * ones included.
     */
    private void loadImageInternal(String url, final MosaicConfig.ImageLoader.ImageLoadListener listener) {
        try {
            SplashDynamicReporter.reportImageLoadBegin(adId);

            final long st = SystemClock.uptimeMillis();

            GDTLogger.i("SplashAdDynamicImageLoader loadImage begin:" + url);

            if (!TextUtils.isEmpty(url) && url.startsWith("img_name://")) {
                loadBase64Image(url, listener);
                return;
            }

            final ImageRequest.ImageLoadOptions options = new ImageRequest.ImageLoadOptions();
            options.url = url;

            File imageFile = AdFileUtils.getResourceFile(1, adId, url);
            if (imageFile.exists()) {
                GDTLogger.i("SplashAdDynamicImageLoader loadImage exist:" + imageFile.getAbsolutePath());
                options.file = imageFile;
            } else {

                // The fallback name is the MD5 of the URL, so a given URL always maps to the same
                // file name.
                String dskFileName = MosaicUtils.toMd5(url);
                GDTLogger.i("SplashAdDynamicImageLoader  dskFileName:" + dskFileName);
                // If there is no app context, getAppCacheDir returns null and File resolves the
                // name on its own.
                File dskFile = new File(getAppCacheDir(GDTADManager.getInstance().getAppContext()), dskFileName);
                GDTLogger.i("SplashAdDynamicImageLoader  dsdkFile exist:" + dskFile.exists() + " path:" + dskFile.getAbsolutePath());
                options.file = dskFile;
            }
            // A missing file sends -100 to a V2 listener and is reported, yet loading continues
            // with cachePath set to the fusion resource directory, or an empty path when that
            // directory is null.
            if (options.file != null && !options.file.exists()) {
                if (listener instanceof MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) {
                    ((MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) listener).onLoadFailed(-100);
                    SplashDynamicReporter.reportImageNotFound(adId);
                }

                File dir = FusionFileUtil.getFusionPrivateResourceDir(1);
                String path = "";
                if (dir != null) {
                    path = dir.getAbsolutePath();
                }
                GDTLogger.e("SplashAdDynamicImageLoader imageFile not found set cache path :" + path);
                options.cachePath = path;
            }
            options.listener = new com.qq.e.comm.plugin.base.media.image.ImageLoadListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, int errorCode) {
                    GDTLogger.e("SplashAdDynamicImageLoader onLoadingFailed, " + imageUri + " errorCode " + errorCode);
                    reportLoadResult(listener, null, SystemClock.uptimeMillis() - st, errorCode);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, Movie movie) {
                    GDTLogger.d("SplashAdDynamicImageLoader onLoadingComplete, " + imageUri);
                    try {
                        // APNG is detected from the file on disk, not from the decoded result. A
                        // decode error falls through to the plain bitmap below.
                        if (options.file != null && APNGParser.isAPNG(options.file.getAbsolutePath())) {
                            GDTLogger.i("SplashAdDynamicImageLoader onLoadingComplete isAPNG");
                            FileLoader loader = new FileLoader(options.file.getAbsolutePath());
                            FrameAnimationDrawable<APNGDecoder> drawable = new APNGDrawable(loader);
                            drawable.setLoopLimit(-1);
                            reportLoadResult(listener, drawable, SystemClock.uptimeMillis() - st, 0);
                            return;
                        }
                    } catch (Throwable t) {
                        GDTLogger.e("SplashAdDynamicImageLoader  apng decode fail");
                    }

                    reportLoadResult(listener, loadedImage, SystemClock.uptimeMillis() - st, 0);
                }

                @Override
                public void onLoadingStatus(String imageUri, boolean isBegin) {
                    GDTLogger.d("SplashAdDynamicImageLoader onLoadingStatus, " + isBegin);
                }
            };
            ImageLoadManager.getInstance().load(options);
            // onLoadStart is sent only after the request has been handed to ImageLoadManager.
            if (listener != null) {
                listener.onLoadStart();
            }
        } catch (Throwable e) {
            // Exceptions here are only logged; the listener gets neither a finish nor a failure
            // call.
            GDTLogger.e("SplashAdDynamicImageLoader  loadImage error :", e);
        }
    }

    /**
     * @param obj 1、Bitmap 2、APNGDrawable
     */
    private void reportLoadResult(MosaicConfig.ImageLoader.ImageLoadListener listener, Object obj, long loadCostTime, int errorCode) {
        // Success means a non-null result, and the error code is passed through unchanged. A null
        // bitmap with code 0 therefore still counts as a failure.
        boolean isSuccess = obj != null;
        SplashDynamicReporter.reportImageLoadResult(adId, isSuccess, loadCostTime, errorCode);
        if (listener != null) {
            listener.onLoadFinish(obj);
        }
    }

    /**
     * Returns the files directory joined with MosaicConfig's preload resource path, or null when
     * the context or files directory is null.
     */
    private String getAppCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File mosaicCacheDir = context.getFilesDir();
        if (mosaicCacheDir != null) {
            mosaicCacheDir = new File(mosaicCacheDir, MosaicConfig.getInstance().getPreloadResourcePath());
            return mosaicCacheDir.getAbsolutePath();
        }
        return null;
    }
}
