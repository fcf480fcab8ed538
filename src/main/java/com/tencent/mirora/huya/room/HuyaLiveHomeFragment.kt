/*
 * Hosts a portrait live-room page that plays one room's stream, shows its header, a throttled
 * comment list and follow state, and lets the user send comments, switch stream lines and toggle
 * overlay controls. The room id comes from the fragment arguments; connectMVP attaches observers
 * to the view model and then starts loading the room info. A successful load plays the default
 * line, and once a URL plays, loadLiveRoom joins the room, whose join result turns on comment and
 * room-event listeners. Pausing leaves a joined room and resuming reopens the stream and rejoins,
 * so joins and leaves track the visible lifecycle.
 */
package com.tencent.mirora.huya.room

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils
import com.tencent.mirora.R
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.dialog.LiveAttentionSuccessDialog
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import video.player.NetVideoInfo
import app.game.model.ShareContent
import app.recycler.RecyclerAdapter
import app.recycler.ListItem
import app.comment.publish.EmojiPanelSwitcher
import app.base.mvvm.BaseMvpFragment
import d.g.d.u0.b0.widget.VideoHelper
import app.core.AppNavigation
import app.barrage.StringLiveBus
import d.g.d.v0.quality.ProfileKeys
import d.g.d.v0.quality.QualityDialog
import app.image.ImageLoader2
import gamer.common.util.LoggingSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HuyaLiveHomeFragment : BaseMvpFragment<HuyaLiveViewModel>() {
    /**
     * Replaced by initPlayer with a context-bound player, so this first instance is only released
     * there.
     */
    private var player = VideoPlayer()
    /**
     * Last resolved real stream URL; the retry button and a resume with no paused player replay
     * it.
     */
    private var streamId: String? = null
    private var roomId: String = ""
    /**
     * Incoming comments wait here until flushPendingComments moves them into the adapter.
     */
    private var pendingComments = mutableListOf<ShareContent>()
    private lateinit var commentRv: RecyclerView
    /**
     * Time of the last flush. The barrage observer uses it to space list updates at least one
     * second apart.
     */
    private var lastCommentFlushTime = 0L
    private var commentAdapter: RecyclerAdapter<ShareContent>? = null
    private var hideSubscription:Subscription? = null
    private var currentLineDetail: HuyaLiveInfoBaseBean.HuyaLiveLineDetail? = null
    /**
     * Makes sure the flush clock is only reset on the first successful join, not on rejoins after
     * resume.
     */
    private var hasJoined = false
    /**
     * Set on every join result, success or not. flushPendingRefresh leaves the room only when it
     * is set.
     */
    private var pendingRefresh = false
    private var keyboardHidden = false

    companion object {
        /**
         * The room id is stored under ProfileKeys.profileUid, which initParam reads back into
         * roomId.
         */
        @JvmStatic fun newInstance(profileUid: String) = HuyaLiveHomeFragment().apply {
            arguments = Bundle().apply { putString(ProfileKeys.profileUid, profileUid) }
        }
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_huya_livehome

    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager()?.switchState(PageState.Loading)
    }

    /**
     * Full screen height. updateKeyboardState compares the root view height against it to detect
     * the soft keyboard.
     */
    private var screenHeight = 0

    override fun initParam() {
        super.initParam()
        screenHeight = DisplayUtil.getScreenHeight(activity)
        // A missing argument gives an empty room id, not null.
        roomId = arguments?.getString(ProfileKeys.profileUid, null) ?: ""
    }

    override fun connectMVP() {
        super.connectMVP()
        // On success, a bean without live info means the room is closed, so the page shows a toast
        // and finishes the activity.
        viewModel.loadLiveData.observe(this) { result ->
            if(!result.isError) {
                providePageStateManager()?.switchState(PageState.Normal)
                (result.bean as? HuyaLiveInfoBaseBean)?.let { bean ->
                    if (bean.getHuyaLiveInfo() == null) {
                        LibraryHelper.showToast("直播已结束")
                        activity?.finish()
                        return@observe
                    }
                    var liveInfo = bean.getHuyaLiveInfo()
                    HuyaUtils.instance.reportRoomBroadcastShow(roomId, "1", liveInfo?.getGameName())
                    bean.getHuyaLiveInfo()?.let { bean ->
                        playLiveLine(bean)
                        VH().setText(R.id.live_name_tv, bean.getRoomName()).setText(R.id.user_name, bean.getProfileNick())
                        context?.let {
                            VH().loadImageWithPlaceholder(it, R.id.game_icon_iv, bean.getProfileAvatar(), 0)
                        }
                        VH().setText(R.id.live_name_tv_top, bean.getRoomName()).setText(R.id.user_num_tv, StringUtil.formatNumber(bean.getTotalCount().toLong()).toString())
                                .setGone(R.id.user_num_tv, bean.getTotalCount() > 0)
                        // Resets the list to a single type-0 item, which the adapter renders as
                        // the welcome system message. This drops any comments already shown.
                        val items = mutableListOf<ListItem<ShareContent>>()
                        val item = ListItem(0, ShareContent())
                        items.add(item)
                        commentAdapter?.items = items
                        commentAdapter?.notifyDataSetChanged()
                        // The callback code 0 means not followed, and any other code shows the
                        // followed label.
                        HuyaUtils.instance.checkSubscribeUser(bean.getProfileRoom() ?: "") {
                            VH().setText(R.id.huya_subscribe, if (it==0) "关注" else "已关注")
                        }
                    }
                }
            } else if(result.isError){
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
        }
        // Throttles list updates. For example, if the last flush was 400 ms ago, the flush is
        // posted 601 ms later. If it was 1500 ms ago, it flushes now. Removing the earlier
        // callback first keeps only one delayed flush pending.
        viewModel.barrageLiveData.observe(this) {
            pendingComments.add(it ?: return@observe)
            // buffered comments are flushed into the list at most once per second
            val elapsed = System.currentTimeMillis() - lastCommentFlushTime
            commentRv.removeCallbacks(commentFlushRunnable)
            if (elapsed > 1000) {
                flushPendingComments()
            } else {
                commentRv.postDelayed(commentFlushRunnable, 1001 - elapsed)
            }
        }
        viewModel.attendeeCountLiveData.observe(this) {
            VH().setText(R.id.user_num_tv, StringUtil.formatNumber((it ?: 0).toLong()).toString()).setGone(R.id.user_num_tv, (it ?: 0) > 0)
        }
        // Only a true result clears the input and hides the keyboard, so a failed send keeps the
        // typed text.
        viewModel.sendResultLiveData.observe(this) {
            if (it == true) {
                VH().getView<TextView>(R.id.reply_comment).text = ""
                activity?.let {
                    KeyboardUtils.hideSoftInput(it)
                }
            }
        }
        // Second half of sending. The send button only triggers the SDK login, and this observer
        // re-reads the input and sends it with the account nickname, or an empty nickname if there
        // is no account.
        viewModel.loginLiveData.observe(this) {
            val str = VH().getView<TextView>(R.id.reply_comment).text.toString().trim()
            if (str.isNotEmpty()) {
                HuyaUtils.instance
                    .reportRoomBroadcastClick(roomId, "1", "1", viewModel.liveLine?.getGameName())
                val account = AccountDataStore.getInstance().accountInfo
                viewModel.sendBarrage(str, account?.mUserNickname ?: "")
            }
        }
        viewModel.liveStatusLiveData.observe(this){
            when(it){
                HuyaLiveViewModel.LIVE_ENDED->{
                   showLiveEnded()
                }
            }
        }
        // Reaching the room turns on the comment and room-event listeners. The first success also
        // resets the flush clock, so early comments are held for up to a second.
        viewModel.joinResultLiveData.observe(this) {
            if (it != null && it.isSucceed) {
                if (!hasJoined) {
                    hasJoined = true
                    lastCommentFlushTime = System.currentTimeMillis()
                }
                viewModel.registerDanmuListener()
                viewModel.setRoomEventCallback()
            }
            pendingRefresh = true
        }
        // Marks the line whose URL equals the selected one in the first FLV group and then the
        // first HLS group. If both match, the HLS entry ends up in currentLineDetail. The chosen
        // line is then refreshed to update streamId and the quality label.
        StringLiveBus.getInstance().observe(this) { selectedUrl ->
            var currentLineBean = viewModel.liveLine ?: return@observe
            currentLineBean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = false
                if (it.url == selectedUrl) {
                    it.isSel = true
                    currentLineDetail = it
                }
            }
            currentLineBean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = false
                if (it.url == selectedUrl) {
                    it.isSel = true
                    currentLineDetail = it
                }
            }
            currentLineDetail?.let {
                HuyaUtils.instance.refreshStreamUrl(it) {
                    streamId = it?.realUrl
                    currentLineDetail = it
                    VH().setText(R.id.qualit_tv, it?.getDisplayName())
                }
            }
        }
        // Runs after every observer is attached, so the load result and its follow-up events have
        // a receiver.
        viewModel.loadLiveInfo(roomId)
    }

    /**
     * Delayed flush posted by the barrage observer. It does nothing if an earlier flush already
     * emptied the buffer.
     */
    private val commentFlushRunnable = Runnable {
        if (pendingComments.isNotEmpty()) {
            flushPendingComments()
        }
    }

    /**
     * Appends every buffered comment as a type-1 item. The range is computed before the buffer is
     * cleared: with 5 items and 3 pending, items 5 to 7 are inserted and the list holds 8. The
     * scroll waits 100 ms so the inserts are laid out first.
     */
    private fun flushPendingComments() {
                val currentCount = commentAdapter?.items?.size?:0
                val newItems = mutableListOf<ListItem<ShareContent>>()
                for (comment in pendingComments) {
                    val commentItem = ListItem(1, comment)
                    newItems.add(commentItem)
                }
                commentAdapter?.items?.addAll(newItems)
                commentRv.adapter?.notifyItemRangeInserted(currentCount, pendingComments.size)
                pendingComments.clear()
                val listCount = commentAdapter?.items?.size?:-1
                commentRv.postDelayed({
                    commentRv.smoothScrollToPosition(listCount)
                }, 100)
                lastCommentFlushTime = System.currentTimeMillis()
    }

    /**
     * The callback checks that the host activity is still alive before touching views. A null line
     * means nothing can be played, so the page closes. Otherwise the line is played and the room
     * is joined.
     */
    private fun playLiveLine(bean: HuyaLiveInfoBaseBean.HuyaLiveLineBean) {
        HuyaUtils.instance.playDefaultLine(bean) {
            if (context != null && SystemUtil.isActivityAlive(context)) {
                if (it == null) {
                    LibraryHelper.showToast("直播已结束")
                    activity?.finish()
                } else {
                    it.isSel = true
                    currentLineDetail = it
                    VH().setText(R.id.qualit_tv, it.getDisplayName())
                    streamId = it.realUrl
                    player.playUrl(it.realUrl)
                    loadLiveRoom()
                }
            }
        }
    }



    /**
     * Pausing also leaves the room if a join result was received, so the resume path rejoins
     * through loadLiveRoom.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        if (player.isPlaying()) {
            player.pausePlayback()
        }
        flushPendingRefresh()
    }

    /**
     * A paused player simply resumes. Otherwise, for example after onStop stopped it, the last URL
     * is reopened, the room rejoined and the follow state checked again.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (player.isPaused()) {
            player.startPlayback()
        } else {
            streamId?.let {
                player.playUrl(it)
                loadLiveRoom()
                viewModel.liveLine?.let{
                    HuyaUtils.instance.checkSubscribeUser(it.getProfileRoom() ?: ""){
                        VH().setText(R.id.huya_subscribe, if (it==0) "关注" else "已关注")
                    }
                }
            }
        }
    }

    /**
     * Each call cancels the previous timer, so repeated taps restart the 3.5 s countdown before
     * the overlay hides. The subscription is also handed to addSubscription.
     */
    private fun scheduleHideControls(delay: Boolean = false) {
        hideSubscription?.unsubscribe()
        hideSubscription = Observable.timer(3500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())?.subscribe(object : LoggingSubscriber<Long>() {
            override fun onNext(positionInput: Long) {
                hideControlsNow()
            }
        })
        addSubscription(hideSubscription)
    }

    /**
     * Hides the top and bottom bars with their shades and the status bar. showControls reverses
     * every one of these.
     */
    private fun hideControlsNow() {
        VH().setGone(R.id.bottom_setting_layout, false)
            .setGone(R.id.top_layout, false)
            .setGone(R.id.top_shade_layout, false)
            .setGone(R.id.bottom_shade_layout, false)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
    }

    private fun showControls() {
        VH().setGone(R.id.bottom_setting_layout, true)
            .setGone(R.id.top_layout, true)
            .setGone(R.id.top_shade_layout, true)
            .setGone(R.id.bottom_shade_layout, true)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
    }

    /**
     * Auto-start is off, so playback begins in onVideoPrepared. An error shows the tip layout with
     * a retry message and stops the player. The retry button then replays streamId.
     */
    private fun initPlayer() {
        player.release()
        player = VideoPlayer(context)
        player?.createPlayer()
        player?.setAutoStart(false)
        player?.setListener(object : VideoPlayerListener() {

            override fun onCompletion() {
                super.onCompletion()
                GULog.i("HuyaLiveHomeFragment", "onCompletion")
            }

            override fun onError() {
                super.onError()
                VH().setVisible(R.id.tip_layout,true)
                VH().setText(R.id.live_tip_tv, "播放失败,请切换线路重试")
                player?.stopPlayback()
                GULog.i("HuyaLiveHomeFragment", "onError")
            }

            override fun onNetVideoInfo(videoInfo: NetVideoInfo) {
                super.onNetVideoInfo(videoInfo)
                GULog.i("HuyaLiveHomeFragment", "onNetVideoInfo =width=" + videoInfo.getNetVideoInfo()?.width + " height=" + videoInfo.getNetVideoInfo()?.height)
            }

            override fun onVideoPrepared() {
                super.onVideoPrepared()
                player?.startPlayback()
                GULog.i("HuyaLiveHomeFragment", "onVideoPrepared")
            }
        })
        val container = VH().getView<FrameLayout>(R.id.video_container)
        // Pushes the video below the status bar. This needs the container's parent to be a
        // ConstraintLayout.
        container.layoutParams = (container.layoutParams as ConstraintLayout.LayoutParams).also {
            it.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(context)
        }
        player?.attachTo(container)
    }

    /**
     * Reloads the animated image and, if it decodes as APNG, restarts it from the first frame to
     * play one loop.
     */
    fun playLikeAnimation() {
        context?.let {
            VH().setVisible(R.id.add_like_layout, true)
            ImageLoader2.getInstance().loadResourceImage(it, R.raw.app_huya_icon_add_like, VH().getView<ImageView>(R.id.add_like_layout))
            (VH().getView<ImageView>(R.id.add_like_layout).drawable as? APNGDrawable)?.let{
                it.reset()
                it.start()
                it.setLoopLimit(1)
            }
        }
    }

    override fun setupContentView() {
        // Registered on the decor view and removed in onDestroyView, so the keyboard check stops
        // with the view.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        initPlayer()
        commentRv = VH().getView<RecyclerView>(R.id.comment_rv)
        GULog.i("HuyaLiveHomeFragment", "starthuya")
        // A logged-in user with non-empty trimmed text starts the SDK login. The actual send
        // happens in the loginLiveData observer.
        VH().setOnClickListener(R.id.send_btn) { view ->
            if (VideoHelper.checkLoginOrGo(context)) {
                val str = VH().getView<TextView>(R.id.reply_comment).text.toString().trim()
                if (str.length < 1) {
                    LibraryHelper.showToast("发布内容不能为空")
                    return@setOnClickListener
                }
                viewModel.loginHuyaSdk()
            }
        }
        VH().setOnClickListener(R.id.back_iv) { activity?.finish() }
        VH().setOnClickListener(R.id.live_tip_button) { view ->
            VH().setVisible(R.id.tip_layout,false)
            player?.stopPlayback()
            player?.playUrl(streamId)
        }
        VH().setOnClickListener(R.id.full_screen_view) { view ->
            var playUrl:String? = currentLineDetail?.url?.let {
                if(it.isNullOrEmpty()) null else Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
            }
            Router.build(AppNavigation.getUrlApi().openHuyaLiveLand(roomId, playUrl)).go(context)
        }
        VH().setOnClickListener(R.id.reply_tv) { view ->
            VH().setVisible(R.id.reply_comment, true)
            KeyboardUtils.showSoftInput(VH().getView(R.id.reply_comment))
            VH().setVisible(R.id.send_btn, true)
            VH().setVisible(R.id.reply_layout, false)
        }
        // A chosen quality stops playback and reopens once the URL refresh returns. The label
        // takes the chosen line's name right away, before the refresh finishes.
        VH().setOnClickListener(R.id.qualit_tv) { view ->
            var dialog = QualityDialog()
            dialog.lineBean = viewModel.liveLine
            dialog.listener = object :QualityDialog.QualityListener{
                override fun onQualitySelected(bean: HuyaLiveInfoBaseBean.HuyaLiveLineDetail) {
                    player?.stopPlayback()
                    HuyaUtils.instance.refreshStreamUrl(bean){
                        streamId = it?.realUrl
                        currentLineDetail = it
                        player?.openUrl(streamId, "", true, false)
                    }
                    VH().setText(R.id.qualit_tv, bean.getDisplayName())
                    VH().setVisible(R.id.line_layout, false)
                }
            }
            dialog.show(childFragmentManager, "huya_quality")
            val liveLine = viewModel.liveLine
            HuyaUtils.instance
                .reportRoomBroadcastClick(roomId, "1", "3", liveLine?.getGameName())
        }
        VH().setOnClickListener(R.id.keyboard_layout) { view ->
            val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(VH().getView<TextView>(R.id.reply_comment)?.windowToken, 0)
        }
        // Tapping the video area toggles the overlay. Showing it also starts the auto-hide timer.
        VH().setOnClickListener(R.id.empty_view) { view ->
            if (VH().getView<View>(R.id.bottom_setting_layout).visibility == View.VISIBLE) {
                hideControlsNow()
            } else {
                showControls()
                scheduleHideControls()
            }
        }
        VH().setOnClickListener(R.id.add_like_iv) { view ->
            playLikeAnimation()
        }
        // The action depends on the current label text: the unfollowed label subscribes, and any
        // other label unsubscribes. Only result code 1 changes the label.
        VH().setOnClickListener(R.id.huya_subscribe) { view ->
            var currentState =  VH().getView<TextView>(R.id.huya_subscribe)?.text.toString().trim()
            if (VideoHelper.checkLoginOrGo(context)) {
                var profileRoom = viewModel.liveLine?.getProfileRoom() ?: ""
                if (currentState=="关注") {
                    HuyaUtils.instance.subscribeUser(profileRoom) {
                        if (it == 1) {
                            context?.let{
                                LiveAttentionSuccessDialog(it).show()
                            }
                            VH().setText(R.id.huya_subscribe, "已关注")
                        }
                    }
                } else {
                    HuyaUtils.instance.cancelSubscribeUser(profileRoom) {
                        if (it == 1) {
                            VH().setText(R.id.huya_subscribe, "关注")
                        }
                    }
                }
            }
        }
        initCommentList()
        // Starts the auto-hide countdown as soon as the content is set up.
        scheduleHideControls(true)
        VH().getItemView().viewTreeObserver.addOnGlobalLayoutListener { hideReplyInputIfKeyboardClosed() }
        context?.let {
            ImageLoader2.getInstance().loadResourceImage(it, R.raw.app_huya_icon_add_like, VH().getView<ImageView>(R.id.add_like_layout))
        }
    }

    // once the soft keyboard is gone, swap the input field back to the reply bar
    private fun hideReplyInputIfKeyboardClosed() {
        // Heights of 100 px or less count as no keyboard. This also absorbs small insets not
        // covered by the navigation-bar subtraction.
        if (getKeyboardHeight() <= 100) {
            VH().setVisible(R.id.reply_layout, true)
            VH().setVisible(R.id.reply_comment, false)
            VH().setVisible(R.id.send_btn, false)
        }
    }

    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardState()
    }
    /**
     * Unlike a playback error, the retry button is hidden, because an ended stream cannot be
     * replayed.
     */
    private fun showLiveEnded(){
        VH().setVisible(R.id.tip_layout,true)
        VH().setText(R.id.live_tip_tv, "直播已结束")
        VH().setGone(R.id.live_tip_button,false)
    }
    // the root view shrinks by more than 100dp while the soft keyboard is shown
    private fun updateKeyboardState(){
        context?:return
        // Example: screen 2340 px and 100 dp = 300 px at density 3 give a 2040 px threshold. A
        // 1400 px root counts as keyboard open, and keyboardHidden becomes false.
        VH().setGone(R.id.keyboard_layout, mRootView.height < screenHeight-DisplayUtil.dip2px(context, 100F))
        keyboardHidden =  mRootView.height >= screenHeight-DisplayUtil.dip2px(context, 100F)
    }

    /**
     * Stopping playback here makes onFragmentResume reopen the stream instead of resuming it.
     */
    override fun onStop() {
        super.onStop()
        if (player.isPaused() || player.isPlaying()) {
            player?.stopPlayback()
        }
    }

    /**
     * The SDK login is tried only for an app account that is already logged in. Entering the room
     * happens either way.
     */
    private fun loadLiveRoom() {
        if(GamerProvider.provideAuth().isAlreadyLogin) {
            viewModel.tryLoginHuyaSdk()
        }
        viewModel.enterLiveRoom(roomId!!)
    }

    private fun initCommentList() {
        commentRv.layoutManager = LinearLayoutManager(context)
        context?.let {
            // View type 0 maps to the welcome layout and 1 to the comment layout. The welcome text
            // reads the nick from the live line at bind time.
            commentAdapter = RecyclerAdapter(it,
                mutableMapOf(
                    0 to R.layout.huya_item_home_empty_layout,
                    1 to R.layout.huya_item_livehome_comment
                )
            ) { vh, item, viewType, pos ->
                if (viewType == 0) {
                    vh.setText(R.id.comment_tv, "系统消息：欢迎您来到" + viewModel.liveLine?.getProfileNick() + "直播间")
                } else {
                    vh.setText(R.id.comment_tv, item.comment);
                    vh.getView<TextView>(R.id.comment_tv).textSize = item.textSize.toFloat()
                }
            }
            commentRv.adapter = commentAdapter
        }
    }

    /**
     * Leaves the room only after a join result and clears the flag, so a second call, for example
     * pause then destroy, does not leave twice.
     */
    private fun flushPendingRefresh() {
        if (pendingRefresh) {
            viewModel.leaveLiveRoom()
            pendingRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        flushPendingRefresh()
        // The view's player is stopped here, while release waits for onDestroy.
        player.stopPlayback()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Keyboard height is the root height minus the visible frame's bottom, less the navigation bar
     * when soft keys exist. For example, 2340 minus 1500 gives 840, and with a 130 px bar, 710.
     */
    private fun getKeyboardHeight(): Int {
        var keyboardH = 0
        activity?.let { activity ->
            val visibleFrame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            keyboardH = activity.window.decorView.rootView.height - visibleFrame.bottom
            if (EmojiPanelSwitcher.hasSoftKeys(activity)) {
                keyboardH -= EmojiPanelSwitcher.getNavigationBarHeight(activity)
            }
        }
        return keyboardH
    }
}
