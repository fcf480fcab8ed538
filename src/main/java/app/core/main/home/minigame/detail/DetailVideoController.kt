/*
 * Drives one inline video player for a detail screen. The init block creates the player with
 * autostart off, and once the video is prepared it starts playback, begins a once-per-second
 * progress poll and schedules the controls to hide. bind attaches the player to a holder's
 * container, loads the URL only on the first call, and wires taps for toggling controls, muting
 * and opening full screen. The two Rx subscriptions and the stored play-group and seek-bar views
 * are shared between bind and the timers; until bind runs those views are null and the timers
 * change nothing on screen. release cancels both timers before freeing the player.
 */
package app.core.main.home.minigame.detail

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.core.AppNavigation
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class DetailVideoController(private val context: Context) {
    val player: VideoPlayer = VideoPlayer(context)
    /**
     * Cleared after the first bind, so rebinding a recycled holder only reattaches the player and
     * does not reload the URL.
     */
    private var needsVideoLoad = true
    private var playGroupView: View? = null
    private var progressBar: SeekBar? = null
    private var progressSubscription: Subscription? = null
    private var hideSubscription: Subscription? = null

    init {
        player.setAutoStart(false)
        player.createPlayer()
        player.setListener(object : VideoPlayerListener() {
            // Autostart is off, so playback starts here, and the progress poll and hide timer
            // begin only once the player reports it is prepared.
            override fun onVideoPrepared() {
                super.onVideoPrepared()
                player.startPlayback()
                startProgressUpdates()
                hideControlsDelayed()
            }
        })
    }

    fun bind(viewHolder: GamerViewHolder, videoUrl: String) {
        val container = viewHolder.getView(R.id.video_container) as FrameLayout
        player.attachTo(container)
        if (needsVideoLoad) {
            player.playVid(videoUrl)
            needsVideoLoad = false
        }
        playGroupView = viewHolder.getView(R.id.video_play_group)
        // Only the branch taken while the play group is not visible re-arms the 3-second hide
        // timer.
        viewHolder.setOnClickListener(R.id.video_container) {
            if (viewHolder.isVisible(R.id.video_play_group)) {
                viewHolder.setGone(R.id.video_play_group, false)
            } else {
                viewHolder.setGone(R.id.video_play_group, true)
                hideControlsDelayed()
            }
        }
        viewHolder.setOnClickListener(R.id.video_sound) {
            // The icon gets level 1 when unmuting and level 0 when muting, so its level follows
            // the new mute state.
            if (player.isMuted()) {
                viewHolder.getView<android.widget.ImageView>(R.id.video_sound).setImageLevel(1)
                player.setMute(false)
            } else {
                viewHolder.getView<android.widget.ImageView>(R.id.video_sound).setImageLevel(0)
                player.setMute(true)
            }
        }
        viewHolder.setOnClickListener(R.id.video_full_screen) {
            // Full screen opens a separate player through the router with the same URL; this
            // inline player is not paused here.
            Router.build(AppNavigation.getUrlApi().openVideoPlayerSimple(videoUrl, "", true, true)).go(context)
        }
        progressBar = viewHolder.getView(R.id.video_seekbar) as SeekBar
        // Progress is a 0–100 percentage, matching the value computed in startProgressUpdates.
        progressBar!!.setMax(100)
        // All callbacks are empty, so dragging the bar moves the thumb but never seeks the player.
        progressBar!!.setOnSeekBarChangeListener(EmptySeekBarListener())
    }

    fun loadVideo(videoUrl: String) {
        player.playVid(videoUrl)
    }

    fun resume() {
        player.startPlayback()
    }

    fun pauseIfPlaying() {
        if (player.isPlaying()) {
            player.pausePlayback()
        }
    }

    fun stopIfPlaying() {
        if (player.isPlaying()) {
            player.stopPlayback()
        }
    }

    /**
     * Both timers are cancelled before the player is stopped and released, so no pending tick
     * reaches a released player.
     */
    fun release() {
        if (progressSubscription != null) {
            progressSubscription!!.unsubscribe()
            progressSubscription = null
        }
        if (hideSubscription != null) {
            hideSubscription!!.unsubscribe()
        }
        player.stopPlayback()
        player.release()
    }

    /**
     * Cancels any pending hide and starts a new 3-second timer on the main thread; when it fires,
     * the play group is hidden only if the video is still playing, so a paused video keeps its
     * controls.
     */
    private fun hideControlsDelayed() {
        if (hideSubscription != null) {
            hideSubscription!!.unsubscribe()
        }
        hideSubscription = Observable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long?>() {
                override fun onCompleted() {}
                override fun onError(throwable: Throwable) {}
                override fun onNext(aLong: Long?) {
                    if (player.isPlaying() && playGroupView != null) {
                        playGroupView!!.setVisibility(View.GONE)
                    }
                }
            })
    }

    /**
     * Replaces any earlier poll with one that reads the position every 1000 ms and pushes a
     * percentage to the seek bar.
     */
    private fun startProgressUpdates() {
        if (progressSubscription != null) {
            progressSubscription!!.unsubscribe()
        }
        // The position is read inside map, on the interval's background scheduler; only the
        // seek-bar update is moved to the main thread by observeOn.
        progressSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .map { aLong: Long? -> player.getCurrentPosition() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {}
                override fun onError(throwable: Throwable) {}
                override fun onNext(o: Any?) {
                    val currentPosition = (o as Number).toLong()
                    GULog.i("MediaPlayer", "currentPosition: $currentPosition")
                    // Both values are truncated to whole seconds before dividing; for example,
                    // 45,500 ms of 120,000 ms gives 45 / 120 = 0.375, so the progress is 37.
                    val duration = (player.getDuration() / 1000).toInt()
                    val current = (currentPosition / 1000).toInt()
                    val rate = current.toFloat() / duration
                    if (progressBar != null) {
                        progressBar!!.setProgress((rate * 100).toInt())
                    }
                }
            })
    }

    class EmptySeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
}
