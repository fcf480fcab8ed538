/*
 * Maps an effect type to a new effect instance; the surround type is the only case handled, and
 * any other type yields null.
 */
package com.tencent.sona.api.effect;

import com.tencent.sona.core.effect.SonaSurroundAudioFx;

public class SonaAudioFxFactory {
    public static ISonaAudioFx createAudioFx(ISonaAudioFx.AudioFxType type) {
        switch (type) {
            case EFFECT_TYPE_SURROUND:
                return new SonaSurroundAudioFx();
            default:
                return null;
        }
    }
}
