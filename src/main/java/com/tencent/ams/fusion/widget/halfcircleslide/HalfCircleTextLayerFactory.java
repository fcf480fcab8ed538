/*
 * Builds the title and subtitle text layers for the half-circle slide view. Each public method
 * scales its design sizes with Utils.getRelativeSize375 and centres the text horizontally, a
 * scaled distance above the bottom of the given height. Both then pass to createTextLayer, which
 * applies the shared shadow and centre alignment and attaches a KeepAnimator. The title sits
 * higher and uses larger, bold, opaque white text; the subtitle sits lower and uses smaller,
 * regular, partly transparent white text.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.content.Context;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * 半圆滑动的文案layer生成
 */
public final class HalfCircleTextLayerFactory {
    private static final String TAG = "HalfCircleTextLayer";

    private static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;
    private static final int TITLE_TEXT_SIZE = 18;
    private static final int TITLE_MARGIN_BOTTOM = 88;

    private static final int SUBTITLE_TEXT_COLOR = 0xCCFFFFFF;
    private static final int SUBTITLE_TEXT_SIZE = 14;
    private static final int SUBTITLE_MARGIN_BOTTOM = 64;


    @NonNull
    public static TextLayer createSubtitleLayer(@NonNull Context context, int width, int height,
            @Nullable String text) {
        int bottomMargin = getRelativeSize(context, SUBTITLE_MARGIN_BOTTOM);
        // The scaled margin is subtracted from the height, so the text sits that far above the
        // bottom edge; a height smaller than the margin gives a negative y.
        int y = height - bottomMargin;
        int textSize = getRelativeSize(context, SUBTITLE_TEXT_SIZE);
        // Float division keeps the half pixel for odd widths, e.g. 375 gives 187.5; with CENTER
        // alignment the text is centred on this x.
        float x = (width / 2f);
        return createTextLayer(text, SUBTITLE_TEXT_COLOR, textSize, x, y, false);
    }

    @NonNull
    private static TextLayer createTextLayer(@Nullable String text, int color,
            float fontSize, float x, float y, boolean isBold) {
        // A null text becomes an empty string, so the log line and the TextLayer never receive
        // null.
        String realText = (text == null ? "" : text);
        Logger.i(TAG, "createTextLayer, text:" + realText + ", x:" + x + ", y:" + y);
        TextLayer textLayer = new TextLayer(realText, color, fontSize);
        // A faint black shadow at 20% opacity, shared by the title and subtitle layers.
        textLayer.setShadowLayer(1f, 1f, 1f, Utils.buildColorFromARGB(0.2f, 0f, 0f, 0f));
        textLayer.setTextAlign(Paint.Align.CENTER);
        textLayer.setX(x);
        textLayer.setY(y);
        textLayer.setTextBold(isBold);

        KeepAnimator keepAnimator = new KeepAnimator(textLayer);
        textLayer.setAnimator(keepAnimator);

        return textLayer;
    }

    @NonNull
    public static TextLayer createTitleLayer(@NonNull Context context, int width, int height,
            @Nullable String text) {
        int bottomMargin = getRelativeSize(context, TITLE_MARGIN_BOTTOM);
        int y = height - bottomMargin;
        int textSize = getRelativeSize(context, TITLE_TEXT_SIZE);
        float x = (width / 2f);
        // Only the title passes true here; the subtitle layer is built with regular weight.
        return createTextLayer(text, TITLE_TEXT_COLOR, textSize, x, y, true);
    }

    private static int getRelativeSize(@NonNull Context context, int defaultSize) {
        return Utils.getRelativeSize375(context, defaultSize);
    }
}
