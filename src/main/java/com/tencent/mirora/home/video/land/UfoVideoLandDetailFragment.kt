/*
 * Plays one article's video full screen in landscape, with a tap-toggled bottom panel (details,
 * shades, progress bar, game info) that hides itself after three seconds of playback.
 * setupContentView builds the VolumeMonitor, the player, the views and the listeners in that
 * order, then attaches the player to video_home_layout. connectMVP sets startPending and calls
 * resumePlayback, so the first resume loads the source through playVideo. When the player is
 * prepared, onVideoPrepared resumes again to start playback. startPending and pausedByLifecycle
 * carry play state across completion and fragment pause and resume. hideSubscription holds the one
 * pending auto-hide.
 */
package com.tencent.mirora.home.video.land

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
import app.core.AppNavigation
import d.g.d.u0.b0.widget.VideoDetailBaseFragment
import d.g.d.u0.b0.widget.VideoHelper
import d.g.d.u0.b0.widget.VolumeMonitor
import video.player.NetVideoInfo
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.video.UfoVideoBaseFragment
import com.tencent.mirora.home.video.common.VideoEmptyView
import com.tencent.mirora.home.video.manager.detail.UfoVideoManagerLandFragment
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import rx.Subscription

/**
 * Description:视频播放页
 */
internal class UfoVideoLandDetailFragment : VideoDetailBaseFragment() {


    /**
     * The panel's progress bar; its progress is a percentage (0 to 100) of the duration, not a
     * time.
     */
    lateinit var seekBar: SeekBar

    /**
     * Pending auto-hide task; startHideTimer cancels it before scheduling a new one, so only one
     * is ever live.
     */
    var hideSubscription: Subscription? = null
    /**
     * Also set again by onCompletion, so the next resume reloads the source instead of calling
     * startPlayback.
     */
    private var startPending = false //页面进入后，尚未开始播放
    /**
     * Records whether onFragmentPause stopped a playing video, so onFragmentResume restarts only
     * that case.
     */
    private var pausedByLifecycle = false


    /**
     * Holds the latest volume popup; showSoundPopup replaces it on every press, and the auto-hide
     * dismisses it.
     */
    private var soundPopupWindow: PopupWindow? = null

    lateinit var progressLayout: ConstraintLayout

    //声音变化监听
    lateinit var mVolumeChangeObserver: VolumeMonitor


    /**
     * Loads the video here because nothing else starts it: the player is built with autoStart off.
     */
    override fun connectMVP() {
        super.connectMVP()
        viewModel.actionEvent.observe(this) {
            onStateChanged(it)
        }
        startPending = true //准备播放
        resumePlayback()
    }

    /**
     * Maps the percentage progress back to player time while the user drags, and seeks only when
     * the drag ends.
     */
    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            this@UfoVideoLandDetailFragment.seekBar.progress = progress
            // The duration is in milliseconds and formatDurationMS takes seconds, e.g. progress 50
            // with duration 200000 gives 50*200000/100000 = 100 s.
            val time = (progress * presenter.getDuration() / 100000).toInt()
            VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(time))
        }

        // Cancels the auto-hide and the position timer so neither moves the bar or hides the panel
        // mid-drag.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                clearHideSubscription()
                stopTimer()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                // Converts back to milliseconds for seekTo, e.g. 50 / 100 * 200000 = 100000.
                val newTime = it.progress.toFloat() / 100 * presenter.getDuration()
                presenter.seekTo(newTime.toInt())
                // The position timer restarts only if playback is running; a paused video keeps
                // its bar still.
                if (presenter.isPlaying()) {
                    startTimer()
                }
                startHideTimer()
            }
        }

    }

    /**
     * Receives time in milliseconds and works in whole seconds, e.g. time 90000 and duration
     * 120000 give 90 of 120 s and progress 75.
     */
    override fun onPositionUpdate(time: Long) {
        val duration = presenter.getDuration() / 1000
        val timeGone = time / 1000
        seekBar.progress = (timeGone.toFloat() / duration * 100).toInt()

        VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(timeGone.toInt()))
            .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(duration.toInt()))

        // The duration > 0 check stops the three-quarter test passing while the duration is still
        // 0; in the example 90 >= 120*3/4 sets isAutoPlayed once.
        if (!isAutoPlayed && duration > 0 && timeGone >= duration * 3 / 4) {
            isAutoPlayed = true
            updateGameInfoVisibility()
        }
    }

    /**
     * 初始化监听事件
     */

    private fun bindListeners() {
        // Toggles the panel from the current visibility of video_detail_layout, then restarts the
        // three-second hide.
        VH().setOnClickListener(R.id.videbar_empty_view) {
            if (VH().getView<View>(R.id.video_detail_layout).visibility == View.VISIBLE) {
                showLayout(UfoVideoManagerLandFragment.stateHidden)
            } else {
                showLayout(UfoVideoManagerLandFragment.stateShown)
            }
            startHideTimer()
        }
        // Returning true consumes the long press, so releasing it does not also fire the toggle
        // click above.
        VH().setOnLongClickListener(R.id.videbar_empty_view) { true }
        //播放中切换倍速提示及2倍速播放
        VH().getView<VideoEmptyView>(R.id.videbar_empty_view).clickFunc = { quick: Boolean ->
            if (presenter.isPlaying()) {
                VH().setVisible(R.id.videobar_quick_layout, quick)
                // Speed changes only while playing: 2x when VideoEmptyView reports quick, back to
                // 1x otherwise.
                presenter.getMediaPlayer().setPlaySpeedRatio(if (quick) 2.0f else 1.0f)
            }
        }
        // Pausing goes through showPausedState, which also shows the panel; resuming re-arms the
        // auto-hide.
        VH().setOnClickListener(R.id.videoland_play_iv) {
            if (presenter.isPlaying()) {
                showPausedState()
            } else {
                resumePlayback()
                startHideTimer()
            }
        }
        VH().setOnClickListener(R.id.videoland_exit_iv) {
            exitWithResult()
        }
        // Does nothing without a game or when the view is not a Button with text.
        VH().setOnClickListener(R.id.videotab_play_btn) { v ->
            if (game != null) {
                val tvLeftTxt = (v as? Button)?.text?.toString()?.trim() ?: return@setOnClickListener
                // Either of the two appointment labels toggles the appointment through the view
                // model instead of launching the game.
                if ("预约".equals(tvLeftTxt) || "已预约".equals(tvLeftTxt)) {
                    viewModel.toggleAppoint(game!!)
                } else {
                    //关联新游
                    if (article?.sourceType == 7) {
                        val wzUrl: String? = article?.parseExtInfo()?.wz_url
                        if (wzUrl?.isNotEmpty() == true) {
                            Router.build(AppNavigation.getUrlApi().openWebPage(wzUrl, "", false)).go(context)
                        }
                        return@setOnClickListener
                    }
                    startZennoRio(game)
                }
            }
        }
        VH().setOnClickListener(R.id.toolbar_navigation_icon) {
            exitWithResult()
        }
        VH().setOnClickListener(R.id.videoland_sound_iv) {
            val v: View = VH().getView(R.id.videoland_sound_iv)
            showSoundPopup(v) //声音按钮
            startHideTimer()
        }

        // Keeps the open popup's bar in step with volume changes made elsewhere, such as the
        // hardware keys.
        mVolumeChangeObserver.setListener { volume ->
            if (soundPopupWindow?.isShowing == true) {
                val seekBar = soundPopupWindow?.contentView?.findViewById<SeekBar>(R.id.video_seekbar)
                seekBar?.progress = volume
            }
        }

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
    }

    /**
     * 底部面板显示and隐藏
     */
    private fun showLayout(show: Int) {
        // Any value other than LAYOUT_SHOW or LAYOUT_HIDE changes nothing, so the constants the
        // tap handler passes from UfoVideoManagerLandFragment must match these two.
        if (show == LAYOUT_SHOW) {
            VH().setVisible(R.id.video_detail_layout, true)
                .setVisible(R.id.video_shade_view1, true)
                .setVisible(R.id.video_shade_view2, true)
                .setVisible(R.id.videodetail_seekbar_layout, true)
            // The game info is set from isAutoPlayed only once three quarters have played; before
            // that, showing the panel leaves it as it was.
            if (isAutoPlayed) {
                VH().setGone(R.id.video_game_info, true)
            }
        } else if (show == LAYOUT_HIDE) {
            VH().setVisible(R.id.video_detail_layout, false)
                .setVisible(R.id.video_shade_view1, false)
                .setVisible(R.id.video_shade_view2, false)
                .setVisible(R.id.videodetail_seekbar_layout, false)
                .setGone(R.id.video_game_info, false)
        }
    }

    /**
     * Applies the isAutoPlayed flag only while the panel is visible; with the panel hidden it sets
     * the game info the same way the hide branch of showLayout does.
     */
    private fun updateGameInfoVisibility() {
        if (VH().getView<View>(R.id.video_detail_layout).visibility == View.VISIBLE) {
            VH().setGone(R.id.video_game_info, isAutoPlayed)
        } else {
            VH().setGone(R.id.video_game_info, false)
        }
    }

    /**
     * Returns the current position (ms, as an Int) and the game's iSubscribed, or -1 without a
     * game, to the launching activity, then finishes it.
     */
    fun exitWithResult() {
        val intent = Intent(context, UfoVideoTabLandActivity::class.java).apply {
            putExtra("lastPlayPosition", presenter.getCurrentPosition().toInt())
            putExtra("iSubscribed", game?.iSubscribed ?: -1)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun initViews() {

        seekBar = VH().getView(R.id.video_seekbar)
        progressLayout = VH().getView(R.id.videodetail_seekbar_layout)
        //底部面板
        VH().setText(R.id.videotab_game_info_tv, baseBean.baseArticle?.simpleArticleTitle)
        // The game name is shortened with ellipsize to 11.
        game?.let { game ->
            VH().setText(R.id.videotab_game_name_tv, ellipsize(game.szGameName, 11))
                .loadImageFromView(R.id.videotab_game_icon_iv, game.szGameIcon, 2)
        }

        showLayout(LAYOUT_SHOW)

        bindPlayButton(game)

        //微游戏信息显隐
        updateGameInfoVisibility()

    }


    /**
     * autoStart is off, so a load only prepares the video; playback starts from onVideoPrepared
     * via resumePlayback.
     */
    private fun initPlayer() {
        presenter = VideoPlayer(context).apply {
            createPlayer()
            setMute(false)
            setAutoStart(false)
            setListener(object : VideoPlayerListener() {
                // Shows the paused panel and icon at the end of playback, and arms startPending so
                // pressing play reloads from the start.
                override fun onCompletion() {
                    super.onCompletion()
                    showPausedState() //显示暂停状态
                    startPending = true
                }

                override fun onNetVideoInfo(netVideoInfo: NetVideoInfo?) {
                    super.onNetVideoInfo(netVideoInfo)
                    GULog.i("videolog", "videoDuration=${netVideoInfo?.getDuration()}")
                }

                override fun onVideoPrepared() {
                    super.onVideoPrepared()
                    // Seeks to the saved position and pushes it to onPositionUpdate at once, so
                    // the bar and time labels show it before the first timer tick.
                    if (lastPlayPosition != 0) {
                        presenter.seekTo(lastPlayPosition)
                        onPositionUpdate(lastPlayPosition.toLong())
                        // The saved position is cleared after the first seek so a later replay or
                        // another video started in this fragment begins from zero.
                        lastPlayPosition = 0 //为不影响微游戏、指定视频播放，恢复播放位置缓存清零。
                    }
                    // startPending is false by now, so this reaches presenter.startPlayback rather
                    // than loading again.
                    resumePlayback()
                    startHideTimer()
                }
            })
        }
    }

    /**
     * Only event 103 is handled: it rebinds the play button and, when the parent is a
     * UfoVideoBaseFragment, reports the updated game and article to it.
     */
    private fun onStateChanged(event: Int?) {
        when (event) {
            103 -> {
                bindPlayButton(game)
                (parentFragment as? UfoVideoBaseFragment)?.updateArticleStatus(game, position, baseBean)
            }
        }
    }

    private fun showSoundPopup(btnSound: View) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.app_video_layout_sound_popwindow, null, false)

        // A new focusable popup is inflated on each press; it reads the music stream volume fresh
        // each time.
        soundPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val seekBar = view.findViewById<SeekBar>(R.id.video_seekbar)
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The bar uses the stream's own scale, so progress is a raw volume step, not a percentage.
        seekBar.max = max
        seekBar.progress = streamVolume
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                clearHideSubscription()
            }

            // The volume is written once, on release, and a 0 result switches the button to the
            // muted icon.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                //调节系统音量
                setSystemVolume(seekBar?.progress ?: 0)
                startHideTimer()
                VH().setImageResource(R.id.videoland_sound_iv, if (seekBar?.progress ?: 0 == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

        })

        VH().setImageResource(R.id.videoland_sound_iv, if (seekBar.progress == 0) R.mipmap.app_videoland_icon_nosound else R.mipmap.app_videoland_icon_sound)

        soundPopupWindow?.isTouchable = true
        soundPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Negative offsets place the popup 2 dp left of the sound button and 130 dp up from its
        // bottom edge.
        soundPopupWindow?.showAsDropDown(btnSound, -DisplayUtil.DP2PX(2f), -DisplayUtil.DP2PX(130F))
    }

    /**
     * A non-empty vid wins; without one, sourceType 5 takes playUrlWithType and any other type
     * opens videoUrl directly, all at "hd".
     */
    private fun playVideo() {
        if (baseBean.vid.isNullOrEmpty().not()) {
            presenter.loadVid(baseBean.vid, "hd", true, false)
        } else {
            if (baseBean.baseArticle?.sourceType == 5) {
                presenter.playUrlWithType(baseBean.videoUrl, "hd", true, 0, 1)
            } else {
                presenter.openUrl(baseBean.videoUrl, "hd", true, false)
            }
        }

    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_video_land_detail
    }

    /**
     * The order matters: bindListeners reads mVolumeChangeObserver and seekBar, which are lateinit
     * and set above, and attachTo needs the presenter from initPlayer.
     */
    override fun setupContentView() {
        super.setupContentView()

        mVolumeChangeObserver = VolumeMonitor(context)

        initPlayer()

        initViews()

        bindListeners()
        val videoHomeLayout = VH().getView<FrameLayout>(R.id.video_home_layout)
        presenter.attachTo(videoHomeLayout)
    }

    /**
     * Flag 0 changes the music stream without showing the system volume UI.
     */
    fun setSystemVolume(volume: Int) {
        (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * Only schedules while playing, so a paused video keeps its panel; after 3000 ms it dismisses
     * the volume popup and hides the panel.
     */
    private fun startHideTimer() {
        hideSubscription?.unsubscribe()
        if (!presenter.isPlaying()) return
        hideSubscription = VideoHelper.scheduleDelayed(3000L) {
            soundPopupWindow?.dismiss()
            showLayout(UfoVideoLandDetailFragment.getHideLayoutState())
        }
        hideSubscription?.let { addSubscription(it) }
    }

    /**
     * Sets the stop icon before starting, so the button always shows the action it will take next.
     */
    private fun resumePlayback() {
        startTimer()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_stop)
        if (startPending) {
            playVideo()
            startPending = false
        } else {
            presenter.startPlayback()
        }
    }

    /**
     * Nulls the field as well as cancelling it, so startHideTimer finds nothing left to cancel.
     */
    private fun clearHideSubscription() {
        hideSubscription?.unsubscribe()
        hideSubscription = null
    }

    /**
     * Stops and then releases the player, so it is not used after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.stopPlayback()
        presenter.release()
    }

    /**
     * Shows the panel first and halts the position timer so the bar stays at the pause point.
     */
    private fun showPausedState() {
        showLayout(LAYOUT_SHOW)
        stopTimer()
        VH().setImageResource(R.id.videoland_play_iv, R.mipmap.app_videoland_icon_play)
        presenter.pausePlayback()
    }

    /**
     * Restores a white navigation bar for the screens behind and stops volume callbacks while
     * hidden.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.WHITE
        }
        mVolumeChangeObserver.unregister()
        stopTimer()
        pausedByLifecycle = presenter.isPlaying()
        presenter.pausePlayback()
    }

    /**
     * A black navigation bar matches the full-screen video, and volume callbacks restart with the
     * page.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.BLACK
        }
        mVolumeChangeObserver.register()
        // Only a player that onFragmentPause paused is resumed, not one the user paused; one still
        // waiting for its first load is left to the pending start path.
        if (pausedByLifecycle && presenter.isPaused()) {
            startTimer()
            presenter.startPlayback()
        }
        pausedByLifecycle = false
    }
    companion object {
        const val STREAM_TYPE = "33"

        //面板隐藏状态
        fun getHideLayoutState() = LAYOUT_HIDE

        /**
         * Passes the article and the start position in milliseconds; onVideoPrepared seeks to it
         * and clears it.
         */
        fun newInstance(bean: VideoBaseArticleBean, lastPlayPosition: Int): UfoVideoLandDetailFragment {
            val fragment = UfoVideoLandDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("videoBean", bean)
            bundle.putInt("lastPlayPosition", lastPlayPosition)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Panel states read by showLayout; getHideLayoutState exposes LAYOUT_HIDE to the auto-hide
         * task.
         */
        private const val LAYOUT_SHOW = 1
        private const val LAYOUT_HIDE = 2
    }
}
