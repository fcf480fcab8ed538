package com.tencent.gamematrix.gmcg.sdk.view;

import android.content.res.Configuration;
import android.view.View;

/**
 * Sizes a play view to the game's screen: the largest 16:9 box (9:16 for a portrait game) that
 * fits the room its parent gives, or all the room when the game fills the screen.
 */
final class CGPlayViewSizer {
    private static final int RATIO_LONG = 16;
    private static final int RATIO_SHORT = 9;

    private int mGameScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private boolean mFillScreen;

    void config(int gameScreenOrientation, boolean fillScreen) {
        mGameScreenOrientation = gameScreenOrientation;
        mFillScreen = fillScreen;
    }

    /**
     * @return {width, height} in pixels
     */
    int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mFillScreen || width == 0 || height == 0) {
            return new int[]{width, height};
        }
        boolean portrait = mGameScreenOrientation == Configuration.ORIENTATION_PORTRAIT;
        int ratioW = portrait ? RATIO_SHORT : RATIO_LONG;
        int ratioH = portrait ? RATIO_LONG : RATIO_SHORT;
        if ((long) width * ratioH > (long) height * ratioW) {
            width = height * ratioW / ratioH;
        } else {
            height = width * ratioH / ratioW;
        }
        return new int[]{width, height};
    }
}
