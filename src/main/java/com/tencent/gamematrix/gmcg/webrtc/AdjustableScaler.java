/*
 * Scales the inherited width by a level-based gain and shrinks a base value on narrower resizes.
 */
package com.tencent.gamematrix.gmcg.webrtc;

/**
 * Scales the width by a gain of 4^(level / 20).
 */
public class AdjustableScaler extends Scaler {
    private int level;
    private double baseValue;

    private double computeGain() {
        return Math.pow(4.0, (double) level / 20.0);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getScaledValue() {
        // Level 20 on width 100 gives 400; level -20 gives 25.
        return (int) ((double) width * computeGain());
    }

    @Override
    public void onResize(int width, int height) {
        // Skips division by a zero width; shrinking 200 to 100 halves baseValue.
        if (this.width > 0) {
            if (width < this.width) baseValue = baseValue * width / this.width;
        }
        super.onResize(width, height);
    }
}
