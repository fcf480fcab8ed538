/*
 * Constraint layout params that read corner radii from the RoundConstraintLayout styleable and
 * build a rounded-rectangle Path around the view they belong to. The radii are fixed in the
 * constructor. generatePath reads the view's bounds, so call it after layout. getLayoutPath
 * returns null before the first generatePath call.
 */
package com.tencent.gamermm.ui.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;

public class RoundLayoutParams extends ConstraintLayout.LayoutParams {

    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] mRadii = new float[8];
    private Path mLayoutPath;

    public RoundLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout);
        float topLeftRadius = a.getDimension(3, 0);
        float topRightRadius = a.getDimension(4, 0);
        float btmRightRadius = a.getDimension(1, 0);
        float btmLeftRadius = a.getDimension(0, 0);
        float radius = a.getDimension(2, 0);
        a.recycle();

        //基本圆角数据
        for (int i = 0; i < mRadii.length; i++) {
            mRadii[i] = radius;
        }

        // A corner value replaces the shared radius only when it is positive. With radius 8 and
        // only the top-left set to 12, the array becomes 12,12,8,8,8,8,8,8.
        if (topLeftRadius > 0) {
            mRadii[0] = mRadii[1] = topLeftRadius;
        }

        if (topRightRadius > 0) {
            mRadii[2] = mRadii[3] = topRightRadius;
        }

        if (btmRightRadius > 0) {
            mRadii[4] = mRadii[5] = btmRightRadius;
        }

        if (btmLeftRadius > 0) {
            mRadii[6] = mRadii[7] = btmLeftRadius;
        }
    }

    public void generatePath(View v) {
        // The bounds are in the parent's coordinates, so the path fits the parent's canvas. A new
        // Path is built on each call.
        RectF rect = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        mLayoutPath = new Path();
        mLayoutPath.addRoundRect(rect, mRadii, Path.Direction.CW);
    }

    public Path getLayoutPath() {
        return mLayoutPath;
    }
}
