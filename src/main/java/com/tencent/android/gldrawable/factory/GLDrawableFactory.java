/*
 * Builds GL drawables from a file or from a Bundle, and returns null whenever GlobalManager
 * reports the feature disabled or the source is not recognised. Video sources become
 * VideoDrawable.Options and go through BaseFactory with this instance's async flag. Picture
 * sources are wrapped in a bitmap provider and handed to one AutoEtcFactory that every factory
 * instance shares. Each video or picture creation is reported to Logger.MAIN with an empty or
 * success outcome.
 */
package com.tencent.android.gldrawable.factory;

import android.os.Bundle;
import android.os.Handler;

import com.tencent.android.gldrawable.api.IGLDrawable;
import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.common.AbsDrawableOptions;
import com.tencent.android.gldrawable.utils.GLDrawableNotProguard;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.utils.PictureUtils;
import com.tencent.android.gldrawable.video.VideoDrawable;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class GLDrawableFactory {

    /**
     * Set once in the constructor and passed unchanged to BaseFactory on every getDrawable call;
     * the AutoEtc path does not use it.
     */
    private final boolean isAsync;

    public GLDrawableFactory(boolean isAsync){
        this.isAsync = isAsync;
    }

    @Nullable
    public IGLDrawable getDrawable(AbsDrawableOptions options, boolean isVideoDrawable) {
        return BaseFactory.getDrawable(options, isVideoDrawable, isAsync);
    }

    @GLDrawableNotProguard
    @Nullable
    public IGLDrawable fromFile(File file, @Nullable Handler sharedHandler, boolean isVideoDrawable) {
        // A missing file or a disabled manager returns null before any extension is looked at.
        if (GlobalManager.isEnable() && file.exists()) {
            // Only the file name is matched, by case-sensitive suffix, so a name such as
            // "clip.MP4" matches no branch and the method returns null.
            String path = file.getName();
            IGLDrawable drawable;
            if (path.endsWith(".mp4")) {
                VideoDrawable.Options options = (new VideoDrawable.Options.Builder())
                        .setNeedThumbnail(true)
                        .setVideoPath(file.getAbsolutePath())
                        .build();
                drawable = this.getDrawable(options, isVideoDrawable);
                Logger.MAIN.report("gldrawable_video_create", drawable == null ? "empty" : "sucess", "", -1L);
                return drawable;
            }

            // Any other extension returns null without a report.
            if (!(path.endsWith(".apng") || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
                return null;
            }

            AutoEtcFactory.AbsBitmapProvider provider;
            // The provider is chosen by PictureUtils.isApngFile and not by the matched suffix: an
            // APNG result gets the stream provider, and anything else gets the plain bitmap
            // provider.
            if (PictureUtils.isApngFile(file) == PictureUtils.PngType.APNG) {
                provider = new AutoEtcFactory.SimpleBitmapStreamProvider(file.getAbsolutePath(), sharedHandler);
            } else {
                provider = new AutoEtcFactory.SimpleBitmapProvider(file.getAbsolutePath(), sharedHandler);
            }

            // Both picture paths, from a file or from a bundle, pass 0 as the second argument.
            drawable = (IGLDrawable) AutoEtcSingletonHolder.INSTANCE.getAutoEtcDrawable((AutoEtcFactory.AbsBitmapProvider)provider, 0, isVideoDrawable);
            Logger.MAIN.report("gldrawable_etc_create", drawable == null ? "empty" : "sucess", "", -1L);
            return drawable;
        } else {
            return null;
        }
    }

    @GLDrawableNotProguard
    @Nullable
    public IGLDrawable fromBundle(Bundle bundle, @Nullable Handler sharedHandler, boolean isVideoDrawable) {
        if (!GlobalManager.isEnable()) {
            return null;
        }

        // The "type_flag" string selects the branch; a missing flag (null) or any other value
        // returns null.
        String source = bundle.getString("type_flag", null);
        IGLDrawable drawable;
        if ("VideoDrawable".equals(source)) {
            VideoDrawable.Options options = new VideoDrawable.Options();
            // The other video settings are taken from the same bundle before the drawable is
            // built.
            options.copyBundle(bundle);
            drawable = getDrawable(options, isVideoDrawable);
            Logger.MAIN.report("gldrawable_video_create", drawable == null ? "empty" : "sucess", "", -1L);
            return drawable;
        } else if ("AutoETC".equals(source)) {
            // A missing "filePath" becomes the empty string, and unlike fromFile there is no
            // existence check or extension filter before the provider is built.
            String filePath = bundle.getString("filePath", "");
            AutoEtcFactory.AbsBitmapProvider provider = null;
            if (PictureUtils.isApngFile(new File(filePath)) == PictureUtils.PngType.APNG) {
                provider = new AutoEtcFactory.SimpleBitmapStreamProvider(filePath, sharedHandler);
            } else {
                provider = new AutoEtcFactory.SimpleBitmapProvider(filePath, sharedHandler);
            }

            drawable = (IGLDrawable) AutoEtcSingletonHolder.INSTANCE.getAutoEtcDrawable((AutoEtcFactory.AbsBitmapProvider)provider, 0, isVideoDrawable);
            Logger.MAIN.report("gldrawable_etc_create", drawable == null ? "empty" : "sucess", "", -1L);
            return drawable;
        } else {
            return null;
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when this class is first used, on the first
     * picture request, and class initialisation makes that happen only once across threads.
     */
    private static class AutoEtcSingletonHolder {

        static final AutoEtcFactory INSTANCE = new AutoEtcFactory();
    }
}
