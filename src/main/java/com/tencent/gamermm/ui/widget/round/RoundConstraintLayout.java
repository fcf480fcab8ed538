/*
 * A ConstraintLayout with rounded corners. The constructor sets a rounded GradientDrawable
 * background built from two styled attributes. Each size change installs an outline provider made
 * from the radius and turns clip-to-outline on. Installing any outline provider sets a flag, and
 * from then on dispatchDraw stops clipping children to clipPath and relies on the outline clip.
 * setRadius reinstalls the outline and redraws.
 */
package com.tencent.gamermm.ui.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.ams.fusion.widget.olympic2024.RoundViewOutlineProvider;

import app.core.StyleableAttrs;

public class RoundConstraintLayout extends ConstraintLayout {
  public float radius;

  public Path clipPath = new Path();
  public RectF clipRect = new RectF();
  public boolean outlineProviderSet = false;

  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


  public RoundConstraintLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableAttrs.RounderConstraint);

    // Index 0 is the radius in pixels (default 8), and index 1 is the background fill (default
    // white).
    radius = typedArray.getDimension(0, 8f);
    int backgroundColor = typedArray.getColor(1, Color.WHITE);
    typedArray.recycle();

    // There are eight values because GradientDrawable takes an x and a y radius for each of the
    // four corners.
    float[] radiusArray =
        new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(backgroundColor);
    drawable.setCornerRadii(radiusArray);

    setBackground(drawable);
  }


  public final void updateOutline() {
    setOutlineProvider(new RoundViewOutlineProvider(radius));
    setClipToOutline(true);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // 未设置轮廓时使用clipPath进行截取
    if (!outlineProviderSet) {
      // Restoring to the saved count keeps the clip from affecting anything drawn after the
      // children.
      int saveCount = canvas.save();
      canvas.clipPath(clipPath);
      super.dispatchDraw(canvas);
      canvas.restoreToCount(saveCount);
    } else {
      super.dispatchDraw(canvas);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateOutline();
  }


  @Override
  public void setOutlineProvider(ViewOutlineProvider provider) {
    // 矫正标志位
    outlineProviderSet = true;
    super.setOutlineProvider(provider);
  }

  public void setRadius(float radius) {
    this.radius = radius;
    updateOutline();
    invalidate();
  }
}
