/*
 * Card view whose drawing is clipped to a rounded rectangle. The top-left corner stays square and
 * the other three corners are rounded with a 20dp radius.
 */
package com.tencent.mirora.widget;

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

/**
 * 功能描述:左上角为直角，其余三个角为圆角
 */
public class RadisPosCardView extends CardView {

    /**
     * The constructor replaces this with 20dp in pixels, so 100 only holds until then.
     */
    public float radius = 100;

    public RadisPosCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRadius(context);
    }

    private RectF getRectF() {
        RectF rectF;
        Rect rect = new Rect();
        // getDrawingRect includes the scroll offsets, so the clip follows the visible area.
        getDrawingRect(rect);
        rectF = new RectF(rect);
        return rectF;
    }

    public final void initRadius(Context mContext) {
        radius = DisplayUtil.dip2px(mContext, 20);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Holds one x,y pair per corner in the order top-left, top-right, bottom-right,
        // bottom-left. The first pair is 0, which leaves the top-left corner square.
        float[] rids = new float[]{0, 0, radius, radius, radius, radius, radius, radius};
        Path path = new Path();
        RectF rectF = getRectF();
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw confines the card's own drawing to the path.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);

    }

}
