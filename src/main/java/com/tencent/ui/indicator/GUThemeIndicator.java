/*
 * Draws a horizontal scroll indicator: a rounded background that fills the view and a rounded
 * thumb whose width is a fixed fraction of the view width and whose left edge moves with a
 * progress value. Styled attributes read in init set the colours, the corner radius and that
 * fraction. onSizeChanged records the width, the background bounds and, when no radius was given,
 * a pill radius, and onDraw combines them. Progress can be set directly or fed from a
 * RecyclerView's horizontal scroll through bindRecyclerView, and each change triggers a redraw.
 */
package com.tencent.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.theme.widget.resources.StyleableIds;

public class GUThemeIndicator extends View {

    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBgRect = new RectF();
    /**
     * Corner radius used for both layers; a zero attribute value switches to automatic mode, where
     * onSizeChanged replaces it with half the height.
     */
    private Float mRadius = 0f;
    private boolean mAutoRadius = false;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    /**
     * Zero until the first onSizeChanged, so a draw before layout gives a thumb of zero width.
     */
    private int viewWidth = 0;

    private int mBgColor = Color.parseColor("#ffffff");
    private int mIndicatorColor = Color.parseColor("#f9da34");

    public Float ratio = 0.33F;
    public Float mProgress = 0f;

    public GUThemeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GUThemeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Progress = offset / (range - extent). When the content fits the view, range
                // equals extent, and the progress is then 0.
                float scrollable = (float) recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
                // Example: range 1000, extent 400 and offset 300 give 300 / 600 = 0.5.
                Float progress = Float.valueOf(scrollable > 0 ? recyclerView.computeHorizontalScrollOffset()*1.0F/scrollable : 0f) ;
                mProgress = progress;
                setProgress(mProgress);
            }
        });
    }

    public void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.GUThemeIndicator);
        mBgColor = ta.getColor(StyleableIds.GUThemeIndicator_gu_theme_background_color, mBgColor);
        mIndicatorColor= ta.getColor(StyleableIds.GUThemeIndicator_gu_theme_indicatorColor, mIndicatorColor);
        mRadius = ta.getDimension(StyleableIds.GUThemeIndicator_gu_theme_radius, 0f);
        mAutoRadius = mRadius == 0f;
        ratio = ta.getFloat(StyleableIds.GUThemeIndicator_gu_theme_indicatorRatio,ratio);
        ta.recycle();
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 先画底层
        canvas.drawRoundRect(mBgRect, mRadius, mRadius, mBgPaint);
        // The thumb travels over the part of the width it does not cover itself. Example: width
        // 300, ratio 0.33 and progress 0.5 give start 300 × 0.67 × 0.5 = 100.5 and end 199.5; at
        // progress 1 the end reaches 300, the right edge.
        float start = (viewWidth * (1 - ratio) ) *mProgress +mBgRect.left;
        float end = start + viewWidth * ratio;
        mRect.set(start, mBgRect.top, end, mBgRect.bottom);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        mBgRect.set(0, 0, w * 1f, h * 1f);
        if (mAutoRadius) {
            mRadius = h / 2f;
        }
    }

    public void set(Float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    /**
     * Changes only the paint, so mBgColor keeps the attribute value.
     */
    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setProgress(Float progress) {
        this.mProgress = progress;
        invalidate();
    }
}
