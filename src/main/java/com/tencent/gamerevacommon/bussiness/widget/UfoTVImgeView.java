/*
 * An image view that draws a rounded-rectangle outline over its image, with stroke color, corner
 * radius and stroke width taken from XML attributes. init builds one stroke Paint from those
 * values. onDraw paints the outline after the image, across the view's full bounds.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.gamereva.commonmodule.R;

public class UfoTVImgeView extends AppCompatImageView {
    private int mBorderColor;
    private float mcornerRadius;
    private float mBorderWidth;

    private RectF mRectf;
    private Paint mBorderPaint;

    public UfoTVImgeView(Context context) {
        super(context);
        init(context, null);
    }

    public UfoTVImgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoTVImgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attrs the color and width stay 0, so the outline is a transparent hairline; the
        // values are copied into the Paint once, so it has to be rebuilt if they change.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UfoTVImgeView);
            mBorderColor = arr.getColor(R.styleable.UfoTVImgeView_theme_border_color, Color.parseColor("#38FFF8"));
            mcornerRadius = arr.getDimension(R.styleable.UfoTVImgeView_theme_border_corner, getResources().getDimension(R.dimen.h_1));
            mBorderWidth = arr.getDimension(R.styleable.UfoTVImgeView_theme_border_width, getResources().getDimension(R.dimen.w_4));
            arr.recycle();
        }

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the outline sits on top of it.
        super.onDraw(canvas);
        // The rectangle is allocated once at first draw and its bounds are updated on every
        // draw.
        if (mRectf == null) {
            mRectf = new RectF();
        }
        mRectf.set(0, 0, getWidth(), getHeight());
        // The stroke is centered on the rectangle's edge, so with the rectangle at the view bounds
        // about half of its width lies outside the view.
        canvas.drawRoundRect(mRectf, mcornerRadius, mcornerRadius, mBorderPaint);
    }
}
