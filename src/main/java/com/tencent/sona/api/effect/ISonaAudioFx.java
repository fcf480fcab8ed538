/*
 * Describes an audio effect by a text description and lists of input and output names.
 */
package com.tencent.sona.api.effect;

import java.util.ArrayList;

public interface ISonaAudioFx {

    public enum AudioFxType {
        EFFECT_TYPE_SURROUND
    }

    String effectDescription();

    ArrayList<String> getInputName();

    ArrayList<String> getOutputName();
}
