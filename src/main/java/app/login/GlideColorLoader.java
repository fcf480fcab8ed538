/*
 * Loads an image with Glide into a view-bound target, derives gradient colors from the loaded
 * bitmap with Palette, and reports the bitmap and colors through OnColorBack. loadImage rewrites
 * the URL into a webp, quality-limited form and delegates to loadPaletteLight. The three palette
 * loaders share the same request setup and differ only in the swatch fallback chain and the
 * ColorPalette adjustment they apply. An empty URL triggers an immediate callback with a null
 * bitmap and colors derived from a fixed default.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import app.image.ImageLoader2;
import color.adjust.ColorPalette;

public class GlideColorLoader {

    /**
     * Receives the bitmap (null in the empty-URL case), the two gradient ends, and a fourth color
     * whose source depends on which loader method calls it.
     */
    public interface OnColorBack {
        void onColorBack(Bitmap bitmap, int startColor, int endColor, int mainColor);
    }

    /**
     * Returns without loading or calling back when the context's activity is no longer alive,
     * since Glide.with rejects a destroyed activity.
     */
    public static void loadImage(Context context, String url, View targetView, int thumbId, MultiTransformation transformation, OnColorBack onColorBack) {
        if (!SystemUtil.isActivityAlive(context)) {
            return;
        }
        String imageUrl = url;
        // An empty or null URL is passed through unchanged, so loadPaletteLight takes its
        // default-color branch.
        if (!StringUtil.isEmpty(url)) {
            ImageLoader2.ImageUrlBuilder b = new ImageLoader2.ImageUrlBuilder(url).setFormat("webp");
            // A thumbId of 0 means no thumbnail parameter is added.
            if (thumbId != 0) {
                b.setThumbnail(3, thumbId);
            }
            b.setQuality(0, 70)
                    .build();
            imageUrl = b.build();
        }

        loadPaletteLight(context, imageUrl, targetView, transformation, onColorBack);
    }

    /**
     * 回调的最后一个参数是背景色。
     *
     */
    public static void loadPaletteLight(Context context,
                                        String url, View targetView,
                                        MultiTransformation transformation,
                                        OnColorBack onColorBack) {
        // In this branch the colors come from the fixed default through getMutedColor with
        // arguments 0 and 255. The fourth value is a fixed constant, not a palette color.
        if (StringUtil.isEmpty(url)) {
            int defaultColor = Color.parseColor("#ff739548");
            int startColor = ColorPalette.INSTANCE.getMutedColor(defaultColor, 0);
            int stopColor = ColorPalette.INSTANCE.getMutedColor(defaultColor, 255);
            int mainColor = ColorPalette.INSTANCE.getMutedColor(defaultColor, 255);
            if (onColorBack != null) {
                onColorBack.onColorBack(null, startColor, stopColor, Color.parseColor("#aa222222"));
            }
        }

        RequestBuilder<Bitmap> requestBuilder;
        // Without a transformation the bitmap is delivered as decoded. With one, Glide applies it
        // before onResourceReady, so the palette runs on the transformed output.
        if (transformation == null) {
            requestBuilder = Glide.with(context)
                    .asBitmap();
        } else {
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .transform(transformation);
        }

        // CustomViewTarget ties the request to targetView, so a later load into the same view
        // clears this request and its callback never fires.
        requestBuilder
                .load(url)
                .into(new CustomViewTarget<View, Bitmap>(targetView) {
                    // A failed load produces no callback at all.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Palette.generate runs synchronously on the main thread, where Glide
                        // delivers onResourceReady.
                        Bitmap resourceBit = resource;
                        // 生成渐变色.
                        Palette palette = Palette.from(resourceBit).generate();
                        int lightVibrantColor = palette.getLightVibrantColor(Color.WHITE);
                        // White is the sentinel for "swatch not found", so the chain tries light
                        // vibrant, then light muted, then dark vibrant, then the dominant color.
                        // An image whose real swatch is pure white also falls through to the next
                        // step.
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getLightMutedColor(Color.WHITE);
                        }
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getDarkVibrantColor(Color.WHITE);
                        }
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getDominantColor(Color.parseColor("#ff273977"));
                        }

                        // getMutedColor with arguments 0 and 255 gives the two gradient ends.
                        int startColor = ColorPalette.INSTANCE.getMutedColor(lightVibrantColor, 0);
                        int stopColor = ColorPalette.INSTANCE.getMutedColor(lightVibrantColor, 255);

                        if (onColorBack != null) {
                            // The fourth argument is the same fixed constant as in the empty-URL
                            // branch, not a color derived from the image.
                            onColorBack.onColorBack(resource, startColor, stopColor, Color.parseColor("#aa222222"));
                        }
                    }
                });
    }

    public static void loadPaletteDark(Context context,
                                       String url, View targetView,
                                       MultiTransformation transformation,
                                       OnColorBack onColorBack) {
        // Same flow as loadPaletteLight, but both gradient ends use getVividColor.
        if (StringUtil.isEmpty(url)) {
            int defaultColor = Color.parseColor("#ff273977");
            int startColor = ColorPalette.INSTANCE.getVividColor(defaultColor, 0);
            int stopColor = ColorPalette.INSTANCE.getVividColor(defaultColor, 255);
            int mainColor = ColorPalette.INSTANCE.getBoldColor(defaultColor, 255);
            if (onColorBack != null) {
                onColorBack.onColorBack(null, startColor, stopColor, Color.parseColor("#aa222222"));
            }
        }

        RequestBuilder<Bitmap> requestBuilder;
        if (transformation == null) {
            requestBuilder = Glide.with(context)
                    .asBitmap();
        } else {
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .transform(transformation);
        }

        requestBuilder
                .load(url)
                .into(new CustomViewTarget<View, Bitmap>(targetView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap resourceBit = resource;
                        // 生成渐变色.
                        Palette palette = Palette.from(resourceBit).generate();
                        int lightVibrantColor = palette.getLightVibrantColor(Color.WHITE);
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getLightMutedColor(Color.WHITE);
                        }
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getDarkVibrantColor(Color.WHITE);
                        }
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getDominantColor(Color.parseColor("#ff273977"));
                        }

                        // Vivid variants of the chosen swatch form the gradient ends; the fourth
                        // callback value stays the fixed constant.
                        int startColor = ColorPalette.INSTANCE.getVividColor(lightVibrantColor, 0);
                        int stopColor = ColorPalette.INSTANCE.getVividColor(lightVibrantColor, 255);
                        int mainColor = ColorPalette.INSTANCE.getBoldColor(lightVibrantColor, 255);

                        if (onColorBack != null) {
                            onColorBack.onColorBack(resource, startColor, stopColor, Color.parseColor("#aa222222"));
                        }
                    }
                });
    }


    /**
     * Unlike the other two loaders, this one passes the chosen swatch itself as the fourth
     * callback value rather than a constant.
     */
    public static void loadDominantPalette(Context context,
                                           String url, View targetView,
                                           MultiTransformation transformation,
                                           OnColorBack onColorBack) {
        // With no URL, the fourth value is the default color, matching the loaded case, which
        // reports its picked swatch unadjusted.
        if (StringUtil.isEmpty(url)) {
            int defaultColor = Color.parseColor("#ff273977");
            int startColor = ColorPalette.INSTANCE.getBrightColor(defaultColor, 0);
            int stopColor = ColorPalette.INSTANCE.getBrightColor(defaultColor, 255);
            if (onColorBack != null) {
                onColorBack.onColorBack(null, startColor, stopColor, defaultColor);
            }
        }

        RequestBuilder<Bitmap> requestBuilder;
        if (transformation == null) {
            requestBuilder = Glide.with(context)
                    .asBitmap();
        } else {
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .transform(transformation);
        }

        requestBuilder
                .load(url)
                .into(new CustomViewTarget<View, Bitmap>(targetView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap resourceBit = resource;
                        // 生成渐变色.
                        Palette palette = Palette.from(resourceBit).generate();
                        // This chain skips the dark vibrant swatch and goes from light muted
                        // straight to the dominant color.
                        int lightVibrantColor = palette.getLightVibrantColor(Color.WHITE);
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getLightMutedColor(Color.WHITE);
                        }
                        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
                            lightVibrantColor = palette.getDominantColor(Color.parseColor("#ff273977"));
                        }

                        // getBrightColor with arguments 0 and 255 gives the gradient ends, and the
                        // unadjusted swatch is passed as the fourth value.
                        int startColor = ColorPalette.INSTANCE.getBrightColor(lightVibrantColor, 0);
                        int stopColor = ColorPalette.INSTANCE.getBrightColor(lightVibrantColor, 255);

                        if (onColorBack != null) {
                            onColorBack.onColorBack(resource, startColor, stopColor, lightVibrantColor);
                        }
                    }
                });
    }

}
