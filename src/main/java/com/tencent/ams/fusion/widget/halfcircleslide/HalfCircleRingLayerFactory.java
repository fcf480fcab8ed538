/*
 * Builds the two concentric white ring layers, centred near the bottom middle of the view, with
 * every size scaled from the 375 base through Utils.getRelativeSize375. Both rings share one
 * construction path. It sets up a full 360-degree stroke and shades it with a vertical gradient
 * fading from half-opaque white at the top to transparent at the bottom. It then attaches a
 * breathing animation that shrinks the ring and restores it.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;
import com.tencent.ams.fusion.widget.utils.Utils;

public final class HalfCircleRingLayerFactory {
    /**
     * 外环与内环的半径、描边宽度及圆心距底部的 margin（375 基准尺寸）
     */
    private static final int OUTER_RING_RADIUS = 184;
    private static final int OUTER_RING_STROKE_WIDTH = 2;
    private static final int INNER_RING_RADIUS = 175;
    private static final int INNER_RING_STROKE_WIDTH = 6;
    private static final int RING_CENTER_BOTTOM_MARGIN = 32;

    /**
     * Top and bottom colours of the ring gradient. They are spread evenly because the positions
     * array passed with them is null.
     */
    private static final int[] RING_SHADER_COLORS = new int[]{
            0x80FFFFFF,
            0x00FFFFFF,
    };

    /**
     * 呼吸动画：尺寸从 1 缩至 0.96
     * 单向时长 625ms
     * 插值器 cubic-bezier(0.33,0.0,0.67,1)
     */
    private static final float RING_GUIDE_SCALE_FROM = 1f;
    private static final float RING_GUIDE_SCALE_TO = 0.96f;
    private static final long RING_GUIDE_ANIM_HALF_DURATION = 625L;

    @NonNull
    public static RingShapeLayer createOuterRing(@NonNull Context context, int width, int height) {
        return createRingLayer(
                width,
                height,
                getRelativeSize(context, RING_CENTER_BOTTOM_MARGIN),
                getRelativeSize(context, OUTER_RING_RADIUS),
                getRelativeSize(context, OUTER_RING_STROKE_WIDTH)
        );
    }

    @NonNull
    public static RingShapeLayer createInnerRing(@NonNull Context context, int width, int height) {
        return createRingLayer(
                width,
                height,
                getRelativeSize(context, RING_CENTER_BOTTOM_MARGIN),
                getRelativeSize(context, INNER_RING_RADIUS),
                getRelativeSize(context, INNER_RING_STROKE_WIDTH)
        );
    }

    @NonNull
    private static RingShapeLayer createRingLayer(int width, int height, int centerBottomMargin,
                                                  int radius, int strokeWidth) {
        float centerX = width / 2f;
        // The same 184 radius and 32 bottom margin define the click hot area in
        // HalfCircleSlideView, so the outer ring traces the tappable circle.
        float centerY = height - centerBottomMargin;
        // The layer radius is the configured radius plus half the stroke. For example, scaled
        // values of 175 and 6 give 178.
        float animBaseRadius = radius + strokeWidth / 2f;
        RingShapeLayer layer = new RingShapeLayer(
                centerX,
                centerY,
                animBaseRadius,
                Color.WHITE,
                strokeWidth
        );
        layer.setStrokeCap(Paint.Cap.BUTT);
        layer.setStartAngle(0f);
        layer.setSweepAngle(360f);
        layer.setStyle(Paint.Style.STROKE);
        layer.postProgress(1f);

        // The gradient spans the ring's full diameter, from centerY - radius to centerY + radius,
        // so the top of the ring is brightest. CLAMP holds the end colours beyond that span.
        LinearGradient shader = new LinearGradient(
                centerX,
                centerY - radius,
                centerX,
                centerY + radius,
                RING_SHADER_COLORS,
                null,
                Shader.TileMode.CLAMP
        );
        layer.getPaint().setShader(shader);
        layer.setAnimator(createRingGuideAnimator(layer, animBaseRadius));
        return layer;
    }

    @NonNull
    private static SequentialAnimator createRingGuideAnimator(RingShapeLayer layer, float animBaseRadius) {
        // The first animator goes from 1 to 0.96 over 625 ms and the second goes back over another
        // 625 ms. Run in sequence, they make one 1250 ms breath with the same easing each way.
        Animator shrinkAnimator = new ScaleAnimator(
                layer,
                RING_GUIDE_SCALE_FROM,
                RING_GUIDE_SCALE_TO,
                RING_GUIDE_SCALE_FROM,
                RING_GUIDE_SCALE_TO
        );
        shrinkAnimator.setDuration(RING_GUIDE_ANIM_HALF_DURATION);
        shrinkAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);

        Animator restoreAnimator = new ScaleAnimator(
                layer,
                RING_GUIDE_SCALE_TO,
                RING_GUIDE_SCALE_FROM,
                RING_GUIDE_SCALE_TO,
                RING_GUIDE_SCALE_FROM
        );
        restoreAnimator.setDuration(RING_GUIDE_ANIM_HALF_DURATION);
        restoreAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);

        SequentialAnimator animatorSet = new SequentialAnimator(layer, shrinkAnimator, restoreAnimator);
        animatorSet.setRepeatCount(0);
        animatorSet.setRepeatMode(1);
        return animatorSet;
    }

    /**
     * Routes every size in this factory through the same 375-base scaling.
     */
    private static int getRelativeSize(@NonNull Context context, int size375) {
        return Utils.getRelativeSize375(context, size375);
    }
}
