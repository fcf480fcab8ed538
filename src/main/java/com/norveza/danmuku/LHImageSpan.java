/*
 * Draws a bitmap inside text, either as a square of the given size or at its intrinsic size,
 * vertically centered in the line. getSize sets the line's ascent and descent from the image
 * height, and draw translates the canvas so the image sits midway between top and bottom.
 */
package com.norveza.danmuku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class LHImageSpan extends ImageSpan {
    private int mSize;
    private Drawable mDrawable;
    private Context mContext;

    public LHImageSpan(Context context, Bitmap bitmap, int size) {
        super(context, bitmap);
        mContext = context;
        mSize = size;
        // With no Context, the drawable is built without Resources.
        mDrawable = mContext != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(bitmap);
        // A size of zero or less keeps the bitmap's intrinsic width and height.
        if(mSize > 0) {
            // 设置图片的边界大小
            mDrawable.setBounds(0, 0, mSize, mSize);
        } else {
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transW = bottom - top;
        int transH = b.getBounds().bottom;
        // For example, top 0, bottom 60 and an image height of 40 give a translation of 10, so the
        // image spans 10 to 50.
        int transition = (transW - transH) / 2 + top;
        //文本居中,(bottom - top)/2表示文本的中心位置,由于图片居中,-b.getBounds().bottom 此处为负
        canvas.translate(x, transition);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return this.mDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence sequence, int start, int end, Paint.FontMetricsInt metricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (metricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            //图片高度
            int drHeight = rect.bottom - rect.top;
            //图片居中
            int top = drHeight / 2;
            //下方基线,文本居中,计算文本行坐标
            int textYCenter = fontHeight / 4;
            // For example, an image height of 40 and a font height of 48 give top 20 and
            // textYCenter 12, so ascent is -32 and descent is 8.
            metricsInt.top = metricsInt.ascent = -(top + textYCenter);
            metricsInt.bottom = metricsInt.descent = top - textYCenter;
        }
        // The span width is the right edge of the bounds: mSize when positive, otherwise the
        // intrinsic width.
        return rect.right;
    }
}
