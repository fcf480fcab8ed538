/*
 * Holds a composition asset built by the factory together with the player's video info, which
 * stays null until setTPVideoInfo is called. isValid is true exactly when a non-null asset was
 * supplied, so a source wrapping a null asset counts as invalid.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.player.source;

import com.tencent.qqlive.tvkplayer.qqliveasset.player.ITVKTPVideoInfoDescriptor;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;

/**
 * TPMediaAsset媒体源
 */
public class TVKTPAssetMediaSource implements ITVKTPVideoInfoDescriptor, ITVKMediaSource {
    private final ITPMediaAsset mTPMediaAsset;
    public TPVideoInfo mTPVideoInfo;
    public TVKTPAssetMediaSource(ITPMediaAsset tpMediaAsset) {
        mTPMediaAsset = tpMediaAsset;
    }

    public ITPMediaAsset getTPMediaAsset() {
        return mTPMediaAsset;
    }

    @Override
    public TPVideoInfo getTPVideoInfo() {
        return mTPVideoInfo;
    }

    @Override
    public boolean isValid() {
        return mTPMediaAsset != null;
    }

    @Override
    public void setTPVideoInfo(TPVideoInfo tpVideoInfo) {
        mTPVideoInfo = tpVideoInfo;
    }
}
