/*
 * Glide transformation that leaves the bitmap untouched and only samples it. It picks a swatch
 * with Palette, derives two gradient colors with ColorAdjuster, and reports them together with the
 * raw swatch to ColorCallback. Because it runs inside Glide's transformation step, the callback
 * fires off the main thread and before display, so a listener must post any UI work itself.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import color.adjust.ColorAdjuster;

public class MainColorTransformation extends BitmapTransformBase {
    public int strength;
    public int ratio;

    public ColorCallback listener;

    public interface ColorCallback {
        void onColors(int startColor, int stopColor, int mainColor);
    }

    public MainColorTransformation(int strength, int ratio, ColorCallback listener) {
        this.strength = strength;
        this.ratio = ratio;
        this.listener = listener;
    }

    @Override
    public Bitmap blurBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap resourceBit = toTransform;
        // 生成渐变色.
        Palette palette = Palette.from(resourceBit).generate();
        // White means "not found", so the chain is light vibrant, then light muted, then dominant
        // with a fixed fallback.
        int lightVibrantColor = palette.getLightVibrantColor(Color.WHITE);
        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
            lightVibrantColor = palette.getLightMutedColor(Color.WHITE);
        }
        if (lightVibrantColor == Color.WHITE) { // 说明没有取到.
            lightVibrantColor = palette.getDominantColor(Color.parseColor("#ff273977"));
        }

        int startColor = ColorAdjuster.INSTANCE.toAdjustedColor(lightVibrantColor, 0);
        int stopColor = ColorAdjuster.INSTANCE.toAdjustedColor(lightVibrantColor, 255);

        if (this.listener != null) {
            this.listener.onColors(startColor, stopColor, lightVibrantColor);
        }

        // The input is returned as is, so this transformation only reports colors.
        return toTransform;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses strength and the listener's identity. ratio is not compared, so instances
        // that differ only in ratio count as equal.
        return o instanceof MainColorTransformation && ((MainColorTransformation) o).strength == strength
                && ((MainColorTransformation) o).listener == listener;
    }

    @Override
    public int hashCode() {
        return 1143853759 * strength * 1000 + (listener == null ? 0 : listener.hashCode());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is a fixed string, so it does not vary with strength or listener.
        messageDigest.update("jp.wasabeef.glide.transformations.MainColorTransformation.1".getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "MainColorTransformation ";
    }
}
