/*
 * Image view that draws the image first and then strokes a rounded-rectangle border over its full
 * bounds. The border's colour, corner radius and width come from XML attributes.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.mirora.R;

public class UfoTVImgeView extends AppCompatImageView {

    private int mBorderColor;

    private float mcornerRadius;

    private float mBorderWidth;
    private Paint mBorderPaint;
    private RectF mRectf;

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
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UfoTvCard);

            // Attributes are read by index 0, 1 and 2 of the UfoTvCard styleable, so their order
            // there decides which value lands in which field; without attrs all three stay 0, and
            // colour 0 is fully transparent.
            mBorderColor = typedArray.getColor(0,
                    Color.parseColor("#38FFF8"));

            mcornerRadius = typedArray.getDimension(1, getResources().getDimension(R.dimen.h_1));

            mBorderWidth = typedArray.getDimension(2, getResources().getDimension(R.dimen.w_4));

            typedArray.recycle();
        }

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        // STROKE draws only the outline; the stroke is centred on the rectangle edge, so half its
        // width falls outside the view and is clipped.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is allocated once, on the first draw; its bounds are updated on every
        // draw.
        if (mRectf == null) {
            mRectf = new RectF();
        }
        mRectf.set(0, 0, getWidth(), getHeight());

        // Drawn after super.onDraw so the border sits on top of the image.
        canvas.drawRoundRect(mRectf, mcornerRadius, mcornerRadius, mBorderPaint);
    }
}
