/*
 * Shows one video article inside a paged video feed. It builds a VideoPlayer, attaches it to the
 * player container, and drives playback, the two seek bars, the like, follow, comment and share
 * controls, and a game button from the bean the base fragment holds. setupContentView creates the
 * player before the views and listeners are wired. connectMVP subscribes to view-model LiveData
 * whose follow, like and subscription changes call refreshActionState or bindPlayButton, and these
 * changes are pushed back to the parent UfoVideoBaseFragment through updateArticleStatus. Player
 * callbacks set the flags that onFragmentResume, resumePlayback and onPositionUpdate read, and
 * most user actions also send an analytics event through reportPlay with a numeric event id.
 */
package com.tencent.mirora.home.video.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.login.model.LaunchParams
import app.login.model.ShareManager2
import gamer.common.util.EventTracker
import app.core.AppConfig
import app.core.AppNavigation
import app.core.joinWithPublishTime
import app.analytics.ArticleEventBuilder
import app.login.BlurTransformation
import comment.detail.CommentListFragment
import d.g.d.u0.b0.widget.VideoDetailBaseFragment
import d.g.d.u0.b0.widget.VideoHelper
import d.g.d.u0.b0.widget.VideoNewsFragment
import app.videomanager.listener.VideoActionListener
import app.videomanager.listener.VideoArticleLiveData
import video.player.NetVideoInfo
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.video.UfoVideoBaseFragment
import com.tencent.mirora.home.video.common.VideoEmptyView
import com.tencent.mirora.home.video.land.UfoVideoTabLandActivity
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.gamermm.auth.share.ShareDialog
import com.tencent.ui.button.GUThemeButton
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Serves as the click listener for every bound view and as the VideoActionListener handed to the
 * news dialog, which calls back into onAction.
 */
class UfoVideoDetailFragment : VideoDetailBaseFragment(), VideoActionListener, View.OnClickListener {
    private lateinit var seekBar: SeekBar
    private lateinit var seekBarBg: SeekBar
    /**
     * Set to true while the user drags either seek bar, from onStartTrackingTouch until
     * onStopTrackingTouch.
     */
    private var isSeeking = false
    private var handler = Handler()
    /**
     * Set once playEvent has started loading this page's video, so a later resumePlayback(true)
     * resumes the player instead of loading the video again.
     */
    private var isStartPending = false
    /**
     * Mirrors onFragmentResume and onFragmentPause; onVideoPrepared starts playback only while
     * this is true.
     */
    private var isPageResumed = false
    private var isActionBarShown = false
    /**
     * Guards the read report: once it is set, by onError or by the first full second played,
     * onPositionUpdate does not send queryArticle and reportRead again.
     */
    private var hasPlayError = false
    /**
     * Set in onVideoPrepared; until then resumePlayback only switches the layout and does not
     * start the timer or the player.
     */
    private var isPlayerReady = false
    /**
     * Set when the video finishes; onFragmentResume then reloads from the start instead of
     * resuming, and clears it.
     */
    private var isPlayCompleted = false
    /**
     * Set when the user taps to play from the idle layout; the next resumePlayback reports action
     * "1" instead of "0" and then clears it.
     */
    private var isPausedByUser = false

    /**
     * Pending delayed hide of the parent's back icon scheduled by showActionBar; onFragmentPause
     * cancels and clears it.
     */
    private var actionBarSubscription: Subscription? = null
    /**
     * Pending single-tap playback toggle from the empty view; each new tap cancels it, so a double
     * tap likes the video without also toggling playback.
     */
    private var attentionSubscription: Subscription? = null



    companion object {
        /**
         * Layout modes passed to updateLayoutForState: idle shows the play icon, playing hides it.
         */
        const val STATE_IDLE = 1
        const val STATE_PLAYING = 2
        /**
         * Packs the bean, page index and resume offset under "videoBean", "position" and
         * "lastPlayPosition"; onVideoPrepared seeks to a non-zero lastPlayPosition once and then
         * zeroes it.
         */
        fun createInstance(data: VideoBaseArticleBean, position: Int, lastPlayPosition: Int): UfoVideoDetailFragment {
            val fragment = UfoVideoDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("videoBean", data)
            bundle.putInt("position", position)
            bundle.putInt("lastPlayPosition", lastPlayPosition)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun provideContentLayoutId(): Int = R.layout.fragment_game_video_detail

    /**
     * setupPlayer must run first, because the listeners bound next and attachTo at the end both
     * use presenter; refreshActionState dereferences baseBean with !!, so the bean must already be
     * set here.
     */
    override fun setupContentView() {
        super.setupContentView()
        setupPlayer()
        setupViews()
        bindListeners()
        refreshActionState()
        val playerContainer = VH().getView<FrameLayout>(R.id.video_home_layout)
        presenter.attachTo(playerContainer)
    }

    /**
     * Reloads the author's user info whenever the login bus posts "FRESH_DATA", so the follow
     * button reflects the newly signed-in account; uid falls back to 0 when there is no article.
     */
    override fun registerLoginLiveData() {
       LoginLiveData.get().observe(viewLifecycleOwner){
           if ("FRESH_DATA" == it){
               viewModel.loadUserInfo(article?.uid ?: 0)
           }
       }
    }

    /**
     * Loads user info, registers the observers, then asks the view model to play; the result of
     * playVideo comes back through playEvent.
     */
    override fun connectMVP() {
        super.connectMVP()
        viewModel.loadUserInfo(article?.uid ?: 0)
        // Copies the follow state into the bean so refreshActionState can show or hide the follow
        // button.
        viewModel.followedState.observe(this, Observer { followState ->
            baseBean?.isFollowed = followState
            refreshActionState()

        })
        // Action codes: 101 marks the author followed, shows a toast and syncs the parent; 102
        // only refreshes the action views; 103 rebinds the game button and syncs the parent. Any
        // other code is ignored.
        viewModel.actionEvent.observe(this, Observer { event ->
            when (event) {
                101 -> {
                    baseBean?.isFollowed = true
                    LibraryHelper.showToast("关注成功")
                    refreshActionState()
                    val parent = parentFragment as? UfoVideoBaseFragment
                    parent?.updateArticleStatus(
                        game,
                        position,
                        baseBean
                    )
                }
                102 -> refreshActionState()
                103 -> {
                    bindPlayButton(game)
                    val parent = parentFragment as? UfoVideoBaseFragment
                    parent?.updateArticleStatus(
                        game,
                        position,
                        baseBean
                    )
                }
                else -> {}
            }
        })
        // The LiveData instance is shared across pages, so updates are applied only when the
        // simpleArticleID matches this article's id; a null or empty id never matches because of
        // the length check.
        VideoArticleLiveData.getInstance().observe(this, Observer {
            if (article?.simpleArticleID?.length ?: 0 > 0 && article?.simpleArticleID == it.baseArticle?.simpleArticleID) {
                baseBean?.hasHeart = it.hasHeart
                baseBean?.cnt?.heartCnt = it.cnt?.heartCnt
                refreshActionState()
            }
        })

        // Only the page the parent is currently showing loads the video. isStartPending then makes
        // later resumePlayback(true) calls resume rather than reload.
        viewModel.playEvent.observe(this, Observer {
            val parent = parentFragment as? UfoVideoBaseFragment
            if (parent?.currentPosition == position) {
                startPlayback()
                isStartPending = true
            }
        })

        // Triggers the playEvent observer registered just above.
        viewModel.playVideo(baseBean)
    }

    /**
     * autoStart is off, so preparing a video never plays it by itself; onVideoPrepared decides,
     * based on page position and resume state.
     */
    private fun setupPlayer() {
        presenter = VideoPlayer(context).apply {
            createPlayer()
            setAutoStart(false)
            setMute(false)
            setListener(object : VideoPlayerListener() {
                // Shows the landscape button only for wider-than-tall videos, e.g. 1920x1080;
                // square or portrait sizes leave it as it was.
                override fun onNetVideoInfo(netVideoInfo: NetVideoInfo?) {
                    super.onNetVideoInfo(netVideoInfo)
                    netVideoInfo?.getNetVideoInfo()?.let { info ->
                        if (info.getWidth() > info.getHeight()) {
                            VH().setVisible(R.id.videotab_land_iv, true)
                        }
                    }
                }

                override fun onVideoPrepared() {
                    super.onVideoPrepared()
                    // Repeats the landscape check on the prepared media player, where a missing
                    // player counts as 0x0 and fails it, and only when an article is present.
                    if ((presenter.getMediaPlayer()?.getVideoWidth() ?: 0) > (presenter.getMediaPlayer()?.getVideoHeight() ?: 0)) {
                        if (article != null) {
                            VH().setVisible(R.id.videotab_land_iv, true)
                        }
                    }
                    isPlayerReady = true
                    val parent = parentFragment as? UfoVideoBaseFragment
                    // Only the current, resumed page plays; other pages stay prepared with
                    // isPlayerReady set so onFragmentResume can start them. The saved offset is
                    // applied once and reset to 0, so preparing again does not jump back, and
                    // showActionBar(false) schedules hiding the back icon.
                    if (parent?.currentPosition == position && isResumedFlag()) {
                        if (lastPlayPosition != 0) {
                            presenter.seekTo(lastPlayPosition)
                            onPositionUpdate(lastPlayPosition.toLong())
                            lastPlayPosition=0
                        }
                        resumePlayback()
                        showActionBar(false)
                    }
                }

                override fun onVideoPrepareStopping() {
                    super.onVideoPrepareStopping()
                    // Reported as event "7" with action "0"; stopPlaybackWithReport uses the same
                    // event id with action "1" or "0" depending on its cut flag.
                    reportPlay(presenter, "7", "0")
                }

                override fun onCompletion() {
                    super.onCompletion()
                    isPlayCompleted = true
                }

                // When an article id exists, marks hasPlayError and sends the query and read
                // reports at once, so onPositionUpdate will not send them again; without an id no
                // flag is set.
                override fun onError() {
                    super.onError()
                    GULog.i("UfoVideoDetailFragment", "play error ${baseBean?.vid}")
                    baseBean?.baseArticle?.simpleArticleID?.let {
                        hasPlayError = true
                        viewModel.queryArticle(it)
                        viewModel.reportRead(it)
                    }
                }
            })
        }
    }

    private fun setupViews() {
        seekBar = VH().getView<SeekBar>(R.id.video_seekbar)
        seekBarBg = VH().getView<SeekBar>(R.id.video_seekbar_bg)
        // The play-count label is built only when readCnt is above 0 and is empty otherwise, e.g.
        // 0 or a missing count.
        val play = baseBean?.cnt?.readCnt ?: 0
        val playCount = if (play > 0) "${play}次播放" else ""
        if (AppConfig.isShowIpLocation()) {
            joinWithPublishTime(playCount, baseBean?.baseArticle?.ip_location)
        }

        // Game info and the play button depend on whether a game is attached, and the avatar comes
        // from the article's user.
        VH().setText(R.id.videotab_game_info_tv, baseBean?.baseArticle?.simpleArticleTitle)
            .setGone(R.id.videotab_divide_layout, false)
            .setGone(R.id.videotab_game_info_layout, game != null)
            .setGone(R.id.videotab_play_btn, game != null)
            .setGone(R.id.video_user_layout, true)
            .setGone(R.id.videotab_user_attention_layout, false)
            .setGone(R.id.videotab_button_layout, article != null)
            .setGone(R.id.videotab_button_layout, baseBean?.baseArticle != null)
            .loadImageFromFragment(
                this,
                R.id.videotab_uicon_iv,
                article?.user?.headerUrl,
            )
        // Background is the video cover blurred with BlurTransformation(10, 5); it is skipped when
        // there is no cover.
        if (baseBean?.baseArticle?.videoCover != null) {
            Glide.with(this).load(baseBean?.baseArticle?.videoCover)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 5)))
                .into(VH().getView<View>(R.id.bg_image) as ImageView)
        }
        // Every page starts in the playing layout, with the play icon hidden and the thin seek bar
        // shown.
        updateLayoutForState(STATE_PLAYING)
        // Game name goes through ellipsize with 18, and the icon is loaded with 14dp converted to
        // pixels; all of this is skipped while no context is attached.
        game?.let {
            if (context != null) {
                VH().setText(R.id.videotab_game_name_tv, ellipsize(it.szGameName, 18))
                    .loadImageFromView(
                        R.id.videotab_game_icon_iv,
                        it.szGameIcon, DisplayUtil.dip2px(context, 14f)
                    )
                bindPlayButton(it)
            }
        }
    }

    /**
     * Last news dialog opened from the more button; bindPlayButton forwards game state to it while
     * it is visible.
     */
    private var newsDialog: VideoNewsFragment? = null

    override fun bindPlayButton(bean: VideoGameBean?) {
        newsDialog?.let {
            if (it.isVisible) {
                it.bindGameState(bean)
            }
        }
        super.bindPlayButton(bean)
    }

    /**
     * The long-click handler returns true so long presses on the empty view are consumed;
     * clickFunc receives a flag that, when true, shows the quick layout, reports event "24" and
     * plays at 2x, and otherwise restores 1x.
     */
    private fun bindListeners() {
        VH().setOnLongClickListener(R.id.videbar_empty_view) {
            true
        }
        val emptyView = VH().getView<VideoEmptyView>(R.id.videbar_empty_view)
        emptyView.clickFunc = {
            VH().setVisible(R.id.videobar_quick_layout, it)
            if (it) reportPlay(presenter, "24", "1")
            presenter.getMediaPlayer().setPlaySpeedRatio(if (it) 2f else 1f)
        }
        VH().setOnClickListener(R.id.videbar_empty_view, this)
            .setOnClickListener(R.id.videotab_game_info_layout, this)
            .setOnClickListener(R.id.videotab_land_iv, this)
            .setOnClickListener(R.id.videotab_game_info_tv, this)
            .setOnClickListener(R.id.videotab_play_btn, this)
            .setOnClickListener(R.id.video_comment_layout, this)
            .setOnClickListener(R.id.video_like_layout, this)
            .setOnClickListener(R.id.videotab_game_info_more_tv, this)
            .setOnClickListener(R.id.video_user_layout, this)
            .setOnClickListener(R.id.videotab_user_attention_layout, this)
            .setOnClickListener(R.id.video_share_layout, this)
            .setOnClickListener(R.id.video_user_layout, this)

        // Both bars share one listener, which keeps their progress identical.
        seekBarBg.setOnSeekBarChangeListener(seekBarListener)
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * Keeps both bars and the elapsed-time label in step; dragging pauses the position timer so
     * updates do not fight the thumb.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            seekBarBg.progress = progress
            this@UfoVideoDetailFragment.seekBar.progress = progress
            val currentTimeMs = (progress * presenter.getDuration() / 100000).toInt()
            VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(currentTimeMs))
        }

        // Shows the thin bar and stops the timer for the length of the drag; the timer restarts in
        // onStopTrackingTouch.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isSeeking = true
            this@UfoVideoDetailFragment.seekBar.visibility = View.VISIBLE
            VH().setGone(R.id.videotab_divide_layout, true)
            VH().setGone(R.id.video_detail_layout, false)
            stopTimer()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isSeeking = false
            seekBar?.let {
                VH().setGone(R.id.videotab_divide_layout, false)
                // Progress is a percentage of getDuration: progress 25 with a duration of 200000
                // seeks to 50000. The timer restarts, and the thin bar hides, only when the play
                // icon is hidden, i.e. in the playing layout.
                presenter.seekTo((it.progress.toFloat() / 100 * presenter.getDuration()).toInt())
                if (!VH().isVisible(R.id.video_home_play)) {
                    this@UfoVideoDetailFragment.seekBar.visibility = View.INVISIBLE
                    startTimer()
                }
                VH().setGone(R.id.video_detail_layout, true)
            }
        }
    }

    /**
     * Receives the landscape activity's result: a positive lastPlayPosition seeks the inline
     * player, and an iSubscribed of 0 or more (-1 means absent) updates the game, syncs the parent
     * and rebinds the button.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
            result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getIntExtra("lastPlayPosition", 0)?.let {
               if (it > 0){
                   presenter.seekTo(it)
               }
            }
            result.data?.getIntExtra("iSubscribed",-1)?.let {
                if (it >= 0){
                    game?.iSubscribed = it
                    val parent = parentFragment as? UfoVideoBaseFragment
                    parent?.updateArticleStatus(
                        game,
                        position,
                        baseBean
                    )
                    bindPlayButton(game)
                }

            }
        }

    }

    /**
     * Read by onVideoPrepared to decide whether a prepared video may start.
     */
    fun isResumedFlag(): Boolean = isPageResumed

    /**
     * A visible play icon means idle: a paused player resumes, otherwise the video is loaded
     * again, and the parent's back icon hides. Otherwise the video pauses with report action "1"
     * and the back icon shows, except for live items, which ignore the pause.
     */
    fun onPlayToggle() {
        isActionBarShown = true
        if (VH().isVisible(R.id.video_home_play)) {
            seekBar.visibility = View.INVISIBLE
            seekBarBg.visibility = View.VISIBLE
            isPausedByUser = true
            if (presenter.isPaused()) resumePlayback()
            else startPlayback()
            updateLayoutForState(STATE_PLAYING)
            setParentActionBarVisible(false)
        } else {
            if (baseBean?.liveInfo != null) {
                return
            }
            seekBar.visibility = View.VISIBLE
            seekBarBg.visibility = View.INVISIBLE
            stopPlaybackWithReport(true)
            setParentActionBarVisible(true)
            reportPlay(presenter, "25", "1")
        }
    }

    /**
     * Source precedence: a non-empty vid is loaded by id, sourceType 5 goes through
     * playUrlWithType, and anything else opens videoUrl; each asks for "hd".
     */
    private fun startPlayback() {
        val vid = baseBean?.vid
        if (!vid.isNullOrEmpty()) {
            presenter.loadVid(vid, "hd", true, false)
        } else if (baseBean?.baseArticle?.sourceType == 5) {
            presenter.playUrlWithType(baseBean?.videoUrl, "hd", true, 0, 1)
        } else {
            presenter.openUrl(baseBean?.videoUrl, "hd", true, false)
        }
    }

    /**
     * Resumes when isReport is false (the default) or a start is pending, otherwise loads through
     * startPlayback. If the player is not ready yet, only the layout changes and onVideoPrepared
     * starts playback later.
     */
    fun resumePlayback(isReport: Boolean = false) {
        if (isStartPending || !isReport) {
            updateLayoutForState(STATE_PLAYING)
            if (isPlayerReady) {
                startTimer()
                reportPlay(presenter, "6", if (isPausedByUser) "1" else "0")
                isPausedByUser = false
                presenter.startPlayback()
            }
        } else startPlayback()
    }

    /**
     * The cut flag becomes the action of event "7": "1" when true, "0" when false.
     */
    fun stopPlaybackWithReport(cut: Boolean = true) {
        updateLayoutForState(STATE_IDLE)
        stopTimer()
        presenter.pausePlayback()
        reportPlay(presenter, "7", if (cut) "1" else "0")
    }

    /**
     * Live items override either state: controls are hidden, the live label opens the streamer's
     * live home by profile uid, and the method returns before the state is applied.
     */
    private fun updateLayoutForState(state: Int) {
        if (baseBean?.liveInfo != null) {
            VH().setGone(R.id.video_detail_layout, false)
                .setVisible(R.id.video_home_play, false)
                .setVisible(R.id.video_seekbar, false)
                .setVisible(R.id.video_seekbar_bg, false)
                .setVisible(R.id.live_info_tv, true)
                .setOnClickListener(R.id.live_info_tv) {
                    Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(baseBean?.liveInfo?.getProfileUid()))
                        .go(context)
                }
            return
        }
        VH().setVisible(R.id.live_info_tv, false)
        when (state) {
            STATE_IDLE -> VH().setVisible(R.id.video_home_play, true)
                .setVisible(R.id.video_seekbar, true)
                .setVisible(R.id.video_seekbar_bg, false)
            STATE_PLAYING -> VH().setGone(R.id.video_detail_layout, true)
                .setVisible(R.id.video_home_play, false)
                .setVisible(R.id.video_seekbar, false)
                .setVisible(R.id.video_seekbar_bg, true)
        }
    }

    /**
     * Follow button shows only while the author is not followed, and the like icon is the normal
     * one only when hasHeart is 0. Zero counts show as blank, e.g. heartCnt 0 shows "" and 12
     * shows "12".
     */
    private fun refreshActionState() {
        VH().setVisible(R.id.videotab_user_attention_layout, !baseBean!!.isFollowed)
            .setImageResource(
                R.id.videotab_like_iv,
                if (baseBean?.hasHeart == 0) R.mipmap.app_videotab_icon_like_normal
                else R.mipmap.app_videotab_icon_like_select
            )
            .setGone(R.id.videotab_game_info_layout, game != null)
        baseBean?.cnt?.let { cnt ->
            VH().setText(R.id.video_like_tv, if (cnt.heartCnt == 0) "" else cnt.heartCnt.toString())
            VH().setText(
                R.id.video_comment_tv,
                if (cnt.commentCnt != 0) cnt.commentCnt.toString() else ""
            )
        }
    }

    /**
     * Returns early when there is no game or no detail view; a new bean without a game sets
     * iSubscribed to 0.
     */
    fun updateGameInfo(newData: VideoBaseArticleBean) {
        if (game == null || VH().getView<View>(R.id.video_detail_layout) == null) return
        game?.iSubscribed = newData.game?.iSubscribed ?: 0
        baseBean?.isFollowed = newData.isFollowed
        bindPlayButton(game)
        refreshActionState()
    }

    /**
     * All share outcomes are accepted with no follow-up.
     */
    private class ShareListener : ShareManager2.ShareCallback {
        override fun shareSuccess(platform: Int) {}
        override fun shareCanceled(platform: Int) {}
        override fun shareFailed(platform: Int, errorInfo: String) {}
    }

    /**
     * Title depends on whether a game is attached. A parsed video with a non-empty videoUrl links
     * through openWzryNiceTime with uid, goodVideoID and the article title, and anything else
     * links to the post detail by article id.
     */
    private fun buildShareInfo(): LaunchParams {
        val title = if (game != null) "这篇关于${game?.szGameName}的内容真有意思，快来看看吧"
        else "我在先锋APP上看到篇有意思的内容，快来看"
        val nickname = baseBean?.baseArticle?.simpleArticleTitle
        val icon = game?.szGameIcon
        val vidInfo = baseBean?.baseArticle?.parseVideoInfo()
        val vUrl = vidInfo?.videoUrl

        val url = if (vidInfo != null && vUrl != null && vUrl.isNotEmpty()) {
            AppNavigation.getUrlApi().openWzryNiceTime(
                baseBean?.baseArticle?.uid.toString(),
                vidInfo!!.goodVideoID.toString(),
                "",
                nickname.toString()
            )
        } else {
            val id = baseBean?.baseArticle?.simpleArticleID
            AppNavigation.getUrlApi().openPostDetail(
                "$id",
                "tx.ufo.gamer.GameLastFragment_Article_Click",
                "1"
            )
        }

        // Fields are filled as: icon into access token, url into channel key, title into id and
        // article title into nickname.
        return LaunchParams.Builder()
            .withAccessToken(icon)
            .withChannelKey(url)
            .withId(title)
            .withNickname(nickname)
            .build()
    }

    /**
     * "7" when the parent has no gameId (0 or no parent), "8" otherwise.
     */
    private fun getPageSource(): String {
        val parent = parentFragment as? UfoVideoBaseFragment
        return if ((parent?.gameId ?: 0L) == 0L) "7" else "8"
    }

    /**
     * Nothing is reported without a vid, so URL-only videos send no play events. Played time is
     * multiplied by 1000, e.g. 12 becomes "12000", and is empty when it is 0.
     */
    private fun reportPlay(player: VideoPlayer?, eventId: String = "", action: String = "1") {
        if (player == null) return
        val vid = baseBean?.vid
        val playTime = if (player.getPlayedTime() > 0) (player.getPlayedTime() * 1000).toString() else ""
        if (!TextUtils.isEmpty(vid)) {
            val articleId = baseBean?.baseArticle?.simpleArticleID ?: ""
            val sourceType = baseBean?.baseArticle?.sourceType?.toString() ?: ""
            val gameId = baseBean?.game?.iGameID?.toString() ?: ""
            ArticleEventBuilder.create(articleId, eventId, getPageSource(), sourceType)
                .setTimeLong(playTime)
                .setVideoLength(player.getNetVideoDuration().toString())
                .setVideoId(vid)
                .setPlayAction(action)
                .setGameId(gameId)
                .setDocId(baseBean?.baseArticle?.docId ?: "")
                .setBizId(baseBean?.baseArticle?.docBiz ?: "")
                .setConsume("1")
                .report()
        }
    }

    /**
     * Requires login first. Articles with sourceType 7 open their wz_url page and skip the game
     * button. Otherwise the button's text picks the action: the two appointment labels toggle the
     * appointment and track frame_booking, any other text reports "19" and launches the game, and
     * no button does nothing.
     */
    override fun onAction() {
        if (!VideoHelper.checkLoginOrGo(context)) return
        if (article != null && article?.sourceType == 7) {
            article?.parseExtInfo()?.wz_url?.let {
                if (it.isNotEmpty()) {
                    Router.build(AppNavigation.getUrlApi().openWebPage(it, "", false)).go(context)
                }
            }
            return
        }
        game?.let { game ->
            val btnView = VH().getView<GUThemeButton>(R.id.videotab_play_btn)
            val text = btnView?.text?.toString()?.trim()
            when (text) {
                null -> {}
                "预约", "已预约" -> {
                    reportPlay(presenter, "20", "1")
                    viewModel.toggleAppoint(game)
                    EventTracker("frame_booking", "1").addParam("action", "9")
                        .addParam("game_id", game.iGameID.toString())
                        .track()
                }
                else -> {
                    reportPlay(presenter, "19", "1")
                    startZennoRio(game)
                }
            }
        }
    }

    override fun onPositionUpdate(positionMs: Long) {
        // the article counts as read once one second has been played
        baseBean?.baseArticle?.let { article ->
            article.simpleArticleID?.let { id ->
                if (positionMs >= 1000L && !hasPlayError) {
                    hasPlayError = true
                    viewModel.queryArticle(id)
                    viewModel.reportRead(id)
                }
            }
        }

        // getDuration() divided by 1000, compared against positionMs / 1000, so both sides share
        // one unit.
        val durationSec = presenter.getDuration() / 1000
        val positionSec = positionMs / 1000
        // Fires once per page: with a 120 s duration, isAutoPlayed is set at 90 s and the action
        // views refresh.
        if (!isAutoPlayed && positionSec >= durationSec * 3 / 4) {
            isAutoPlayed = true
            refreshActionState()
        }

        // E.g. 30 s of 120 s gives 25; a zero duration yields 0 instead of dividing by zero.
        val percent = if (durationSec == 0L) 0 else (positionSec * 100 / durationSec).toInt()
        seekBar.progress = percent
        seekBarBg.progress = percent
        VH().setText(R.id.time_has_gone, TimeUtil.formatDurationMS(positionSec.toInt()))
            .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(durationSec.toInt()))
    }


    /**
     * Most branches send an event through reportPlay before acting.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.videbar_empty_view -> {
                // a second tap within 300 ms likes the video, a single tap toggles playback
                attentionSubscription?.unsubscribe()
                val clickSpan = System.currentTimeMillis() - lastClickTime
                if (clickSpan <= 300) {
                    if (baseBean?.hasHeart == 0 && VideoHelper.checkLoginOrGo(activity)) {
                        viewModel.toggleLike(baseBean)
                    }
                } else {
                    // The single-tap toggle waits 300 ms. With taps at 0 and 200 ms, the second
                    // cancels the first's toggle and, as the span is 200, likes the video only if
                    // not yet liked.
                    attentionSubscription = Observable.just(1)
                        .delay(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onPlayToggle() }
                }
                // Updated on every tap, so a third tap measures its span from the second.
                lastClickTime = System.currentTimeMillis()
            }
            R.id.video_comment_layout -> {
                reportPlay(presenter, "13", "1")
                // Opens the comment sheet for the article id as a Long, with the author uid or 0;
                // nothing opens without an id.
                article?.simpleArticleID?.let {
                    CommentListFragment.newInstance(it.toLong(), article?.uid ?: 0)
                        .show(childFragmentManager, "commentDlg")
                }
            }
            R.id.video_like_layout -> {
                if (VideoHelper.checkLoginOrGo(activity)) {
                    viewModel.toggleLike(baseBean)
                    // Event id is chosen from hasHeart as read right after toggleLike: 1 gives
                    // "9", anything else "8".
                    reportPlay(
                        presenter,
                        if (baseBean?.hasHeart == 1) "9" else "8",
                        "1"
                    )
                }
            }
            R.id.video_share_layout -> {
                reportPlay(presenter, "12", "1")
                ShareDialog.create(context, buildShareInfo(), ShareListener()).show()
            }
            R.id.videotab_game_info_more_tv -> {
                // The reference is kept so bindPlayButton can update the dialog while it is
                // visible.
                val newsFragment = VideoNewsFragment.newInstance(baseBean)
                newsFragment.setListener(this)
                newsFragment.show(childFragmentManager, "news_dlg")
                newsDialog = newsFragment
            }
            // Follows only after login, reporting event "10" with the default action "1".
            R.id.videotab_user_attention_layout -> {
                if (VideoHelper.checkLoginOrGo(context)) {
                    reportPlay(presenter, "10")
                    viewModel.focusUser(baseBean)
                }
            }
            R.id.videotab_play_btn -> onAction()
            R.id.videotab_game_info_layout -> {
                // Opens game detail for iGameID, or 0 when there is no game, with page source
                // "19".
                val url = AppNavigation.getUrlApi().openGameDetail(game?.iGameID ?: 0L)
                Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("19").go(context)
            }
            R.id.video_user_layout -> {
                // A uid of 0 or null opens nothing.
                article?.uid?.takeIf { it != 0L }?.let { uid ->
                    Router.build(AppNavigation.getUrlApi().openUserHome(uid.toString(), UfoVideoDetailFragment::class.java.simpleName)).go(context)
                }
            }
            R.id.videotab_land_iv -> {
                reportPlay(presenter, "26", "1")
                // Hands the current position and bean to the landscape activity; its result comes
                // back through loginLauncher.
                val intent = Intent(context, UfoVideoTabLandActivity::class.java)
                intent.putExtra("lastPlayPosition", presenter.getCurrentPosition().toInt())
                intent.putExtra("game", baseBean)
                loginLauncher.launch(intent)
            }
        }
    }

    /**
     * Time of the previous empty-view tap, used to detect a double tap within 300 ms.
     */
    private var lastClickTime: Long = 0

    /**
     * The back icon on the parent stands in for the action bar; nothing happens without a
     * UfoVideoBaseFragment parent.
     */
    private fun setParentActionBarVisible(visible: Boolean) {
        (parentFragment as? UfoVideoBaseFragment)?.setBackIconVisible(visible)
    }

    /**
     * Ready and unfinished resumes playback and reloads user info, ready and finished restarts
     * from the start, and not ready waits for onVideoPrepared. isPageResumed is set afterwards.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (isPlayerReady && isPageVisible() && !isPlayCompleted) {
            resumePlayback(false)
            viewModel.loadUserInfo(article?.uid ?: 0)
        } else if (isPlayerReady && isPlayCompleted && isPageVisible()) {
            isPlayCompleted = false
            startPlayback()
        }
        isPageResumed = true
    }

    /**
     * Pauses without a report, and cancels any pending back-icon hide so it cannot fire while
     * away.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        stopTimer()
        presenter.pausePlayback()
        isPageResumed = false

        actionBarSubscription?.unsubscribe()
        actionBarSubscription = null
    }

    /**
     * true shows the back icon at once; false, while playing, hides it after 3000 ms if still
     * playing then, and registers the subscription through addSubscription.
     */
    private fun showActionBar(delay: Boolean) {
        if (delay) setParentActionBarVisible(true)
        else if (presenter.isPlaying()) {
            actionBarSubscription = VideoHelper.scheduleDelayed(3000) {
                isActionBarShown = true
                if (presenter.isPlaying()) {
                    setParentActionBarVisible(false)
                }
            }
            addSubscription(actionBarSubscription!!)
        }
    }


    /**
     * The player is stopped and released with the view, so a new view needs a fresh setupPlayer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.stopPlayback()
        presenter.release()
    }


}
