/*
 * Surround-effect variant that also accepts a model file path.
 */
package com.tencent.sona.api.effect;

public interface ISonaSurroundAudioFx extends ISonaAudioFx {
    void setModelPath(String modelPath);
}
