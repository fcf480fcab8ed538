package com.norveza.danmuku.model.painter;

/** Stand-in: danmaku library's painter; only the shared alpha (0..255) is kept. */
public class DanMuPainter {
    public static int alpha = 255;
}
