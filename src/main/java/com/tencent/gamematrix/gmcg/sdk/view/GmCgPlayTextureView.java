package com.tencent.gamematrix.gmcg.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The play view for devices whose decoders draw better on a texture
 * (GmCgGameCodecConfig.shouldUseTextureView), sized to the game's screen.
 */
public class GmCgPlayTextureView extends TextureView {
    private final CGPlayViewSizer mSizer = new CGPlayViewSizer();

    public GmCgPlayTextureView(Context context) {
        this(context, null);
    }

    public GmCgPlayTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param gameScreenOrientation the game's orientation (Configuration orientation)
     * @param fillScreen            take all the room, whatever the game's aspect
     */
    public void configGameScreenOrientation(int gameScreenOrientation, boolean fillScreen) {
        mSizer.config(gameScreenOrientation, fillScreen);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = mSizer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
