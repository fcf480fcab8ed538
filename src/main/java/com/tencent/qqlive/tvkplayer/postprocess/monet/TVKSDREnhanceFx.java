/*
 * SDR enhancement effect that only supplies the name of the Monet module to create; the rest is
 * inherited from MonetModuleFx.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKSDREnhanceFx;

public class TVKSDREnhanceFx extends MonetModuleFx implements ITVKSDREnhanceFx {

    @Override
    public String getModuleName() {
        return "MonetSDREnhanceModule";
    }
}
