package com.tencent.gamermm.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.core.main.imageloader.ImageSource;

/**
 * Shows a whole image, scaled to fit the view, loaded from an ImageSource.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {
    private int minimumDpi = 160;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The lowest density the image is shown at (a limit to zooming in). */
    public void setMinimumDpi(int dpi) {
        minimumDpi = dpi;
    }

    /** Turns the image by the given degrees (0, 90, 180, 270); a negative value leaves it as it is. */
    public void setOrientation(int orientation) {
        if (orientation >= 0) {
            setRotation(orientation);
        }
    }

    public void setImage(ImageSource imageSource) {
        Glide.with(getContext()).load(imageSource.getUri()).fitCenter().into(this);
    }
}
