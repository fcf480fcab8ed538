/*
 * Builds the page showing one user's profile, keyed by an account id passed in the fragment
 * arguments. initParam reads that id and decides whether the page belongs to the logged-in user.
 * connectMVP hands the id to the view model, observes its profile, follow-state and close streams,
 * then starts loading. setupContentView sizes the top bar around the status bar, wires clicks and
 * the header-collapse listener, and fills the pager before attaching the tab layout to it.
 */
package com.tencent.mirora.userinfo.userhome

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.userinfo.UserInfoTabLayout
import app.core.AppNavigation
import app.base.mvvm.BaseMvpFragment
import app.home.card.TabItem
import d.g.d.u0.b0.widget.VideoHelper
import d.g.d.u0.b0.widget.VideoPagerAdapter
import danmu.group.home.DanmuGroupHomeFragment2
import app.game.model.HomeData
import app.game.model.ShareBean2
import d.g.d.h1.b.header.UserHomeHeaderProvider
import d.g.d.h1.b.homelist.MyEndGameFragment
import gamer.common.util.EventTracker
import kotlin.math.abs

/**
 * @description 用户信息页
 */
class UserHomeBaseFragment : BaseMvpFragment<UfoUserHomeViewModel>() {
    /**
     * Read from the "accountId" argument in initParam, so it is null until then, or if the
     * argument was never set.
     */
    var accountId: String? = null
    var pageSource = ""

    /**
     * Looked up in setupContentView, so it stays null until the view exists.
     */
    private var tabLayout: UserInfoTabLayout? = null

    /* 是否是本人 */
    var isSelf = false

    override fun initParam() {
        super.initParam()
        val args = arguments
        accountId = args?.getString("accountId")
        // True only when the argument equals the logged-in account id; it decides the
        // bottom_layout flag in setupContentView.
        isSelf = accountId == GamerProvider.provideAuth().getAccountId()
    }


    override fun connectMVP() {
        super.connectMVP()
        // The view model gets the id before loadData runs; a missing id is sent as an empty
        // string.
        viewModel.userId = accountId ?: ""
        // All three observers are registered before loadData, so the results it publishes reach
        // bindUserInfo, updateAttentionButton and onFinishObserved.
        viewModel.loadLiveData.observe(this,
                { this.bindUserInfo(it) })
        viewModel.focusLiveData.observe(this,
                { this.updateAttentionButton(it) })
        viewModel.clearLiveData.observe(this,
                { this.onFinishObserved(it) })
        viewModel.loadData()
    }

    private fun bindTabLayout() {
        val items: MutableList<TabItem> = mutableListOf()
        items.add(TabItem("频道", R.mipmap.app_home_icon_tab_group,
                R.mipmap.app_home_icon_tab_group_sel, 80, 106))
        items.add(TabItem("发现", R.mipmap.app_home_icon_tab_discover,
                R.mipmap.app_home_icon_tab_discover_sel, 80, 106))
        // This is the same pager that bindDetailList filled, so it must run after that method.
        val gamePager = VH().getView<View>(R.id.game_pager) as ViewPager2
        tabLayout?.apply {
            setViewPager(gamePager)
            setTabs(items)
            // Puts the indicator at page 0 with no scroll offset.
            updateIndicatorOffset(0, 0f)
        }
    }

    private fun bindDetailList() {
        //加载对应的fragment
        val tabs: MutableList<String> = mutableListOf()
        tabs.add("创作")
        // Every page position gets a MyEndGameFragment for this account, or for "0" when the id is
        // null.
        val pagerAdapter = VideoPagerAdapter<String>(this) { _, _ ->
            DanmuGroupHomeFragment2()
            MyEndGameFragment.newInstance(accountId ?: "0")
        }
        val gamePager = VH().getView<ViewPager2>(R.id.game_pager)
        gamePager.setAdapter(pagerAdapter)
        gamePager.registerOnPageChangeCallback(PageChangeCallback())
        // One title, "创作", so the pager holds a single page.
        pagerAdapter.addItems(tabs)
        pagerAdapter.notifyDataSetChanged()
    }

    class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    /**
     * 绑定用户信息
     *
     * @param bean
     */
    private fun bindUserInfo(bean: HomeData) {
        // A new header provider is built on each profile update and bound to the current views.
        val mUserInfoHeaderProvider = UserHomeHeaderProvider()
        mUserInfoHeaderProvider.mContext = context
        mUserInfoHeaderProvider.bindHeader(context, bean, VH())
        VH().setText(R.id.title_tv, bean.user?.baseInfo?.nickname)

    }

    /**
     * 更新关注布局
     *
     * @param isAttention
     */
    private fun updateAttentionButton(isAttention: Boolean) {
        // Followed: the first text with style 4; not followed: "+ 关注" with style 3.
        VH().setTextOrElse(R.id.attent_btn, "已关注", "+ 关注", isAttention)
                .setButtonStyle(R.id.attent_btn, if (isAttention) 4 else 3)
    }

    private fun onFinishObserved(finish: Boolean) {
        activity?.finish()
    }

    private fun onShareClick(v: View) {
        val userHomeBean = viewModel.userHomeBean
        // Sharing does nothing until the profile and its base info have loaded.
        if (userHomeBean != null && userHomeBean.user != null && userHomeBean.user.baseInfo != null) {
            val shareData = ShareBean2()
            shareData.title = userHomeBean.user.baseInfo.nickname
            shareData.icon = userHomeBean.user.baseInfo.headerUrl
            shareData.link = AppNavigation.getUrlApi().buildUserShareLink("$accountId", "")
            //分享链接跳转
            Router.build(AppNavigation.getUrlApi().buildShareRoute(shareData)).go(this)
        }
    }

    override fun setupContentView() {
        tabLayout = VH().getView<UserInfoTabLayout>(R.id.game_top_tab)
        // Status bar plus 44dp; for example, a 72px status bar and 132px for 44dp (density 3) give
        // 204px.
        val toolbarHeight = HomeCommonHeaderLayout.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 44f)
        with(VH().getView<View>(R.id.topBgView)) {
            layoutParams.height = HomeCommonHeaderLayout.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 44f)
            // Setting layoutParams back to the view applies the changed height.
            layoutParams = layoutParams
        }
        with(VH().getView<View>(R.id.detail_template_toolbar)) {
            layoutParams.height = toolbarHeight
            layoutParams = layoutParams
        }
        with(VH().getView<View>(R.id.toolbar_navigation_icon)) {
            (layoutParams as CoordinatorLayout.LayoutParams).topMargin = HomeCommonHeaderLayout.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 10f)
            layoutParams = layoutParams
        }
        with(VH().getView<View>(R.id.share_iv)) {
            (layoutParams as CoordinatorLayout.LayoutParams).topMargin = HomeCommonHeaderLayout.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 10f)
            layoutParams = layoutParams
        }
        val appBarLayout = VH().getView<AppBarLayout>(R.id.detail_template_app_bar)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val headerHeight = VH().getView<View>(R.id.detail_template_header).height
                // With a 600px header and a 204px toolbar, the flag becomes true once 600 -
                // |offset| <= 224, that is, after scrolling 376px or more.
                VH().setGone(R.id.topBgView, headerHeight - abs(verticalOffset) <= toolbarHeight + 20)
            }
        })

        VH().setOnClickListener(R.id.toolbar_navigation_icon) {
            onBackClick(it)

        }
        VH().setOnClickListener(R.id.chat_button) {
            onChatClick(it)

        }
        VH().setOnClickListener(R.id.attent_btn) {
            onAttentionClick(it)

        }
        VH().setOnClickListener(R.id.share_iv) {
            onShareClick(it)

        }
        // A long press on the avatar copies the account id and returns false, so the long press is
        // not marked as consumed.
        VH().getView<View>(R.id.user_avatar_iv).setOnLongClickListener {
            SystemUtil.copyTextToClipboard("userId", "${accountId}")
            LibraryHelper.showToast("用户id已复制")
            false
        }
        // The flag passed is the inverse of isSelf.
        VH().setGone(
                R.id.bottom_layout,
                !isSelf)
        // The pager is filled first so that bindTabLayout attaches tabs to a pager that already
        // has its adapter.
        bindDetailList()
        bindTabLayout()
    }

    /**
     * 返回键
     */
    private fun onBackClick(v: View) {
        activity?.finish()
    }

    /**
     * 聊天按钮
     */
    private fun onChatClick(v: View) {
        val context = context ?: return
        // The click is reported even when the profile has not loaded yet.
        reportClick("11", pageSource)
        val userHomeBean = viewModel.userHomeBean ?: return
        // Without loaded base info there is no nickname or avatar, so no chat is opened.
        if (userHomeBean.user == null || userHomeBean.user.baseInfo == null) return
        val baseInfo = userHomeBean.user.baseInfo
        TCloudImUtils.openUserChat(context, accountId,
                baseInfo.nickname,
                baseInfo.headerUrl, true, 4)
    }

    /**
     * 关注按钮
     */
    private fun onAttentionClick(v: View) {
        // The follow state is only toggled when the login check passes; the result comes back
        // through focusLiveData.
        if (VideoHelper.checkLoginOrGo(context)) {
            viewModel.toggleAttention()
        }
    }

    /**
     * pageSource always goes into page_source; extraInfo is whatever the caller passes, and
     * onChatClick passes pageSource again.
     */
    fun reportClick(action: String?, extraInfo: String?) {
        EventTracker("mine_other", "1")
                .addParam("action", action)
                .addParam("page_name", "personal_other")
                .addParam("page_source", pageSource)
                .addParam("extra_info", extraInfo)
                .track()
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_userinfo_base_layout
    }

    companion object {
        /**
         * Stores the id under "accountId", the key initParam reads.
         */
        fun newInstance(accountId: String): UserHomeBaseFragment {
            val args = Bundle()
            val fragment = UserHomeBaseFragment()
            args.putString("accountId", accountId)
            fragment.arguments = args
            return fragment
        }
    }

}
