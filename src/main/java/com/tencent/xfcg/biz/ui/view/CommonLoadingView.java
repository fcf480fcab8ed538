/*
 * Image view that plays an APNG animation from a raw resource as a loading indicator; show()
 * starts it and makes the view visible, and hide() stops and resets it and removes the view from
 * layout.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.tencent.xfcg.biz.R;

/**
 * 加载中视图
 */
public class CommonLoadingView extends AppCompatImageView {
    public CommonLoadingView(Context context) {
        // Passes null attributes, so init runs once, through the two-argument constructor.
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ResourceStreamLoader loader = new ResourceStreamLoader(getContext(), R.raw.app_common_loading_progress);
        APNGDrawable drawable = new APNGDrawable(loader);
        this.setImageDrawable(drawable);
        // Stopped and reset right after being set, so the view does not animate until show()
        // starts it.
        drawable.stop();
        drawable.reset();
    }

    public synchronized void hide() {
        // Guarded by instanceof because a caller may replace the image drawable, and in that case
        // only the visibility changes.
        if (getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) getDrawable()).stop();
            ((APNGDrawable) getDrawable()).reset();
        }
        setVisibility(GONE);
    }

    public synchronized void show() {
        if (getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) getDrawable()).start();
        }

        setVisibility(VISIBLE);
    }
}
