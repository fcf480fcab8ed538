/*
 * Hosts the game detail page: it shows a loading state, asks the shared view model for the game,
 * and on each result swaps in a child detail fragment, sizes the collapsible header, sets up an
 * optional inline video, and binds the follow, play and download controls. initParam reads the
 * game id and intent extras, connectMVP registers the two observers, and loadPageData starts the
 * fetch whose result reaches onGameLoaded. Download progress arrives separately through
 * distLiveData and only switches which download widgets are shown. The video player, its two Rx
 * timers and collapseOffset are shared state: adjustLayoutSizes must set scrollAppBar and
 * collapseOffset before the delayed header collapse and the offset listener read them.
 */
package app.gamedetail

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.core.AppConfig
import app.core.AppNavigation
import app.core.ChannelFilter
import app.api.GamerApi
import app.game.model.GameDetailData
import app.base.mvvm.BaseMvpFragment
import game.button.util.GameButtonBuildUtil2
import d.g.d.u0.b0.widget.VideoHelper
import app.zennorio.session.ZennoRioRouter
import d.g.d.s0.shortcut.DesktopShortcutHelper
import com.jakewharton.rxbinding.view.RxView
import com.tencent.gamematrix.gubase.dist.AppDistUtil
import com.tencent.gamematrix.gubase.dist.base.DownloadFileState
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.gamereva.R
import com.tencent.gamereva.detail.GameDetailBehavior
import com.tencent.mirora.detail.GameDetailViewModel
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.mirora.model.bean.VideoPlayInfoBean
import com.tencent.gamereva.widget.appbar.AppBarLayout
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonCancelProgressBar
import com.tencent.ui.button.GUThemeButton
import com.gyf.immersionbar.ImmersionBar
import color.adjust.ColorAdjuster
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import gamer.common.util.EventTracker
import gamer.common.util.LoggingSubscriber
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The view model is not created by the base class here; connectMVP assigns it from the
 * activity-scoped provider, so other fragments of the same activity share the same instance.
 */
class GameDetailBaseFragment : BaseMvpFragment<GameDetailViewModel>() {
    /**
     * Set in initVideoPlayer to true when the config default is enabled or Wi-Fi is connected; it
     * gates autoplay both right after binding and when the header finishes collapsing.
     */
    private var allowAutoPlay = false
    /**
     * Pixel distance computed in adjustLayoutSizes as small banner height minus 44dp and 40dp; for
     * a 1080px-wide screen at density 3 with a 72px status bar that is 1080*220/375=633, plus 72
     * gives 705, minus 132 and 120 gives 453.
     */
    private var collapseOffset = 0

    /**
     * Replaced with a new instance on every successful load.
     */
    private var contentFragment: GameDetailFragment? = null
    /**
     * Created only when the channel and the game both allow downloads, so every use goes through a
     * safe call.
     */
    private var downloadHelper: GameDetailDownloadHelper? = null
    /**
     * Assigned in setupContentView; the download-state branches that use it with !! depend on that
     * having run first.
     */
    private var downloadProgressBar: GamerCommonCancelProgressBar? = null
    private var gameId: Long = 0
    /**
     * Points at the same app bar view as scrollAppBar, but is set earlier in setupContentView, so
     * collapseHeader can use it before any game has loaded.
     */
    private var headerAppBar: AppBarLayout? = null
    /**
     * Holds only the latest three-second hide timer; scheduleControlsHide cancels the previous one
     * before replacing it.
     */
    private var hideControlsSubscription: Subscription? = null
    private var pageSource: String? = null
    /**
     * One-second playback ticker; null whenever updates are cancelled.
     */
    private var progressSubscription: Subscription? = null
    private var scrollAppBar: AppBarLayout? = null
    /**
     * Tracks the mute toggle so playVideoUrl can apply the current choice before a URL is opened.
     */
    private var soundOn = true

    /**
     * Defaults to 2 unless the launching intent supplies ufo_play_type; passed through when
     * launching from initParam.
     */
    private var ufoPlayType = 2

    /**
     * Starts as a context-free instance and is replaced by a context-bound one in initVideoPlayer;
     * onDestroyView releases whichever instance is current.
     */
    private var videoPlayer = VideoPlayer()

    /**
     * Registers both observers with this fragment as lifecycle owner; if the fragment has no
     * activity yet, nothing is observed and the Loading state is never shown.
     */
    override fun connectMVP() {
        super.connectMVP()
        activity?.let { act ->
            val viewModel = ViewModelProvider(act).get(GameDetailViewModel::class.java)
            this.viewModel = viewModel
            
            viewModel.loadLiveData.observe(this) { state ->
                onGameLoaded(state)
            }
            
            viewModel.distLiveData.observe(this) { state ->
                onDownloadStateChanged(state)
            }
            
            // Loading stays visible until loadLiveData emits, after loadPageData calls load.
            providePageStateManager()?.switchState(PageState.Loading)
        }
    }

    /**
     * A null result means the fetch failed and only the network-error state is shown; any non-null
     * result rebuilds the page from scratch.
     */
    private fun onGameLoaded(gameDetail: GameDetailData?) {
        val pageManager = providePageStateManager()
        if (gameDetail == null) {
            pageManager?.switchState(PageState.NetworkError)
            return
        }
        pageManager?.switchState(PageState.Normal)
        
        // commit schedules the transaction instead of running it at once, so the new child
        // fragment may not be attached yet when the binding below calls into it.
        val detailFragment = GameDetailFragment.newInstance(gameId)
        contentFragment = detailFragment
        childFragmentManager.beginTransaction().apply {
            replace(R.id.content_fragment, detailFragment)
            commit()
        }
        // Runs before binding so scrollAppBar and collapseOffset exist when bindGameDetails starts
        // its delayed collapse.
        adjustLayoutSizes()
        
        val game = gameDetail.game
        // The player and its controls are created only for games with a video URL, which also sets
        // allowAutoPlay before bindGameDetails reads it.
        if (!StringUtil.isEmpty(game.gameVideo)) {
            initVideoPlayer()
            bindVideoControls(game)
            VH().setGone(R.id.video_top_layout, true)
        } else {
            VH().setGone(R.id.video_top_layout, false)
        }
        bindGameDetails(game)
        bindGameInfo(game)
    }

    /**
     * Listeners capture this game instance; dragging the seek bar pauses playback and stops the
     * ticker so it cannot overwrite the thumb position.
     */
    private fun bindVideoControls(game: GameDetailBean) {
        VH().setOnClickListener(R.id.video_sound) {
            onSoundToggleClick(it)
        }
        VH().setOnClickListener(R.id.video_container) {
            onVideoContainerClick(game, it)
        }
        VH().setOnClickListener(R.id.video_full_screen) {
            onFullScreenClick(game, it)
        }
        (VH().findView(R.id.video_seekbar) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                GULog.i("", "onStartTrackingTouch: " + seekBar.progress)
                pausePlayer()
            }

            // Progress 40 with a 120000 ms duration seeks to 40/100*120000 = 48000 ms; pauseVideo
            // then resumes a paused player and restarts the ticker and hide timer.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                GULog.i(
                    "ufo mMediaPlayer",
                    "seekBar.getProgress(): " + seekBar.progress + " mMediaPlayer.getDuration()" + videoPlayer.duration
                )
                // The seek bar works in percent of the whole duration
                videoPlayer.seekTo((seekBar.progress.toFloat() / 100 * videoPlayer.duration).toInt())
                pauseVideo()
            }

            // Left empty because the ticker sets progress programmatically and only the release of
            // the drag triggers a seek.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }
        })
    }

    /**
     * Returns early without binding anything when the fragment has no context.
     */
    fun bindGameInfo(game: GameDetailBean) {
        val ctx = context ?: return
        val zennoRioInfo = game.zennoRioInfo
        val channelAllowed = ChannelFilter.isChannelAllowed()
        val downloadAllowed = channelAllowed && game.isDownloadAllowed
        val cloudAllowed = ChannelFilter.isChannelAllowed() && game.zennoRioInfo?.iEnableStatus == 1
        // Replacing a missing cloud info with a default object keeps the non-null reads below and
        // in the button callbacks from failing.
        if (zennoRioInfo == null) {
            game.zennoRioInfo = GameDetailBean.ZennoRioInfo()
        }
        // The adjusted cover colour, at full alpha, is shared by the save icon background and the
        // play button style.
        val tintColor = ColorAdjuster.toAdjustedColor(game.mainCoverColor, 255)
        VH().setBackgroundColor(R.id.save_icon_iv, tintColor)
        // iFocused 0 shows the save icon; any other value shows the unsave icon, the same rule
        // onSubscribeResult applies.
        VH().setImageResource(
            R.id.save_icon_iv,
            if (game.iFocused == 0) R.mipmap.app_game_detail_icon_save else R.mipmap.app_game_detail_icon_unsave
        )
        VH().setOnClickListener(R.id.save_icon_iv) {
            onSaveClick(ctx, game, it)
        }
        // Button style depends on download permission, subscription flag and cloud enable status;
        // its clicks go to PlayButtonCallback.
        val playButton = VH().getView(R.id.play_button) as GUThemeButton
        GameButtonBuildUtil2.bindGameButtonStyle(
            getContext(),
            playButton,
            game.gameStore.iAllowDownload,
            game.iSubscribed,
            game.zennoRioInfo.iEnableStatus,
            tintColor,
            PlayButtonCallback(game, this)
        )
        // Each load that allows downloads creates a fresh helper, starts its download flow and
        // binds the click handling for the download row and progress bar.
        if (downloadAllowed) {
            VH().setText(R.id.game_size, "" + game.gameSize)
            VH().setGone(R.id.ll_download, true)
            downloadHelper = GameDetailDownloadHelper(game, ctx, viewModel)
            downloadHelper?.startDownload()
            setupDownloadButton(game)
            contentFragment?.checkVideoVisible()
        } else {
            VH().setGone(R.id.ll_download, false)
        }
        // formatHotCount divides by 1000 or 10000 for large counts; the label is shown or hidden
        // by whether the count exceeds 1000.
        val hotText = formatHotCount(game.iLiveGameHotCnt.toLong())
        VH().setText(R.id.hot_game_tv, hotText)
        VH().setGone(R.id.hot_game_tv, game.iLiveGameHotCnt > 1000)
    }

    /**
     * Images, title and back button are bound only when a context exists; the delayed collapse and
     * autoplay below run regardless.
     */
    private fun bindGameDetails(game: GameDetailBean) {
        val ctx = context
        if (ctx != null) {
            VH().loadImage(ctx, R.id.game_cover, game.gameCover)
            game.gamePics?.firstOrNull()?.let {
                VH().loadImage(ctx, R.id.game_big_banner, it)
            }
            VH().setText(R.id.title_tv, game.gameName)
            VH().setOnClickListener(R.id.back_iv) { view -> onBackClick(view) }
        }
        
        // Three seconds after binding, the header is animated towards its collapsed stop unless it
        // is already past it; with totalScrollRange 1500 and collapseOffset 453, an offset of 0
        // passes 0 < 1047 and animates from 0 to -1047.
        val delaySubscription = Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : LoggingSubscriber<Long>() {
                override fun onNext(aLong: Long) {
                    scrollAppBar ?: return
                    val params = scrollAppBar!!.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior
                    if (behavior is GameDetailBehavior) {
                        val offset = Math.abs(behavior.topAndBottomOffset)
                        val totalRange = scrollAppBar!!.totalScrollRange
                        if (offset < totalRange - collapseOffset) {
                            val start = behavior.topAndBottomOffset
                            val end = -scrollAppBar!!.totalScrollRange + collapseOffset
                            runHeaderAnimation(scrollAppBar!!, behavior, start, end, game)
                        }
                    }
                }
            })
        addSubscription(delaySubscription)
        // Autoplay here uses the flag set in initVideoPlayer earlier in the same onGameLoaded
        // call.
        if (!StringUtil.isEmpty(game.gameVideo) && allowAutoPlay) {
            playVideoUrl(game.gameVideo)
        }
    }

    /**
     * The download row and the progress bar share one handler, each throttled to the first click
     * per second; cancel removes the task and retry repeats the helper's click.
     */
    fun setupDownloadButton(game: GameDetailBean) {
        GULog.i(GameDetailArgs.FRAGMENT_TAG, "setDownloadButtonUI: ")
        val clickAction = Action1<Void> { onDownloadClick(game, it) }
        RxView.clicks(VH().getView(R.id.ll_download))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(clickAction)
        RxView.clicks(VH().getView(R.id.download_progress))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(clickAction)
        downloadProgressBar?.setOnCancelListener(object : GamerCommonCancelProgressBar.OnCancelListener {
            override fun onCancel() {
                downloadHelper?.removeTask()
            }

            override fun onRetry() {
                downloadHelper?.onDownloadClick()
            }
        })
    }

    /**
     * When the size label text passes the prefix check, only the child fragment's version item is
     * refreshed; otherwise the helper handles the click and a game_click event with action 3 is
     * tracked.
     */
    private fun onDownloadClick(game: GameDetailBean, view: Void?) {
        val currentText = (VH().getView(R.id.game_size) as TextView?)?.text?.toString()
        if (currentText != null && currentText.startsWith("")) {
            updateTabSelection()
            return
        }
        downloadHelper?.onDownloadClick()
        EventTracker("game_click", "1")
            .addParam("action", "3")
            .addParam("game_id", game.toString())
            .track()
    }

    /**
     * Login is checked first; the follow toggle request then reports the new state through
     * onSubscribeResult.
     */
    private fun onSaveClick(ctx: Context, game: GameDetailBean, view: View) {
        if (!VideoHelper.checkLoginOrGo(ctx)) return
        
        GameButtonBuildUtil2.focusOrUnfocusGame(game.gameId, game.iFocused, GamerApi.getInstance().newReq()) { iFocused ->
            onSubscribeResult(game, iFocused)
        }
    }

    /**
     * Stores the result as 1 or 0 so later reads of iFocused match the icon.
     */
    private fun onSubscribeResult(game: GameDetailBean, iFocused: Boolean) {
        game.iFocused = if (iFocused) 1 else 0
        VH().setImageResource(
            R.id.save_icon_iv,
            if (game.iFocused == 0) R.mipmap.app_game_detail_icon_save else R.mipmap.app_game_detail_icon_unsave
        )
    }

    /**
     * Builds a desktop shortcut from the view model's game; does nothing before a game has loaded.
     */
    private fun onShareClick(view: View) {
        val detail = viewModel?.gameDetail
        detail?.game?.let { game ->
            DesktopShortcutHelper.show(context, game.gameId, game.gameName, game.gameIcon, "1")
        }
    }

    /**
     * Pauses when playing; otherwise pauseVideo, which resumes a paused player.
     */
    private fun onPlayToggle(view: View?) {
        if (videoPlayer.isPlaying()) {
            pausePlayer()
        } else {
            pauseVideo()
        }
    }

    /**
     * Despite its name, this resumes a paused player, and in every case restarts the ticker and
     * the hide timer.
     */
    private fun pauseVideo() {
        if (videoPlayer.isPaused()) {
            videoPlayer.startPlayback()
            VH().setImageLevel(R.id.detail_icon_video_play, 1)
        }
        startProgressTicker()
        scheduleControlsHide()
    }

    /**
     * The tick value is ignored; the current position is read inside map, on the interval's
     * scheduler rather than the main thread.
     */
    private fun getPlayPosition(time: Long?): Long {
        return videoPlayer.currentPosition
    }

    /**
     * Closing the page finishes the whole host activity.
     */
    private fun onBackClick(view: View?) {
        activity?.finish()
    }

    /**
     * Icon level 1 marks muted and 0 marks sound on, matching soundOn.
     */
    private fun onSoundToggleClick(view: View?) {
        if (soundOn) {
            VH().setImageLevel(R.id.video_sound, 1)
            videoPlayer.setMute(true)
            soundOn = false
        } else {
            VH().setImageLevel(R.id.video_sound, 0)
            videoPlayer.setMute(false)
            soundOn = true
        }
    }

    /**
     * Ignored without a video. When the play icon is visible the click toggles playback and the
     * icon level; otherwise it reveals the controls and schedules them to hide again.
     */
    private fun onVideoContainerClick(game: GameDetailBean, view: View?) {
        if (TextUtils.isEmpty(game.gameVideo)) return
        
        if (VH().getView<View>(R.id.detail_icon_video_play).visibility == View.VISIBLE) {
            if (videoPlayer.isPlaying()) {
                pausePlayer()
                VH().setImageLevel(R.id.detail_icon_video_play, 0)
            } else {
                pauseVideo()
                VH().setImageLevel(R.id.detail_icon_video_play, 1)
            }
        } else {
            VH().setGone(R.id.detail_icon_video_play, true)
            VH().setGone(R.id.video_play_group, true)
            scheduleControlsHide()
        }
    }

    /**
     * Hands the game id and current position to the full-screen player as JSON; the request code
     * derived from the route lets the result be matched to this request.
     */
    private fun onFullScreenClick(game: GameDetailBean, view: View?) {
        val videoInfo = VideoPlayInfoBean(game.gameId, null, videoPlayer.currentPosition)
        val json = JsonUtil.toJson(videoInfo)
        val routerUrl = AppNavigation.getUrlApi().getVideoPlayUrl(json)
        Router.build(routerUrl)
            .requestCode(Router.getRequestCode(routerUrl))
            .go(this)
    }

    /**
     * Applies each animated value directly as the behavior's offset, which moves the app bar frame
     * by frame.
     */
    private fun onOffsetAnimationUpdate(layout: AppBarLayout, behavior: GameDetailBehavior, animation: ValueAnimator) {
        val offset = animation.animatedValue as Int
        val totalDelta = collapseOffset
        layout.totalScrollRange
        Math.abs(offset.toDouble())
        behavior.setTopAndBottomOffset(animation.animatedValue as Int)
    }

    /**
     * Animates the header offset over 300 ms; only the end callback does work, and it decides
     * whether autoplay starts.
     */
    private fun runHeaderAnimation(
        layout: AppBarLayout,
        behavior: GameDetailBehavior,
        from: Int,
        to: Int,
        game: GameDetailBean
    ) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 300L
        animator.addUpdateListener { onOffsetAnimationUpdate(layout, behavior, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                onHeaderAnimationEnd(game)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * Also called by the offset listener on every scroll step past the threshold; the visibility
     * check on smallView limits autoplay to the first time it is revealed.
     */
    private fun onHeaderAnimationEnd(game: GameDetailBean) {
        if (VH().getView<View>(R.id.smallView).visibility != View.VISIBLE) {
            VH().setGone(R.id.smallView, true)
            if (!StringUtil.isEmpty(game.gameVideo) && allowAutoPlay) {
                startPlayback()
            }
        }
    }

    /**
     * Registered as the behavior's state listener but does nothing.
     */
    private fun onHeaderStateChanged(state: GameDetailBehavior.BehaviorState, isTop: Boolean) {
    }

    /**
     * The pair carries the distribution state and its profile; each state picks whether the
     * download row or the progress bar is shown, and the in-progress states copy
     * downloadPercentage into the bar.
     */
    private fun onDownloadStateChanged(pair: Pair<AppDistState, AppDistProfile>) {
        val next: AppDistProfile = pair.second
        val state = pair.first
        when (state) {
            AppDistState.Profiling -> {
                VH().setEnabled(R.id.ll_download, true)
                VH().setGone(R.id.download_progress, false)
                VH().setGone(R.id.ll_download, true)
            }
            AppDistState.DownloadPaused -> {
                VH().setGone(R.id.ll_download, false)
                VH().setGone(R.id.download_progress, true)
                downloadProgressBar!!.setTexts("", "")
                downloadProgressBar!!.setProgress(next.downloadPercentage)
            }
            AppDistState.AppFileReady -> {
                VH().setGone(R.id.ll_download, true)
                VH().setGone(R.id.download_progress, false)
                VH().setText(R.id.game_size, "")
            }
            AppDistState.InstalledReady -> {
                VH().setEnabled(R.id.ll_download, true)
                VH().setGone(R.id.ll_download, true)
                VH().setGone(R.id.download_progress, false)
                VH().setText(R.id.game_size, "")
            }
            AppDistState.Downloading -> {
                // Downloading updates the bar found by view id and the cached field, which refer
                // to the same progress view.
                val game = viewModel.gameDetail?.game
                game?.packageName
                AppDistUtil.getSizeFormat(next.receiveSize)
                VH().setGone(R.id.download_progress, true)
                VH().setGone(R.id.ll_download, false)
                (VH().getView(R.id.download_progress) as GamerCommonCancelProgressBar)
                    .setProgress(next.downloadPercentage)
                downloadProgressBar?.setText("" + next.downloadPercentage + "%")
            }
            AppDistState.WaitDownload -> {
                VH().setGone(R.id.ll_download, false)
                VH().setGone(R.id.download_progress, true)
                downloadProgressBar!!.setProgress(next.downloadPercentage)
                downloadProgressBar!!.setText("")
            }
            AppDistState.ProfileReady -> {
                // ProfileReady only changes the UI when the file is completed or installed; any
                // other file state leaves it as it was.
                val fileState = next.fileState
                if (DownloadFileState.Completed == fileState) {
                    VH().setGone(R.id.ll_download, true)
                    VH().setGone(R.id.download_progress, false)
                    VH().setText(R.id.game_size, "")
                } else if (DownloadFileState.Installed == fileState) {
                    VH().setEnabled(R.id.ll_download, true)
                    VH().setGone(R.id.ll_download, true)
                    VH().setGone(R.id.download_progress, false)
                    VH().setText(R.id.game_size, "")
                }
            }
            // A removed download drops the helper's observer and restarts its flow, returning the
            // widgets to their initial state.
            AppDistState.RemoveDownload -> {
                downloadHelper?.releaseObserver()
                downloadHelper?.startDownload()
            }
            else -> {}
        }
    }

    /**
     * When the video is prepared, the ticker and hide timer start and the play controls are shown
     * on the main thread.
     */
    private fun initVideoPlayer() {
        allowAutoPlay = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(context)
        videoPlayer = VideoPlayer(context)
        videoPlayer.createPlayer()
        videoPlayer.setListener(object : VideoPlayerListener() {
            override fun onVideoPrepared() {
                super.onVideoPrepared()
                startProgressTicker()
                scheduleControlsHide()
                LibraryHelper.runOnMainThread {
                    showControlsClick(this@GameDetailBaseFragment)
                }
            }
        })
        val container = VH().findView(R.id.video_container) as FrameLayout
        videoPlayer.attachTo(container)
    }

    /**
     * Takes the fragment explicitly because it is called from inside the player listener; shows
     * the controls with the playing icon and binds the play toggle.
     */
    private fun showControlsClick(fragment: GameDetailBaseFragment) {
        fragment.VH().setImageLevel(R.id.detail_icon_video_play, 1)
        fragment.VH().setGone(R.id.video_play_group, true)
        fragment.VH().setGone(R.id.detail_icon_video_play, true)
        fragment.VH().setOnClickListener(R.id.detail_icon_video_play) {
            fragment.onPlayToggle(it)
        }
    }

    /**
     * Only the latest timer counts; after three seconds the controls hide only if the video is
     * still playing, so a paused video keeps them visible. Errors are ignored.
     */
    private fun scheduleControlsHide() {
        hideControlsSubscription?.unsubscribe()
        hideControlsSubscription = Observable.timer(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(aLong: Long?) {
                    if (videoPlayer.isPlaying()) {
                        VH().setGone(R.id.detail_icon_video_play, false)
                        VH().setGone(R.id.video_play_group, false)
                    }
                }
            })
    }

    /**
     * The result arrives through loadLiveData and is handled by onGameLoaded.
     */
    override fun loadPageData() {
        super.loadPageData()
        viewModel.load(gameId)
    }

    /**
     * Used when the header collapse finishes; mirrors pauseVideo but starts playback
     * unconditionally.
     */
    private fun startPlayback() {
        videoPlayer.startPlayback()
        VH().setImageLevel(R.id.detail_icon_video_play, 1)
        startProgressTicker()
        scheduleControlsHide()
    }

    /**
     * Mute is applied before the URL opens so autoplay follows the current sound toggle.
     */
    private fun playVideoUrl(url: String) {
        videoPlayer.setMute(!soundOn)
        videoPlayer.openUrl(url, if (NetworkUtil.isWifiConnected(context)) "" else "", true, true)
    }

    /**
     * Every second updates the seek bar, elapsed and remaining time in whole seconds; with
     * duration 125000 ms and position 50000 ms, the bar gets 50/125*100 = 40, elapsed shows 50 s
     * and remaining 75 s.
     */
    private fun startProgressTicker() {
        progressSubscription?.unsubscribe()
        progressSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
            .map { getPlayPosition(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {}
                override fun onNext(objects: Any?) {
                    val time = (objects as Number).toLong()
                    val currentPosition = (videoPlayer.duration / 1000).toInt()
                    val currentTime = (time / 1000).toInt()
                    VH().setProgress(R.id.video_seekbar,
                        (currentTime.toFloat() / currentPosition * 100).toInt()
                    )
                    VH().setText(R.id.time_has_gone,
                        TimeUtil.formatDurationMS(currentTime)
                    )
                    VH().setText(R.id.time_to_gone,
                        TimeUtil.formatDurationMS(currentPosition - currentTime)
                    )
                }
            })
    }

    /**
     * Stops playback and the ticker before releasing the player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
        videoPlayer.release()
    }

    /**
     * The ticker is cancelled even when nothing was playing.
     */
    private fun pausePlayer() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback()
            VH().setImageLevel(R.id.detail_icon_video_play, 0)
        }
        cancelProgressUpdates()
    }

    /**
     * Stops the player and ticker without releasing the player; release happens separately in
     * onDestroyView.
     */
    private fun releasePlayer() {
        videoPlayer.stopPlayback()
        cancelProgressUpdates()
    }

    /**
     * Nulling the field lets later checks treat the ticker as stopped.
     */
    private fun cancelProgressUpdates() {
        progressSubscription?.unsubscribe()
        progressSubscription = null
    }

    /**
     * Caches the app bar and progress bar before any game loads and binds the share button; the
     * status bar uses light text.
     */
    override fun setupContentView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        headerAppBar = VH().getView(R.id.detail_template_app_bar) as AppBarLayout
        downloadProgressBar = VH().getView(R.id.download_progress) as GamerCommonCancelProgressBar
        VH().setOnClickListener(R.id.add_dest_view) { onShareClick(it) }
    }

    /**
     * Header height is screen height minus 180dp, the big banner fills the screen height, and the
     * small banner uses a 220:375 aspect of the screen width plus the status bar; collapseOffset
     * is derived from the small banner.
     */
    private fun adjustLayoutSizes() {
        val headerView = VH().getView<View>(R.id.detail_template_header)
        val lp = headerView.layoutParams as FrameLayout.LayoutParams
        lp.height = DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 180.0f)
        headerView.layoutParams = lp
        
        val bigBannerLp = VH().getView<View>(R.id.big_banner_layout).layoutParams
        bigBannerLp.height = DisplayUtil.getScreenHeight(context)
        VH().getView<View>(R.id.big_banner_layout).layoutParams = bigBannerLp
        
        val smallBannerLp = VH().getView<View>(R.id.small_banner_layout).layoutParams
        smallBannerLp.height = DisplayUtil.getScreenWidth(context) * 220 / 375 + HomeCommonHeaderLayout.getStatusBarHeight(context)
        VH().getView<View>(R.id.small_banner_layout).layoutParams = smallBannerLp
        
        collapseOffset = smallBannerLp.height - DisplayUtil.dip2px(context, 44.0f) - DisplayUtil.dip2px(context, 40.0f)
        scrollAppBar = VH().getView(R.id.detail_template_app_bar) as AppBarLayout
        
        // Once the scrolled distance passes totalScrollRange minus collapseOffset, the
        // collapse-end handling runs; every offset change also rechecks the child fragment's video
        // visibility.
        scrollAppBar?.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                val absScroll = Math.abs(i)
                val totalRange = appBarLayout.totalScrollRange
                val rangeWithOffset = totalRange - collapseOffset
                if (absScroll > rangeWithOffset) {
                    viewModel?.gameDetail?.game?.let { onHeaderAnimationEnd(it) }
                }
                contentFragment?.checkVideoVisible()
            }
        })
        
        DisplayUtil.dip2px(context, 10.0f)
        val params = scrollAppBar?.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            if (behavior is GameDetailBehavior) {
                // topMax receives the same offset that the delayed collapse and the listener use
                // as their stop.
                behavior.topMax = collapseOffset
                behavior.setStateListener { state: GameDetailBehavior.BehaviorState, isTop ->
                    onHeaderStateChanged(state, isTop)
                }
            }
        }
        
        val topBg = VH().getView<View>(R.id.topBgView)
        val topBgLp = topBg.layoutParams
        topBgLp.height = HomeCommonHeaderLayout.getStatusBarHeight(topBg.context) + DisplayUtil.dip2px(topBg.context, 44.0f)
        topBg.layoutParams = topBgLp
        
        // The background colours are applied only when the view model already holds a detail.
        val detail = viewModel.gameDetail
        if (detail != null) {
            topBg.setBackgroundColor(detail.backColor)
            VH().setBackgroundColor(R.id.download_layout, detail.backColor)
        }
        
        val backBtn = VH().getView<View>(R.id.back_iv)
        val backLp = backBtn.layoutParams as? CoordinatorLayout.LayoutParams
        if (backLp != null) {
            // The back button sits 10dp below the status bar.
            backLp.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(backBtn.context) + DisplayUtil.dip2px(backBtn.context, 10.0f)
        }
        backBtn.layoutParams = backBtn.layoutParams
        
        val toolbar = VH().getView<View>(R.id.detail_template_toolbar)
        val toolbarLp = toolbar.layoutParams
        toolbarLp.height = HomeCommonHeaderLayout.getStatusBarHeight(toolbar.context)
        toolbar.layoutParams = toolbar.layoutParams
    }

    /**
     * Returns without changes when the size label or its text is missing.
     */
    fun toggleGameSizePrefix(show: Boolean) {
        val tv = VH().getView(R.id.game_size) as TextView? ?: return
        val text = tv.text ?: return
        val str = text.toString()
        if (show && str.startsWith("")) {
            VH().setText(R.id.game_size, str.replace("", "", false))
        } else if (!show && str.startsWith("")) {
            VH().setText(R.id.game_size, str.replace("", "", false))
        }
    }

    // Scrolls the header fully up and pauses the video
    fun collapseHeader() {
        val appBar = headerAppBar
        if (appBar != null && appBar.layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
            if (behavior is GameDetailBehavior) {
                // Jumps straight to the fully collapsed offset without animation and makes the top
                // background opaque.
                behavior.setTopAndBottomOffset(-appBar.totalScrollRange)
                VH().getView<View>(R.id.topBgView).alpha = 1.0f
                pausePlayer()
            }
        }
    }

    /**
     * Integer division truncates: 4567 formats as 4 and 123456 as 12, while counts below 1000
     * print as is.
     */
    private fun formatHotCount(count: Long): String {
        return if (count < 1000L) {
            count.toString()
        } else if (count < 10000L) {
            DecimalFormat("#").format(count / 1000) + ""
        } else {
            DecimalFormat("#").format(count / 10000) + ""
        }
    }

    /**
     * Null until the view model holds a loaded detail.
     */
    fun getGame(): GameDetailBean? {
        return viewModel.gameDetail?.game
    }

    // Distance the header can still scroll before it is fully collapsed
    fun getRemainingScrollRange(): Int {
        val totalRange = scrollAppBar?.totalScrollRange ?: 0
        val params = scrollAppBar?.layoutParams as? CoordinatorLayout.LayoutParams
        // Requires adjustLayoutSizes to have set scrollAppBar, since the non-null cast throws on a
        // missing behavior; with range 1500 and offset -1047 the result is 453.
        val behavior = params?.behavior as GameDetailBehavior
        return Math.abs(totalRange - Math.abs(behavior.topAndBottomOffset))
    }

    /**
     * Uses the ufoPlayType read from the intent together with fixed source values.
     */
    private fun launchZennoRio(gameId: Long, cloudType: Int) {
        ZennoRioRouter.openFromFragment(this, gameId, cloudType, ufoPlayType, 0, "7")
    }

    /**
     * gameId falls back to 0 without an argument. A launch URL is opened after one second on the
     * main thread and takes priority; otherwise an auto-play request launches the cloud game only
     * for a logged-in user.
     */
    override fun initParam() {
        super.initParam()
        gameId = arguments?.getLong(GameDetailArgs.GAME_ID, 0L) ?: 0L
        
        val launchUrl = activity?.intent?.getStringExtra("launch_url")
        val autoPlay = activity?.intent?.getBooleanExtra("cloud_game_auto_play", false) ?: false
        pageSource = activity?.intent?.getStringExtra("page_source")
        ufoPlayType = activity?.intent?.getIntExtra("ufo_play_type", 2) ?: 2
        
        if (!TextUtils.isEmpty(launchUrl)) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { openLaunchUrl(launchUrl) }
        } else if (autoPlay && GamerProvider.provideAuth().isAlreadyLogin()) {
            launchZennoRio(gameId, 0)
        }
    }

    /**
     * The stored page source is forwarded to the route.
     */
    private fun openLaunchUrl(launchUrl: String?) {
        Router.build(launchUrl)
            .pageSource(if (TextUtils.isEmpty(pageSource)) "" else pageSource)
            .callback(DefaultRouteCallback(context, "", true))
            .go(context)
    }

    /**
     * Delegates to the child fragment; nothing happens before one has been created.
     */
    private fun updateTabSelection() {
        contentFragment?.refreshVersionItem()
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_detail_base_layout
    }

    /**
     * Holds the bound game and the fragment so button clicks can update the same game object and
     * its views.
     */
    class PlayButtonCallback(private val game: GameDetailBean, private val fragment: GameDetailBaseFragment) : GameButtonBuildUtil2.GameButtonClickListener {
        /**
         * The current iSubscribed value decides which way the appointment toggles; the result
         * returns through AppointmentCallback.
         */
        override fun onAppointClick() {
            GameButtonBuildUtil2.toggleAppoint(
                fragment.context as AppCompatActivity?,
                game.gameId,
                game.iSubscribed,
                GamerApi.getInstance().newReq(),
                AppointmentCallback(game, fragment)
            )
        }

        /**
         * Stores the new state as 1 or 0 and rewrites the play button text from it; reading
         * zennoRioInfo relies on bindGameInfo having replaced a missing value. Errors are ignored.
         */
        class AppointmentCallback(private val game: GameDetailBean, private val fragment: GameDetailBaseFragment) : GameButtonBuildUtil2.AppointCallback {
            override fun onAppointGameFinish(isAppointment: Boolean) {
                game.iSubscribed = if (isAppointment) 1 else 0
                val playBtn = fragment.VH().getView(R.id.play_button) as GUThemeButton
                GameButtonBuildUtil2.setGameButtonText(
                    playBtn,
                    game.gameStore.iAllowDownload,
                    game.iSubscribed,
                    game.zennoRioInfo.iEnableStatus
                )
            }

            override fun onErrorHappen() {
            }
        }

        /**
         * Falls back to cloud type 0 when the game has no cloud info.
         */
        @SuppressLint("WrongConstant")
        override fun onPlayClick() {
            val zennoRioInfo = game.zennoRioInfo
            val iCloudType = if (zennoRioInfo == null) 0 else zennoRioInfo.iCloudType
            ZennoRioRouter.openFromContext(fragment.context, game.gameId, 0, iCloudType, 0, "")
        }
    }

    companion object {
        /**
         * The id travels in the arguments bundle so initParam can read it back, including after
         * the fragment is recreated.
         */
        fun newInstance(gameId: Long): GameDetailBaseFragment {
            val bundle = Bundle().apply {
                putLong(GameDetailArgs.GAME_ID, gameId)
            }
            return GameDetailBaseFragment().apply {
                arguments = bundle
            }
        }
    }
}
