package com.tencent.gamematrix.gmcg.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface a play session draws the game's stream on, sized to the game's screen.
 */
public class GmCgPlayView extends SurfaceView {
    private final CGPlayViewSizer mSizer = new CGPlayViewSizer();

    public GmCgPlayView(Context context) {
        this(context, null);
    }

    public GmCgPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configGameScreenOrientation(int gameScreenOrientation) {
        configGameScreenOrientation(gameScreenOrientation, false);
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
