/*
 * Renders the splash ad's still or animated image into a SplashView that is held only weakly, so
 * each entry point and callback first looks the view up again. showSplashImage prepares a
 * MovieImageView, attaches it full-screen, registers a ready callback that drives the controller's
 * image, state and progress handlers, picks a scale type, and then passes the file to
 * setSplashImageBitmap. That method decodes either through an image loader or inline, choosing a
 * Movie for GIFs and a Bitmap otherwise, and hands the result to setImageMovie or setImageFile. On
 * foldable screens the image view is moved into an extra RelativeLayout sized from the media, and
 * initFoldableScreenSize passes the ad's media size to three widget utilities.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.base.media.image.ImageLoader2;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.media.image.ImageLoadListener;
import com.qq.e.comm.plugin.base.media.image.ImageRequest;
import com.qq.e.comm.plugin.base.media.image.MovieImageView;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.tangramsplash.video.SplashVideoView;
import com.qq.e.comm.plugin.util.BitmapDecoder;
import com.qq.e.comm.plugin.util.CacheDirUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.music.widget.flipcard.FlipCardUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class SplashImageRenderer {
    private static final CloudLogger logger = CloudLogger.of("splash");
    /**
     * Weak, so the renderer does not keep the splash view alive; every method and callback
     * resolves it again and returns early once it is gone.
     */
    private final WeakReference<SplashView> containerRef;
    /**
     * Supplies the image, state and progress handlers that the ready callback and showSplashImage
     * call.
     */
    private final SplashAdController controller;

    public SplashImageRenderer(WeakReference<SplashView> weakReference, SplashAdController controller) {
        containerRef = weakReference;
        this.controller = controller;
    }


    /**
     * Adds a new full-size wrapper (-1 is MATCH_PARENT) only on foldable screens, one per call. It
     * returns null otherwise or when the view is gone, and callers then render straight into the
     * container.
     */
    private RelativeLayout createContainerLayout() {
        SplashView container = containerRef.get();
        if (container == null) {
            return null;
        }
        RelativeLayout relativeLayout = null;
        if (SplashUtils2.isFoldableScreen(container.getContext())) {
            relativeLayout = new RelativeLayout(container.getContext());
            container.addView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
        }
        return relativeLayout;
    }


    /**
     * Needs the container's adInfo, or nothing is attached. A null or missing file still leaves
     * the empty image view attached and clickable, but no decode starts.
     */
    public void showSplashImage(final File file) {
        final SplashView container = containerRef.get();
        if (container == null) {
            return;
        }
        final AdInfo2 adInfo = container.adInfo;
        if (adInfo == null) {
            return;
        }
        if (container.splashImageView == null) {
            container.splashImageView = new MovieImageView(container.getContext());
        }
        ((MovieImageView) container.splashImageView).setMovieReadyCallback(new MovieImageView.MovieReadyCallback() {
            // Runs once the view reports its movie ready. It marks the container ready, then calls
            // prepare, show, onImageShown and complete in that order, followed by progress update
            // and finish.
            @Override
            public void onMovieReady() {
                SplashView container = containerRef.get();
                if (container == null) {
                    return;
                }
                container.onSplashImageReady();
                controller.getImageHandler().prepare();
                AdInfo2 adInfo = container.adInfo;
                controller.getImageHandler().show();
                controller.getStateHandler().onImageShown();
                if (adInfo != null) {
                    // Progress starts here only when it did not already start at attach time in
                    // showSplashImage. Either setting therefore leads to exactly one start call.
                    if (!adInfo.isStartOnAttach()) {
                        controller.getProgressHandler().start();
                    }
                }
                controller.getImageHandler().complete();
                controller.getProgressHandler().update();
                controller.getProgressHandler().finish();
            }
        });

        // The view is detached from any earlier parent first, because addView rejects a child that
        // already has a parent.
        if (container.splashImageView.getParent() != null) {
            ViewUtil.removeFromParent(container.splashImageView);
        }
        container.addView(container.splashImageView, new FrameLayout.LayoutParams(-1, -1));
        // With start-on-attach, progress begins as soon as the view is added, before any decoding.
        if (adInfo.isStartOnAttach()) {
            controller.getProgressHandler().start();
        }

        container.splashImageView.setId(1);
        container.splashImageView.setOnClickListener(container.clickListener);
        if (file == null || !file.exists()) {
            return;
        }
        // Only a one-shot ad with one-shot enabled can crop, and only when not every one-shot is
        // marked not-crop. All other cases stretch the image with FIT_XY.
        if (container.isOneShot && container.isOneShotEnabled) {
            boolean allOneShotNotCrop = adInfo.isAllOneShotNotCrop();
            GDTLogger.i("allOneShotNotCrop :" + allOneShotNotCrop);
            if (allOneShotNotCrop) {
                container.splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // When cropping, the bounds-handling mode comes from the per-position setting
                // splashImgDrawableBoundsHandle.
                container.splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MovieImageView) container.splashImageView)
                        .setDrawableBoundsHandle(SettingsManager.matchPosSetting(container.posId, "splashImgDrawableBoundsHandle", 1, 1));
            }
        } else {
            container.splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        setSplashImageBitmap(file);
    }

    /**
     * Can also be called on its own, but only after showSplashImage has created the image view;
     * otherwise it logs and returns.
     */
    public void setSplashImageBitmap(final File file) {
        final SplashView container = containerRef.get();
        if (container == null) {
            return;
        }
        if (file == null || !file.exists() || container.splashImageView == null) {
            logger.logError("setSplashImageBitmap error : file == null || imageView == null");
            return;
        }
        // The foldable wrapper is created before decoding so that both decode paths render into
        // it.
        final RelativeLayout containerLayout = createContainerLayout();
        // The splashDecodeBitmapUseThread setting selects the loader path. Otherwise the file is
        // decoded inline on the calling thread.
        boolean decodeUseThread = SettingsManager.matchSetting("splashDecodeBitmapUseThread", 0, 1);
        if (decodeUseThread) {
            ImageRequest.ImageLoadOptions options = new ImageRequest.ImageLoadOptions();
            options.file = file;
            options.imageView = container.splashImageView;
            options.useMemoryCache = false;
            options.listener = new ImageLoadListener() {

                @Override
                public void onLoadingComplete(String arg0, View view, Bitmap bitmap, Movie inputMovie) {
                    SplashView container = containerRef.get();
                    if (container == null) {
                        return;
                    }
                    AdInfo2 adInfo = container.adInfo;
                    ImageView imageView = container.splashImageView;
                    if (imageView == null) {
                        SplashReporter.report(1310334, container.posId, adInfo, container.reportInfo);
                        return;
                    }
                    // A Movie is used only when the view can play it. Otherwise the bitmap branch
                    // runs, even if the loader returned a movie.
                    if (inputMovie != null && imageView instanceof MovieImageView) {
                        GDTLogger.i("splash image is gif");
                        setImageMovie(inputMovie, containerLayout != null ? containerLayout : container);
                    } else {
                        // A different non-null bitmap replaces the stored one, and the old one is
                        // recycled. If the same bitmap comes back, or a null one, the stored
                        // bitmap stays, and setImageFile shows it or reports failure when there is
                        // none.
                        if (bitmap != null && container.splashBitmap != bitmap) {
                            if (container.splashBitmap != null) {
                                container.splashBitmap.recycle();
                            }
                            container.splashBitmap = bitmap;
                        }
                        setImageFile(file, containerLayout != null ? containerLayout : container);
                    }
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, int arg2) {
                    // A load failure only logs and reports; the image view stays attached but
                    // shows no image.
                    logger.logError("onLoadingFailed");
                    final SplashView container = containerRef.get();
                    if (container == null) return;
                    final AdInfo2 mAdInfo = container.adInfo;
                    SplashReporter.report(1310334, container.posId, mAdInfo, container.reportInfo);
                }

                @Override
                public void onLoadingStatus(String s, boolean b) {

                }
            };
            ImageLoader3.getInstance().load(options);
        } else {
            Movie movie = null;
            // A GIF whose Movie decode returns null falls back to bitmap decoding below.
            if (CacheDirUtil.isGif(file)) { // gif文件解码为Movie
                movie = CacheDirUtil.decodeMovie(file);
            }
            if (movie != null) {
                setImageMovie(movie, containerLayout != null ? containerLayout : container);
            } else {
                Bitmap bitmap = BitmapDecoder.decode(file, container.splashImageView);
                if (bitmap != null && container.splashBitmap != bitmap
                ) {
                    if (container.splashBitmap != null) {
                        container.splashBitmap.recycle();
                    }
                    container.splashBitmap = bitmap;
                }
                setImageFile(file, containerLayout != null ? containerLayout : container);
            }
        }
    }

    /**
     * Reports the same failure event as the other render paths when the movie is null, the view
     * cannot play movies, or setting the movie throws.
     */
    public void setImageMovie(final Movie movie, final ViewGroup viewGroup) {
        final SplashView container = containerRef.get();
        if (container == null) {
            return;
        }
        AdInfo2 adInfo = container.adInfo;
        if (adInfo == null) {
            return;
        }
        if (movie == null || !(container.splashImageView instanceof MovieImageView)) {

            logger.logError("setImageMovie failed");
            SplashReporter.report(1310334, container.posId, adInfo, container.reportInfo);
            return;
        }
        try {
            GDTLogger.i("SplashImageRenderer  setImageMovieImpl :" + (movie != null));
            // On foldable screens the view is moved to index 0 of the target group, behind its
            // other children. The group is then resized from the movie's size.
            if (SplashUtils2.isFoldableScreen(container.getContext())) {
                ViewUtil.removeFromParent(container.splashImageView);
                ((MovieImageView) container.splashImageView).setMovie(movie);

                viewGroup.addView(container.splashImageView, 0);
                ImageLoader2.adjustLayoutBySize(viewGroup, ImageLoader2.getMovieSize(movie));
            } else {
                ((MovieImageView) container.splashImageView).setMovie(movie);
            }

        } catch (Throwable e) {
            logger.logError("setImageMovie failed");
            SplashReporter.report(1310334, container.posId, adInfo, container.reportInfo);
        }
    }

    /**
     * Shows the stored splashBitmap rather than decoding the file again. The file is used only to
     * size the foldable layout, but it must still be non-null.
     */
    public void setImageFile(File file, ViewGroup viewGroup) {
        final SplashView container = containerRef.get();
        if (container == null) {
            return;
        }
        AdInfo2 adInfo = container.adInfo;
        if (adInfo == null) {
            return;
        }
        if (file == null || container.splashBitmap == null || container.splashImageView == null) {
            logger.logError("setImageBitmap failed");
            SplashReporter.report(1310334, container.posId, adInfo, container.reportInfo);
            return;
        }
        try {
            GDTLogger.i("SplashImageRenderer  setImageFileImpl :" + (container.splashBitmap != null));
            // Same reparenting as setImageMovie, except that the layout is sized from the image
            // file.
            if (SplashUtils2.isFoldableScreen(container.getContext())) {
                ViewUtil.removeFromParent(container.splashImageView);
                container.splashImageView.setImageBitmap(container.splashBitmap);
                viewGroup.addView(container.splashImageView, 0);
                ImageLoader2.adjustLayoutByFile(viewGroup, file);
            } else {
                container.splashImageView.setImageBitmap(container.splashBitmap);
            }
        } catch (Throwable e) {
            logger.logError("setImageBitmap failed");
            SplashReporter.report(1310334, container.posId, adInfo, container.reportInfo);
        }
    }

    /**
     * Acts only on foldable screens with an ad loaded. Render type 1 uses the image size, and type
     * 2 uses the video size, but only when the player's view is a SplashVideoView.
     */
    public void initFoldableScreenSize() {
        SplashView container = containerRef.get();
        if (container == null) {
            return;
        }
        if (container.adInfo == null) {
            return;
        }
        if (!SplashUtils2.isFoldableScreen(container.getContext())) {
            return;
        }
        int width = 0;
        int height = 0;
        if (container.renderType == 1) {
            width = container.getImageWidth();
            height = container.getImageHeight();
        } else if (container.videoPlayer != null && container.videoPlayer.getVideoView() instanceof
                SplashVideoView && container.renderType == 2) {
            width = container.getVideoWidth();
            height = container.getVideoHeight();
        }

        GDTLogger.i("foldable screen interactive component, set width:" + width + " height:" + height);
        // Both sides must be positive, so a 1080 x 0 size, or the 0 x 0 left when no branch
        // matched, skips all three initScreenSize calls.
        if (width > 0 && height > 0) {
            FlipCardUtil.initScreenSize(width, height);
            DensityUtil.initScreenSize(width, height);
            Utils.initScreenSize(width, height);
        }
    }
}
