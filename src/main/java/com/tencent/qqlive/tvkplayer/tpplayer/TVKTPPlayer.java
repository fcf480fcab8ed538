/*
 * Adapts a ThumbPlayer ITPPlayer to the TVKPlayerApi interface. Almost every call goes unchanged
 * to the one player created in the constructor. Player events come back through the inner
 * PlayerEventListener, which drops the player argument and hands each event to the PlayerCallback
 * given to setCallback. The listener is attached to the player only inside prepareAsync, and
 * captureVideo passes it per call, so setCallback must run before either of these for events to
 * reach a receiver. The TVKPlayerContext given to setPlayerContext becomes a logger context when
 * it is set and again before each setDataSource, so player logs carry its player and task ids.
 */
package com.tencent.qqlive.tvkplayer.tpplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tpplayer.api.TVKPlayerApi;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.api.TPPlayerFactory;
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
import com.tencent.thumbplayer.log.TPLoggerContext;

import java.io.IOException;
import java.util.Map;

public class TVKTPPlayer implements TVKPlayerApi {

    /**
     * The wrapped player; final and created once per instance, it is the target of all the
     * forwarded calls.
     */
    private final ITPPlayer                  player;
    /**
     * Receives the events the listener gets. Each listener method calls it with no null check, so
     * it must be set before any event arrives.
     */
    private PlayerCallback callback;
    /**
     * A single listener instance, built in the constructor. prepareAsync registers it for all
     * thirteen event types, and captureVideo passes it as the capture callback.
     */
    private PlayerEventListener listener;
    /**
     * The last context from setPlayerContext. It stays null until that call, and while it is null
     * updateLoggerContext does nothing.
     */
    private TVKPlayerContext context;

    public TVKTPPlayer(Context context, Looper looper) {
        // A configuration flag picks the factory overload. When the flag is set, the same looper
        // goes into both looper arguments of the four-argument form, with null last; otherwise the
        // two-argument form is used.
        if (TVKMediaPlayerConfig.PlayerConfig.is_support_tpplayer_callbackloop.getValue()) {
            player = TPPlayerFactory.createTPPlayer(context, looper, looper, null);
        } else {
            player = TPPlayerFactory.createTPPlayer(context, looper);
        }
        // The listener is created here so that prepareAsync and captureVideo never register a null
        // listener.
        createListener(context);
    }

    @Override
    public ITPBusinessReportManager getReportManager() {
        return player.getReportManager();
    }

    @Override
    public void pauseDownload() {
        player.pauseDownload();
    }

    @Override
    public void resumeDownload() {
        player.resumeDownload();
    }

    @Override
    public void prepareAsync() throws IOException {
        // All thirteen listener registrations happen here, right before prepare starts, so the
        // player has its event targets in place before preparation runs.
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnInfoListener(listener);
        player.setOnErrorListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnSubtitleDataListener(listener);
        player.setOnSubtitleFrameOutListener(listener);
        player.setOnVideoFrameOutListener(listener);
        player.setOnAudioFrameOutputListener(listener);
        player.setOnAudioProcessFrameOutputListener(listener);
        player.setOnVideoProcessFrameOutputListener(listener);
        player.setOnDetailInfoListener(listener);
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public long getDurationMs() {
        return player.getDurationMs();
    }

    @Override
    public long getCurrentPositionMs() {
        return player.getCurrentPositionMs();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public TPTrackInfo[] getTrackInfo() {
        return player.getTrackInfo();
    }

    @Override
    public void setPlayerContext(@NonNull TVKPlayerContext playerCtx) {
        // Storing the context lets later setDataSource calls refresh the logger tags, while the
        // update here applies them at once.
        context = playerCtx;
        updateLoggerContext(context);
    }

    /**
     * Called once from the constructor, so one listener serves the whole life of this wrapper.
     */
    private void createListener(Context context) {
        listener = new PlayerEventListener();
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam tpOptionalParam) {
        player.setPlayerOptionalParam(tpOptionalParam);
    }

    @Override
    public ITPPlayerProxy getPlayerProxy() {
        return player.getPlayerProxy();
    }

    /**
     * Has the same effect as setVideoInfo, because both call the player's setVideoInfo.
     */
    @Override
    public void applyVideoInfo(TPVideoInfo tpVideoInfo) {
        player.setVideoInfo(tpVideoInfo);
    }

    @Override
    public void setCallback(PlayerCallback playerCallback) {
        callback = playerCallback;
    }

    @Override
    public void deselectTrack(int streamType, long track) {
        player.deselectTrack(streamType, track);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        player.setPlaySpeedRatio(speedRatio);
    }

    @Override
    public void setDataSource(String type, Map<String, String> header) {
        // Refreshes the logger tags from the stored context before the source is set, so a context
        // changed since the last source is reflected. This step is skipped while no context has
        // been set.
        updateLoggerContext(context);
        player.setDataSource(type, header);
    }

    @Override
    public void setLoopback(boolean loopback) {
        player.setLoopback(loopback);
    }

    @Override
    public String getPropertyString(int id) {
        return player.getPropertyString(id);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor parcelFileDescriptor) {
        // Same logger refresh as the string overload, before the file descriptor source is set.
        updateLoggerContext(context);
        player.setDataSource(parcelFileDescriptor);
    }

    @Override
    public void setDataSource(ITPMediaAsset mediaAsset) {
        // Same logger refresh before a composed media asset is set as the source.
        updateLoggerContext(context);
        player.setDataSource(mediaAsset);
    }

    @Override
    public void setVideoInfo(TPVideoInfo tpVideoInfo) {
        player.setVideoInfo(tpVideoInfo);
    }

    @Override
    public void addSubtitleSource(String[] types, String  k, String  j ) {
        // Only the first entry of types reaches the player and any later entries are ignored. An
        // empty array throws ArrayIndexOutOfBoundsException here.
        player.addSubtitleSource(types[0], k, j);
    }

    @Override
    public void addAudioTrackSource(String[] types, String k, TPDownloadParamData tpDownloadParamData) {
        // As in addSubtitleSource, only types[0] is passed on, so the array must hold at least one
        // element.
        player.addAudioTrackSource(types[0], k, tpDownloadParamData);
    }

    @Override
    public void selectTrack(int trackIndex, long needNotifyPreSelect) {
        player.selectTrack(trackIndex, needNotifyPreSelect);
    }

    @Override
    public void seekTo(int msec, int mode) {
        player.seekTo(msec, mode);
    }

    @Override
    public void setOutputMute(boolean mute) {
        player.setOutputMute(mute);
    }

    @Override
    public void setAudioGainRatio(float gain) {
        player.setAudioGainRatio(gain);
    }

    @Override
    public void setLoopback(boolean loopBack, long startTime, long endTime) {
        player.setLoopback(loopBack, startTime, endTime);
    }

    @Override
    public void switchDefinition(String definition, long timeout, TPVideoInfo videoInfo, int seekModel) {
        player.switchDefinition(definition, timeout, videoInfo, seekModel);
    }

    @Override
    public void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long timeout,
                                 TPVideoInfo videoInfo, int seekModel) {
        player.switchDefinition(mediaAsset, timeout, videoInfo, seekModel);
    }

    @Override
    public long getPropertyLong(int id) {
        return player.getPropertyLong(id);
    }

    @Override
    public void captureVideo(TPCaptureParams tpCaptureParams) {
        // The listener doubles as the capture callback. The result reaches the PlayerCallback
        // through onCaptureVideoSuccess or onCaptureVideoFailed, whether or not prepareAsync has
        // registered the other listeners.
        player.captureVideo(tpCaptureParams, listener);
    }

    @Override
    public void setRichMediaSynchronizer(ITPRichMediaSynchronizer tpRichMediaSynchronizer) {
        player.setRichMediaSynchronizer(tpRichMediaSynchronizer);
    }

    /**
     * Builds a logger context from two fixed tags plus the player id and task id turned into
     * strings. For example, player id 3 and task id 12 give the tags "3" and "12". A null context
     * leaves the player's logger context as it was.
     */
    private void updateLoggerContext(@Nullable TVKPlayerContext playerCtx) {
        if (playerCtx == null) {
            return;
        }
        TPLoggerContext loggerContext = new TPLoggerContext(
                "TVKPlayer",
                String.valueOf(playerCtx.getPlayerId()),
                String.valueOf(playerCtx.getTaskId()),
                "TVKTPPlayer");
        player.updateLoggerContext(loggerContext);
    }

    /**
     * One object implements all thirteen listener interfaces plus TPCaptureCallBack. As an inner
     * class it reads the outer callback field at each event, so a callback replaced by setCallback
     * after prepareAsync still gets the events that follow.
     */
    public class PlayerEventListener
            implements ITPPlayerListener.IOnAudioFrameOutputListener,
            ITPPlayerListener.IOnAudioProcessFrameOutputListener,
            ITPPlayerListener.IOnCompletionListener,
            ITPPlayerListener.IOnDetailInfoListener,
            ITPPlayerListener.IOnErrorListener,
            ITPPlayerListener.IOnInfoListener,
            ITPPlayerListener.IOnPreparedListener,
            ITPPlayerListener.IOnSeekCompleteListener,
            ITPPlayerListener.IOnSubtitleDataListener,
            ITPPlayerListener.IOnSubtitleFrameOutListener,
            ITPPlayerListener.IOnVideoFrameOutListener,
            ITPPlayerListener.IOnVideoProcessFrameOutputListener,
            ITPPlayerListener.IOnVideoSizeChangedListener,
            TPCaptureCallBack {

        @Override
        public void onAudioFrameOut(ITPPlayer player, TPAudioFrameBuffer tpAudioFrameBuffer) {
            callback.onAudioFrameOut(tpAudioFrameBuffer);
        }

        /**
         * The buffer the callback returns is handed back to the player as the result of this
         * listener call.
         */
        @Override
        public TPPostProcessFrameBuffer onAudioProcessFrameOut(ITPPlayer player, TPPostProcessFrameBuffer buffer) {
            return callback.onAudioProcessFrameOut(buffer);
        }

        @Override
        public void onCaptureVideoFailed(int i) {
            callback.onCaptureVideoFailed(i);
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            callback.onCaptureVideoSuccess(bitmap);
        }

        @Override
        public void onCompletion(ITPPlayer player) {
            callback.onCompletion();
        }

        @Override
        public void onDetailInfo(ITPPlayer player, TPPlayerDetailInfo tpPlayerDetailInfo) {
            // Each detail event is logged under the TVKPlayer tag before it is forwarded.
            LogUtil2.log("TVKPlayer", "onDetailInfo");
            callback.onDetailInfo(tpPlayerDetailInfo);
        }

        @Override
        public void onError(ITPPlayer player, int arg1, int arg2, long arg3, long arg4) {
            // The four numeric arguments pass through in the same order. As in the other methods,
            // the player argument is dropped.
            callback.onError(arg1, arg2, arg3, arg4);
        }

        @Override
        public void onInfo(ITPPlayer player, int arg1, long arg2, long arg3, Object arg4) {
            // The Object payload is forwarded as it is, with no cast or copy here.
            callback.onInfo(arg1, arg2, arg3, arg4);
        }

        @Override
        public void onPrepared(ITPPlayer playerApi) {
            callback.onPrepared();
        }

        @Override
        public void onSeekComplete(ITPPlayer playerApi) {
            callback.onSeekComplete();
        }

        @Override
        public void onSubtitleData(ITPPlayer playerApi, TPSubtitleData arg2) {
           callback.onSubtitleData(arg2);
        }

        @Override
        public void onSubtitleFrameOut(ITPPlayer playerApi, TPSubtitleFrameBuffer arg2) {
            callback.onSubtitleFrameOut(arg2);
        }

        @Override
        public void onVideoFrameOut(ITPPlayer playerApi, TPVideoFrameBuffer arg3) {
            callback.onVideoFrameOut(arg3);
        }

        @Override
        public TPPostProcessFrameBuffer onVideoProcessFrameOut(ITPPlayer player, TPPostProcessFrameBuffer buffer) {
            // As with audio, the buffer the callback returns becomes the player's result for this
            // frame.
            return callback.onVideoProcessFrameOut(buffer);
        }

        @Override
        public void onVideoSizeChanged(ITPPlayer player, long width, long height) {
            // Width and height arrive as long values and are passed on as long values too.
            callback.onVideoSizeChanged(width, height);
        }

    }
}
