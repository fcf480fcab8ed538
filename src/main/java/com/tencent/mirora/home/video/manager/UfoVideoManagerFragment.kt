/*
 * Shows the user's highlight videos as a paged, pull-to-refresh list driven by
 * VideoManagerViewModel. connectMVP subscribes to two LiveData streams. Load results go to
 * handleLoadResult, which sets the page state, builds a RoleBindingManager from the view model's
 * current game on first need, and hands the items to showData. Switch results go to
 * refreshOnEvent. Item and child clicks open the detail screen, toggle auto-creation through
 * switchGame, or open publish and share dialogs whose callbacks reload or redraw the list.
 */
package com.tencent.mirora.home.video.manager

import android.view.View
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.home.video.manager.detail.UfoVideoManagerLandActivity
import com.tencent.gamermm.comm.network.server.WondfulConfigBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout
import app.core.AppConfigReporter
import app.core.AppNavigation
import game.rolebinding.RoleBindingManager
import app.videomanager.report.HighlightReporter
import app.videomanager.report.VideoManagerAdapter
import app.videomanager.report.VideoManagerItem
import d.g.d.u0.b0.page.PageResult
import ui.page.base.BaseListFragment2
import ui.page.base.BasePageActivity
import app.text.span.GamerViewHolder

/**
 * 我的精彩时刻列表界面
 */
class UfoVideoManagerFragment : BaseListFragment2<VideoManagerItem, GamerViewHolder>() {
    /**
     * Assigned in connectMVP; every load and switch call goes through requireViewModel, so
     * connectMVP must run first.
     */
    lateinit var viewModel: VideoManagerViewModel
    /**
     * Each successful load overwrites this with the current game's iGameID, or 0 when that id is
     * missing or not numeric.
     */
    private var gameId = 93152L;
    /**
     * Stays null until a load result carries a non-empty server type, so binding calls made
     * through it before then do nothing.
     */
    private var gameManager: RoleBindingManager? = null
    /**
     * Set when the detail screen is opened, so that onResume reloads the list once on return.
     */
    private var needRefresh = false;

    companion object {
        fun newInstance(): UfoVideoManagerFragment {
            return UfoVideoManagerFragment();
        }
    }


    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity);
    }

    override fun createListAdapter(): BaseQuickAdapter<VideoManagerItem, GamerViewHolder> {
        return VideoManagerAdapter();
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_videomanager;
    }

    override fun enableManualListRefresh(): Boolean {
        return true;
    }

    override fun onManualListRefresh() {
    }

    override fun enableListLoadMore(): Boolean {
        return true;
    }

    override fun onListLoadMore() {
        // Paging uses loadDataType(false, false), the initial load uses (true, false), and every
        // refresh path uses (false, true).
        requireViewModel().loadDataType(false, false)
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.video_recycleview
    }

    override fun loadPageData() {
        super.loadPageData()
        // The loading state stays until handleLoadResult switches to Normal or NetworkError.
        providePageStateManager()?.switchState(PageState.Loading)
        requireViewModel().loadDataType(true, false)
    }

    override fun setupContentView() {
        super.setupContentView()
        VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe)
            .setOnRefreshListener {
                onSwipeRefresh(it)
            }

        VH().setOnClickListener(R.id.video_manager_guild_close_iv, View.OnClickListener {
            onGuildCloseClick(it)
        });
    }

    override fun connectMVP() {
        viewModel = ViewModelProvider(this).get(VideoManagerViewModel::class.java).apply {
            // Load results drive the list content; switch results cause a reload only when they
            // equal the view model's failure code.
            getLoadLiveData().observe(this@UfoVideoManagerFragment, Observer { handleLoadResult(it) })
            getSwitchResultLiveData().observe(this@UfoVideoManagerFragment, Observer { refreshOnEvent(it) })
            clearBottomRedDot()
        }
    }

    private fun onGuildCloseClick(view: View) {
        // handleLoadResult reads this same key and stops showing the guide once it is true.
        GamerProvider.provideStorage().putMemory("key_video_manager_guild_show", true)
        VH().setGone(R.id.video_manager_guild_layout, false);
    }

    private fun onSwipeRefresh(refreshLayout: RefreshLayout) {
        requireViewModel().loadDataType(false, true);
        // The spinner is closed after 2000 ms whether or not a result has arrived;
        // handleLoadResult also closes it when a result comes in.
        refreshLayout.finishRefresh(2000)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // Reads the row from the fragment's own adapter rather than from the callback argument.
        val item = this.adapter.getItem(position)
        val bean = item?.videoBean
        // Only rows that carry a video open the detail screen; needRefresh then makes onResume
        // reload the list so changes made there show up.
        if (bean != null) {
            UfoVideoManagerLandActivity.start(context, bean)
            needRefresh = true;
            HighlightReporter.reportVideoManager("6")
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when (view?.id) {
            R.id.bind_change_layout -> {
                // The dialog callback sends switchGame(gameId, 0); nothing opens while gameManager
                // is null.
                gameManager?.showCurrentBinding(context) {
                    reloadManagerListOnCancel()
                };
            }
            R.id.vmanager_auto_create -> {
                // A view that is not a Switch counts as unchecked and sends mode 0.
                val checked = (view as? Switch)?.isChecked == true
                if (checked) {
                    // Turning the switch on with no role bound opens the binding dialog, turns the
                    // switch back off and reports nothing. The switch reverts even when
                    // gameManager is null and no dialog opens.
                    if (gameManager?.binding == null) {
                        gameManager?.showCurrentBinding(context) {
                            reloadManagerList()
                        }
                        (view as? Switch)?.isChecked = false;
                        return;
                    }
                    // Mode 1 turns auto-creation on and mode 0 turns it off; the same values are
                    // used by the reload helpers below.
                    requireViewModel().switchGame(gameId, 1);
                } else {
                    requireViewModel().switchGame(gameId, 0);
                }
                if (checked) {
                    HighlightReporter.reportVideoManager("1")
                } else {
                    HighlightReporter.reportVideoManager("2")
                }
            }
            R.id.vmanager_help -> {
                // A web route opens only when the app config holds a wonfulVideoConfig object with
                // a managerHelp value.
                val configBean =
                    AppConfigReporter.loadAppConfig()
                        .getObject("wonfulVideoConfig", WondfulConfigBean::class.java)
                configBean?.managerHelp?.let {
                    Router.build(AppNavigation.getUrlApi().buildWebRoute(it, "")).go(activity)
                }
            }
            else -> {
                // The remaining buttons act on the clicked row's video; rows without one are
                // ignored.
                val item = this.adapter.getItem(position)
                val video = item?.videoBean
                if (video != null) {
                    when (view?.id) {
                        R.id.vmanage_publish_btn -> {
                            // Status 2 goes straight to the share dialog, whose callback reloads
                            // the list. Any other status opens the publish dialog; on success it
                            // sets the status to 2 locally and redraws the list without reloading.
                            when (video.userStatus) {
                                2 -> {
                                    // The host activity must be a BasePageActivity for this cast
                                    // to succeed.
                                    VideoPublishManager(activity as BasePageActivity).showShareDialog(
                                        video,
                                        gameId,
                                        0
                                    ) {
                                        requireViewModel().loadDataType(false, true);
                                    }
                                    HighlightReporter.reportVideoManager("4")
                                }
                                else -> {
                                    VideoPublishManager(activity as BasePageActivity).showPublishDialog(
                                        video
                                    ) {
                                        if (it) {
                                            video.userStatus = 2;
                                            adapter?.notifyDataSetChanged();
                                        }
                                    }
                                    HighlightReporter.reportVideoManager("3")
                                }
                            }
                        }
                        // The more button opens the share dialog whatever the video's status.
                        R.id.vmanager_more_btn -> {
                            VideoPublishManager(activity as BasePageActivity).showShareDialog(
                                video,
                                gameId,
                                0
                            ) {
                                requireViewModel().loadDataType(false, true);
                            }
                            HighlightReporter.reportVideoManager("4")
                        }
                    }
                }
            }
        }
    }

    private fun handleLoadResult(pageResult: PageResult) {
        VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe).finishRefresh();
        when {
            // Only an error on the first page shows the network error state. A later error takes
            // the else branch, where a bean that is not a list changes only the page state.
            pageResult.isFirst && pageResult.isError -> {
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
            else -> {
                providePageStateManager()?.switchState(PageState.Normal)
                // Any bean that is not a list yields null, and the list is left unchanged.
                var list = pageResult.bean as? MutableList<VideoManagerItem>
                if (list != null) {
                    // For example, a missing current game or an iGameID of "abc" sets gameId to 0.
                    gameId = requireViewModel()?.currentGame?.iGameID?.toLongOrNull() ?: 0;
                    var serverType = requireViewModel()?.currentGame?.srvType ?: "";
                    // The manager is built only once; later results with a different game or
                    // server type keep the first manager.
                    if (serverType?.isNotEmpty() == true && gameManager == null) {
                        gameManager = RoleBindingManager(gameId, "王者荣耀", serverType)
                                .apply {
                                    // Each bind event sends switchGame(gameId, 1); onDestroyView
                                    // stops this observation.
                                    observeBindEvents(activity as BasePageActivity) {
                                        reloadPublishedList()
                                    }
                                }
                    }

                    // An empty list passes true for both of showData's last two flags.
                    showData(list, pageResult.loadMore, list.isEmpty(), list.isEmpty())
                    bindFirstItemGame(true)
                    if (list.isNotEmpty()) {
                        // The guide shows only for a non-empty list, and only until the close
                        // button has stored the key.
                        val value = GamerProvider.provideStorage().getBooleanMemory("key_video_manager_guild_show", false)
                        if (!value) {
                            VH().setVisible(R.id.video_manager_guild_layout, true);
                        }
                    }
                }
            }
        }
    }

    private fun bindFirstItemGame(refresh: Boolean) {
        // With empty data nothing is bound, but the adapter is still notified when refresh is
        // true.
        var item = this.adapter?.data?.getOrNull(0)
        val gameInfo = item?.roleInfo
        if (gameInfo != null) {
            // Copies the manager's current binding onto the first row's role info, or null when
            // there is no manager.
            gameInfo?.roleDetail = gameManager?.binding
        }
        if (refresh) {
            this.adapter.notifyDataSetChanged()
        }
    }

    /**
     * 重载列表信息
     */
    private fun reloadManagerList() {
        requireViewModel().switchGame(gameId, 0)
    }

    /**
     * Makes the same call as reloadManagerList; it is the callback for the change-binding button's
     * dialog.
     */
    private fun reloadManagerListOnCancel() {
        requireViewModel().switchGame(gameId, 0)
    }

    private fun reloadPublishedList() {
        // Sends mode 1, the same value the auto-create switch sends when turned on.
        requireViewModel().switchGame(gameId, 1)
    }

    private fun refreshOnEvent(event: Int?) {
        // Reloads only on the failure code; null or any other value is ignored.
        if (event != null && event == VideoManagerViewModel.failureCode) {
            requireViewModel().loadDataType(false, true);
        }
    }

    private fun requireViewModel(): VideoManagerViewModel {
        return viewModel!!
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Clearing the flag before reloading keeps it to one reload per return from the detail
            // screen.
            needRefresh = false;
            requireViewModel().loadDataType(false, true);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses as?, so a host that is not a BasePageActivity is passed on as null.
        gameManager?.stopObservingBindEvents(activity as? BasePageActivity);
    }
}
