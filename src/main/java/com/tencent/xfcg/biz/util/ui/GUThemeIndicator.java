/*
 * Draws a horizontal scroll indicator: a rounded background bar and a shorter thumb that slides
 * across it. The thumb's width is ratio times the view width, and its position follows mProgress
 * from 0 to 1. setProgress or the scroll listener installed by bindRecyclerView supplies that
 * progress. onSizeChanged sets the width, background rect and auto radius, so drawing has real
 * geometry only after it has run.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.xfcg.biz.R;

/**
 * 底部进度条指示器
 */
public class GUThemeIndicator extends View {
    private Paint mPaint;

    private RectF mRect;

    private int mBgColor;
    private int mIndicatorColor;
    /**
     * Corner radius in pixels. A value of 0 from XML switches to the automatic half-height radius.
     */
    private Float mRadius;
    private boolean mAutoRadius;

    private int viewWidth;
    /**
     * Fraction of the view width the thumb covers; the default is 0.33.
     */
    Float ratio;
    /**
     * Thumb position from 0 (left end) to 1 (right end).
     */
    Float mProgress;
    private Paint mBgPaint;
    private RectF mBgRect;

    /**
     * Both constructors set the same defaults before init, so an attribute absent from XML keeps
     * these values.
     */
    public GUThemeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 0f;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new RectF();
        viewWidth = 0;
        mBgColor = Color.parseColor("#ffffff");
        mIndicatorColor = Color.parseColor("#f9da34");
        ratio = 0.33f;
        mProgress = 0f;
        init(attrs);
    }

    public GUThemeIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 0f;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new RectF();
        viewWidth = 0;
        mBgColor = Color.parseColor("#ffffff");
        mIndicatorColor = Color.parseColor("#f9da34");
        ratio = 0.33f;
        mProgress = 0f;
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GUThemeIndicator);
        mBgColor = a.getColor(R.styleable.GUThemeIndicator_gu_theme_background_color, mBgColor);
        mIndicatorColor = a.getColor(R.styleable.GUThemeIndicator_gu_theme_indicatorColor, mIndicatorColor);
        mRadius=a.getDimension(R.styleable.GUThemeIndicator_gu_theme_radius,0);
        // Auto mode is on when the radius attribute is absent or explicitly 0.
        mAutoRadius = mRadius == 0;
        ratio = a.getFloat(R.styleable.GUThemeIndicator_gu_theme_indicatorRatio, ratio);
        a.recycle();
        // The paints take their colors here. setBgColor and setIndicatorColor later change only
        // the paints, not mBgColor or mIndicatorColor.
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Changes the thumb's width fraction and redraws.
     */
    public void set(Float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setProgress(Float progress) {
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        mBgRect.set(0, 0, w * 1f, h * 1f);
        // The auto radius follows the height on every size change.
        if(mAutoRadius){
            mRadius = h / 2f;
        }
    }

    public void setBgColor(int bgColor) {
        mBgPaint.setColor(bgColor);
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        mPaint.setColor(indicatorColor);
        invalidate();
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float x = recyclerView.computeHorizontalScrollOffset() * 1f;
                // Scrollable distance. When the content fits the viewport this is 0, and progress
                // is then 0.
                float x1 = recyclerView.computeHorizontalScrollRange() * 1f - recyclerView.computeHorizontalScrollExtent();
                // Progress is the offset over the scrollable distance. For example, a range of
                // 1000 and an extent of 400 give 600; an offset of 300 then gives 0.5.
                mProgress = x1 > 0 ? x / x1 : 0f;
                setProgress(mProgress);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBgRect, mRadius, mRadius, mBgPaint);
        // The thumb travels (1 - ratio) of the width, so at progress 1 its right edge meets the
        // view's right edge. For width 300, ratio 0.33 and progress 0.5, the left edge is 100.5
        // and the right edge is 199.5.
        float v = ((1 - ratio) * viewWidth * mProgress + mBgRect.left);
        final float right = v + viewWidth * ratio;
        mRect.set(v, mBgRect.top, right, mBgRect.bottom);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
