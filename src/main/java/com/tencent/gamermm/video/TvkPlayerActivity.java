/*
 * Plays one video, given either a video id or a URL-encoded stream address passed as router
 * extras. setupContentView builds the player, wires the on-screen controls and, if the extras ask
 * for it, starts loading at once. Player listener callbacks then fill in the duration and take
 * over the play button. pausePlayback, resumePlayback and stopPlayback keep three things in step
 * with the player: audio focus, the screen wake lock and a 500 ms progress poller. Lifecycle
 * callbacks and audio-focus changes drive those three methods. The fullscreen field records the
 * current layout and decides which way the switch button goes.
 */
package com.tencent.gamermm.video;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import video.player.NetVideoInfo;
import video.player.VideoPlayer;
import video.player.VideoPlayerListener;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route(value = "mirora://native.page.TvkPlayer", booleanParams = {"auto_play", "show_game_info", "fullscreen", "isM3U8"}, stringParams = {"vid", "cover", "icon", "name", "tags", "play_stream"})
public class TvkPlayerActivity extends BaseTopBarActivity {

    @InjectParam(keys = "show_game_info")
    public boolean showGameInfo;

    // Starts from the extras, then enterFullscreen and exitFullscreen keep it current; the switch
    // button decides its direction from it.
    @InjectParam(keys = "fullscreen")
    public boolean fullscreen = false;

    @InjectParam(keys = "isM3U8")
    public boolean isM3U8 = false;

    @InjectParam(keys = "auto_play")
    public boolean autoPlay;

    @InjectParam(keys = "vid")
    public String videoId;

    @InjectParam(keys = "cover")
    public String coverUrl;

    @InjectParam(keys = "icon")
    public String iconUrl;

    @InjectParam(keys = "name")
    public String gameName;

    @InjectParam(keys = "tags")
    public String gameTags;

    // An encoded stream address; when it is longer than two characters, loadSource decodes it and
    // opens it before looking at videoId.
    @InjectParam(keys = "play_stream")
    public String playStream;

    public AudioManager audioManager;

    // Stays null when the power service is unavailable; acquireWakeLock and releaseWakeLock check
    // for that.
    public PowerManager.WakeLock wakeLock;
    // Keeps the field non-null until initPlayer replaces it with an instance built on this
    // activity.
    public VideoPlayer player = new VideoPlayer();
    // The position poller; startProgressTimer creates it and pause and stop cancel it.
    public Subscription progressSubscription;
    // A 3-second timer that settles the controls after a tap on the video area.
    public Subscription hideSubscription;

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_tvk_player;
    }

    @Override
    public void setupContentView() {
        // The audio manager and wake lock are fetched first, so the focus and wake-lock helpers
        // have them once playback starts.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "app:myWakeLock");
        }
        initPlayer();

        // The play-button listener set in this chain only shows the loading state and calls
        // loadSource; onVideoPrepared later replaces it with a play/pause toggle.
        getViewHolder()
                .loadImageFromView(R.id.video_cover, coverUrl, 6)
                .setGone(R.id.video_play_button, true)
                .setGone(R.id.video_control_bar, false)
                .setOnClickListener(R.id.video_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TvkPlayerActivity.this.onBackPressed();
                    }
                })
                .setOnClickListener(R.id.video_volume, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (player == null) {
                            return;
                        }
                        // Inverts the player's current mute state, and setMuted also updates the
                        // icon.
                        boolean isMuted = player.isMuted();
                        setMuted(!isMuted);
                    }
                })
                .setOnClickListener(R.id.video_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both controls are switched based on whether the control bar is visible
                        // right now.
                        if (getViewHolder()
                                .findView(R.id.video_control_bar)
                                .getVisibility() == View.VISIBLE) {
                            getViewHolder()
                                    .setGone(R.id.video_play_button, false)
                                    .setGone(R.id.video_control_bar, false);
                        } else {
                            getViewHolder()
                                    .setGone(R.id.video_play_button, true)
                                    .setGone(R.id.video_control_bar, true);
                        }

                        // A pending countdown is cancelled first, so only the latest tap's
                        // 3-second timer fires.
                        if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
                            hideSubscription.unsubscribe();
                        }
                        hideSubscription = Observable.timer(3, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // Both controls take the same value from isPaused, so
                                        // their final state depends on whether playback is paused
                                        // when the timer fires, not on the earlier tap.
                                        getViewHolder()
                                                .setGone(R.id.video_control_bar, player.isPaused())
                                                .setGone(R.id.video_play_button, player.isPaused());
                                    }
                                });
                    }
                })
                .setOnClickListener(R.id.video_switch_screen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Direction comes from the flag, not the screen orientation, so the flag
                        // must stay in step with the layout.
                        if (fullscreen) {
                            exitFullscreen();
                        } else {
                            enterFullscreen();
                        }
                    }
                })
                .setOnSeekBarChangeListener(R.id.video_seek_progress, new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (player == null) {
                            return;
                        }
                        // The seek bar works in whole seconds while the player seeks in
                        // milliseconds, so a thumb released at 42 seeks to 42000.
                        int position = seekBar.getProgress() * 1000;
                        player.seekTo(position);
                    }
                })
                .setOnClickListener(R.id.video_play_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the loading state and hides the cover before loading starts.
                        getViewHolder()
                                .setGone(R.id.video_loading, true)
                                .setGone(R.id.video_play_button, false)
                                .setGone(R.id.video_cover, false)
                                .setGone(R.id.video_control_bar, false);
                        loadSource(videoId);
                    }
                });

        // This repeats the play button's first-click behaviour right away when auto_play is set.
        if (autoPlay) {
            getViewHolder()
                    .setGone(R.id.video_loading, true)
                    .setGone(R.id.video_play_button, false)
                    .setGone(R.id.video_cover, false)
                    .setGone(R.id.video_control_bar, false);
            loadSource(videoId);
        }

        // Applied after the controls are wired, so enterFullscreen can update the switch icon and
        // the game-info panel.
        if (fullscreen) {
            enterFullscreen();
        }

        // Tapping the game-info background exits the same way as the back button.
        if (showGameInfo) {
            getViewHolder()
                    .loadImage(getContext(), R.id.game_icon, iconUrl)
                    .setText(R.id.game_name, gameName)
                    .setText(R.id.game_tags, gameTags)
                    .setVisible(R.id.video_game_info, true)
                    .setOnClickListener(R.id.game_info_background, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TvkPlayerActivity.this.onBackPressed();
                        }
                    });
        }
    }

    // Builds a fresh player, registers its callbacks and attaches its view to the video container.
    // The volume icon starts at level 1, the level setMuted uses for unmuted.
    public final void initPlayer() {
        player = new VideoPlayer(this);
        player.createPlayer();
        // Looping is off: each open call below passes isLoop false.

        getViewHolder().setImageLevel(R.id.video_volume, 1);

        player.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoPreparing() {
                super.onVideoPreparing();
                // View changes go through runOnMainThread so they happen on the main thread,
                // whichever thread delivers the callback.
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        getViewHolder()
                                .setVisible(R.id.video_loading, true)
                                .setGone(R.id.video_play_button, false);
                    }
                });
            }

            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                // Audio focus and the progress poller start right away, before the UI update is
                // posted.
                requestAudioFocus();
                startProgressTimer();
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        // The duration comes in milliseconds and is truncated to seconds to match
                        // the seek bar: 125400 ms gives a maximum of 125.
                        int totalDuration = (int) (player.getDuration() / 1000);
                        getViewHolder()
                                .setText(R.id.video_length, TimeUtil.formatDurationMS(totalDuration))
                                .setMax(R.id.video_seek_progress, totalDuration);
                        // The play-button listener set here replaces the one from
                        // setupContentView.
                        getViewHolder()
                                .setGone(R.id.video_control_bar, false)
                                .setGone(R.id.video_loading, false)
                                .setImageLevel(R.id.video_play_button, 1)
                                .setOnClickListener(R.id.video_play_button, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The drawable level of the button tracks the playback state
                                        ImageView playbt = (ImageView) v;
                                        // Level 1 goes with playing and level 0 with paused, which
                                        // matches what pausePlayback and resumePlayback set.
                                        // Checking both the player state and the level stops a tap
                                        // from acting when the two disagree.
                                        if (player.isPlaying()
                                                && DisplayUtil.getDrawable(playbt, R.drawable.icon_video_play_controller).getLevel() == 1) {
                                            getViewHolder().setImageLevel(R.id.video_play_button, 0);
                                            pausePlayback();
                                        } else if (player.isPaused()
                                                && DisplayUtil.getDrawable(playbt, R.drawable.icon_video_play_controller).getLevel() == 0) {
                                            getViewHolder().setImageLevel(R.id.video_play_button, 1);
                                            resumePlayback();
                                        } else if (DisplayUtil.getDrawable(playbt, R.drawable.icon_video_play_controller).getLevel() == 2) {
                                            getViewHolder().setImageLevel(R.id.video_play_button, 0);
                                            loadSource(videoId);
                                        }
                                    }
                                });
                        // Taken after the UI update, on the main thread, once playback is ready.
                        acquireWakeLock();
                    }
                });
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // The activity closes as soon as the video finishes; there is no replay screen.
                finish();
            }

            @Override
            public void onNetVideoInfo(NetVideoInfo netVideoInfo) {
                super.onNetVideoInfo(netVideoInfo);
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        // Refreshes the duration and seek bar maximum when stream info arrives,
                        // using the same milliseconds-to-seconds truncation as onVideoPrepared.
                        long totalDuration = player.getDuration() / 1000;
                        getViewHolder()
                                .setText(R.id.video_length, TimeUtil.formatDurationMS((int) totalDuration))
                                .setMax(R.id.video_seek_progress, (int) totalDuration);
                    }
                });
            }
        });

        // The container is emptied first, so the view attached here is its only child.
        FrameLayout parentview = (FrameLayout) getViewHolder().findView(R.id.video_container);
        parentview.removeAllViews();
        player.attachTo(parentview);
        player.getView().setBackgroundColor(Color.BLACK);
    }

    // The parameter shadows the videoId field; callers pass the field.
    public final void loadSource(String videoId) {
        // A playStream of two characters or fewer, such as "ab", is skipped. When the stream is
        // used and videoId is also non-null, execution falls through and opens videoId as well.
        if (playStream != null && playStream.length() > 2) {
            try {
                // A decoding or open failure is printed and swallowed, and the method carries on
                // to the videoId branch.
                String vidUrl = URLDecoder.decode(this.playStream, "utf-8");
                if (isM3U8) {
                    player.openVideo(vidUrl, null, "", true, 1, null, 1);
                } else {
                    player.openUrl(vidUrl, "shd", false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no stream and no id, nothing is opened; initParam already finishes the activity
        // when both are empty.
        if (videoId == null) {
            return;
        }
        if (videoId.contains("://")) {
            player.openUrl(videoId, "", false, false);
        } else {
            player.loadVid(videoId, "shd", false, false);
        }
    }

    // Cancels any earlier poller so only one updates the seek bar.
    public final void startProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        // RxJava's interval ticks on its computation scheduler by default. So the position is read
        // there, and only the UI update moves to the main thread.
        progressSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        if (player != null) {
                            return player.getCurrentPosition();
                        }
                        return 0L;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long currentPosition) {
                        GULog.i("TvkPlayerActivity", "获取当前播放位置");
                        // The position is truncated to seconds: 83500 ms moves the bar to 83.
                        int progress = (int) (currentPosition / 1000);
                        getViewHolder()
                                .setProgress(R.id.video_seek_progress, progress)
                                .setText(R.id.video_progress, TimeUtil.formatDurationMS(progress));
                    }
                });
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errView);
    }

    @Override
    public void configTopBar() {
        super.configTopBar();
    }

    // Parameters are injected here, after the base class's own setup.
    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        // Either an id or a stream is enough; with neither, the user sees a toast and the activity
        // closes.
        if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(playStream)) {
            GamerProvider.provideLib().showToastMessage("无效的video id");
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Playback is stopped and the player released before the activity is dismissed.
        stopPlayback();
        player.release();
        if (fullscreen) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and frees the player before the base class tears down.
        stopPlayback();
        player.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing is a no-op for the player unless it is playing, but the poller is cancelled
        // either way.
        pausePlayback();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Repeats the pause for the case where onStop is reached while playing.
        pausePlayback();
        super.onStop();
    }

    // Only a paused player is restarted, and only then are the icon, audio focus and wake lock
    // set.
    public final void resumePlayback() {
        if (player.isPaused()) {
            player.startPlayback();
            getViewHolder().setImageLevel(R.id.video_play_button, 1);
            requestAudioFocus();
            acquireWakeLock();
        }
        // The poller restarts even when nothing was paused, for example when exitFullscreen calls
        // this during playback.
        startProgressTimer();
    }

    // The mirror of resumePlayback: the player, icon, focus and wake lock change only while
    // playing, but the poller is always cancelled.
    public final void pausePlayback() {
        if (player.isPlaying()) {
            player.pausePlayback();
            getViewHolder().setImageLevel(R.id.video_play_button, 0);
            abandonAudioFocus();
            releaseWakeLock();
        }
        cancelProgressTimer();
    }

    // Unconditional; it is used by back, destroy and permanent focus loss.
    public final void stopPlayback() {
        player.stopPlayback();
        abandonAudioFocus();
        releaseWakeLock();
        cancelProgressTimer();
    }

    // Returns true only when focus is granted; callers here ignore the result.
    public boolean requestAudioFocus() {
        return audioFocusListener != null && audioManager != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean abandonAudioFocus() {
        return audioFocusListener != null && audioManager != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(audioFocusListener);
    }

    // This field is initialised during construction, so it is already set whenever the focus
    // helpers run after the activity is built.
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayback();
                    break;
                // A permanent loss stops playback, while a transient loss only pauses it. Any
                // other change, including ducking, falls through the switch with no action.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pausePlayback();
                    break;
            }
        }
    };

    // Forces landscape and the window fullscreen flag, and stretches the container to fill its
    // parent in both directions.
    public final void enterFullscreen() {
        Window window = getWindow();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout videoView = (FrameLayout) getViewHolder().findView(R.id.video_container);
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);
        getViewHolder()
                .setImageLevel(R.id.video_switch_screen, 1)
                .setGone(R.id.video_game_info, false);
        // The flag is set last, after the layout and icons have changed.
        fullscreen = true;
    }

    // Returns to portrait, shows the game-info panel based on gameName, and resumes playback.
    public final void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The attributes read before the orientation request are written back unchanged.
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        FrameLayout videoView = (FrameLayout) getViewHolder().findView(R.id.video_container);
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);
        getViewHolder()
                .setImageLevel(R.id.video_switch_screen, 0)
                .setGone(R.id.video_game_info, gameName != null);

        // Restarts a paused player and always restarts the poller.
        resumePlayback();
        fullscreen = false;
    }

    // The icon level follows the new state: 0 when muted, 1 when sound is on.
    public final void setMuted(boolean mode) {
        if (player == null) {
            return;
        }
        player.setMute(mode);
        getViewHolder().setImageLevel(R.id.video_volume, mode ? 0 : 1);
    }

    // Skipped when there is no poller or it has already been cancelled.
    public final void cancelProgressTimer() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    public final void acquireWakeLock() {
        if (wakeLock != null) {
            // The lock has a timeout of 600000 ms, so it lapses after ten minutes even if it is
            // never released.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
    }

    // Releases only a held lock, so calling this again after a release or timeout does nothing.
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
