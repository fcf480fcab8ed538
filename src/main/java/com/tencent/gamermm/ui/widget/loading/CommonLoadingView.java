/*
 * Shows an animated APNG loading indicator that is decoded from a raw resource, and lets callers
 * switch it on and off. The drawable is built once in the constructor and left stopped at its
 * first frame. startLoading plays it and shows the view, while stopLoading halts it, rewinds it
 * and hides the view.
 */
package com.tencent.gamermm.ui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.tencent.mirora.R;

/**
 * 通用加载视图
 */
public class CommonLoadingView extends AppCompatImageView {

    public CommonLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    /**
     * Stopping and resetting right after attaching the drawable keeps the animation idle until
     * startLoading is called.
     */
    public final void initAnimation(Context context) {
        ResourceStreamLoader mLoader = new ResourceStreamLoader(getContext(), R.raw.app_common_loading_progress);
        FrameAnimationDrawable<APNGDecoder> drawable = new APNGDrawable(mLoader);
        setImageDrawable(drawable);
        drawable.stop();
        drawable.reset();
    }

    public synchronized void startLoading() {
        // If the drawable has been replaced with one that is not an APNGDrawable, only the
        // visibility changes.
        if (getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) getDrawable()).start();
        }
        setVisibility(VISIBLE);
    }

    public synchronized void stopLoading() {
        if (getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) getDrawable()).stop();
            ((APNGDrawable) getDrawable()).reset();
        }
        setVisibility(GONE);
    }
}
