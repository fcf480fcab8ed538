/*
 * Shows the user-centre page: profile and membership header, counters, horizontal rows of reserved
 * and played games, and a grid of extra entries. connectMVP observes MyInfoViewModel LiveData.
 * Each loaded HomeData is passed in turn to bindUserInfo, bindAppointment and bindPlayedGames,
 * which write straight into the views. loadPageData and the pull-to-refresh listener only ask the
 * view model to reload, so every view update arrives through those observers. setupContentView
 * wires the fixed click targets once. The format helpers turn raw seconds and counts into the
 * display text and colour spans.
 */
package com.tencent.mirora.home.usercenter.myinfo

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamematrix.gubase.util.util.DisplayUtil.dip2px
import com.tencent.gamematrix.gubase.util.util.DisplayUtil.getScreenWidth
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import app.core.AppNavigation
import app.base.mvvm.BaseMvpFragment
import app.game.model.HomeData
import app.game.model.ListWrapper as PageResult
import app.home.card.CardRefreshLiveData
import app.mytest.decor.GridSpacingItemDecoration
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import d.g.d.a1.action.GameActionRecord
import d.g.d.u0.b0.widget.VideoHelper
import gamer.common.util.EventTracker
import java.util.Collections
import java.util.Locale

/**
 * Registers this fragment under the route string so Router can build it by that address.
 */
@Route("mirora://native.fragment.UserCenter")
class MyInfoFragment : BaseMvpFragment<MyInfoViewModel>() {

    /**
     * Casts the base viewModel to whatever type the caller names; a mismatched type fails only at
     * the point of use, with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V> getViewModel(): V = viewModel as V

    override fun connectMVP() {
        super.connectMVP()
        // A load that is finished but unsuccessful switches to the network error state. Every
        // other result, including one still in progress, switches to Normal and binds the data
        // only if it is a HomeData.
        getViewModel<MyInfoViewModel>().loadLiveData.observe(this) { result ->
            if (result.isFinished() && !result.isSuccess()) {
                providePageStateManager().switchState(PageState.NetworkError)
            } else {
                providePageStateManager().switchState(PageState.Normal)
                (result.data as? HomeData)?.also {
                    bindUserInfo(it)
                    // Both binders run before game_layout is set, so the flag reflects whether
                    // either row had entries.
                    val appReserve = bindAppointment(it)
                    val played = bindPlayedGames(it)
                    VH().setGone(R.id.game_layout, appReserve || played)
                }
            }

        }
        // Any emission resets the header to the logged-out look. The counters show "-", the same
        // placeholder formatCount uses for zero, so the empty state matches a user with no
        // activity.
        getViewModel<MyInfoViewModel>().loginState.observe(this) {
            providePageStateManager().switchState(PageState.Normal)
            VH().setText(R.id.user_name_iv, "点击头像登录")
                    .setGone(R.id.user_vip_iv, false)
                    .setGone(R.id.game_layout, false)
            // The number font is applied before the text is set, so the placeholder uses the same
            // typeface as real counts.
            VH().apply { applyNumberFont(R.id.myinfo_comment_num_tv) }.setText(R.id.myinfo_comment_num_tv, "-")
            VH().apply { applyNumberFont(R.id.myinfo_attention_num_tv) }.setText(R.id.myinfo_attention_num_tv, "-")
            VH().apply { applyNumberFont(R.id.myinfo_save_num_tv) }.setText(R.id.myinfo_save_num_tv, "-")
            VH().apply { applyNumberFont(R.id.myinfo_fance_num_tv) }.setText(R.id.myinfo_fance_num_tv, "-")
            VH().setGone(R.id.play_time_layout, false)
        }
        // The badge margin is reset on every emission, and the flag passed to setGone is true only
        // for a positive count; a count of 0 gives false.
        getViewModel<MyInfoViewModel>().unreadCount.observe(this) { count ->
            val params = VH().getView<View>(R.id.img_red_round).layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(dip2px(context, 30F), 0, 0, 0)
            VH().setGone(R.id.img_red_round, count > 0)
            GULog.i("ufo", "未读消息数：$count")
        }
        // Only card-refresh type 11 triggers a reload of the unread count; other types are ignored
        // here.
        CardRefreshLiveData.getInstance().observe(this) { type ->
            if (11 == type) {
                getViewModel<MyInfoViewModel>().refreshUnreadCount()
            }
        }
        getViewModel<MyInfoViewModel>().moreSettingData.observe(this) { moreSettings ->
            moreSettings?.more?.mapNotNull { it?.moreSettingBean }?.run {
                bindMoreEntries(this)
            }
        }
        // Requested here as well as on refresh, so the entry grid loads even before loadPageData
        // runs.
        getViewModel<MyInfoViewModel>().loadMoreSetting()
    }

    /**
     * Sends one mine_personal event with the given action code and a fixed page name; the click
     * handlers below each pass their own code.
     */
    fun trackPageClick(action: String) {
        EventTracker("mine_personal", "1")
                .addParam("action", action)
                .addParam("page_name", "personal_mine")
                .track()
    }

    /**
     * Fills the reserved-games row and returns whether the data had any real rows. The padding
     * below does not affect the result.
     */
    fun bindAppointment(userPageDataBean: HomeData): Boolean {
        var subsGameList = userPageDataBean.subsGameList
        // Captured before padding. With 0 real rows the list is padded to four empty records, and
        // the method still returns false.
        val appoinmentSize = subsGameList?.rows?.size ?: 0
        VH().setGone(R.id.myinfo_appointment_layout, true)
        // When rows exist, this is the same list object, so the padding below appends empty
        // records to it.
        val list = subsGameList?.rows ?: ArrayList()
        val appointmentRv = VH().getView<View>(R.id.appointment_rv) as RecyclerView
        appointmentRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // pad with empty slots so the row always shows four cells
        while (list.size < 4) {
            // An empty GameActionRecord has no game, so convert binds nothing for it and the cell
            // stays blank.
            list.add(GameActionRecord())
        }
        // Only records with a game get an icon and a click that opens that game's detail page with
        // page source "8".
        appointmentRv.adapter = object : ListAdapter<GameActionRecord, GamerViewHolder>(R.layout.fragment_ufo_myinfo_played_item) {
            override fun convert(helper: GamerViewHolder, item: GameActionRecord?) {
                item?.let {
                    it.game?.let { game ->
                        game.gameStore?.let { gameStore -> helper.loadImageFromView(R.id.game_icon, gameStore.szGameIcon, dip2px(context, 4F)) }
                        helper.getItemView().setOnClickListener {
                            context?.let {
                                val url = AppNavigation.getUrlApi().getGameDetailUrl(item.iGameID)
                                Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8").go(context)
                            }
                        }
                    }
                }
            }
        }.also { it.setNewData(list) }
        // The counter shows the list's total rather than the number of rows, so it can exceed four
        // while the row shows at most what was loaded.
        VH().apply { applyNumberFont(R.id.appointment_num_tv) }.setText(R.id.appointment_num_tv, (subsGameList?.total ?: 0).toString())
        return appoinmentSize != 0
    }

    /**
     * Binds the extra-entry grid, four columns wide, sizing the RecyclerView to the number of rows
     * it needs.
     */
    fun bindMoreEntries(moreList: List<HomeData.MoreSetting>) {
        val moreRv = VH().getView<View>(R.id.more_rv) as RecyclerView
        // Integer division rounds up to whole rows. For 5 entries, (4/4+1)=2 rows, giving 160dp;
        // for 1 to 4 entries, one row of 80dp.
        moreRv.layoutParams.height = (((moreList.size - 1) / 4 + 1) * dip2px(context, 80F))
        moreRv.layoutManager = GridLayoutManager(context, 4)
        // This method runs on every moreSettingData emission, including each refresh. Decorations
        // accumulate on a RecyclerView, so spacing is added only the first time.
        if (moreRv.itemDecorationCount == 0) {
            // The screen width, minus four 66dp cells and a 33dp allowance, is split over the
            // three gaps. For example, if dip2px gives 198px for 66dp and 99px for 33dp on a
            // 1080px screen: (1080-792-99)/3 = 63px.
            val itemDistance = (getScreenWidth(context) - 4 * dip2px(context, 66F) - dip2px(context, 33F)) / 3
            val itemDecoration = GridSpacingItemDecoration(4, itemDistance, dip2px(context, 15F))
            moreRv.addItemDecoration(itemDecoration)
        }
        moreRv.adapter = object : ListAdapter<HomeData.MoreSetting, GamerViewHolder>(R.layout.fragment_ufo_myinfo_bottom_item) {
            override fun convert(helper: GamerViewHolder, item: HomeData.MoreSetting?) {
                item?.let {
                    helper.setText(R.id.tab_title_tv, it.txt)
                            .loadImageFromView(R.id.tab_icon_iv, it.img_url, 0)
                    helper.getItemView().setOnClickListener {
                        if (context == null) return@setOnClickListener
                        // Entries flagged with is_need_login == 1 first go through the login
                        // check; if that check returns false, the click stops there.
                        if (item.is_need_login == 1) {
                            if (!VideoHelper.checkLoginOrGo(context)) {
                                return@setOnClickListener
                            }
                        }
                        // Entry URLs come from the server data and go through the default route
                        // callback.
                        Router.build(item.url)
                                .callback(DefaultRouteCallback(context, "", true)).go(context)
                    }
                }
            }
        }.also { it.setNewData(moreList) }
    }

    /**
     * Merges ordinary played games and played mini games into one row, newest first. It sets the
     * played count and play time, then returns whether the merged list has rows.
     */
    fun bindPlayedGames(userPageDataBean: HomeData): Boolean {
        val playedGames: PageResult<GameActionRecord> = if (userPageDataBean.playedGameList != null) {
            userPageDataBean.playedGameList
        } else {
            PageResult()
        }
        val miniGamePlayed = userPageDataBean.cps_mini_game_played_list ?: PageResult()
        VH().setGone(R.id.myinfo_played_layout, true)
        // Each mini-game entry is wrapped in a GameActionRecord that carries only its action time
        // and mini-game bean, so convert can tell the two kinds apart.
        miniGamePlayed.rows.forEach {
            val miniRecord = GameActionRecord().apply {
                dtActionTime = it.action_time
                miniGameBean = it.cps_mini_game
            }
            playedGames.rows.add(miniRecord)
        }
        // The sort runs after merging, so both kinds interleave by time. Example: played times 300
        // and 100 plus a mini game at 200 give the order 300, 200, 100.
        Collections.sort(playedGames.rows, ActionTimeComparator())
        // Totals are summed separately from the rows. For example, 10 played plus 5 mini games
        // shows 15, even if fewer rows were loaded.
        playedGames.total += miniGamePlayed.total
        // pad with empty slots so the row always shows four cells
        while (playedGames.rows.size < 4) {
            // Padding happens after sorting, so the empty records always sit at the end of the
            // row.
            playedGames.rows.add(GameActionRecord())
        }
        // The returned check runs after padding, so the list it tests has at least four rows.
        val playedRv = VH().getView<View>(R.id.played_rv) as RecyclerView
        playedRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        playedRv.adapter = object : ListAdapter<GameActionRecord, GamerViewHolder>(R.layout.fragment_ufo_myinfo_played_item) {
            override fun convert(helper: GamerViewHolder, item: GameActionRecord?) {
                item?.let {
                    it.game?.let { game ->
                        game.gameStore?.let { gameStore -> helper.loadImageFromView(R.id.game_icon, gameStore.szGameIcon, dip2px(context, 4F)) }
                        helper.getItemView().setOnClickListener {
                            context?.let {
                                val url = AppNavigation.getUrlApi().getGameDetailUrl(item.iGameID)
                                Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8").go(context)
                            }
                        }
                    }
                    // Mini-game records use the logo with a larger corner radius, and their click
                    // launches the game through MiniGameUtil instead of a detail page.
                    it.miniGameBean?.let { miniGame ->
                        helper.loadImageFromView(R.id.game_icon, miniGame.logo, dip2px(context, 19F))
                        helper.getItemView().setOnClickListener {
                            MiniGameUtil.playGame(miniGame, context!!)
                        }
                    }
                }
            }
        }.also { it.setNewData(playedGames.rows) }
        // The play-time text is written only when zennoRioPlayedTime is non-null; otherwise the
        // previous text stays.
        VH().apply { applyNumberFont(R.id.played_num_tv) }.setText(R.id.played_num_tv, playedGames.total.toString()).let {
            userPageDataBean.user?.zennoRioPlayedTime?.let {
                VH().setText(R.id.play_time_tv, formatPlayedTime(it).toString())
            }
        }

        return playedGames.rows.size != 0
    }

    /**
     * Binds the header, membership card and the four counters from the user block, and does
     * nothing further when user is null.
     */
    fun bindUserInfo(userPageDataBean: HomeData) {
        VH().setGone(R.id.user_endgame_iv, true)
        userPageDataBean.user?.also { user ->
            val isVip = user.vipInfo?.isVip()
            // Super membership wins. The end time, badge, backgrounds and button text all switch
            // on isSvip, and the ordinary badge needs isVip true with isSvip false.
            val isSvip = userPageDataBean.svipInfo?.isSvip == 1


            // Taken from svipInfo for super members and from vipInfo otherwise, then shown only
            // when either membership is active.
            val content: String?
            content = if (isSvip) {
                userPageDataBean.svipInfo?.endTime
            } else {
                user.vipInfo?.endTime
            }

            val endTimtStr = "$content 过期"
            VH().setText(R.id.user_name_iv, user.baseInfo?.nickname)
                    .setGone(R.id.user_vip_iv, isVip == true && !isSvip)
                    .setGone(R.id.user_svip_iv, isSvip)
                    .setBackgroundRes2(R.id.myinfo_vip_layout, if (isSvip) R.mipmap.app_myinfo_icon_svip_bg else R.mipmap.app_myinfo_icon_vip_bg)
                    .setBackgroundRes2(R.id.myinfo_vip_tag, if (isSvip) R.mipmap.app_myinfo_icon_svip_tag else R.mipmap.app_myinfo_icon_vip_tag)
                    .setText(R.id.vip_tip_tv, if (isVip == true || isSvip) endTimtStr else "开通会员，享受专属特权")
                    .setText(R.id.open_vip_btn, if (isVip == true || isSvip) "续费" else "立即开通")
                    .setGone(R.id.play_time_layout, user.zennoRioRemainTime + (userPageDataBean.startInfo?.start_total_available_seconds ?: 0) > 0)
                    .loadImageFromView(R.id.user_icon_iv, user.baseInfo?.headerUrl, dip2px(context, 23F))
            // Remaining time adds the user's own seconds to start_total_available_seconds (0 when
            // startInfo is null). The same sum decides the play_time_layout flag above.
            VH().setText(R.id.remain_time_tv, formatRemainTime(user.zennoRioRemainTime + (userPageDataBean.startInfo?.start_total_available_seconds
                    ?: 0)))

            VH().apply { applyNumberFont(R.id.myinfo_comment_num_tv) }.setText(R.id.myinfo_comment_num_tv, formatCount(userPageDataBean.userGameScoreCount))
            // Follows combine followed users with the focus-game list total. For example, 3 users
            // and 2 games show "5".
            VH().apply { applyNumberFont(R.id.myinfo_attention_num_tv) }.setText(R.id.myinfo_attention_num_tv, formatCount(userPageDataBean.userFollowCnt + (userPageDataBean.focusGameList?.total ?: 0)))
            VH().apply { applyNumberFont(R.id.myinfo_save_num_tv) }.setText(R.id.myinfo_save_num_tv, formatCount(userPageDataBean.articleFavList?.total ?: 0))
            VH().apply { applyNumberFont(R.id.myinfo_fance_num_tv) }.setText(R.id.myinfo_fance_num_tv, formatCount(userPageDataBean.userFansCnt))
            (VH().getView<View>(R.id.myinfo_comment_num_tv).parent as View).setOnClickListener {
                if (VideoHelper.checkLoginOrGo(context)) {
                    Router.build(AppNavigation.getUrlApi().getUserCommentListUrl(user.uid.toString(), user.baseInfo.nickname)).go(context)
                    trackPageClick("6")
                }
            }
            (VH().getView<View>(R.id.myinfo_attention_num_tv).parent as View).setOnClickListener {
                if (VideoHelper.checkLoginOrGo(context)) {
                    Router.build(AppNavigation.getUrlApi().getUserFollowListUrl(user.uid.toString(), user.baseInfo.nickname)).go(context)
                    trackPageClick("8")
                }
            }
            (VH().getView<View>(R.id.myinfo_save_num_tv).parent as View).setOnClickListener {
                if (VideoHelper.checkLoginOrGo(context)) {
                    Router.build(AppNavigation.getUrlApi().getArticleFavoriteUrl()).go(this)
                    EventTracker("collect_article_click", "1").track()
                }
            }
            (VH().getView<View>(R.id.myinfo_fance_num_tv).parent as View).setOnClickListener {
                if (VideoHelper.checkLoginOrGo(context)) {
                    // The fans list is keyed by the account id from GamerProvider, not by user.uid
                    // as the comment and follow lists are.
                    Router.build(AppNavigation.getUrlApi().getUserFansListUrl(GamerProvider.provideAuth().accountId)).go(this)
                    trackPageClick("9")
                }
            }
        }
    }

    /**
     * Only shows the loading state and starts requests; the observers in connectMVP switch the
     * state back when results arrive.
     */
    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager().switchState(PageState.Loading)
        // Passes false, whereas the pull-to-refresh listener passes true.
        getViewModel<MyInfoViewModel>().loadUserInfo(false)
        getViewModel<MyInfoViewModel>().refreshUnreadCount()
    }

    @SuppressLint("CheckResult")
    override fun setupContentView() {
        VH().setOnClickListener(R.id.user_icon_layout) {
            if (VideoHelper.checkLoginOrGo(context)) {
                Router.build(AppNavigation.getUrlApi().getUserProfileUrl()).go(this)
                trackPageClick("3")
            }
        }
        VH().setOnClickListener(R.id.user_name_iv) {
            if (VideoHelper.checkLoginOrGo(context)) {
                Router.build(AppNavigation.getUrlApi().getUserProfileUrl()).go(this)
                trackPageClick("3")
            }
        }
        VH().setOnClickListener(R.id.open_vip_btn) {
            if (VideoHelper.checkLoginOrGo(context)) {
                Router.build(AppNavigation.getUrlApi().getWebPageUrlWithOptions(AppNavigation.getUrlApi().getVipPageUrl(1), "", true, false, true)).go(context)
                trackPageClick("18")
            }
        }
        VH().setOnClickListener(R.id.user_endgame_iv) {
            if (VideoHelper.checkLoginOrGo(context)) {
                Router.build(AppNavigation.getUrlApi().getEndGameUrl(GamerProvider.provideAuth().accountId, "")).go(context)
                trackPageClick("18")
            }
        }
        VH().setOnClickListener(R.id.myinfo_task_iv) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().getTaskPageUrl(), "", true)).go(this)
            trackPageClick("4")
        }
        // A refresh reloads user info and extra entries together. finishRefresh(1500) ends the
        // spinner after 1500 ms whether or not the loads have finished.
        VH().getView<View>(R.id.smart_refrensh).also {
            (it as SmartRefreshLayout).setOnRefreshListener { refreshLayout ->
                getViewModel<MyInfoViewModel>().loadUserInfo(true)
                getViewModel<MyInfoViewModel>().loadMoreSetting()
                refreshLayout.finishRefresh(1500)
            }
        }
        VH().setOnClickListener(R.id.myinfo_appointment_layout) {
            Router.build(AppNavigation.getUrlApi().getAppointmentListUrl()).go(this)
            trackPageClick("14")

        }
        VH().setOnClickListener(R.id.myinfo_played_layout) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().getPlayRecordPageUrl(1), "", true)).go(context)
            trackPageClick("10")
        }
        // Header progress is binary: above 100dp of scroll it is 1.0, and at or below it is 0.0,
        // with no gradual fade.
        val scrollDis = dip2px(context, 100F)
        var homeHeaderLayout = VH().getView<View>(R.id.home_commonheader_layout)
        (VH().getView<View>(R.id.scroll_view) as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > scrollDis) {
                (homeHeaderLayout as HomeCommonHeaderLayout).setScrollProgress(1.0f)
            } else {
                (homeHeaderLayout as HomeCommonHeaderLayout).setScrollProgress(0.0f)
            }
        })
        VH().setOnClickListener(R.id.play_time_layout) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().getPlayRecordPageUrl(2), "", true)).go(this)
            trackPageClick("11")
        }

        VH().setOnClickListener(R.id.img_scan_top) {
            val url = AppNavigation.getUrlApi().getScanUrl()
            Router.build(url).callback(DefaultRouteCallback(context, "", true)).go(context)
            EventTracker("frame_scan_click", "1").track()
        }

        // Called with false here, while bindUserInfo passes true for the same view, so the first
        // bind changes this initial setting.
        VH().setGone(R.id.user_endgame_iv, false)

    }

    /**
     * Formats remaining seconds as coloured hours and minutes after a label, and returns ""
     * without a context. Example: 3725 gives "剩余时长01 时 02 分", 45 gives "不足 1 分钟" with only the "1"
     * coloured, and 0 gives "0 分钟" with the "0" coloured.
     */
    fun formatRemainTime(remain: Long): CharSequence {
        context?.let {
            val colorSpan = ContextCompat.getColor(it, R.color.gu_color_610)
            // The hours are zero-padded to two digits, and the check below compares this text with
            // "00". A value under 3600 seconds therefore counts as zero hours.
            val hour = String.format(Locale.getDefault(), "%02d", remain / 3600)
            val minute = (remain % 3600 / 60)
            return SpannableStringBuilder("剩余时长").apply {
                if (remain == 0L) {
                    val pos = length
                    append("0 分钟")
                    setSpan(ForegroundColorSpan(colorSpan), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    if (hour == "00" && minute < 1) {
                        append("不足 ")
                        val pos = length
                        append("1 分钟")
                        setSpan(ForegroundColorSpan(colorSpan), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        val startHPos = length
                        append(hour)
                        setSpan(ForegroundColorSpan(colorSpan), startHPos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        append(" 时 ")
                        val startMPos = length
                        append(String.format(Locale.getDefault(), "%02d", minute))
                        setSpan(ForegroundColorSpan(colorSpan), startMPos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        append(" 分")
                    }
                }
            }
        }
        return ""
    }

    /**
     * Formats played seconds as "已游玩 HH时MM 分" with both numbers coloured; for example, 3725 gives
     * "已游玩 01时02 分". Without a context it returns an empty builder.
     */
    fun formatPlayedTime(playedTime: Long): CharSequence {
        return SpannableStringBuilder().apply {
            context?.let {
                append("已游玩 ")
                val colorSpan = ContextCompat.getColor(it, R.color.gu_color_610)
                val hour = String.format(Locale.getDefault(), "%02d", playedTime / 3600)
                val minute = String.format(Locale.getDefault(), "%02d", (playedTime % 3600 / 60))
                val startHPos = length
                append(hour)
                setSpan(ForegroundColorSpan(colorSpan), startHPos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("时")
                val startMPos = length
                append(minute)
                setSpan(ForegroundColorSpan(colorSpan), startMPos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" 分")
            }
        }
    }

    /**
     * Zero shows as "-", matching the logged-out placeholder; any other value, negatives included,
     * prints as is.
     */
    fun formatCount(count: Int): String {
        return if (count == 0) {
            "-"
        } else {
            count.toString()
        }
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_ufo_myinfo

    // newest action time first
    class ActionTimeComparator : Comparator<GameActionRecord> {
        /**
         * Sorts newer action times first. Records with equal times compare as equal and keep
         * their relative order.
         */
        override fun compare(o1: GameActionRecord, o2: GameActionRecord): Int {
            // A record with a smaller time returns 1, so it sorts after the larger one. Records
            // 100 and 200 compare as 1, putting 200 first.
            return if (o1.dtActionTime < o2.dtActionTime) {
                1
            } else if (o1.dtActionTime > o2.dtActionTime) {
                -1
            } else {
                0
            }
        }

    }

    /**
     * Creates a new Typeface from the asset on every call, and the binders call this once per
     * counter on each bind.
     */
    fun applyNumberFont(viewId: Int) {
        (VH().getView<View>(viewId) as TextView).run {
            typeface = Typeface.createFromAsset(this@MyInfoFragment.context?.assets, "BebasNeue-Regular.ttf")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
