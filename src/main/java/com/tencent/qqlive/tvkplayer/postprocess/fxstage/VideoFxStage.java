/*
 * Video effect stage contract: exposes an input SurfaceTexture that may be null, takes an output
 * Surface that may be null, lists the loaded effects and can be reset.
 */
package com.tencent.qqlive.tvkplayer.postprocess.fxstage;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;

import java.util.ArrayList;

public interface VideoFxStage extends ITVKVideoFxProcessor {

    @Nullable
    SurfaceTexture getSurfaceTexture();

    void setOutputSurface(@Nullable Surface surface);

    void reset();

    ArrayList<ITVKVideoFx> getFxList();
}
