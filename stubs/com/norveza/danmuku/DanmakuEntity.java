/*
 * Plain holder of display settings: public fields plus getters and setters, with no checks or
 * defaults.
 */
package com.norveza.danmuku;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stand-in: danmaku library's entity the app fills before it is turned into a model. */
public class DanmakuEntity {
    public int textColor;
    public int titleColor;
    public float speed;
    public Bitmap userAvatar;
    public int userAvatarWidth;
    public int userAvatarHeight;
    public int textMarginLeft;
    public Drawable textBackground;

    private CharSequence text;
    private int textSize;
    private boolean rendHalf;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isRendHalf() {
        return rendHalf;
    }

    public void setRendHalf(boolean rendHalf) {
        this.rendHalf = rendHalf;
    }
}
