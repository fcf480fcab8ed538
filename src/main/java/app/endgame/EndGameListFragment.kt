/*
 * Lists role records for the bound game and lets the user request an endgame build from one
 * record. connectMVP creates the EndGameViewModel and observes its game-info and page-result
 * LiveData, so it must run before any load. The first non-null game info creates the RoleBinder.
 * loadPageData then either requests game info again or stamps the game id onto the binding and
 * asks for data. Results return through onLoadResult into showData, and refresh, role change and
 * bind callbacks all re-enter loadPageData.
 */
package app.endgame

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.createfactory.EndGameViewModel
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout
import d.g.d.u0.b0.page.PageResult
import app.zennorio.session.ZennoRioRouter
import app.game.model.GameHighlightData
import app.game.model.Type1041Bean
import app.videomanager.report.HighlightReporter
import ui.page.base.BaseListFragment2
import ui.page.base.BasePageActivity
import app.text.span.GamerViewHolder
import ui.recycler.loadmore.CommonLoadMoreView

class EndGameListFragment : BaseListFragment2<RoleItem, GamerViewHolder>() {

    /**
     * Set in connectMVP; touching it before then throws, because it is lateinit.
     */
    private lateinit var viewModel: EndGameViewModel
    /**
     * Created once, on the first non-null game info; while it is null, loadPageData requests game
     * info instead of list data.
     */
    private var bindHelper: RoleBinder? = null
    /**
     * A null or non-numeric game id yields 0.
     */
    private var currentGameId: Long = 0
    private var openId: String? = null
    private var needsRefresh = false

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_record_layout
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.video_recycleview
    }

    override fun connectMVP() {
        viewModel = ViewModelProvider(this).get(EndGameViewModel::class.java)
        // Null results are dropped before they reach onLoadResult.
        viewModel.loadLiveData.observe(this, Observer { it?.let { r -> this.onLoadResult(r) } })
        viewModel.gameInfoLiveData
            .observe(this, Observer { currentGame: Type1041Bean? ->
                this.onGameInfoChanged(currentGame)
            })
    }

    override fun createListAdapter(): BaseQuickAdapter<RoleItem, GamerViewHolder> {
        return RoleAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this.activity)
    }

    override fun loadPageData() {
        super.loadPageData()

        // Both a game id and a binder are needed. Missing either restarts from game info, and that
        // observer may create the binder and call back here.
        if (viewModel.currentGame?.iGameID.isNullOrEmpty() || bindHelper == null) {
            viewModel.loadGameInfo()
        } else {
            val info = bindHelper!!.binding

            if (info != null) {
                // The game id is written onto the binding object itself, which is then passed as
                // the query.
                info.iGameID = viewModel.currentGame?.iGameID
                openId = info.szGOpenID
                providePageStateManager()?.switchState(PageState.Loading)

                // onListLoadMore passes false as the first flag, where this call passes true.
                viewModel.loadData(true, false, info)
                VH()
                    .setText(R.id.bind_change_tv, "切换角色")
                    .setGone(R.id.bind_tip_iv, false)
                    .setGone(R.id.bind_tip_role_iv, true)
                    .setText(R.id.bind_tip_tv, info.getRoleName() + " | " + info.szPartitionName)

                // 数据上报代码
                HighlightReporter.reportMatchDetailShow("2")
            } else {
                // With no binding no request is made, and nothing more loads until a bind callback
                // or a refresh calls back in.
                VH().setGone(R.id.bind_empty_layout, true).setGone(R.id.video_recycleview, false)

                // 数据上报代码
                HighlightReporter.reportMatchDetailShow("1")
            }
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if(needsRefresh){
            needsRefresh = false
            loadPageData()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)

        val item = adapter?.getItem(position) as? RoleItem
        // A missing view id becomes 0 and does not match, so clicks on other child views are
        // ignored here.
        if ((view?.id ?: 0) == R.id.endgame_create_layout) {
            EndGameTracker.trackChaungyiClick("5")
            val data: GameHighlightData.BattleRecord? = item?.detail
            // Without a record detail the click is only tracked.
            if (data != null) {
                // The host activity's activity_tag extra is forwarded with the create request and
                // may be null.
                val tag = activity?.intent?.getStringExtra("activity_tag")
                viewModel.createEndGame(data, tag)
                LibraryHelper.showToast("残局制作中,请耐心等待")

                // Sets status 1 on the record locally and redraws that row, so its state changes
                // without a reload.
                val item = GameHighlightData.CallbackItem()
                item.status = 1
                data.endgame = item
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun onListLoadMore() {
        // The binding may be null here if no binder exists yet.
        viewModel.loadData(false, false, bindHelper?.binding)
    }

    override fun provideEmptyWidgetLayout(): Int {
        return super.provideEmptyWidgetLayout()
    }

    override fun setupContentView() {
        super.setupContentView()

        val footview: CommonLoadMoreView = CommonLoadMoreView() //加载更多
        this.getAdapter().setLoadMoreView(footview)

        VH().setOnClickListener(R.id.bind_change_layout, this::onChangeRoleClick)
        (VH().getView(R.id.id_swipe) as UfoSmartRefreshLayout).setOnRefreshListener { refreshLayout: RefreshLayout ->
            this.onRefreshRequested(
                refreshLayout
            )
        }
        VH().setOnClickListener(R.id.play_game_iv, this::onPlayGameClick)
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    /**
     * Left empty: pull-to-refresh goes through the listener set in setupContentView.
     */
    override fun onManualListRefresh() {
    }

    protected fun onLoadResult(result: PageResult) {
        (VH().getView(R.id.id_swipe) as UfoSmartRefreshLayout).finishRefresh()

        // Only an error on the first page switches to the network error state; an error on a later
        // page still switches to the normal state.
        if (result.isFirst && result.isError) {
            providePageStateManager()?.switchState(PageState.NetworkError)
            return
        }
        providePageStateManager()?.switchState(PageState.Normal)

        // A bean that is not a list gives null, and nothing is shown.
        val data = result.bean as? MutableList<RoleItem>
        if (data != null) {
            // The empty and list views are switched only on the first page, where size 0 means
            // there are no records.
            if (result.isFirst) {
                // 显示空组件
                VH().setGone(R.id.bind_empty_layout, data.size == 0)
                    .setGone(R.id.video_recycleview, data.size > 0)
            }

            this.showData(
                data
                , result.loadMore
                , result.loadMoreEnd
                , result.loadMoreEnd
            )
        }
    }

    protected fun onGameInfoChanged(currentGame: Type1041Bean?) {
        if (currentGame != null) {
            val item: Type1041Bean? = viewModel.currentGame
            // Read from the view model's current game, not from the observed argument.
            currentGameId = item?.iGameID?.toLongOrNull() ?: 0L

            // Runs once; later game-info updates only refresh currentGameId.
            if (bindHelper == null) {
                var iGameID: Long = currentGame.iGameID?.toLongOrNull() ?: 0L
                var srvType = currentGame.srvType
                bindHelper =
                    RoleBinder(iGameID, "王者荣耀", srvType)
                // Observing bind results and the first load happen only when the host is a
                // BasePageActivity.
                val hostActivity = this.activity as? BasePageActivity
                if (hostActivity != null) {
                    bindHelper?.observeBindResultFor(hostActivity, this::onBindRetry)
                    bindHelper!!.bindCallback = object :
                        RoleBinder.BindCallback {
                        override fun onBound() {
                            EndGameTracker.trackChaungyiClick("2")
                        }
                    }
                    loadPageData()
                }

                // 未授权
                if (bindHelper!!.getBinding() == null) {
                    // 绑定改变时重新加载数据
                    EndGameTracker.trackChaungyiClick("1")
                    bindHelper!!.showBindDialog(this.activity) { this.onUnbindRetry() }
                }
            }
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    protected fun onBindRetry() {
        this.loadPageData()
    }

    protected fun onUnbindRetry() {
        EndGameTracker.trackChaungyiClick("3")
        this.loadPageData()
    }

    protected fun onPlayGameClick(v: View?) {
        EndGameTracker.trackChaungyiClick("4")
        val currentGame: Type1041Bean? = viewModel.currentGame
        // A non-numeric id is passed as 0.
        if (currentGame?.iGameID != null) {
            ZennoRioRouter.openContextByType(
                this.activity,
                currentGame.iGameID?.toLongOrNull() ?: 0L,
                0,
                ""
            )
        }
    }

    protected fun onChangeRoleClick(v: View?) {
        EndGameTracker.trackChaungyiClick("1")
        // Does nothing while the binder is null.
        bindHelper?.showBindDialog(this.activity, this::onRebindRetry)
    }

    protected fun onRebindRetry() {
        EndGameTracker.trackChaungyiClick("3")
        loadPageData()
    }

    protected fun onRefreshRequested(refreshLayout: RefreshLayout) {
        this.loadPageData()
        // The indicator is also set to close after 2000 ms, whether or not a result arrives.
        refreshLayout.finishRefresh(2000)
    }

    companion object {
        fun newInstance(): EndGameListFragment {
            return EndGameListFragment()
        }
    }
}
