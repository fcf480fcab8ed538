/*
 * Defines the player operations the TVK layer relies on: lifecycle, data sources, tracks, seeking,
 * definition switching, capture and property queries. TVKTPPlayer implements them by forwarding
 * each one to a ThumbPlayer instance. Events flow back through the nested PlayerCallback, whose
 * methods carry only event data and no player reference, so a callback learns which player fired
 * only by being set on one.
 */
package com.tencent.qqlive.tvkplayer.tpplayer.api;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.context.TVKPlayerContext;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizer;

import java.io.IOException;
import java.util.Map;

public interface TVKPlayerApi {
    ITPBusinessReportManager getReportManager();

    void pauseDownload();

    void resumeDownload();

    /**
     * In TVKTPPlayer this is where event listeners are attached, so setCallback should come first.
     */
    void prepareAsync() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    long getDurationMs();

    long getCurrentPositionMs();

    int getVideoWidth();

    int getVideoHeight();

    TPTrackInfo[] getTrackInfo();

    /**
     * TVKTPPlayer uses this context to tag its log output with the player and task ids, both now
     * and on each later setDataSource.
     */
    void setPlayerContext(@NonNull TVKPlayerContext playerCtx);

    void setPlayerOptionalParam(TPOptionalParam tpOptionalParam);

    ITPPlayerProxy getPlayerProxy();

    /**
     * In TVKTPPlayer this behaves exactly like setVideoInfo.
     */
    void applyVideoInfo(TPVideoInfo tpVideoInfo);

    /**
     * The receiver for all player events. In TVKTPPlayer it must be non-null before any event is
     * delivered.
     */
    void setCallback(PlayerCallback playerCallback);

    void deselectTrack(int streamType, long track);

    void setSurface(Surface surface);

    void setPlaySpeedRatio(float speedRatio);

    void setDataSource(String type, Map<String, String> header);

    void setLoopback(boolean loopback);

    String getPropertyString(int id);

    void setDataSource(ParcelFileDescriptor parcelFileDescriptor);

    void setDataSource(ITPMediaAsset mediaAsset);

    void setVideoInfo(TPVideoInfo tpVideoInfo);

    /**
     * TVKTPPlayer passes only types[0] on to the player.
     */
    void addSubtitleSource(String[] types, String k, String j );

    /**
     * As with subtitles, TVKTPPlayer uses only the first entry of types.
     */
    void addAudioTrackSource(String[] types, String k, TPDownloadParamData tpDownloadParamData);

    void selectTrack(int trackIndex, long needNotifyPreSelect);

    void seekTo(int msec, int mode);

    void setOutputMute(boolean mute);

    void setAudioGainRatio(float gain);

    void setLoopback(boolean loopBack, long startTime, long endTime);

    void switchDefinition(String definition, long timeout, TPVideoInfo videoInfo, int seekModel);

    void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long timeout,
                          TPVideoInfo videoInfo, int seekModel);

    long getPropertyLong(int id);

    /**
     * The result is delivered through onCaptureVideoSuccess or onCaptureVideoFailed, not through a
     * return value.
     */
    void captureVideo(TPCaptureParams tpCaptureParams);

    void setRichMediaSynchronizer(ITPRichMediaSynchronizer tpRichMediaSynchronizer);

    /**
     * Mirrors the player's listener events with the player argument removed.
     */
    interface PlayerCallback {

        void onAudioFrameOut(TPAudioFrameBuffer tpAudioFrameBuffer);

        /**
         * The returned buffer goes back to the player as the processed audio frame.
         */
        TPPostProcessFrameBuffer onAudioProcessFrameOut(TPPostProcessFrameBuffer buffer);

        void onCaptureVideoFailed(int i);

        void onCaptureVideoSuccess(Bitmap bitmap);

        void onCompletion();

        void onDetailInfo(TPPlayerDetailInfo tpPlayerDetailInfo);

        void onError(int arg1, int arg2, long arg3, long arg4);

        void onInfo(int arg1, long arg2, long arg3, Object arg4);

        void onPrepared();

        void onSeekComplete();

        void onSubtitleData(TPSubtitleData arg2);

        void onSubtitleFrameOut(TPSubtitleFrameBuffer arg2);

        void onVideoFrameOut(TPVideoFrameBuffer arg3);

        /**
         * The returned buffer goes back to the player as the processed video frame.
         */
        TPPostProcessFrameBuffer onVideoProcessFrameOut(TPPostProcessFrameBuffer buffer);

        void onVideoSizeChanged(long width, long height);
    }
}
