/*
 * Hosts a VideoPlayer in a FrameLayout and wires the layout's play/pause, mute, seek and
 * panel-toggle controls to it. When the player reports it is prepared, playback resumes, the cover
 * gives way to the control panel, progress polling starts and the panel is set to hide after three
 * seconds. Progress is read on a dedicated HandlerThread once a second, and every view change is
 * posted to the main handler and skipped once the view is detached. Detaching stops playback,
 * releases the player and quits the timer thread.
 */
package com.tencent.mirora.ui

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.lib.core.toggleVisibility
import app.lib.media.video.player.VideoPlayer
import app.lib.media.video.player.VideoPlayerListener
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R

class VideoPlayerView constructor(
        context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The value is forwarded to the player before it is stored, so the player and the property
     * stay in step.
     */
    var autoPlay: Boolean = false
        set(value) {
            player.setAutoPlay(value)
            field = value
        }

    private val viewHolder: GamerViewHolder
    private val mainHandler = Handler(Looper.getMainLooper())
    private val timerHandlerThread: HandlerThread
    private val timerHandler: Handler
    private val player: VideoPlayer
    private val videoTimeTask: Runnable

    /**
     * viewHolder must exist before the player is built, because the player's container comes from
     * it; hideControlPanelAction is initialized only after this block, so it may only be used from
     * callbacks that run after construction.
     */
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.app_common_video_player, this, false))
        viewHolder = GamerViewHolder(this)
        timerHandlerThread = HandlerThread("VideoTimer").apply {
            start()
        }
        timerHandler = Handler(timerHandlerThread.looper)
        player = VideoPlayer(context).apply {
            setup()
            setListener(object : VideoPlayerListener() {
                override fun onVideoPrepared() {
                    resume()
                    mainHandler.post {
                        if (!isAttachedToWindow) return@post
                        // 展示（关闭封面） 展示控制面板 播放按钮 图标
                        viewHolder.setGone(R.id.video_cover, false)
                                .setGone(R.id.control_panel, true)
                                .setImageLevel(R.id.play_video, 1)
                    }
                    // Polling starts with no delay, so the seekbar and time labels fill in right
                    // away.
                    trackPlayProgress(true)
                    hideControlPanel()
                }
            })
            setContainer(viewHolder.getView(R.id.video_container))
            setAutoPrepare(true)
        }

        videoTimeTask = object : Runnable {
            override fun run() {
                // Milliseconds become seconds: a 120000 ms video at 30000 ms gives 30 seconds
                // elapsed, 90 remaining and progress 0.25, shown as 25 on the seekbar.
                val duration = player.getDuration() / 1000
                val currentPos = player.currentPosition / 1000
                val elapsedTime = TimeUtil.formatDurationMS(currentPos.toInt())
                val remainedTime = TimeUtil.formatDurationMS((duration - currentPos).toInt())
                val progress = currentPos / duration.toFloat()
                // This runs on the timer thread, so the view changes are handed to the main
                // thread.
                mainHandler.post {
                    if (!isAttachedToWindow) return@post
                    // 更新 进度条 已播放 剩余时间
                    viewHolder.setProgress(R.id.video_seekbar, (progress * 100).toInt())
                            .setText(R.id.elapsed_time, elapsedTime)
                            .setText(R.id.remained_time, remainedTime)
                }
                // 每秒通知一次更新进度
                timerHandler.postDelayed(this, 1000)
            }

        }

        // The callback given to toggleVisibility re-arms the three-second auto-hide.
        viewHolder.setOnClickListener(R.id.video_container) {  // 显示|隐藏 控制面板
            val controlPanel = viewHolder.getView<View>(R.id.control_panel)
            controlPanel.toggleVisibility({
                hideControlPanel()
            })
        }.setOnClickListener(R.id.video_voice) {  // 视频 打开|关闭 声音
            setOutputMute(!player.isMuted())
        }.setOnClickListener(R.id.play_video) {  // 视频 暂停|继续 播放
            // A tap does nothing while the player is neither paused nor playing, such as before it
            // is prepared.
            when {
                player.isPaused() -> continuePlay()
                player.isPlaying() -> pausePlay()
            }
        }.setOnSeekBarChangeListener(R.id.video_seekbar, object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            // Pausing stops the progress timer, so the thumb is not moved under the user's finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pausePlay()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.apply {
                    // The thumb's share of max is scaled to the duration: progress 50 of 100 on a
                    // 200000 ms video seeks to 100000.
                    player.seekTo((progress.toFloat() / max * player.getDuration()).toInt())
                }
                // This resumes only if the earlier pause took effect; polling restarts after 500
                // ms.
                continuePlay(500)
            }
        })
    }

    /**
     * The pending hide is removed first, so repeated calls restart the countdown instead of
     * stacking hides.
     */
    private fun hideControlPanel() {
        mainHandler.removeCallbacks(hideControlPanelAction)
        mainHandler.postDelayed(hideControlPanelAction, 3000)
    }

    private val hideControlPanelAction = Runnable {
        if (!isAttachedToWindow) return@Runnable
        viewHolder.setGone(R.id.control_panel, false)// 隐藏播放控制面板
    }

    /**
     * Any queued poll is removed first, so at most one polling chain runs; passing false only
     * stops it.
     */
    private fun trackPlayProgress(track: Boolean, delay: Long = 0) {
        timerHandler.removeCallbacks(videoTimeTask)
        if (track) {
            timerHandler.postDelayed(videoTimeTask, delay)// 开始跟踪播放进度并在之后每秒定时更新进度
        }
    }

    fun continuePlay() {
        continuePlay(0)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Playback stops before the player is released, and the thread quits last, after the
        // progress task has been removed.
        stopPlay()
        player.release()
        mainHandler.removeCallbacks(hideControlPanelAction)
        timerHandlerThread.quit()
    }

    /**
     * Icon level 0 marks the paused state, and level 1 marks playing.
     */
    fun pausePlay() { // 仅在播放时暂停
        if (!player.isPlaying()) return

        viewHolder.setImageLevel(R.id.play_video, 0)

        player.pause()
        trackPlayProgress(false)  // 停止跟踪播放进度
    }

    /**
     * A null or empty cover leaves the current image untouched.
     */
    fun setCover(cover: String?) {
        if (!cover.isNullOrEmpty()) {
            // 加载视频封面图
            viewHolder.loadImageDefault(context, R.id.video_cover, cover!!)
        }
    }

    fun setOutputMute(outputMute: Boolean) {
        player.setMute(outputMute)  // 打开或关闭声音

        // 更新声音开关按钮状态
        viewHolder.setImageLevel(R.id.video_voice, if (player.isMuted()) 0 else 1)
    }

    fun startPlay(vid: String?, format: String? = "shd", loopback: Boolean = true, fullscreen: Boolean = true) {
        if (!vid.isNullOrEmpty()) {
            player.play(vid, format, loopback, fullscreen)
        } else {
            viewHolder.setGone(R.id.video_cover, true) // 显示封面
        }
    }

    fun stopPlay() {
        player.stop()
        trackPlayProgress(false)  // 停止跟踪播放进度
    }

    private fun continuePlay(delay: Long) {
        // Does nothing unless the player is paused.
        if (!player.isPaused()) return

        viewHolder.setImageLevel(R.id.play_video, 1)

        player.resume()
        trackPlayProgress(true, delay)
    }
}
