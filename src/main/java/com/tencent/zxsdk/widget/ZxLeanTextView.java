package com.tencent.zxsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text drawn turned by a given angle about its centre, as the watermark over a picture.
 */
public class ZxLeanTextView extends TextView {
    private int mDegree;

    public ZxLeanTextView(Context context) {
        super(context);
    }

    public ZxLeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(int degree) {
        mDegree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
