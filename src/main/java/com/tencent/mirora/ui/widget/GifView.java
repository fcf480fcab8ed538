/*
 * Focusable frame that stacks a background image view and a GifImageView from layout_gif_view and
 * shows its border view only while focused. setGif sets a resource on the GIF view, and scale
 * defers to the IScalable default.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;

import pl.droidsonroids.gif.GifImageView;

public class GifView extends FrameLayout implements IScalable {
    private TvImageView mIvGifBg;
    private GifImageView mIvGif;
    private UfoTVImgeView mBorder;
    private Context mContext;

    public GifView(Context context) {
        super(context);
        init(context, null);
    }

    public GifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public GifView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_gif_view, this);
        mIvGifBg = findViewById(R.id.iv_gif_bg);
        mIvGif = findViewById(R.id.iv_gif);
        mBorder = findViewById(R.id.border);
    }


    /**
     * Sets the resource id on the GifImageView and leaves the background image view unchanged.
     */
    public void setGif(Context context, int id) {
        mIvGif.setImageResource(id);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // No explicit invalidate is needed here, because setVisibility schedules the redraw itself
        // when the border switches between VISIBLE and GONE.
        if (gainFocus) {
            mBorder.setVisibility(VISIBLE);
        } else {
            mBorder.setVisibility(GONE);
        }
    }

    @Override
    public float scale() {
        // Uses the interface's default factor rather than the fixed value the other cards return.
        return IScalable.super.scale();
    }
}
