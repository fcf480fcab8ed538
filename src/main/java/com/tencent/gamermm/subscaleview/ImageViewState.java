/*
 * A serializable snapshot of a view's scale, center point and orientation. The center is kept as
 * two plain floats, and getCenter builds a new PointF on each call, so callers cannot change the
 * stored state through the returned point.
 */
package com.tencent.gamermm.subscaleview;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * State of the view: scale, center and orientation.
 */
public class ImageViewState implements Serializable {

    public final float scale;

    public final float centerX;

    public final float centerY;

    public final int orientation;

    public ImageViewState(float scale, @NonNull PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    @NonNull
    public PointF getCenter() {
        return new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return scale;
    }

}
