/*
 * A FrameLayout that fills a slanted four-sided shape behind its children, with corners softened
 * by a 2dp CornerPathEffect. init reads the fill colour and a corner radius from styled
 * attributes, falling back to a skin colour resource, and sets the slant from fixed dp values.
 * onSizeChanged keeps the bounding rect current, and onDraw rebuilds the path from that rect on
 * every draw.
 */
package com.tencent.gamermm.ui.widget.tagnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

public class TriangleBackgroundView extends FrameLayout {

  public Paint paint;

  public RectF rect;

  public Path path;
  public float arrowWidth = 0f;
  public float arrowHeight = 0f;
  public float cornerRadius;


  public TriangleBackgroundView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public final void init(Context context, AttributeSet attrs) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // getWidth and getHeight are still 0 during construction; onSizeChanged stores the real size
    // before the first draw.
    rect = new RectF(0, 0, getWidth(), getHeight());
    path = new Path();

    int color = ContextCompat.getColor(context, R.color.gu_skin_color_000);

    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, StyleableAttrs.TriangleBackgroundView);
      color = typedArray.getColor(1, color);
      cornerRadius = typedArray.getDimension(0, 0);
      typedArray.recycle();
    }

    arrowWidth = DisplayUtil.dip2px(context, 6f);
    arrowHeight = DisplayUtil.dip2px(context, 1f);

    paint.setStrokeWidth(DisplayUtil.dip2px(context, 0.5f));
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);

    // 圆角大小
    CornerPathEffect mPathEffect = new CornerPathEffect(
        DisplayUtil.dip2px(context, 2f));
    // 设置路径效果
    paint.setPathEffect(mPathEffect);
    // ViewGroups skip onDraw by default, so without this the shape would never be painted.
    setWillNotDraw(false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    path.reset();
    // Example: with arrowWidth 12 and arrowHeight 2 on a 100x40 view, the corners are (12,3),
    // (98,3), (86,39) and (2,39), so the left and right edges lean by arrowWidth.
    path.moveTo(arrowWidth, arrowHeight + arrowHeight / 2);
    path.lineTo(rect.width() - arrowHeight, arrowHeight + arrowHeight / 2);
    path.lineTo(rect.width() - arrowHeight - arrowWidth, rect.height() - arrowHeight / 2);
    path.lineTo(arrowHeight, rect.height() - arrowHeight / 2);
    path.close();

    canvas.drawPath(path, paint);

  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    rect.right = w;
    rect.bottom = h;
  }


  @Override
  public void setBackgroundColor(int color) {
    // Only the paint changes, not the view background, and nothing invalidates the view, so the
    // new colour appears at the next redraw.
    paint.setColor(color);
  }

  public void setCornerRadius(float radius) {
    cornerRadius = radius;
  }
}
