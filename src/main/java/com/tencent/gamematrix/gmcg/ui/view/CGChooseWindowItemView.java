/*
 * Draws an orange outline of a rectangle, given as left, top, width and height, on top of whatever
 * sits behind this view. setWindowParam stores the edges and asks for a redraw. onDraw then
 * strokes the rectangle, but only once all four edges are non-negative.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CGChooseWindowItemView extends View {
    private Paint mPaint;
    private Context mContext;

    /**
     * All edges start at -1 so checkValidParam fails and nothing is drawn until setWindowParam has
     * been called.
     */
    private int mLeft = -1;
    private int mTop = -1;
    private int mRight = -1;
    private int mBottom = -1;

    public CGChooseWindowItemView(Context context) {
        super(context);
        init(context, null);
    }

    public CGChooseWindowItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CGChooseWindowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FF8702"));
        mPaint.setAntiAlias(true);
        // The stroke is centred on the rectangle's edges, so about half of these 15 pixels falls
        // outside the given bounds.
        mPaint.setStrokeWidth(15);
    }

    private boolean checkValidParam(){
        return mTop >= 0 && mLeft >= 0 && mRight >= 0 && mBottom >= 0;
    }

    public void setWindowParam(int left, int top, int width, int height){
        //第三个参数为宽度，第四个为高度
        mLeft = left;
        mTop = top;
        // Right and bottom are derived from the size. For example, left 10 and width 100 give
        // right 110.
        mRight = left + width;
        mBottom = top + height;

        // invalidate schedules onDraw so the new rectangle replaces the old one on screen.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(checkValidParam()){
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }

    }
}
