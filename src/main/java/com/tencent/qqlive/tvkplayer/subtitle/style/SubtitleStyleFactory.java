/*
 * Builds a new text layout on each call with fixed sizes and margins; nothing is cached or shared
 * between calls.
 */
package com.tencent.qqlive.tvkplayer.subtitle.style;

public class SubtitleStyleFactory {
    private static int instanceCount = 0;

    public static SubtitleConfig.TextLayout createStyle() {
        SubtitleConfig.TextLayout style = new SubtitleConfig.TextLayout();

        style.textSize = 24;
        style.paddingTop = 20;
        style.lineSpacing = 24;
        style.maxLines = 5;
        style.bottomMargin = 40;
        style.leftMargin = 50;
        style.rightMargin = 50;
        // A width of zero or less falls back to 1920, giving maxWidth 1920 - 100 = 1820.
        if (style.width <= 0) {
            style.width = 1920;
        }
        style.maxWidth = style.width - 100;
        style.paddingVertical = 20;
        style.marginStart = 40;
        style.marginEnd = 40;

        return style;
    }
}
