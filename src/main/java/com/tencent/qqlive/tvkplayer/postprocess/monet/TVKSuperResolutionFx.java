/*
 * Super-resolution effect whose Monet module is built from the name returned below.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKSuperResolutionFx;

public class TVKSuperResolutionFx extends MonetModuleFx implements ITVKSuperResolutionFx {

    @Override
    public String getModuleName() {
        return "MonetSuperResolutionModule";
    }
}
