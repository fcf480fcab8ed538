/*
 * Plays one video from a VideoManagerBean and lets the user seek, pause, change volume, publish,
 * share and download it. The bean and its page index come from the arguments that newInstance
 * packs. setupContentView reads them and builds the player. connectMVP then asks
 * VideoLandDetailViewModel for a playable URL, and onVideoUrlResult hands that URL to the player.
 * Playback starts in onVideoPrepared only when the parent fragment is showing this page. Two Rx
 * subscriptions share the player. One updates the progress every second; the other hides the
 * controls three seconds after each interaction. Pause and resume keep track of whether playback
 * should continue.
 */
package com.tencent.mirora.home.video.manager.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.tencent.media.video.player.VideoPlayer
import com.tencent.media.video.player.VideoPlayerListener
import app.videomanager.report.HighlightReporter
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.mirora.R
import com.tencent.mirora.home.video.common.VideoEmptyView
import com.tencent.mirora.home.video.manager.VideoPublishManager
import com.tencent.mirora.model.bean.VideoManagerBean
import com.tencent.ui.button.GUThemeButton
import d.g.d.u0.b0.widget.VideoHelper
import d.g.d.u0.b0.widget.VolumeMonitor
import gamer.common.util.LoggingSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import ui.page.base.BasePageActivity
import ui.page.base.BasePageFragment2
import java.util.concurrent.TimeUnit

class UfoVideoManagerLandFragment : BasePageFragment2() {
    lateinit var viewModel: VideoLandDetailViewModel
    private var videoBean: VideoManagerBean? = null
    private var videoUrl: String? = null
    private var resumed = false
    /**
     * Set in onFragmentPause to whether the video was playing then, so that onFragmentResume
     * restarts only a video the lifecycle stopped, not one the user had paused.
     */
    private var pausedByLifecycle = false
    private var positionSubscription: Subscription? = null
    private var hideSubscription: Subscription? = null
    /**
     * Replaced by initPlayer with a context-bound, initialised player, so this default instance is
     * only used if setupContentView never reaches initPlayer.
     */
    var player: VideoPlayer = VideoPlayer()
    private var volumePopup: PopupWindow? = null
    /**
     * Set when playback reaches the end and cleared by the next startPlayback.
     */
    private var completed = false
    /**
     * This page's index, compared with the parent's currentPosition before playback starts
     * automatically.
     */
    var position = 0
    lateinit var seekBar: SeekBar
    lateinit var seekBarLayout: ConstraintLayout

    /**
     * Drives the main progress bar. While the user drags it, the position ticker and auto-hide
     * timer are stopped so they cannot move the bar or hide the controls mid-drag.
     */
    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Calling setProgress from updateProgress also lands here, so the elapsed-time text is
            // first computed from the percentage. For example, 50 with a 120000 ms duration gives
            // 50*120000/100000 = 60 seconds.
            this@UfoVideoManagerLandFragment.seekBar.progress = progress
            // progress is a percentage, the duration is in milliseconds
            VH()
                    .setText(R.id.time_has_gone, TimeUtil.formatDurationMS((progress * player.getDuration() / 100000).toInt()))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                cancelAutoHide()
                cancelPositionUpdates()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                // Turns the percentage back into milliseconds: 25% of 120000 ms seeks to 30000.
                player.seekTo(((seekBar.progress.toFloat() / 100) * player.getDuration()).toInt())
                // Position updates resume only if the video is still playing, so a paused video
                // keeps the bar where the user dropped it.
                if (player.isPlaying()) {
                    startPositionUpdates()
                }
                scheduleAutoHide()
            }
        }
    }

    lateinit var mVolumeChangeObserver: VolumeMonitor

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_vmanager_land_detail
    }

    override fun setupContentView() {
        arguments?.let {
            // The keys "video" and "position" must match those written in newInstance. A missing
            // or wrongly typed bean closes the activity below.
            videoBean = it.getSerializable("video") as? VideoManagerBean
            position = it.getInt("position", 0)
        }
        if (videoBean == null) {
            activity?.finish()
            return
        }
        mVolumeChangeObserver = VolumeMonitor(context)
        initPlayer()
        initViews()
        bindListeners()
        player.attachToContainer(VH().getView<FrameLayout>(R.id.video_home_layout))
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = ViewModelProvider(this)[VideoLandDetailViewModel::class.java]
        viewModel.videoUrlLiveData.observe(this, this::onVideoUrlResult)
        // Uses the videoBean filled in by setupContentView, so the URL request carries the bean
        // only after that method has run.
        viewModel.fetchVideoUrl(videoBean, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is stopped before it is released.
        player.stop()
        player.release()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // navigationBarColor exists only from API 21, hence the version check. Pause sets it to
        // white and resume sets it back to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.WHITE
        }
        mVolumeChangeObserver.unregister()
        cancelPositionUpdates()
        pausedByLifecycle = player.isPlaying()
        player.pause()
        resumed = false
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.BLACK
        }
        mVolumeChangeObserver.register()
        // Both conditions are needed: playback restarts only if the lifecycle paused it and the
        // player is still paused, not completed or stopped in another way.
        if (pausedByLifecycle && player.isPaused()) {
            startPositionUpdates()
            player.start()
        }
        pausedByLifecycle = false
        resumed = true
    }

    private fun onVideoUrlResult(result: VideoUrlManager.VideBaseUrlResultBean?) {
        // Only the first entry of video_infos is used. A null result, an empty list or an empty
        // URL all count as failure.
        val url = result?.video_infos?.getOrNull(0)?.video_url
        if (url.isNullOrEmpty()) {
            GULog.i(TAG, "视频解析失败: videoId=" + videoBean?.videoID + "  url=" + videoBean?.url)
            LibraryHelper.showToast("视频解析失败")
        } else {
            videoUrl = url
            player.setVideoUrl(url, "hd", true, false)
        }
        // A userStatus of 0 is reported as 1 through the view model whether or not the URL could
        // be resolved.
        if (videoBean?.userStatus == 0) {
            viewModel.setVideoState(videoBean?.id ?: 0, 1)
        }
    }

    private fun initPlayer() {
        player = VideoPlayer(context).apply {
            initialize()
            setLooping(false)
            setMuted(false)

            setPlayerListener(object : VideoPlayerListener() {
                override fun onCompletion() {
                    super.onCompletion()
                    // At the end of the video the controls are shown and the play icon is reset.
                    // The completed flag is then set for startPlayback.
                    pausePlayback()
                    completed = true
                }

                override fun onVideoPrepared() {
                    super.onVideoPrepared()
                    // If the parent is not an UfoVideoManagerBaseFragment, the comparison below
                    // sees null and the video never starts by itself.
                    val parent = parentFragment as? UfoVideoManagerBaseFragment
                    // only the page currently shown by the parent starts playing
                    if (parent?.currentPosition == position) {
                        startPlayback()
                        scheduleAutoHide()
                    }
                }
            })
        }
    }

    private fun initViews() {
        seekBar = VH().getView(R.id.video_seekbar)
        seekBarLayout = VH().getView(R.id.videodetail_seekbar_layout)
        setDetailVisible(STATE_SHOWN)
        onSetupComplete()
        videoBean?.title?.let {
            // Titles longer than 16 characters are cut to their first 16.
            VH().setText(R.id.videotab_game_info_tv, if (it.length > 16) it.subSequence(0, 16) else it)
        }

        videoBean?.let {
            if (!it.tag.isNullOrEmpty()) {
                val tagView = LayoutInflater.from(activity).inflate(
                    R.layout.app_vmanager_detail_tag_item, null, false
                )
                val tagLayout = VH().getView<LinearLayout>(R.id.tag_layout)
                tagView.findViewById<TextView>(R.id.tag_name)
                    .text = it.tag
                tagLayout.addView(tagView)
            }
            // The "current/total" label is set only when there is more than one page.
            if (it.totalPosition > 1) {
                VH().setText(
                    R.id.vmanager_position_tv,
                    "${it.currentPosition}/${it.totalPosition}"
                )
            }
            VH().setGone(
                R.id.vmanage_publish_btn,
                it.userStatus == 0 || it.userStatus == 1
            )
            // For userStatus 2 the share button's end margin is set to 0. The publish callback
            // below repeats this after a successful publish.
            if (it.userStatus == 2) {
                val vmanageShareBtn: GUThemeButton = VH().getView(R.id.vmanage_share_btn)
                val layoutParams = vmanageShareBtn.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = 0
            }

        }
    }

    private fun onSetupComplete() {}
    private fun bindListeners() {
        VH()
                .setOnClickListener(R.id.videbar_empty_view) {
                    // This toggles the controls.
                    setDetailVisible(if (VH().getView<View>(R.id.video_detail_layout).visibility == View.VISIBLE) STATE_HIDDEN else STATE_SHOWN)
                    // Restarts the three-second hide timer after each tap. The timer is not
                    // started if the video is paused.
                    scheduleAutoHide()
                }
        VH()
                .setOnLongClickListener(R.id.videbar_empty_view) {
                    true
                }
        // While the video is playing, the callback's flag sets double speed and the quick-play
        // indicator together. A false flag restores normal speed.
        VH().getView<VideoEmptyView>(R.id.videbar_empty_view).clickFunc = { visible ->
            if (player.isPlaying()) {
                VH().setVisible(R.id.videobar_quick_layout, visible)
                player.getMediaPlayer().setPlaySpeedRatio(if (visible) 2.0f else 1f)
            }
        }
        VH().setOnClickListener(R.id.videoland_play_iv) {
            if (player.isPlaying()) {
                pausePlayback()
                HighlightReporter.reportVideoPlay("4")
            } else {
                startPlayback()
                scheduleAutoHide()
                HighlightReporter.reportVideoPlay("3")
            }
        }
        VH().setOnClickListener(R.id.videoland_sound_iv) {
            val view = VH().getView<View>(R.id.videoland_sound_iv)
            showVolumePopup(view)
            scheduleAutoHide()
            HighlightReporter.reportVideoPlay("5")
        }
        // Volume changes made outside the app update the popup's bar, but only while the popup is
        // showing.
        mVolumeChangeObserver.setListener { progress: Int ->
            if (volumePopup?.isShowing == true) {
                val seekBar = volumePopup?.contentView?.findViewById<SeekBar>(R.id.video_seekbar)
                seekBar?.progress = progress
            }
        }
        VH().setOnClickListener(R.id.toolbar_navigation_icon) {
            HighlightReporter.reportVideoPlay("1")
            this@UfoVideoManagerLandFragment.activity?.finish()
        }

        VH().setOnClickListener(R.id.vmanage_publish_btn) {
            if (videoBean != null) {
                VideoPublishManager(activity as BasePageActivity).showPublishDialog(
                    videoBean!!
                ) {
                    // Runs only when the dialog reports success. The bean's status becomes 2 and
                    // the button layout is redone as in initViews.
                    if (it && videoBean != null) {
                        videoBean?.userStatus = 2
                        VH().setGone(
                            R.id.vmanage_publish_btn,
                            videoBean?.userStatus == 0 || videoBean?.userStatus == 1
                        )
                        if (videoBean?.userStatus == 2) {
                            val vmanageShareBtn: GUThemeButton =
                                VH().getView(R.id.vmanage_share_btn)
                            val layoutParams =
                                vmanageShareBtn.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.marginEnd = 0
                        }
                    }
                }
                HighlightReporter.reportVideoPlay("8")
            }
        }
        VH().setOnClickListener(R.id.vmanage_share_btn) {
            if (videoBean != null) {
                VideoPublishManager(activity as BasePageActivity).showShareDialog(
                    videoBean!!,
                    0,
                    1
                )
            }
            HighlightReporter.reportVideoPlay("7")
        }
        VH().setOnClickListener(R.id.videoland_download_iv) {
            if (videoBean != null) {
                // The download needs videoUrl, which is set only after onVideoUrlResult has
                // succeeded, so before that the tap does nothing.
                videoUrl?.let { url ->
                    VideoPublishManager(activity as BasePageActivity).requestStoragePermission(
                        url
                    )
                }
                HighlightReporter.reportVideoPlay("6")
            }
        }
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    // hides the controls after three seconds while the video is playing
    private fun scheduleAutoHide() {
        // Any earlier timer is cancelled first, so only the latest interaction counts.
        hideSubscription?.unsubscribe()
        if (!player.isPlaying()) {
            return
        }
        // After the delay the volume popup is closed as well as the controls. The subscription is
        // also passed to addSubscription.
        hideSubscription = VideoHelper.scheduleDelayed(3000) {
            volumePopup?.dismiss()
            setDetailVisible(STATE_HIDDEN)
        }.also { s -> addSubscription(s) }
    }

    private fun cancelAutoHide() {
        hideSubscription?.unsubscribe()
        hideSubscription = null
    }

    fun setDetailVisible(state: Int) {
        // State values other than STATE_SHOWN and STATE_HIDDEN are ignored.
        if (state == STATE_SHOWN) {
            VH().setVisible(R.id.video_detail_layout, true)
            VH().setVisible(R.id.videodetail_seekbar_layout, true)
        } else if (state == STATE_HIDDEN) {
            VH().setGone(R.id.video_detail_layout, false)
            VH().setGone(R.id.videodetail_seekbar_layout, false)
        }
    }

    private fun showVolumePopup(view: View) {
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(
            R.layout.app_video_layout_sound_popwindow, null, false
        )
        // Each tap creates a new focusable popup. The volume seek bar inside it is separate from
        // the fragment's progress bar, although both use the id video_seekbar.
        volumePopup = PopupWindow(
            contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        val videoVolumeSeekBar = contentView.findViewById<SeekBar>(R.id.video_seekbar)
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The bar's range is the music stream's own steps, so its progress is a raw volume index,
        // not a percentage.
        videoVolumeSeekBar.max = maxVolume
        videoVolumeSeekBar.progress = currentVolume
        videoVolumeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // The volume is applied only when the drag ends, through onStopTrackingTouch, not
            // while dragging.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                cancelAutoHide()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setSystemVolume(seekBar?.progress ?: 0)
                scheduleAutoHide()
                VH().setImageResource(
                    R.id.videoland_sound_iv, if ((seekBar?.progress ?: 0) == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound
                )
            }
        })
        // The sound icon shows the muted image when the current volume is 0.
        VH().setImageResource(
            R.id.videoland_sound_iv, if (videoVolumeSeekBar.progress == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound
        )
        volumePopup?.let { it ->
            it.isTouchable = true
            it.setBackgroundDrawable(ColorDrawable(0))
            // The offsets move the popup 2 dp left and 130 dp up from its default position below
            // the anchor.
            it.showAsDropDown(
                view,
                -DisplayUtil.DP2PX(2f),
                -DisplayUtil.DP2PX(130f)
            )
        }
    }

    fun setSystemVolume(volume: Int) {
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // A flag of 0 changes the music volume without showing the system volume UI.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    fun pausePlayback() {
        setDetailVisible(STATE_SHOWN)
        cancelPositionUpdates()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_play)
        player.pause()
    }

    /**
     * Position updates start before the player does. Both branches start the player; a completed
     * video only additionally clears the flag.
     */
    fun startPlayback() {
        startPositionUpdates()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_stop)
        if (completed) {
            player.start()
            completed = false
        } else {
            player.start()
        }
    }

    fun startPositionUpdates() {
        positionSubscription?.unsubscribe()
        // The first tick comes after one second. The position is read on the interval's scheduler
        // and applied on the main thread. This subscription is stopped only through
        // cancelPositionUpdates.
        positionSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .map { player.getCurrentPosition() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : LoggingSubscriber<Long>() {
                override fun onNext(aLong: Long?) {
                    updateProgress(aLong ?: 0)
                }
            })
    }

    fun cancelPositionUpdates() {
        positionSubscription?.unsubscribe()
        positionSubscription = null
    }

    fun updateProgress(position: Long) {
        // Both values are truncated to whole seconds before the ratio is taken. For example, 45500
        // ms of 120000 gives 45/120, so the bar is set to 37. The text then shows 45 s, which
        // replaces the 44 s the seek bar listener wrote.
        val total = player.getDuration() / 1000
        val hasGone = position / 1000
        seekBar.progress = ((hasGone.toFloat() / total) * 100).toInt()
        VH()
            .setText(R.id.time_has_gone, TimeUtil.formatDurationMS(hasGone.toInt()))
            .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(total.toInt()))
    }

    companion object {
        private val TAG = UfoVideoManagerLandFragment::class.java.simpleName

        /**
         * Packs the bean and page index under the keys that setupContentView reads back.
         */
        fun newInstance(beans: VideoManagerBean, position: Int): UfoVideoManagerLandFragment {
            return UfoVideoManagerLandFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("video", beans)
                    putInt("position", position)
                }
            }
        }

        /**
         * These getters expose the private state constants to callers outside this class.
         */
        val stateShown: Int
            get() = STATE_SHOWN

        val stateHidden: Int
            get() = STATE_HIDDEN

        private val STATE_SHOWN = 1
        private val STATE_HIDDEN = 2
    }
}
