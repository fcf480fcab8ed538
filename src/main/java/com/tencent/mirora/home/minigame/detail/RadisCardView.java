/*
 * Card view whose drawing is clipped to a rectangle with rounded top corners and square bottom
 * corners. onDraw rebuilds the clip path from cornerRadius on every pass, and setCornerRadius
 * redraws only when the value actually changes.
 */
package com.tencent.mirora.home.minigame.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

public class RadisCardView extends CardView
{
    /**
     * The constructor replaces this 100 through initRadius, so each instance starts at 30 dp
     * converted to pixels.
     */
    public float cornerRadius = 100;

    public RadisCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRadius(context);
    }

    private RectF getRectF() {
        Rect r = new Rect();
        getDrawingRect(r);
        return new RectF(r);
    }

    public void setCornerRadius(float cornerRadius) {
        if(cornerRadius == this.cornerRadius) {
            return;
        }

        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public final void initRadius(Context context){
        cornerRadius = DisplayUtil.dip2px(context,30);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF r = getRectF();
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        clipPath.addRoundRect(r, new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f }, Path.Direction.CW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);

        super.onDraw(canvas);
    }
}
