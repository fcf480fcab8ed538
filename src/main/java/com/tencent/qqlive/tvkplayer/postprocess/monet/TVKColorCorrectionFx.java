/*
 * Color correction effect that only names the Monet module to create; everything else is inherited
 * from MonetModuleFx.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKColorCorrectionFx;

public class TVKColorCorrectionFx extends MonetModuleFx implements ITVKColorCorrectionFx {

    @Override
    public String getModuleName() {
        return "MonetColorCorrectionModule";
    }
}
