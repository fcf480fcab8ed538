/*
 * Plays one video in a fragment with overlay controls, a percent-based progress bar, a volume
 * popup and a button that either books or launches the linked game. setupContentView builds the
 * player, binds views and listeners, then loads the vid after 500 ms. The player's prepared
 * callback seeks to any saved position, starts playback and arms a 3-second timer that hides the
 * controls. Taps, drags and pause show the controls again. The replay and pausedByLifecycle flags
 * carry state from player completion and fragment pause into later startPlay and onFragmentResume
 * calls. Exiting returns the current position and subscription value to the caller as an activity
 * result.
 */
package com.tencent.mirora.home.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamematrix.gubase.player.GUVideoCallBackListener
import com.tencent.gamematrix.gubase.player.GUVideoPlayer
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoBaseGameBean
import com.tencent.mirora.model.bean.VideoGameBean

import rx.Subscription

class UfoVideoLandDetailFragment : UfoVideoCommonFragment(), VideoDetailPageContract.View {
    override fun showAppointmentItem() {
        bindGameDetailBtn(videoBean)
    }

    override fun setGameFocused(game: VideoGameBean?) {
    }

    //------------------------------------------------------[ State ]----------------------------------------------------------
    private var mHideLayoutSubscription: Subscription? = null

    lateinit var seekBar: SeekBar
    lateinit var seekBarLayout: ConstraintLayout
    /**
     * Set when playback completes, so the next startPlay reloads the vid instead of resuming.
     */
    private var replay: Boolean = false
    /**
     * True only if the video was playing when onFragmentPause ran, so resume never starts a video
     * the user had paused.
     */
    private var pausedByLifecycle: Boolean = false
    private var soundPopupWindow: PopupWindow? = null
    lateinit var mVolumeChangeObserver: VolumeChangeObserver

    /**
     * The order matters: the observer must exist before bindListener gives it a listener, and
     * initViewData must assign seekBar before bindListener attaches seekBarListener to it.
     */
    override fun setupContentView() {
        super.setupContentView()
        mVolumeChangeObserver = VolumeChangeObserver(context)
        initPlayer()
        initViewData()
        bindListener()
        // init playerView
        val videoLayout = VH().getView(R.id.video_home_layout) as FrameLayout
        mGuPlayer.setParentView(videoLayout)
        videoLayout.postDelayed({
            mGuPlayer.playVid(videoBaseBean.vid, "hd", false, false)
        }, 500)
    }

    /**
     * Auto-play is off, so playback starts only from onVideoPrepared calling startPlay, after any
     * saved position has been applied.
     */
    private fun initPlayer() {
        mGuPlayer = GUVideoPlayer(context)
                                .apply {
                                    init()
                                    setAutoPlay(false)
                                    setDefaultMute(false)
                                    setVideCallBackListener(object : GUVideoCallBackListener() {
                                        override fun onVideoPrepared() {
                                            super.onVideoPrepared()
                                            // Resetting lastPlayPosition to 0 means a later
                                            // prepare, such as a replay, starts from the beginning
                                            // rather than seeking back again.
                                            if (lastPlayPosition != 0) {
                                                mGuPlayer.seekToAccuratePos(lastPlayPosition)
                                                changeVideoTime(lastPlayPosition.toLong())
                                                lastPlayPosition = 0
                                            }
                                            startPlay()
                                            startHideLayoutListener()
                                        }

                                        override fun onCompletion() {
                                            super.onCompletion()
                                            // stopPlay also shows the controls, and because the
                                            // player is no longer playing the hide timer will not
                                            // re-arm.
                                            stopPlay()
                                            replay = true
                                        }

                                    })
                                }
    }

    fun initViewData() {
        seekBar = VH().getView(R.id.video_seekbar) as SeekBar
        seekBarLayout = VH().getView(R.id.videodetail_seekbar_layout) as ConstraintLayout
        VH().setText(R.id.videotab_game_info_tv, videoBaseBean.article?.simpleArticleTitle)
        changeVideoState(STATE_VIDEO_SHOW)
        bindGameDetailBtn(videoBean)
    }

    fun bindListener() {
        VH().setOnClickListener(R.id.videbar_empty_view) {
            changeVideoState(STATE_VIDEO_SHOW)
            startHideLayoutListener()
        }
        // Returning true consumes the long press, so releasing it does not also fire the click
        // listener that shows the controls.
        VH().setOnLongClickListener(R.id.videbar_empty_view) {
            true
        }
        // while held, show the quick indicator and play at double speed
        (VH().getView(R.id.videbar_empty_view) as VideoEmptyView).setClickFunc {
            if (mGuPlayer.isPlaying) {
                VH().setVisible(R.id.videobar_quick_layout, it)
                mGuPlayer.mediaPlayer.setPlaySpeedRatio(if (it) 2f else 1f)
            }
        }
        VH().setOnClickListener(R.id.videoland_play_iv) {
            if (mGuPlayer.isPlaying) {
                stopPlay()
            } else {
                startPlay()
                startHideLayoutListener()
            }
        }
        VH().setOnClickListener(R.id.videoland_exit_iv) {
            finishVideo()
        }
        // Without a video game bean the button is hidden here; otherwise bindGameDetailBtn
        // decides whether it is shown. The click handler checks the bean again.
        if (videoBean == null) VH().setGone(R.id.videotab_play_btn, false)
        // The button label decides the action: for either appointment label the presenter's
        // appointGame runs; any other non-null label launches the game.
        VH().setOnClickListener(R.id.videotab_play_btn) {
            if (videoBean != null) {
                val str = (it as? Button)?.text?.toString()?.trim()

                if (str != null) {
                    if (str == "预约" || str == "已预约") {
                        (mMvpDelegate.queryPresenter<VideoDetailPageContract.Presenter>()).appointGame(videoBean)
                    } else {
                        launchZennoRio(videoBean)
                    }
                }
            }
        }
        VH().setOnClickListener(R.id.toolbar_navigation_icon) {
            finishVideo()
        }
        VH().setOnClickListener(R.id.videoland_sound_iv) {
            val soundView = VH().getView(R.id.videoland_sound_iv)
            initPopWindow(soundView)
            startHideLayoutListener()
        }
        // Keeps the popup's seek bar in step with hardware volume changes, but only while the
        // popup is open.
        mVolumeChangeObserver.setVolumeChangeListener(object : VolumeChangeObserver.VolumeChangeListener {
            override fun onVolumeChanged(volume: Int) {
                if (soundPopupWindow?.isShowing == true) {
                    soundPopupWindow?.contentView?.findViewById<SeekBar>(R.id.video_seekbar)?.progress = volume
                }
            }
        })
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * Cancelling the previous subscription first leaves only one timer pending, so every
     * interaction restarts the full 3000 ms. While paused no timer is armed and the controls stay
     * visible.
     */
    private fun startHideLayoutListener() {
        mHideLayoutSubscription?.unsubscribe()
        if (!mGuPlayer.isPlaying) return
        mHideLayoutSubscription = VideoUtils.delay(3000) {
            soundPopupWindow?.dismiss()
            changeVideoState(STATE_VIDEO_HIDE)
        }.also {
            addSubscription(it)
        }
    }

    private fun stopHideLayoutListener() {
        mHideLayoutSubscription?.unsubscribe()
        mHideLayoutSubscription = null
    }

    override fun onFragmentResume() {
        super.onFragmentResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.BLACK
        }

        mVolumeChangeObserver.registerReceiver()
        // isPausing is checked as well, so a player that was stopped or completed in the meantime
        // is not restarted.
        if (pausedByLifecycle && mGuPlayer.isPausing) {
            startRecordVideoProgress()
            mGuPlayer.start()
        }
        // Cleared whether or not playback resumed, so a stale flag cannot restart the video on a
        // later resume.
        pausedByLifecycle = false
    }

    override fun onFragmentPause() {
        super.onFragmentPause()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.WHITE
        }

        mVolumeChangeObserver.unregisterReceiver()
        stopRecordVideoProgress()
        pausedByLifecycle = mGuPlayer.isPlaying
        mGuPlayer.pause()
    }

    fun startPlay() {
        startRecordVideoProgress()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_stop)
        // After completion start() is not used; the vid is loaded again, and onVideoPrepared then
        // calls startPlay a second time with replay already false.
        if (replay) {
            mGuPlayer.playVid(videoBaseBean.vid, "hd", false, false)
            replay = false
        } else {
            mGuPlayer.start()
        }
    }

    fun stopPlay() {
        changeVideoState(STATE_VIDEO_SHOW)
        stopRecordVideoProgress()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_play)
        mGuPlayer.pause()
    }

    /**
     * Values other than the two state constants are ignored.
     */
    fun changeVideoState(state: Int) {
        if (state == STATE_VIDEO_SHOW) {
            VH().setVisible(R.id.video_detail_layout, true)
            VH().setVisible(R.id.videodetail_seekbar_layout, true)
        } else if (state == STATE_VIDEO_HIDE) {
            VH().setGone(R.id.video_detail_layout, false)
            VH().setGone(R.id.videodetail_seekbar_layout, false)
        }
    }

    /**
     * The progress bar is in percent of duration. For example, duration 200000 ms at position
     * 50000 ms gives 50 / 200 = 0.25, so progress is 25 and the labels show 50 s and 200 s.
     * Integer division drops milliseconds before the ratio is taken.
     */
    override fun changeVideoTime(currentPosition: Long) {
        var totalTime = mGuPlayer.duration / 1000
        var goneTime = currentPosition / 1000
        val f = goneTime.toFloat() / totalTime.toFloat()
        seekBar.progress = (f * 100).toInt()
        VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(goneTime.toInt()))
           .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(totalTime.toInt()))
    }

    /**
     * A new popup is built on each tap and replaces soundPopupWindow. The seek bar range is the
     * music stream's own 0..max volume, and the volume is applied only when the drag ends.
     */
    private fun initPopWindow(v: View) {
        val view = LayoutInflater.from(context).inflate(R.layout.app_video_layout_sound_popwindow, null, false)
        // The fourth argument makes the popup focusable, and with a background drawable set,
        // touches outside it can dismiss it.
        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            soundPopupWindow = this
            val mandioSeekBar = view.findViewById<SeekBar>(R.id.video_seekbar)
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            mandioSeekBar.max = maxVolume
            mandioSeekBar.progress = currentVolume
            mandioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    stopHideLayoutListener()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    setVolumn(seekBar?.progress ?: 0)
                    startHideLayoutListener()
                    VH().setImageResource(R.id.videoland_sound_iv, if ((seekBar?.progress ?: 0) == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound)
                }

            })
            VH().setImageResource(R.id.videoland_sound_iv, if (mandioSeekBar.progress == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound)
            isTouchable = true
            setBackgroundDrawable(ColorDrawable(0))
            // Offsets the popup 2 dp left and 130 dp up from its default spot below the sound
            // icon.
            showAsDropDown(v, -DisplayUtil.DP2PX(2f), -DisplayUtil.DP2PX(130f))
        }
    }

    fun hideSoundPopWindow() {
        soundPopupWindow?.dismiss()
    }

    /**
     * Flag 0 changes the music stream volume without showing the system volume UI. The safe cast
     * makes this a no-op when the service is unavailable.
     */
    fun setVolumn(volumn: Int) {
        (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volumn, 0)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_video_land_detail
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mGuPlayer.stop()
        mGuPlayer.release()
    }

    /**
     * Sends -1 for iSubscribed when there is no video game bean.
     */
    fun finishVideo() {
        val intent = Intent(context, UfoVideoTabLandActivity::class.java)
        intent.putExtra("lastPlayPosition", mGuPlayer.currentPosition.toInt())
        intent.putExtra("iSubscribed", videoBean?.iSubscribed ?: -1)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }


    var seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            this@UfoVideoLandDetailFragment.seekBar.progress = progress
            // Converts percent to seconds in one step. Progress 25 with duration 200000 ms gives
            // 25 * 200000 / 100000 = 50 s, where the divisor is 100 for the percent times 1000 for
            // milliseconds.
            VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(((progress * mGuPlayer.duration) / 100000).toInt()))
        }

        // Stopping the hide timer and progress recording keeps the controls up and stops periodic
        // updates from moving the thumb during the drag.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                stopHideLayoutListener()
                stopRecordVideoProgress()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                // Percent back to milliseconds: progress 25 with duration 200000 ms seeks to 50000
                // ms.
                mGuPlayer.seekToAccuratePos((it.progress / 100f * mGuPlayer.duration).toInt())
                // Progress recording restarts only while playing; when paused it stays off until
                // startPlay.
                if (mGuPlayer.isPlaying) startRecordVideoProgress()
                startHideLayoutListener()
            }
        }
    }

    companion object {
        val STATE_VIDEO_SHOW = 1 //视频显示
        /**
         * Shifting 1 left by one bit gives 2, so the two states stay distinct.
         */
        val STATE_VIDEO_HIDE = STATE_VIDEO_SHOW shl 1 //视频隐藏
        val PAGE_SOURCE = "33"

        /**
         * Packs the bean as a Serializable under "videoBean" together with the start position, for
         * the fragment to read from its arguments.
         */
        fun newInstance(bean: VideoBaseGameBean, lastPlayPosition: Int): UfoVideoLandDetailFragment {
            return UfoVideoLandDetailFragment().apply {
                                         this@apply.arguments = Bundle().apply {
                                             putSerializable("videoBean", bean)
                                             putInt("lastPlayPosition", lastPlayPosition)
                                         }
                                     }
        }
    }

}
