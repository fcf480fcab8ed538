/*
 * Keeps one GradientDrawable as its background and rebuilds its colour, outline and corner radius
 * from the fields on every setter and on each size change, so the settings can arrive in any
 * order. With radius-half-height on, the default, the radius tracks the current height instead of
 * mCornerRadius.
 */
package com.tencent.gamermm.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread badge of a tab: a text on a rounded background with an optional outline; with
 * radius-half-height it is a pill (or a dot when it has no text).
 */
public class MsgView extends AppCompatTextView {

    /**
     * The same drawable is reused, so applyBackground always installs this one object.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mBackgroundColor = Color.RED;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    /**
     * Used only while radius-half-height is off.
     */
    private float mCornerRadius;
    private boolean mRadiusHalfHeight = true;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        applyBackground();
    }

    /**
     * Overrides View's version, so the colour goes into the rounded drawable rather than replacing
     * it with a plain one.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        applyBackground();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        applyBackground();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        applyBackground();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        applyBackground();
    }

    public void setIsRadiusHalfHeight(boolean radiusHalfHeight) {
        mRadiusHalfHeight = radiusHalfHeight;
        applyBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The half-height radius depends on the height, which is 0 when the constructor first
        // applies the background. A badge 16 px high gets an 8 px radius here.
        applyBackground();
    }

    private void applyBackground() {
        mBackground.setColor(mBackgroundColor);
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        mBackground.setCornerRadius(mRadiusHalfHeight ? getHeight() / 2f : mCornerRadius);
        setBackground(mBackground);
    }
}
