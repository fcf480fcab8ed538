/*
 * Plays one game video inside a parent UfoVideoBaseFragment that tracks which position is current,
 * with the game's info and action buttons below it, and reports play events. setupContentView
 * builds a GUVideoPlayer, fills the views and wires listeners, then loads the vid after 500 ms.
 * The player's prepared callback seeks to any saved position and starts only when this page is the
 * parent's current one and is visible. Otherwise onFragmentResume starts it later. Tapping the
 * overlay switches between the paused controller state and the playing detail state.
 * hasPlaySuccess, isPlayFinish and isFragmentVisible are shared by the lifecycle hooks and player
 * callbacks to choose between start, replay or wait.
 */
package com.tencent.gamereva.home.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

import com.tencent.gamematrix.gubase.player.GUVideoCallBackListener
import com.tencent.gamematrix.gubase.player.GUVideoNetVideoInfo
import com.tencent.gamematrix.gubase.player.GUVideoPlayer
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamereva.R
import com.tencent.gamereva.UfoHelper
import com.tencent.gamereva.gamespeak.GameSpeakReporter
import com.tencent.mirora.model.bean.VideoBaseGameBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.gamereva.router.Router

import rx.Subscription

class UfoVideoDetailFragment : UfoVideoCommonFragment(), VideoDetailPageContract.View {

    /**
     * Set true at the end of onFragmentResume and false in onFragmentPause; onVideoPrepared checks
     * it so a page that is prepared but not on screen does not start.
     */
    var isFragmentVisible: Boolean = false
    /**
     * Set once onVideoPrepared fires and never reset here; until then startPlay only switches the
     * views and does not start the player.
     */
    var hasPlaySuccess = false

    // 判断是否为触摸屏幕播放
    var fromTouchPlay = false

    // 判断是否播放视频完成
    var isPlayFinish = false
    /**
     * Shown in the paused controller state while seekBarBg is shown while playing; both are always
     * given the same progress.
     */
    lateinit var seekBar: SeekBar
    lateinit var seekBarBg: SeekBar
    var isSeekBarDrag = false
    /**
     * Pending three-second hide of the action bar; it is unsubscribed and cleared in
     * onFragmentPause so it cannot fire on a page that is off screen.
     */
    var tabbarSubscriptions: Subscription? = null
    var isTimeHideBar = false
    /**
     * Makes the five-second play report fire at most once per fragment instance.
     */
    private var isReportTime = false

    companion object {
        /**
         * Packs the bean, the page position and a resume position in milliseconds into the
         * arguments bundle under fixed keys.
         */
        fun newInstance(bean: VideoBaseGameBean, position: Int, lastPlayPosition: Int): UfoVideoDetailFragment {
            val videoDetailFragment = UfoVideoDetailFragment()
            val b = Bundle()
            b.putSerializable("videoBean", bean)
            b.putInt("position", position)
            b.putInt("lastPlayPosition", lastPlayPosition)
            videoDetailFragment.arguments = b
            return videoDetailFragment
        }

        val STATE_VIDEO_CONTROLLER = 1
        val STATE_VIDEO_DETAIL = 2
        val PAGE_SOURCE = "33"
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_video_detail
    }

    override fun setupContentView() {
        super.setupContentView()
        initPlayer()
        initViewData()
        bindListener()
        val videoViewFrame = VH().getView<FrameLayout>(R.id.video_home_layout)
        mGuPlayer.setParentView(videoViewFrame)
        // autoPlay is off, so this only loads the vid; whether it starts is decided in
        // onVideoPrepared.
        videoViewFrame.postDelayed({ replay() }, 500);
    }

    private fun initPlayer() {
        mGuPlayer = GUVideoPlayer(context).apply {
            init()
            autoPlay = false
            setDefaultMute(false)
            setVideCallBackListener(object : GUVideoCallBackListener() {
                override fun onVideoPrepared() {
                    super.onVideoPrepared()
                    hasPlaySuccess = true
                    val parent = parentFragment
                    // The page starts only if it is the parent's current page and visible. If not,
                    // it stays prepared, and onFragmentResume later calls startPlay because
                    // hasPlaySuccess is now true.
                    if (parent is UfoVideoBaseFragment && parent.currentPosition == currentVideoPos && isFragmentVisible) {
                        // A non-zero saved position is applied once and then cleared, so a later
                        // prepare after replay starts from the beginning.
                        if (lastPlayPosition != 0) {
                            mGuPlayer.seekToAccuratePos(lastPlayPosition)
                            changeVideoTime(lastPlayPosition.toLong())
                            // 只seek一次
                            lastPlayPosition = 0
                        }
                        startPlay()
                        // Runs after start, so showActionBar sees the player playing and schedules
                        // the bar to hide after three seconds.
                        showActionBar(false)
                    }
                }

                override fun onCompletion() {
                    super.onCompletion()
                    // Lets onFragmentResume choose replay over start if the user comes back to
                    // this page after it finished.
                    isPlayFinish = true
                    this@UfoVideoDetailFragment.stopPlay(false)
                    // 自动播放下一个视频
                    val parent = parentFragment
                    if (parent is UfoVideoBaseFragment) {
                        parent.playNextVideo()
                    }
                }

                override fun onVideoPrepareStopping() {
                    super.onVideoPrepareStopping()
                    // Uses the same action "7" with play action "0" that stopPlay sends for a
                    // pause not caused by touch.
                    this@UfoVideoDetailFragment.reportPlayVideo(mGuPlayer, "7", "0")
                }

                override fun onNetVideoInfo(videoInfo: GUVideoNetVideoInfo?) {
                    super.onNetVideoInfo(videoInfo)
                    videoInfo?.let {
                        it.videoInfo?.apply {
                            //展示横版屏幕
                            if (width > height)
                                VH().setVisible(R.id.videotab_land_iv, true)
                        }
                    }
                }
            })
        }
    }

    fun initViewData() {
        seekBar = VH().getView<SeekBar>(R.id.video_seekbar);
        seekBarBg = VH().getView<SeekBar>(R.id.video_seekbar_bg);

        // The game info block and play button depend on whether a VideoGameBean exists; the page
        // then opens in the playing layout.
        VH()
                .setText(R.id.videotab_game_info_tv, videoBaseBean.article?.simpleArticleTitle)
                .setGone(R.id.videotab_divide_layout, false)
                .setGone(R.id.videotab_game_info_layout, videoBean != null)
                .setGone(R.id.videotab_play_btn, videoBean != null)
        changeVideoState(STATE_VIDEO_DETAIL)

        videoBean?.apply {
            VH().setText(R.id.videotab_game_name_tv, szGameName.getDisplayStr(11))
                    .displayImage(R.id.videotab_game_icon_iv, szGameIcon, 2)
                    .setImageResource(R.id.videotab_attention_iv, if (iFocused == 1) R.drawable.icon_videotab_attention_sel else R.drawable.icon_videotab_attention_normal)
            bindGameDetailBtn(this)
        }
    }

    fun bindListener() {
        // The play icon is visible only in the controller (paused) state, so this branch resumes.
        // It reloads the vid when the player is not pausing.
        VH().setOnClickListener(R.id.videbar_empty_view) {
            isTimeHideBar = true
            if (VH().isVisible(R.id.video_home_play)) {
                seekBar.visibility = View.INVISIBLE
                seekBarBg.visibility = View.VISIBLE
                // Makes startPlay report play action "1" for a touch start; startPlay resets it
                // afterwards.
                fromTouchPlay = true
                if (mGuPlayer.isPausing) {
                    startPlay()
                } else {
                    replay()
                }
                changeVideoState(STATE_VIDEO_DETAIL)
                changeActionBar(false)
            } else {
                seekBar.visibility = View.VISIBLE
                seekBarBg.visibility = View.INVISIBLE
                stopPlay(true)
                changeActionBar(true)
                reportPlayVideo(mGuPlayer,"25","1")
            }
        }

        // Returning true consumes the long press, so Android does not also fire the click listener
        // and toggle playback.
        VH().setOnLongClickListener(R.id.videbar_empty_view) {
            return@setOnLongClickListener true
        }

        // While selected, the quick layout is shown and playback runs at 2x; deselecting restores
        // 1x. The report is sent only when entering 2x.
        VH().getView<VideoEmptyView>(R.id.videbar_empty_view)
                .setClickFunc { isSelected: Boolean ->
                    VH().setVisible(R.id.videobar_quick_layout, isSelected)
                    if (isSelected) {
                        this.reportPlayVideo(mGuPlayer,"24","1")
                    }
                    mGuPlayer.mediaPlayer.setPlaySpeedRatio(if (isSelected) 2.0f else 1.0f)
                }

        VH().setOnClickListener(R.id.videotab_attention_iv) {
            videoBean?.let {
                // The presenter's answer comes back through setGameFocused.
                mMvpDelegate.queryPresenter().focusOrUnFocusGame(it)
            }
        }
        VH().setOnClickListener(R.id.videotab_game_info_layout) {
            // Falls back to game id 0 when there is no VideoGameBean.
            val url = UfoHelper.route().urlOfGameDetailPage(videoBean?.iGameID ?: 0)
            Router.build(url)
                    .requestCode(Router.getRequestCode(url))
                    .pageSource("19")
                    .go(context)
        }
        VH().setOnClickListener(R.id.videotab_land_iv) {
            this.reportPlayVideo(mGuPlayer,"26","1")
            // The landscape activity continues from the current position; its result is handled by
            // startForResult.
            var bundle = Intent(context, UfoVideoTabLandActivity::class.java)
            bundle.putExtra("lastPlayPosition", mGuPlayer.currentPosition.toInt())
            bundle.putExtra("game", videoBaseBean)
            startForResult.launch(bundle)
        }
        VH().setOnClickListener(R.id.videotab_game_info_tv) {
            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfHaoKanPage(videoBaseBean.article?.simpleArticleID.toString(), "tx.ufo.gamer.GameLastFragment_Article_Click", "1"), "", false)).go(context)

        }
        VH().setOnClickListener(R.id.videotab_play_btn) {
            videoBean?.apply {
                // The button's label picks the action: the two appointment labels book the game,
                // and any other label launches it. A view that is not a Button, or has no text,
                // does nothing.
                when ((it as? Button)?.text?.toString()?.trim() ?: return@setOnClickListener) {
                    "预约", "已预约" -> {
                        this@UfoVideoDetailFragment.reportPlayVideo(mGuPlayer,"20","1")
                        mMvpDelegate.queryPresenter().appointGame(this)
                    }
                    else -> {
                        this@UfoVideoDetailFragment.reportPlayVideo(mGuPlayer,"19","1")
                        launchZennoRio(this)
                    }
                }
            }
        }
        //拖动进度条
        seekBarBg.setOnSeekBarChangeListener(seekBarListener)
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * Progress is a percentage of the duration. For example, with progress 50 and a duration of
     * 120000 ms, the label shows 50*120000/100000 = 60 seconds, and releasing seeks to
     * 50/100*120000 = 60000 ms.
     */
    var seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            seekBarBg.progress = progress
            this@UfoVideoDetailFragment.seekBar.progress = progress
            VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS((progress * mGuPlayer.duration / 100000).toInt()))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isSeekBarDrag = true
            // While dragging, the top bar is forced visible, the detail layout is hidden and
            // progress recording stops. It is restarted on release only if playing.
            this@UfoVideoDetailFragment.seekBar?.apply {
                visibility = View.VISIBLE
                VH().setGone(R.id.videotab_divide_layout, true)
                VH().setGone(R.id.video_detail_layout, false)
                stopRecordVideoProgress()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isSeekBarDrag = false
            seekBar?.apply {
                VH().setGone(R.id.videotab_divide_layout, false)
                mGuPlayer.seekToAccuratePos(progress.toFloat().div(100).times(mGuPlayer.duration).toInt())
                // The play icon is hidden only while playing. In that case the top bar is hidden
                // again and recording resumes, while a paused page keeps its controller bar.
                if (!VH().isVisible(R.id.video_home_play)) {
                    this@UfoVideoDetailFragment.seekBar.visibility = View.INVISIBLE
                    startRecordVideoProgress()
                }
                VH().setGone(R.id.video_detail_layout, true)
            }
        }
    }

    
    override fun onFragmentResume() {
        super.onFragmentResume()
        // Without hasPlaySuccess nothing is done here; onVideoPrepared will start the video once
        // this page is current and visible. A finished video is replayed from the start instead of
        // resumed.
        if (hasPlaySuccess && this@UfoVideoDetailFragment.isPageVisible() && !isPlayFinish) {
            startPlay()
        } else if (hasPlaySuccess && isPlayFinish && this@UfoVideoDetailFragment.isPageVisible()) {
            isPlayFinish = false

            //播放完成后重播
            replay()
        }
        isFragmentVisible = true
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        stopRecordVideoProgress()
        mGuPlayer.pause()
        isFragmentVisible = false
        // Cancels a pending action-bar hide so it cannot change the parent's bar after leaving the
        // page.
        tabbarSubscriptions?.unsubscribe()
        tabbarSubscriptions = null
    }

    fun startPlay() {
        changeVideoState(STATE_VIDEO_DETAIL)
        // Before the first prepare, only the views switch; the recording, the report and the start
        // happen here only once the player has prepared.
        if (hasPlaySuccess) {
            startRecordVideoProgress()
            reportPlayVideo(mGuPlayer, "6", if (fromTouchPlay) "1" else "0")
            fromTouchPlay = false
            mGuPlayer.start()
        }
    }

    fun stopPlay(fromTouch: Boolean) {
        // Shows the play icon, which the overlay tap checks to decide whether the next tap resumes
        // or pauses.
        changeVideoState(STATE_VIDEO_CONTROLLER)
        stopRecordVideoProgress()
        mGuPlayer.pause()
        reportPlayVideo(mGuPlayer, "7", if (fromTouch) "1" else "0")
    }

    fun changeVideoState(state: Int) {
        if (state == STATE_VIDEO_CONTROLLER) {
            VH().setVisible(R.id.video_home_play, true)
            VH().setVisible(R.id.video_seekbar, true)
            VH().setVisible(R.id.video_seekbar_bg, false)
        } else if (state == STATE_VIDEO_DETAIL) {
            VH().setGone(R.id.video_detail_layout, true)
            VH().setVisible(R.id.video_home_play, false)
            VH().setVisible(R.id.video_seekbar, false)
            VH().setVisible(R.id.video_seekbar_bg, true)
        }
    }


    override fun changeVideoTime(currentPosition: Long) {
        //视频开播五秒统计
        videoBaseBean?.article?.simpleArticleID?.apply {
            // Reports once when playback first reaches 5000 ms, and only if the article has an id.
            if (currentPosition >= 5000 && !isReportTime) {
                isReportTime = true;
                presenter?.reportTime(this)
            }
        }

        val duration = mGuPlayer.duration
        val durationSec = duration / 1000 //视频总时长(秒)
        val currentSec = currentPosition / 1000 //当前播放时长(秒)
        // Works in whole seconds, for example 62500 of 125000 ms gives 62*100/125 = 49. A zero
        // duration gives 0 and avoids dividing by zero.
        val progress = if (durationSec == 0L) {
            0
        } else {
            (currentSec * 100 / durationSec).toInt()
        }
        seekBar.progress = progress
        seekBarBg.progress = progress
        VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(currentSec.toInt()))
                .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(durationSec.toInt()))
    }

    /**
     * Presenter callback after a follow change: updates the icon and lets the parent sync this
     * bean at this position.
     */
    override fun setGameFocused(game: VideoGameBean) {
        VH().setImageResource(R.id.videotab_attention_iv, if (game.iFocused == 1) R.drawable.icon_videotab_attention_sel else R.drawable.icon_videotab_attention_normal)
        val parent = parentFragment
        if (parent is UfoVideoBaseFragment) {
            parent.notifyGameStateChange(videoBean, currentVideoPos)
        }
    }

    /**
     * Presenter callback after an appointment: rebuilds the game button and notifies the parent
     * like setGameFocused.
     */
    override fun showAppointmentItem() {
        bindGameDetailBtn(videoBean)
        val parent = parentFragment
        if (parent is UfoVideoBaseFragment) {
            parent.notifyGameStateChange(videoBean, currentVideoPos)
        }
    }

    fun changeActionBar(isVisible: Boolean) {
        parentFragment?.apply {
            if (this is UfoVideoBaseFragment)
                changeActionBarState(isVisible)
        }
    }

    //触摸屏幕显示或者隐藏actionbar跟底部,当播放的时候，三秒后自动消失
    fun showActionBar(isShow: Boolean) {
        // Showing is immediate. Hiding is only scheduled when playing, and after 3000 ms it hides
        // only if the player is still playing.
        if (isShow) {
            changeActionBar(true)
        } else if (mGuPlayer.isPlaying) {
            tabbarSubscriptions = VideoUtils.delay(3000) {
                isTimeHideBar = true
                if (mGuPlayer.isPlaying)
                    changeActionBar(false)
            }
            addSubscription(tabbarSubscriptions!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is stopped and released with the view; it is not rebuilt until
        // setupContentView runs again.
        mGuPlayer.stop()
        mGuPlayer.release()
    }

    private fun replay() {
        mGuPlayer.playVid(videoBaseBean.vid, "hd", false, false)
    }

    private fun reportPlayVideo(player: GUVideoPlayer?, userAction: String = "", playAction: String? = null) {
        // Sends nothing when the player is null or the vid is empty. The length is videoDuration
        // times 1000, or empty when the duration is not positive.
        if (player == null) {
            return
        }
        val vid = videoBaseBean.vid
        val videoLength = if (player.videoDuration > 0) (player.videoDuration * 1000).toString() else ""
        if (TextUtils.isEmpty(vid)) {
            return
        }
        GameSpeakReporter.build(videoBaseBean?.article?.simpleArticleID ?: "", userAction, getSubCh(), videoBaseBean?.article?.iSourceType?.toString()
                ?: "")
                .videoLength(videoLength)
                .timeLong(player.playedTime.toString())
                .videoId(vid)
                .playAction(playAction)
                .gameId(videoBaseBean?.game?.iGameID?.toString() ?: "")
                .docId(videoBaseBean?.article?.docId ?: "")
                .docBiz(videoBaseBean?.article?.docBiz ?: "")
                .consume("1")
                .report()
    }

    //根据是否选中游戏返回上报子渠道
    private fun getSubCh(): String {
        // The sub-channel is "7" when the parent has no selected game id (0) or is not a
        // UfoVideoBaseFragment, and "8" otherwise.
        return if ((parentFragment as? UfoVideoBaseFragment)?.selGameId ?: 0 == 0L) "7" else "8"
    }

    //处理 关注Or取消关注
    fun checkStateChange(bean: VideoGameBean) {
        // Skips when there is no VideoGameBean or the attention view is not found.
        if (videoBean == null || VH().getView<View>(R.id.videotab_attention_iv) == null)
            return
        // Copies the follow and subscribe flags from the given bean, then redraws the icon and the
        // game button from the updated bean.
        videoBean?.apply {
            iFocused = bean.iFocused
            iSubscribed = bean.iSubscribed
        }?.let {
            VH().setImageResource(R.id.videotab_attention_iv, if (it.iFocused == 1) R.drawable.icon_videotab_attention_sel else R.drawable.icon_videotab_attention_normal)
            //绑定游戏按钮
            bindGameDetailBtn(it)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.apply {
                var lastPlayPosition = getIntExtra("lastPlayPosition", 0)
                // A position of 0 or less, including a missing extra, leaves the playback position
                // unchanged.
                if (lastPlayPosition > 0) {
                    mGuPlayer.seekToAccuratePos(lastPlayPosition)
                }
            }
            result.data?.apply {
                getIntExtra("iSubscribed", -1).apply {
                    // The default of -1 means the activity sent no subscription state. Any value
                    // of 0 or more is copied, the parent is told, and the button is rebuilt.
                    if (this >= 0) {
                        videoBean?.iSubscribed =this
                        (parentFragment as? UfoVideoBaseFragment)?.notifyGameStateChange(videoBean, currentVideoPos)
                        bindGameDetailBtn(videoBean)
                    }
                }
            }
        }
    }
}
