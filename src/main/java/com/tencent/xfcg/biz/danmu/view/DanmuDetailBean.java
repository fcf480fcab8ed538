/*
 * Holds one danmu item's text and icon URL, and loads the icon asynchronously into icon as a 24dp
 * circular bitmap through Glide. When cacheView is set, it is invalidated once the bitmap arrives,
 * so the view drawing this bean can read the bitmap through getImageIcon.
 */
package com.tencent.xfcg.biz.danmu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

public class DanmuDetailBean {
    public String imgUrl;
    public Bitmap icon;
    public int iconWidth;
    public int totalWidth;
    public String text;
    public int textPadding;

    public View cacheView;

    public DanmuDetailBean(String desc, String imgUrl) {
        this.text = desc;
        this.imgUrl = imgUrl;
    }

    public Bitmap getImageIcon() {
        // A null URL yields null even if icon was assigned; otherwise this returns whatever has
        // loaded so far, which is null until Glide delivers.
        if (imgUrl == null) {
            return null;
        }
        return icon;
    }

    public void loadIcon(Context context) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        // Only a loaded bitmap stops a reload: a call made before the first load finishes, or
        // after a failure, starts a new request.
        if (icon != null) {
            return;
        }
        // The URL is rebuilt through GUImageLoader.Builder to ask for a webp thumbnail sized to
        // 24dp with a quality setting; Glide then decodes it into a 24dp square, circle-cropped
        // bitmap.
        String loadUrl = new GUImageLoader.Builder(imgUrl)
                .setFormat("webp")
                .setThumbnail(3, DisplayUtil.dip2px(context, 24))
                .setQuality(0, 70)
                .build();

        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap()
                .override(DisplayUtil.dip2px(context, 24), DisplayUtil.dip2px(context, 24));

        builder.transform(new CircleCrop());
        builder.load(loadUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                icon = resource;
                // Repainting cacheView lets its drawing code pick up the new bitmap.
                if (cacheView != null) {
                    cacheView.invalidate();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }
        });
    }
}
