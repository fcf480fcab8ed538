package com.norveza.danmuku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norveza.danmuku.view.OnDanMuTouchCallBackListener;

/** Stand-in: danmaku library's model of one danmaku (fields and setters the app sets). */
public class DanMuModel {
    public int marginLeft;
    public float textSize;
    public int textColor;
    public boolean rendHalf;
    public int textMarginLeft;
    public CharSequence text;
    public int avatarWidth;
    public int avatarHeight;
    public Bitmap avatar;
    public Drawable textBackground;
    public int textBackgroundPaddingTop;
    public int textBackgroundPaddingBottom;
    public int textBackgroundPaddingRight;

    private int displayType;
    private int priority;
    private float speed;
    private boolean touchEnabled;
    private OnDanMuTouchCallBackListener touchCallBackListener;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void enableTouch(boolean enable) {
        this.touchEnabled = enable;
    }

    public void setOnTouchCallBackListener(OnDanMuTouchCallBackListener listener) {
        this.touchCallBackListener = listener;
    }
}
