// Stand-in for the video player SDK's com.tencent.media.video.player.VideoPlayer: plays a video URL
// with the platform android.media.MediaPlayer onto a SurfaceView it puts in a container.
package com.tencent.media.video.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

public class VideoPlayer {

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED }

    /** The playback controls that go straight to the media player. */
    public class MediaPlayerControl {
        /** Plays faster or slower; 1 is normal speed. */
        public void setPlaySpeedRatio(float ratio) {
            if (mediaPlayer == null) {
                return;
            }
            speed = ratio;
            if (state == State.STARTED) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams(params.setSpeed(ratio));
            }
        }
    }

    private final Context context;
    private final MediaPlayerControl control = new MediaPlayerControl();
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private VideoPlayerListener listener;
    private State state = State.IDLE;
    private boolean looping;
    private boolean muted;
    private boolean startWhenPrepared;
    private float speed = 1f;

    public VideoPlayer() {
        this(null);
    }

    public VideoPlayer(Context context) {
        this.context = context;
    }

    /** Makes the media player; calls before this one do nothing. */
    public void initialize() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            state = State.PREPARED;
            if (listener != null) {
                listener.onVideoPrepared();
            }
            if (startWhenPrepared && state == State.PREPARED) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (!looping) {
                state = State.COMPLETED;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = State.ERROR;
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        state = State.IDLE;
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Shows the video in the container, filling it. */
    public void attachToContainer(FrameLayout container) {
        if (container == null) {
            return;
        }
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = new SurfaceView(context != null ? context : container.getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        container.addView(surfaceView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the video to play. The definition (such as "hd") is the one the URL was fetched for.
     * prepareNow starts loading at once; autoStart plays as soon as it is loaded.
     */
    public void setVideoUrl(String url, String definition, boolean prepareNow, boolean autoStart) {
        initialize();
        try {
            mediaPlayer.reset();
            state = State.IDLE;
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(looping);
            setMuted(muted);
            startWhenPrepared = autoStart;
            if (prepareNow) {
                state = State.PREPARING;
                mediaPlayer.prepareAsync();
            }
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            state = State.ERROR;
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** Plays; a video still loading plays once it is ready. */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        switch (state) {
            case PREPARING:
                startWhenPrepared = true;
                break;
            case PREPARED:
            case PAUSED:
            case COMPLETED:
                mediaPlayer.start();
                state = State.STARTED;
                if (speed != 1f) {
                    control.setPlaySpeedRatio(speed);
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == State.STARTED) {
            mediaPlayer.pause();
            state = State.PAUSED;
        }
        startWhenPrepared = false;
    }

    public void stop() {
        if (mediaPlayer != null && (state == State.STARTED || state == State.PAUSED
                || state == State.PREPARED || state == State.COMPLETED)) {
            mediaPlayer.stop();
            state = State.STOPPED;
        }
        startWhenPrepared = false;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.RELEASED;
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public boolean isPaused() {
        return state == State.PAUSED;
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && (state == State.PREPARED || state == State.STARTED
                || state == State.PAUSED || state == State.COMPLETED)) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    /** The length of the video in milliseconds; 0 until it is loaded. */
    public long getDuration() {
        if (mediaPlayer == null || state == State.IDLE || state == State.PREPARING
                || state == State.ERROR || state == State.RELEASED) {
            return 0;
        }
        return Math.max(0, mediaPlayer.getDuration());
    }

    /** Where playback stands, in milliseconds. */
    public long getCurrentPosition() {
        if (mediaPlayer == null || state == State.IDLE || state == State.PREPARING
                || state == State.ERROR || state == State.RELEASED) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public MediaPlayerControl getMediaPlayer() {
        return control;
    }
}
