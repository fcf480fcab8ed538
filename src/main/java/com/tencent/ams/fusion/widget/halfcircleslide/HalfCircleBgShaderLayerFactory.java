/*
 * Builds the bottom shading layer: a full-width rectangle over the lowest part of the view, filled
 * with a vertical gradient from BG_SHADER_COLOR_START at its top edge to BG_SHADER_COLOR_END at
 * the view's bottom edge. The rectangle is wrapped in a PathShapeLayer driven by a KeepAnimator.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.utils.Utils;

public final class HalfCircleBgShaderLayerFactory {
    /**
     * 底部半透明渐变遮罩的高度（375 基准尺寸）与起止颜色
     */
    private static final int BG_SHADER_HEIGHT = 240;
    private static final int BG_SHADER_COLOR_START = 0;
    private static final int BG_SHADER_COLOR_END = 0x80000000;

    @NonNull
    public static PathShapeLayer create(@NonNull Context context, int width, int height) {
        int shaderHeight = Utils.getRelativeSize375(context, BG_SHADER_HEIGHT);
        // The band is anchored to the bottom edge and scaled from the 375 base size. For example,
        // a height of 800 and a scaled size of 240 give a band from y = 560 to y = 800, with the
        // gradient spanning exactly that band.
        float shaderTop = height - shaderHeight;
        float shaderBottom = height;
        LinearGradient shader = new LinearGradient(
                0,
                shaderTop,
                0,
                shaderBottom,
                new int[]{BG_SHADER_COLOR_START, BG_SHADER_COLOR_END},
                null,
                Shader.TileMode.CLAMP
        );

        Path path = new Path();
        path.addRect(0, shaderTop, width, shaderBottom, Path.Direction.CW);
        PathShapeLayer layer = new PathShapeLayer(path, shader, Paint.Style.FILL);
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }
}
