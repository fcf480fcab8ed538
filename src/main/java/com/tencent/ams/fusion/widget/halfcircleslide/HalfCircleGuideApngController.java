/*
 * Owns the looping guide animation shown in one ImageView. setup stores the view and loads the
 * drawable from an asset. start attaches the drawable and plays it. stop detaches it and discards
 * it. pause and resume only forward to a drawable that is loaded. The started flag keeps repeated
 * start calls from restarting playback.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * 管理底部引导 APNG 的加载、播放与释放。
 */
public final class HalfCircleGuideApngController {

    private static final String TAG = "HalfCircleGuideApng";

    private static final String GUIDE_APNG_ASSET_NAME = "slide_guide.png";

    @Nullable
    private ImageView mGuideApngImageView;

    private APNGDrawable mGuideApngDrawable;
    private boolean mGuideApngStarted;

    /**
     * Load failures are only logged; the drawable stays null, start tries the load again, and
     * pause and resume do nothing.
     */
    private void setupGuideApngDrawable() {
        ImageView imageView = mGuideApngImageView;
        if (imageView == null) {
            return;
        }

        try {
            mGuideApngDrawable = APNGDrawable.fromAsset(imageView.getContext(), GUIDE_APNG_ASSET_NAME);
            // Auto-play is off, so nothing plays until start attaches and starts the drawable.
            mGuideApngDrawable.setAutoPlay(false);
            mGuideApngDrawable.setLoopLimit(-1);
            Logger.i(TAG, "ensureGuideApngDrawable: apng drawable created");
        } catch (Throwable throwable) {
            Logger.e(TAG, "ensureGuideApngDrawable: load apng fail", throwable);
        }
    }

    public void pause() {
        if (mGuideApngDrawable != null) {
            mGuideApngDrawable.pause();
        }
    }

    public void resume() {
        if (mGuideApngDrawable != null) {
            mGuideApngDrawable.resume();
        }
    }

    public void setup(ImageView imageView) {
        mGuideApngImageView = imageView;
        setupGuideApngDrawable();
    }

    public void start() {
        // Retries a load that failed in setup or was discarded by stop.
        if (mGuideApngDrawable == null) {
            setupGuideApngDrawable();
        }
        if (mGuideApngDrawable == null || mGuideApngImageView == null || mGuideApngStarted) {
            return;
        }

        // Attaching is skipped when the view already shows this exact drawable.
        if (mGuideApngImageView.getDrawable() != mGuideApngDrawable) {
            mGuideApngImageView.setImageDrawable(mGuideApngDrawable);
            Logger.i(TAG, "start: setImageDrawable done");
        }
        mGuideApngDrawable.start();
        mGuideApngStarted = true;
    }

    /**
     * Drops the drawable, so a later start loads it again.
     */
    public void stop() {
        if (mGuideApngDrawable != null) {
            mGuideApngDrawable.stop();
        }
        if (mGuideApngImageView != null) {
            mGuideApngImageView.setImageDrawable(null);
        }
        mGuideApngDrawable = null;
        // Clearing the flag lets the next start attach and play the freshly loaded drawable.
        mGuideApngStarted = false;
    }
}
