/*
 * A ConstraintLayout card whose integer type picks a background drawable and a corner radius, and
 * which rounds its content to that radius. The type comes from attribute index 0, default 1, and
 * is applied once in the constructor. On API 21 and newer, onLayout clips a single child to a
 * round-rect outline; on older versions onDraw clips the canvas to an inset round rect instead.
 * Types 7 and 8 skip both clipping paths and keep only their background.
 */
package com.tencent.gamermm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

public class RoundShadowFragmentLayout extends ConstraintLayout {
    /**
     * Kept from the attribute so onDraw and onLayout can choose their clipping rules.
     */
    public int shadowType;
    /**
     * Pixel radius set by applyShape; it stays 0 for a type outside 0 to 8.
     */
    public int cornerRadius;
    public Path clipPath;

    public RoundShadowFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundShadowFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttrs(attrs);
    }

    private void setupAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.RoundShadowFragmentLayout);
        final int type = a.getInt(0, 1);
        this.shadowType = type;

        a.recycle();

        applyShape(type);
    }

    public final void applyShape(int type) {

        // Default background, also used for any unknown type.
        int shape = R.drawable.bg_card_shape_thin;

        Resources resources = getResources();

        switch (type) {
            case 0:// 大圆角
                shape = R.drawable.bg_card_shape;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.big_round);
                break;
            case 1:// 小圆角
                shape = R.drawable.bg_card_shape_thin;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_round);
                break;
            case 2:// 大圆角,不设置背景
                cornerRadius = resources.getDimensionPixelSize(R.dimen.big_round);
                break;
            case 3:// 小圆角,不设置背景
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_round);
                break;
            case 4:// 底部圆角
                shape = R.drawable.bg_card_shape_bottom_round;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_round);
                break;
            case 5:// 小圆角
                shape = R.drawable.bg_card_shape_small;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_round);
                break;
            case 6:// 小圆角,四周阴影
                shape = R.drawable.bg_card_shape_thin_all_shadow;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_round);
                break;
            case 7://底部大圆角，无阴影
                shape = R.drawable.bg_card_shape_bottom_round_no_shadow;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.big_round);
                break;
            case 8://顶部大圆角，无阴影
                shape = R.drawable.bg_card_shape_top_round_no_shadow;
                cornerRadius = resources.getDimensionPixelSize(R.dimen.big_round);
                break;
        }

        // Types 2 and 3 set a radius but keep whatever background the view already has.
        if (!(type == 2 || type == 3)) {
            setBackground(ContextCompat.getDrawable(getContext(), shape));
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (shadowType == 8) {
            return;
        }

        if (shadowType == 7) {// 底部大圆角
            return;
        }

        // From API 21 clipping is done through the child outline in onLayout, so nothing happens
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // The path is reused and reset, so each draw clips to the current round rect only.
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();

        // Insets in dp by type: none for types 2 and 3, 5 on the sides and 10 at the bottom for
        // type 5, 7 on the sides and 10 at the bottom for all others.
        int offset = 0;

        int bottomOffet = 0;

        if (shadowType == 2 || shadowType == 3) {
            offset = 0;
            bottomOffet = 0;
        } else if (shadowType == 5) {
            offset = 5;
            bottomOffet = 10;
        } else {
            offset = 7;
            bottomOffet = 10;
        }

        // Example at density 2 for type 5 on a 600 by 400 px view: the rect is (10, 0, 590, 380),
        // rounded by cornerRadius.
        clipPath.addRoundRect(new RectF(
                        DisplayUtil.dip2px(getContext(), offset),
                        0,
                        getMeasuredWidth() - DisplayUtil.dip2px(getContext(), offset),
                        getMeasuredHeight() - DisplayUtil.dip2px(getContext(), bottomOffet)),
                cornerRadius, cornerRadius,
                Path.Direction.CW);
        // REPLACE sets the clip to this path alone, ignoring any earlier clip on the canvas.
        canvas.clipPath(clipPath, Region.Op.REPLACE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if ((shadowType == 8) || (shadowType == 7)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        int childCount = getChildCount();
        // Only a lone child is clipped; with no children or several, no outline is set.
        if (childCount == 1) {
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // An inset of 0 dp, so the outline covers the whole child with the card's
                    // radius.
                    final int offsetPx = DisplayUtil.dip2px(view.getContext(), 0);
                    outline.setRoundRect(offsetPx, offsetPx,
                            view.getWidth() - offsetPx,
                            view.getHeight() - offsetPx,
                            cornerRadius);
                }
            };
            // The provider reads the child's current size whenever the outline is computed, and
            // clipToOutline makes the child's drawing follow it.
            getChildAt(0).setOutlineProvider(outlineProvider);
            getChildAt(0).setClipToOutline(true);
        }
    }
}
