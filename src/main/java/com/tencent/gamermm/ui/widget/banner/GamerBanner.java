/*
 * Extends BGABanner so its pages are ImageView items loaded from ImageUrlProvider models. A flag
 * can switch auto-play off. Scroll-state and scroll-offset callbacks are forwarded to one external
 * listener after the base class has handled them.
 */
package com.tencent.gamermm.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader2;
import app.ui.list.image.ImageUrlProvider;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * 在自动轮播外加了控制开关，并转发页面滚动回调
 */
public class GamerBanner extends BGABanner {

    /**
     * When false, startAutoPlay skips the base start but still records the request in autoPlaying.
     */
    public boolean autoPlayEnabled = true;

    public boolean autoPlaying = false;

    public GamerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public final void initAdapter() {
        // Each page requests its image as webp at quality 70 through the shared ImageLoader2
        // instance. A null model leaves the item view as it was.
        setAdapter(new Adapter<ImageView, ImageUrlProvider>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ImageUrlProvider model, int position) {
                if (model != null) {
                    ImageLoader2.ImageUrlBuilder urlBuilder = new ImageLoader2.ImageUrlBuilder(model.getImageUrl())
                            .setFormat("webp")
                            .setQuality(0, 70);
                    ImageLoader2.getInstance().loadWithOptions(getContext(), urlBuilder, itemView);
                }
            }
        });
    }

    /**
     * Only one listener is held. Setting a new one replaces the previous one, and null turns
     * forwarding off.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void setRealOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void startAutoPlay() {
        if (autoPlayEnabled) {
            super.startAutoPlay();
        }
        // Set even when autoPlayEnabled is false, so it tracks that play was requested, not that
        // pages are actually rotating.
        autoPlaying = true;
    }

    @Override
    public void stopAutoPlay() {
        super.stopAutoPlay();
        autoPlaying = false;
    }
}
