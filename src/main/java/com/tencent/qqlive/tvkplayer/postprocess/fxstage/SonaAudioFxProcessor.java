/*
 * Audio effect stage contract: transforms a frame into a returned frame, reports whether it is
 * active, and can be reset.
 */
package com.tencent.qqlive.tvkplayer.postprocess.fxstage;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;

public interface SonaAudioFxProcessor extends ITVKAudioFxProcessor {

    SonaAudioFrame process(SonaAudioFrame frame);

    boolean isActive();

    void reset();
}
