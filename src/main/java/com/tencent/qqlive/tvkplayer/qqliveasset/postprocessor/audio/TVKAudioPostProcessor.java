/*
 * Wraps an internal audio-effect processor, created by a factory from the Context, so the player
 * can run its audio frames through effects. processAudioFrame converts each player frame buffer to
 * the internal frame type, runs it through the processor, and converts the result back. Frames are
 * only processed after activatePostProcessor sets the shared activation flag; before that they
 * pass through unchanged. Adding or removing effects and resetting forward straight to the
 * internal processor, ignoring the flag, but do nothing (addFxModel returns false) when the
 * factory returned null.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.postprocessor.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.postprocess.audio.AudioFxProcessorFactory;
import com.tencent.qqlive.tvkplayer.postprocess.audio.SonaAudioFrame;
import com.tencent.qqlive.tvkplayer.postprocess.audio.SonaAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.thumbplayer.api.TPPostProcessFrameBuffer;

/**
 * 音频处理器
 */
public class TVKAudioPostProcessor implements ITVKAudioFxProcessor {
    private static final String TAG = "TVKAudioPostProcessor";

    /**
     * Null when the factory produced no processor; every forwarding method checks this through
     * isPostProcessorUnavailable before using it.
     */
    private final SonaAudioFxProcessor mAudioFxProcessorInternal;

    @NonNull
    private final Logger2 mLogger;

    /**
     * Starts false, so frames pass through untouched until activatePostProcessor is called.
     */
    private boolean mIsPostProcessorActivated = false;

    public TVKAudioPostProcessor(@NonNull final Context context, @NonNull final PlayerEvent playerEvent) {
        mLogger = new TagLogger(playerEvent, TAG);
        mAudioFxProcessorInternal = AudioFxProcessorFactory.create(context);
    }

    /**
     * Returns null for a null input, so a null result from the internal process call reaches the
     * caller as null rather than as an empty buffer.
     */
    private static TPPostProcessFrameBuffer convertToPostProcessFrame(SonaAudioFrame audioFrame) {
        if (audioFrame == null) {
            return null;
        }

        TPPostProcessFrameBuffer postProcessFrame = new TPPostProcessFrameBuffer();
        postProcessFrame.data = audioFrame.data;
        postProcessFrame.size = audioFrame.size;
        postProcessFrame.sampleRate = audioFrame.sampleRate;
        postProcessFrame.channelLayout = audioFrame.channelLayout;
        postProcessFrame.channels = audioFrame.channels;
        postProcessFrame.format = audioFrame.format;
        postProcessFrame.nbSamples = audioFrame.nbSamples;
        // Converts the internal microsecond timestamp back to milliseconds, e.g. 2500000 becomes
        // 2500.
        postProcessFrame.ptsMs = audioFrame.ptsUs / 1000;
        postProcessFrame.perfData = audioFrame.perfData;
        // 1: audio media type
        postProcessFrame.mediaType = 1;
        return postProcessFrame;
    }

    /**
     * Only the sample fields and timestamp are carried over; mediaType and eventFlag are not,
     * which is why the flush event is handled in processAudioFrame before this conversion.
     */
    private static SonaAudioFrame convertToSonaAudioFrame(TPPostProcessFrameBuffer audioFrameBuffer) {
        if (audioFrameBuffer == null) {
            return null;
        }

        SonaAudioFrame sonaAudioFrame = new SonaAudioFrame();
        sonaAudioFrame.data = audioFrameBuffer.data;
        sonaAudioFrame.size = audioFrameBuffer.size;
        sonaAudioFrame.sampleRate = audioFrameBuffer.sampleRate;
        sonaAudioFrame.channelLayout = audioFrameBuffer.channelLayout;
        sonaAudioFrame.channels = audioFrameBuffer.channels;
        sonaAudioFrame.format = audioFrameBuffer.format;
        sonaAudioFrame.nbSamples = audioFrameBuffer.nbSamples;
        // Player timestamps are in milliseconds and the internal frame uses microseconds, e.g.
        // 2500 ms becomes 2500000.
        sonaAudioFrame.ptsUs = audioFrameBuffer.ptsMs * 1000;
        sonaAudioFrame.perfData = audioFrameBuffer.perfData;
        return sonaAudioFrame;
    }

    private boolean isPostProcessorUnavailable() {
        return mAudioFxProcessorInternal == null;
    }

    public void activatePostProcessor() {
        mLogger.logDebug("activatePostProcessor");
        mIsPostProcessorActivated = true;
    }

    @Override
    public boolean addFxModel(ITVKAudioFx audioFx) {
        if (isPostProcessorUnavailable()) {
            mLogger.logWarn("addFxModel, not available");
            return false;
        }

        mLogger.logDebug("addFxModel, effect=" + audioFx);
        return mAudioFxProcessorInternal.addFxModel(audioFx);
    }

    /**
     * Only a warning is logged when already inactive, whereas activatePostProcessor sets the flag
     * unconditionally.
     */
    public void deactivatePostProcessor() {
        if (!isPostProcessorActivated()) {
            mLogger.logWarn("deactivatePostProcessor, not activated");
            return;
        }

        mLogger.logDebug("deactivatePostProcessor");
        mIsPostProcessorActivated = false;
    }

    public boolean isPostProcessorActivated() {
        return mIsPostProcessorActivated;
    }

    /**
     * Passes the frame through unchanged while deactivated or when the factory created no internal
     * processor, as addFxModel/removeFx/reset check availability too.
     */
    public TPPostProcessFrameBuffer processAudioFrame(TPPostProcessFrameBuffer audioFrameBuffer) {
        if (!isPostProcessorActivated() || isPostProcessorUnavailable()) {
            return audioFrameBuffer;
        }

        // 2: flush-end event
        if (audioFrameBuffer.eventFlag == 2) {
            mAudioFxProcessorInternal.flush();
            mLogger.logDebug("processAudioFrame, flush end, audioFrameBuffer ptsMs:" + audioFrameBuffer.ptsMs);
        }

        SonaAudioFrame sonaAudioFrame = convertToSonaAudioFrame(audioFrameBuffer);
        // The caller gets a newly built buffer with mediaType set to audio, not the buffer it
        // passed in.
        return convertToPostProcessFrame(mAudioFxProcessorInternal.process(sonaAudioFrame));
    }

    @Override
    public void removeFx(ITVKAudioFx audioFx) {
        if (isPostProcessorUnavailable()) {
            mLogger.logWarn("removeFx, not available");
            return;
        }

        mLogger.logDebug("removeFx, effect=" + audioFx);
        mAudioFxProcessorInternal.removeFx(audioFx);
    }

    /**
     * Resets only the internal processor; the activation flag keeps its current value.
     */
    public void reset() {
        if (isPostProcessorUnavailable()) {
            mLogger.logWarn("reset, not available");
            return;
        }

        mAudioFxProcessorInternal.reset();
    }
}
