/*
 * Surround audio effect that wraps a Sona surround effect created in the constructor and forwards
 * model path and description calls to it.
 */
package com.tencent.qqlive.tvkplayer.postprocess.sona;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.ITVKSurroundFx;
import com.tencent.sona.api.effect.ISonaAudioFx;
import com.tencent.sona.api.effect.ISonaSurroundAudioFx;
import com.tencent.sona.api.effect.SonaAudioFxFactory;

public class TVKSurroundFx implements ITVKSurroundFx {
    private ISonaSurroundAudioFx surroundFx = null;

    public TVKSurroundFx() {
        this.surroundFx = (ISonaSurroundAudioFx)SonaAudioFxFactory.createAudioFx(ISonaAudioFx.AudioFxType.EFFECT_TYPE_SURROUND);
    }

    /**
     * TVKAudioFxProcessor loads this object into its SonaProcessor and reads its input and output
     * names.
     */
    public ISonaAudioFx getSonaAudioFx() {
        return this.surroundFx;
    }

    /**
     * The path is passed to the Sona effect, which the processor later loads as the model.
     */
    @Override
    public void setModelPath(final String path) {
        this.surroundFx.setModelPath(path);
    }

    @Override
    public String audioFxDescription() {
        return this.surroundFx.effectDescription();
    }
}
