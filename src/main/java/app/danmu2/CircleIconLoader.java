/*
 * Lazily fetches a small circular bitmap for a URL and keeps it in the bitmap field for later
 * drawing. Each loadBitmap call starts a Glide request until a bitmap exists. When the image
 * arrives, it is stored and the attached targetView, if any, is invalidated so its next draw can
 * read it through getBitmap.
 */
package app.danmu2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.image.ImageLoader2;

public class CircleIconLoader {
    public String key;
    public String url;
    public int targetWidth;
    public int targetHeight;
    public Bitmap bitmap;
    public int cornerRadius;
    public View targetView;

    public CircleIconLoader(String key, String url) {
        this.key = key;
        this.url = url;
    }

    /**
     * Returns null when there is no URL; otherwise it returns whatever has loaded so far, which
     * stays null until the Glide callback fires.
     */
    public Bitmap getBitmap() {
        if (url == null) {
            return null;
        }
        return bitmap;
    }

    public void loadBitmap(Context context) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // A cached bitmap ends the call, while a failed load leaves bitmap null, so a later call
        // requests the image again.
        if (bitmap != null) {
            return;
        }

        // Builds the request URL with webp format, a thumbnail setting derived from 24dp and
        // quality 70.
        String targetUrl = new ImageLoader2.ImageUrlBuilder(url)
                .setFormat("webp")
                .setThumbnail(3, DisplayUtil.dip2px(context, 24.0F))
                .setQuality(0, 70)
                .build();

        // Glide decodes into a square 24dp wide in pixels, and CircleCrop then makes it round.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap()
                .override(DisplayUtil.dip2px(context, 24.0F), DisplayUtil.dip2px(context, 24.0F));
        builder.transform(new CircleCrop());

        builder.load(targetUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide delivers this on the main thread, so storing the bitmap and invalidating
                // the view happen there without an extra handoff.
                bitmap = resource;
                if (targetView != null) {
                    targetView.invalidate();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }
        });
    }
}
