/*
 * Shows a picture in one ImageView that fills the frame. Each focus change marks that image as
 * selected or not, so a state-list drawable can swap the picture, and animates the frame's scale
 * up to FOCUS_SCALE or back to 1. scale() reports the same factor through IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.widget.IScalable;

/**
 * The button of the games tab that switches the row between "recently played" and
 * "recommended": a picture (setBg), focusable and clickable, a little larger while focused.
 */
public class SwitchHistoryRecommendView extends FrameLayout implements IScalable {
    /**
     * The focus animation and scale() both use this value, so what is drawn and what is reported
     * agree.
     */
    private static final float FOCUS_SCALE = 1.1f;

    private final ImageView mIvBg;

    public SwitchHistoryRecommendView(Context context) {
        this(context, null);
    }

    public SwitchHistoryRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchHistoryRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable lets the D-pad land on the button, and clickable lets the confirm key fire a
        // click.
        setFocusable(true);
        setClickable(true);
        mIvBg = new ImageView(context);
        // FIT_CENTER keeps the picture's aspect ratio inside the frame.
        mIvBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIvBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBg(@DrawableRes int res) {
        mIvBg.setImageResource(res);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The selected state, not the focused one, is set on the child, because the ImageView
        // itself never takes the focus.
        mIvBg.setSelected(gainFocus);
        float s = gainFocus ? FOCUS_SCALE : 1f;
        // The animation starts from the current scale, so losing the focus partway through the
        // grow animation shrinks back from wherever it has got to, over 150 ms.
        animate().scaleX(s).scaleY(s).setDuration(150).start();
    }

    @Override
    public float scale() {
        return FOCUS_SCALE;
    }
}
