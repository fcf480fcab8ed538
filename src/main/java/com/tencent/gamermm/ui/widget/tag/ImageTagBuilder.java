/*
 * Builds an ImageView tag that shows the given drawable resource at a fixed width and height in
 * pixels.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageTagBuilder implements TagBuilder {

    private Context context;
    private int imageRes;
    private int width;
    private int height;

    public ImageTagBuilder(Context context, int imageRes, int width, int height) {
        this.context = context;
        this.imageRes = imageRes;
        this.width = width;
        this.height = height;
    }

    @Override
    public View build() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        // Margin layout params of the requested size are attached, so a parent can later read and
        // set margins on the tag.
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return imageView;
    }
}
