/*
 * Hosts a landscape live room: it plays a stream resolved from room data, draws incoming barrage
 * over the video, and lets the user send barrage, switch quality, tune barrage display and follow
 * the streamer. connectMVP ties ViewModel LiveData to handlers and calls loadLiveInfo.
 * onLoadLiveData then resolves a line through HuyaUtils.playLineOfQuality, whose callback sets
 * playUrl, opens it and enters the room, and a successful join result creates the barrage manager.
 * Lifecycle callbacks read and reset shared fields such as playUrl, joinResponded,
 * wasPlayingBeforePause and hideSubscription. Sending is two-step: typed text waits in
 * pendingMessage until a login result arrives.
 */
package com.tencent.mirora.huya.land

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norveza.danmuku.DanMuView
import com.norveza.danmuku.DanmakuEntity
import com.norveza.danmuku.model.painter.DanMuPainter
import com.gyf.immersionbar.BarHide
import com.dallevex.huyasdk.api.HuyaLiveBarrage
import com.dallevex.huyasdk.api.HuyaLiveBarrageSendInfo
import com.dallevex.huyasdk.api.HuyaLiveBarrageSendResult
import com.dallevex.huyasdk.api.HuyaLiveJoinResult
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.mirora.huya.room.HuyaLiveViewModel
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean
import com.tencent.mirora.model.bean.WebInputTextBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.dialog.LiveAttentionSuccessDialog

import com.gyf.immersionbar.ImmersionBar as BarHelper
import video.player.VideoPlayerListener
import video.player.NetVideoInfo
import video.player.VideoPlayer
import app.image.ImageLoader2
import app.game.model.DanmuSettingBean
import app.game.model.ShareContent
import app.game.model.LoginInfo
import app.base.mvvm.BaseMvpFragment
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.widget.VideoHelper
import app.barrage.StringLiveBus
import app.barrage.setting.DanmuManager
import app.barrage.setting.DanmuSettingFragment
import app.barrage.setting.InputDialogFragment
import app.barrage.setting.getChooseQualityKey
import app.barrage.setting.getProfileUidKey
import app.barrage.setting.QualitySettingFragment
import gamer.common.util.LoggingSubscriber

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 虎牙横屏直播间。
 */
class HuyaLiveLandFragment : BaseMvpFragment<HuyaLiveViewModel>() {
    /**
     * Read from the arguments in initParam, falling back to an empty string; passed to every
     * enter, load and report call.
     */
    private var roomId: String = ""
    /**
     * Set only by the line callbacks in playLiveVideo and onQualityClick; while it is null,
     * loadAndPlayIfNeeded does nothing.
     */
    private var playUrl: String? = null
    private var barrageList = mutableListOf<ShareContent>()
    private var danmuManager: DanmuManager? = null
    private var danmuView: DanMuView? = null
    /**
     * Starts as defaults, may be replaced from the storage cache in initParam, and is updated in
     * place by the barrage settings panel; showDanmaku reads it for each message.
     */
    private var danmuSetting: DanmuSettingBean = DanmuSettingBean()
    /**
     * Recorded in onFragmentPause so that onFragmentResume reopens the stream only if it was
     * playing when the fragment paused.
     */
    private var wasPlayingBeforePause = false
    /**
     * The UTF-8 text decoded from the Base64 quality argument; handed unchanged to
     * HuyaUtils.playLineOfQuality to pick the initial line.
     */
    private var playInfo: String? = null
    /**
     * Holds a placeholder instance until initPlayer replaces it with one built from the context
     * and attached to video_container.
     */
    private var player: VideoPlayer = VideoPlayer()
    /**
     * The pending auto-hide timer; showControls replaces it and hideOverlays cancels it, so at
     * most one timer is tracked at a time.
     */
    private var hideSubscription: Subscription? = null
    /**
     * Tracks whether barrage is showing; the toggle button and the settings listener both flip it,
     * and a successful join sets it to true.
     */
    private var danmuEnabled = false
    /**
     * Text from the input dialog waiting for a login result; sendBarrage clears it after sending.
     */
    private var pendingMessage = ""
    /**
     * Set once any join result arrives, successful or not, so the next pause leaves the room
     * exactly once.
     */
    private var joinResponded = false

    /**
     * Passes false to setGone for the same five ids that showOverlays passes true for, and also
     * hides the status bar.
     */
    private fun hideOverlays() {
        VH()
            .setGone(R.id.setting_layout, false)
            .setGone(R.id.top_layout, false)
            .setGone(R.id.play_layout, false)
            .setGone(R.id.top_shade_layout, false)
            .setGone(R.id.bottom_shade_layout, false)

        // Cancels a pending auto-hide, so a manual hide followed by a later show does not get cut
        // short by an old timer.
        hideSubscription?.unsubscribe()
        hideSubscription = null
        BarHelper.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
    }

    /**
     * Runs only after a successful join. If the layout holds no DanMuView, it returns with the
     * manager created but no parent added.
     */
    private fun initDanmu() {
        danmuManager = DanmuManager(context)
        val danmuView = VH().getView(R.id.danmu_contain_layout) as DanMuView? ?: return
        danmuView.prepare()
        this.danmuView = danmuView
        danmuManager?.addParent(danmuView)
    }

    /**
     * Builds a fresh player each time the content view is set up. The listener's onVideoPrepared
     * starts playback, so openUrl alone is enough to begin playing.
     */
    private fun initPlayer() {
        player = VideoPlayer(context)
        player.createPlayer()
        player.setMute(false)

        player.setListener(object : VideoPlayerListener() {
            override fun onCompletion() {
                super.onCompletion()
                GULog.i("HuyaLiveHomeFragment", "onCompletion")
            }

            override fun onError() {
                super.onError()
                // The same toast is shown for every player error; the play icon is then reset so a
                // tap reopens the stream.
                LibraryHelper.showToast("播放失败 请切换线路重试")
                GULog.i("HuyaLiveHomeFragment", "onError")
                VH().setBackgroundRes(R.id.play_icon, R.mipmap.app_huya_icon_play_play)
            }

            override fun onNetVideoInfo(videoInfo: NetVideoInfo) {
                super.onNetVideoInfo(videoInfo)
                GULog.i(
                    "HuyaLiveHomeFragment",
                    "onNetVideoInfo =width=${videoInfo.getNetVideoInfo()?.width} height=${videoInfo.getNetVideoInfo()?.height}"
                )
            }

            override fun onVideoPrepared() {
                super.onVideoPrepared()
                // Completes the path begun in loadAndPlayIfNeeded: openUrl, then prepared, then
                // start, then the loading image is hidden.
                player.startPlayback()
                VH().setGone(R.id.loading_iv, false)
                GULog.i("HuyaLiveHomeFragment", "onVideoPrepared")
            }
        })
        val view = VH().getView(R.id.video_container) as FrameLayout
        player.attachTo(view)
    }

    /**
     * A failed or null result still marks the join as answered, but it leaves barrage
     * uninitialised and danmuEnabled unchanged.
     */
    private fun onJoinResult(result: HuyaLiveJoinResult?) {
        if (result != null && result.isSucceed) {
            viewModel.setRoomEventCallback()
            viewModel.registerDanmuListener()
            initDanmu()
            danmuEnabled = true
        }
        joinResponded = true
    }

    private fun sendPendingMessage(loginInfo: LoginInfo?) {
        if (pendingMessage.isNotEmpty()) {
            viewModel.sendBarrage(pendingMessage, accountName() ?: "")
        }
    }

    /**
     * With visibility true the timer always starts. With false it starts only while the player is
     * playing, so controls shown on a paused stream stay until tapped away.
     */
    private fun showControls(visibility: Boolean) {
        if (!player.isPlaying() && !visibility) {
            return
        }

        hideSubscription?.unsubscribe()
        // After 3500 ms the overlays are hidden on the main thread; the subscription is also
        // registered through addSubscription alongside the fragment's other subscriptions.
        val subscription = Observable.timer(3500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : LoggingSubscriber<Long>() {
                override fun onNext(t: Long) {
                    hideOverlays()
                }
            })

        hideSubscription = subscription
        addSubscription(subscription)
    }

    /**
     * Stops any current stream, shows the loading image, reopens playUrl and switches the icon to
     * its pause image; the loading image stays until onVideoPrepared.
     */
    private fun loadAndPlayIfNeeded() {
        val url = playUrl ?: return
        player?.stopPlayback()
        VH().setGone(R.id.loading_iv, true)
        player.openUrl(url, "", true, false)
        VH().setBackgroundRes(R.id.play_icon, R.mipmap.app_huya_icon_play_pause)
    }

    /**
     * Leaves the room only if a join result was received, then clears the flag so repeated pauses
     * do not leave again.
     */
    private fun handlePendingLoad() {
        if (joinResponded) {
            viewModel.leaveLiveRoom()
            joinResponded = false
        }
    }

    override fun initParam() {
        super.initParam()
        // The keys match the ones written by newInstance.
        roomId = arguments?.getString(getProfileUidKey(), null) ?: ""

        // The quality argument is Base64 text; it is decoded with NO_WRAP and read as UTF-8 before
        // use.
        arguments?.getString(getChooseQualityKey(), null)?.let {
            playInfo = String(
                Base64.decode(
                    it.encodeToByteArray(),
                    Base64.NO_WRAP
                ),
                Charsets.UTF_8
            )
        }

        val cache = GamerProvider.provideStorage().getStringStorage(
            null,
            "danmu_setting_cache",
            null
        )
        // The cached barrage settings are parsed only when the text is non-empty and contains a
        // brace; otherwise the defaults stay in place.
        if (!cache.isNullOrEmpty() && cache.contains("{")) {
            GsonUtils.getGson().fromJson(
                cache,
                DanmuSettingBean::class.java
            )?.let {
                danmuSetting = it
            }
        }
    }

    override fun loadPageData() {
        super.loadPageData()
        // The page stays in the loading state until onLoadLiveData switches it to Normal or
        // NetworkError.
        providePageStateManager()?.switchState(PageState.Loading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.stopPlayback()
        // The next view's initPlayer creates a new player, so this one is released.
        player.release()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // stopPlayback is used here, not pausePlayback, so on resume the stream is reopened
        // through loadAndPlayIfNeeded rather than resumed in place.
        wasPlayingBeforePause = if (player.isPlaying()) {
            player.stopPlayback()
            true
        } else {
            false
        }
        handlePendingLoad()
    }

    /**
     * Re-enters the room left in onFragmentPause. A paused player is resumed in place. Otherwise,
     * once a URL is known, the room is re-entered and the stream is reopened only if it was
     * playing before the pause.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (player == null) {
            return
        }
        when {
            player.isPaused() -> {
                player.startPlayback()
                viewModel.enterLiveRoom(roomId)
            }
            playUrl != null -> {
                viewModel.enterLiveRoom(roomId)
                if (wasPlayingBeforePause) {
                    loadAndPlayIfNeeded()
                }
            }

            else -> Unit
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the stream in either the paused or the playing state, so a later resume goes
        // through the reopen path.
        if (player.isPaused() || player.isPlaying()) {
            player.stopPlayback()
        }
    }

    private fun showInputDialog() {
        val textBean = WebInputTextBean()
        textBean.maxlen = 0x1e
        textBean.tip = "说点什么吧..."

        val dialog = InputDialogFragment.newInstance(textBean) { content ->
            onInputSent(content)
        }
        dialog.show(childFragmentManager, "inputDlg")
    }

    /**
     * Sending waits for the login result: loginHuyaSdk leads to loginLiveData, whose observers
     * send the stored text.
     */
    private fun onInputSent(content: String) {
        pendingMessage = content
        viewModel.loginHuyaSdk()
    }

    /**
     * Two observers on loginLiveData both fire on each login. sendBarrage runs first, sends through
     * the ViewModel and consumes pendingMessage, so sendPendingMessage then finds it empty.
     */
    override fun connectMVP() {
        super.connectMVP()
        // Set before any observer is registered or data is loaded.
        viewModel.danmuDisabled = true
        viewModel.loadLiveData.observe(this) { result ->
            onLoadLiveData(result)
        }
        viewModel.barrageLiveData.observe(this) { data ->
            onBarrageReceived(data ?: return@observe)
        }
        viewModel.attendeeCountLiveData.observe(this) { count ->
            onViewerCountChanged(count ?: 0)
        }
        viewModel.loginLiveData.observe(this) { loginInfo ->
            sendBarrage(loginInfo)
        }
        viewModel.liveStatusLiveData.observe(this) { status ->
            onLiveStatusChanged(status)
        }
        viewModel.joinResultLiveData.observe(this) { joinResult ->
            onJoinResult(joinResult)
        }
        viewModel.loginLiveData.observe(this) { loginInfo ->
            sendPendingMessage(loginInfo)
        }
        // Starts the whole chain; its result reaches onLoadLiveData through loadLiveData.
        viewModel.loadLiveInfo(roomId)
    }

    override fun provideContentLayoutId() = R.layout.fragment_huya_livehome_land

    override fun setupContentView() {
        BarHelper.with(this).statusBarDarkFont(false).init()
        // The player must exist before any load result arrives, because playLiveVideo ends in
        // loadAndPlayIfNeeded on this player.
        initPlayer()

        // 加载中的占位动图
        context?.let {
            ImageLoader2.getInstance().loadResourceImage(
                it,
                R.raw.app_huya_room_land_default_loading,
                VH().getView(R.id.loading_iv) as ImageView
            )
        }

        VH().setOnClickListener(R.id.back_iv) { _ -> onBackClick() }
            .setOnClickListener(R.id.play_retry) { _ -> onPlayRetryClick() }
            .setOnClickListener(R.id.play_icon) { view -> onPlayIconClick(view) }
            .setOnClickListener(R.id.qualit_tv) { _ -> onQualityClick() }
            .setOnClickListener(R.id.line_layout) { _ ->
                VH().setVisible(R.id.line_layout, false)
            }
            // 消费点击，不让其落到 line_layout 上
            .setOnClickListener(R.id.line_layout_detail) { _ -> }
            .setOnClickListener(R.id.empty_view) { _ -> onSettingsClick() }
            .setOnClickListener(R.id.danmu_setting) { _ -> onDanmuSettingClick() }
            .setOnClickListener(R.id.danmu_open) { view -> onDanmuOpenClick(view) }
            .setOnClickListener(R.id.input_layout) { view -> onInputClick(view) }
            .setOnClickListener(R.id.huya_subscribe) { view -> onSubscribeClick(view) }

        // Pushes the top bar down by the status bar height so that it does not sit under the
        // status bar when the bars are shown.
        val topLayout = VH().getView(R.id.top_layout) as ConstraintLayout
        val params = topLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(context)
        topLayout.layoutParams = params
    }

    /**
     * A message whose sender nick equals the account nickname gets orange text and an avatar; all
     * others are white. For example, with danmuSize 16 the avatar is 36 dp wide (1.5 × 16 × 1.5)
     * and 24 dp tall (1.5 × 16).
     */
    private fun showDanmaku(nick: String, content: String) {
        val spannable = SpannableStringBuilder()
        spannable.append(content)

        val entity = DanmakuEntity().apply {
            setText(spannable)
            if (nick == accountName()) {
                textColor = Color.parseColor("#ffff904a")
                userAvatar = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.app_huya_icon_live_danmu_uicon
                )
                userAvatarWidth =
                    DisplayUtil.dip2px(context, 1.5f * danmuSetting.danmuSize * 1.5f)
                userAvatarHeight =
                    DisplayUtil.dip2px(context, 1.5f * danmuSetting.danmuSize)
                textMarginLeft = DisplayUtil.dip2px(context, 1.0f)
            } else {
                textColor = Color.WHITE
            }
            titleColor = Color.WHITE
            speed = 4.0f
            // danmuState 1 selects half-screen rendering; the settings listener treats state 2 as
            // barrage off.
            setRendHalf(danmuSetting.danmuState == 1)
            setTextSize(DisplayUtil.dip2px(context, danmuSetting.danmuSize.toFloat()))
        }

        // The painter's alpha is shared by all messages and is reset on every message; a
        // danmuAlpha of 40 gives 102, and 100 gives 255.
        DanMuPainter.alpha = (danmuSetting.danmuAlpha * 2.55f).toInt()
        danmuManager?.addDanmu(entity, true)
    }

    /**
     * An error shows the network error state and stops there. On success the stream starts, the
     * controls are shown with an auto-hide timer, the header fields are filled and the follow
     * label is refreshed.
     */
    private fun onLoadLiveData(result: PageResult) {
        if (result.isError) {
            if (result.isError) {
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
            return
        }
        providePageStateManager()?.switchState(PageState.Normal)
        val data = result.bean as? HuyaLiveInfoBaseBean ?: return
        HuyaUtils.reportRoomBroadcastShow(roomId, "2", data.getHuyaLiveInfo()?.getGameName())
        val lineBean = data.getHuyaLiveInfo() ?: return
        context?.let {
            playLiveVideo(lineBean)
            showControls(true)
            VH().setText(R.id.live_room, lineBean.getRoomName())
            VH().setText(R.id.user_name_tv, lineBean.getProfileNick())
            VH().setText(R.id.user_num_tv, StringUtil.formatNumber(lineBean.getTotalCount().toLong()).toString())
            // The viewer count is hidden when the total is zero.
            VH().setGone(R.id.user_num_tv, lineBean.getTotalCount() > 0)
            VH().loadImageWithPlaceholder(
                it,
                R.id.user_icon_iv,
                lineBean.getProfileAvatar(),
                DisplayUtil.dip2px(context, 22f)
            )
        }

        // A result of 0 shows the follow label; any other value shows the followed label.
        // onSubscribeClick later reads this text back to decide which call to make.
        HuyaUtils.checkSubscribeUser(lineBean.getProfileRoom() ?: "") { result ->
            VH().setText(
                R.id.huya_subscribe,
                if (result == 0) "关注" else "已关注"
            )
        }
    }

    /**
     * A null count arrives here as 0, which hides the view; otherwise the formatted count is shown
     * with the 人 suffix.
     */
    private fun onViewerCountChanged(count: Int) {
        val holder = VH().setText(
            R.id.user_num_tv,
            StringUtil.formatNumber(count.toLong()) + "人"
        )
        holder.setGone(R.id.user_num_tv, count > 0)
    }

    /**
     * The text is cleared before sending, so a second login event cannot resend it. The report
     * passes its own click code for sending barrage.
     */
    private fun sendBarrage(loginInfo: LoginInfo?) {
        val message = pendingMessage
        if (message.isNotEmpty()) {
            pendingMessage = ""
            val lineBean = viewModel.liveLine
            HuyaUtils.reportRoomBroadcastClick(roomId, "2", "1", lineBean?.getGameName())
            viewModel.sendBarrage(message, accountName() ?: "")
        }
    }

    private fun onBarrageSent(result: HuyaLiveBarrageSendResult) {
        GULog.i("HuyaLiveHomeFragment", "send danmu result = ${result.isSuccess}  ${result.resCode}")
    }

    /**
     * A null detail means no playable line was found: a toast is shown and the activity finishes.
     * Otherwise the detail is marked selected, its URL is opened and the room is entered, which
     * later yields the join result.
     */
    private fun playLiveVideo(lineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean) {
        HuyaUtils.playLineOfQuality(lineBean, playInfo) { detail ->
            detail?.isSel = true
            VH().setText(R.id.qualit_tv, detail?.getDisplayName())
            if (detail == null) {
                LibraryHelper.showToast("直播已结束")
                activity?.finish()
                return@playLineOfQuality
            }
            playUrl = detail.realUrl
            loadAndPlayIfNeeded()
            viewModel.enterLiveRoom(roomId)
        }
    }

    private fun onLiveStatusChanged(status: Int?) {
        if (status != null && status == HuyaLiveViewModel.LIVE_ENDED) {
            onLiveEnded()
        }
    }

    private fun onLiveEnded() {
    }

    private fun onBarrageReceived(message: ShareContent) {
        barrageList.add(message)
        showDanmaku(message.senderNick, message.content)
    }

    private fun accountName(): String? {
        return AccountDataStore.getInstance().accountInfo?.mUserNickname
    }

    private fun onBackClick() {
        activity?.finish()
    }

    /**
     * Toggles on the current visibility of setting_layout. Showing the overlays passes false to
     * showControls, so auto-hide is armed only while the video is playing.
     */
    private fun onSettingsClick() {
        if (VH().getView<View>(R.id.setting_layout).visibility == View.VISIBLE) {
            hideOverlays()
        } else {
            showOverlays()
            showControls(false)
        }
    }

    private fun showOverlays() {
        VH().setGone(R.id.setting_layout, true)
            .setGone(R.id.top_layout, true)
            .setGone(R.id.play_layout, true)
            .setGone(R.id.top_shade_layout, true)
            .setGone(R.id.bottom_shade_layout, true)
        BarHelper.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
    }

    /**
     * Opens the barrage settings panel in line_layout_detail. Each change switches barrage on or
     * off only when the state actually changes, then copies size, alpha and state into
     * danmuSetting so later messages use them.
     */
    private fun onDanmuSettingClick() {
        val lineBean = viewModel.liveLine
        HuyaUtils.reportRoomBroadcastClick(roomId, "2", "2", lineBean?.getGameName())

        VH().setVisible(R.id.line_layout, true)
        val settingFragment = DanmuSettingFragment.newInstance()
        settingFragment.listener = object : DanmuSettingFragment.SettingChangeListener {
            override fun onSettingChanged(settings: DanmuSettingBean) {
                if (settings.danmuState != 2) {
                    if (!danmuEnabled) {
                        VH().setBackgroundRes(
                            R.id.danmu_open,
                            R.mipmap.app_huya_icon_danmu_open
                        )
                        danmuView?.prepare()
                        danmuEnabled = true
                    }
                } else if (danmuEnabled) {
                    VH().setBackgroundRes(R.id.danmu_open, R.mipmap.app_huya_icon_danmu_close)
                    danmuManager?.clearAllParents()
                    danmuEnabled = false
                }

                danmuSetting.apply {
                    danmuSize = settings.danmuSize
                    danmuAlpha = settings.danmuAlpha
                    danmuState = settings.danmuState
                }

                // Applies the new alpha at once instead of waiting for the next message to reset
                // it.
                DanMuPainter.alpha = (danmuSetting.danmuAlpha * 2.55f).toInt()
            }
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.line_layout_detail, settingFragment)
        transaction.commit()
    }

    /**
     * Turning barrage off detaches the manager's views through clearAllParents; turning it on
     * prepares the stored DanMuView again.
     */
    private fun onDanmuOpenClick(view: View?) {
        if (danmuEnabled) {
            VH().setBackgroundRes(R.id.danmu_open, R.mipmap.app_huya_icon_danmu_close)
            danmuManager?.clearAllParents()
            danmuEnabled = false
        } else {
            VH().setBackgroundRes(R.id.danmu_open, R.mipmap.app_huya_icon_danmu_open)
            danmuView?.prepare()
            danmuEnabled = true
        }
    }

    /**
     * The dialog opens only when checkLoginOrGo returns true.
     */
    private fun onInputClick(view: View?) {
        if (VideoHelper.checkLoginOrGo(context)) {
            showInputDialog()
        }
    }

    /**
     * The follow state is taken from the button's trimmed text, not from a stored flag. A result
     * of 1 counts as success; on any other result the label stays as it was.
     */
    private fun onSubscribeClick(view: View?) {
        val isSubscribed = VH().getView(R.id.huya_subscribe) as TextView
        val currentText = isSubscribed.text.toString().trim()

        if (VideoHelper.checkLoginOrGo(context)) {
            // An empty uid is used when no live line is loaded yet.
            val uid = viewModel.liveLine?.getProfileRoom() ?: ""
            if (currentText == "关注") {
                HuyaUtils.subscribeUser(uid) { result ->
                    if (result == 1 && context != null) {
                        LiveAttentionSuccessDialog(context!!).show()
                        VH().setText(R.id.huya_subscribe, "已关注")
                    }
                }
            } else {
                HuyaUtils.cancelSubscribeUser(uid) { result ->
                    if (result == 1) {
                        VH().setText(R.id.huya_subscribe, "关注")
                    }
                }
            }
        }
    }

    /**
     * The label is set and the panel hidden right away, before the refreshed URL arrives. If
     * refreshStreamUrl returns no detail, playUrl becomes null and loadAndPlayIfNeeded returns
     * without reopening, leaving the stream stopped.
     */
    private fun onQualityClick() {
        VH().setVisible(R.id.line_layout, true)
        val qualityFragment = QualitySettingFragment()
        qualityFragment.lineBean = viewModel.liveLine
        qualityFragment.listener = object : QualitySettingFragment.QualityChangeListener {
            override fun onDetailSelected(detail: HuyaLiveInfoBaseBean.HuyaLiveLineDetail) {
                player.stopPlayback()
                HuyaUtils.refreshStreamUrl(detail) { newDetail ->
                    playUrl = newDetail?.realUrl
                    loadAndPlayIfNeeded()
                    // Also posts the chosen detail's URL to StringLiveBus.
                    StringLiveBus.getInstance().postValue(newDetail?.url)
                }
                VH().setText(R.id.qualit_tv, detail.getDisplayName())
                VH().setVisible(R.id.line_layout, false)
            }
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.line_layout_detail, qualityFragment)
        transaction.commit()

        val lineBean = viewModel.liveLine
        HuyaUtils.reportRoomBroadcastClick(roomId, "2", "3", lineBean?.getGameName())
    }

    /**
     * A playing stream is paused in place. Otherwise a paused stream resumes, and a stopped or
     * never-started one is reopened from playUrl.
     */
    private fun onPlayIconClick(view: View?) {
        if (player.isPlaying()) {
            VH().setBackgroundRes(R.id.play_icon, R.mipmap.app_huya_icon_play_play)
            player.pausePlayback()
        } else {
            VH().setBackgroundRes(R.id.play_icon, R.mipmap.app_huya_icon_play_pause)
            if (player.isPaused()) {
                player.startPlayback()
            } else {
                loadAndPlayIfNeeded()
            }
        }
    }

    /**
     * Reopens the stream from playUrl; it does nothing until a line has been resolved.
     */
    private fun onPlayRetryClick() {
        loadAndPlayIfNeeded()
    }

    companion object {
        @JvmStatic
        fun newInstance(profileUid: String, chooseQuality: String?): HuyaLiveLandFragment {
            // The quality value may be null. When present, initParam expects it to be Base64 text.
            val args = Bundle().apply {
                putString(getProfileUidKey(), profileUid)
                putString(getChooseQualityKey(), chooseQuality)
            }
            return HuyaLiveLandFragment().apply {
                arguments = args
            }
        }
    }
}
