/*
 * Shows the match records of the role bound to the selected game and lets the user change that
 * role or turn a record into a video. connectMVP subscribes to the view model's load,
 * selected-game and video-status LiveData. The first non-null game creates the RoleBindingManager
 * and triggers loadPageData. loadPageData reads the current binding, asks the view model for
 * records and fills the binding header, while onLoadResult feeds the results into the list.
 * Pressing a record's publish button either requests generation or opens the video, then sets
 * needRefresh so the list reloads on the next resume.
 */
package game.rolebinding

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.home.video.manager.detail.UfoVideoManagerLandActivity
import com.tencent.mirora.home.video.record.UfoGameRecordViewModel
import com.tencent.mirora.model.bean.VideoManagerBean
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout
import app.game.model.Type1041Bean
import ui.recycler.loadmore.CommonLoadMoreView
import app.videomanager.report.HighlightReporter
import app.gamer.core.ui.base.page.PageResult
import ui.page.base.BaseListFragment2
import ui.page.base.BasePageActivity
import app.text.span.GamerViewHolder
import android.view.View

class GameRecordFragment : BaseListFragment2<GameRecordItem, GamerViewHolder>() {

    /**
     * Assigned in connectMVP; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UfoGameRecordViewModel
    /**
     * Stays null until the first non-null game arrives, and while null loadPageData only calls
     * loadDefaultGame.
     */
    private var roleBinder: RoleBindingManager? = null
    /**
     * Game id sent with generateVideo; 0 when the selected game's id is missing or not numeric,
     * e.g. "abc".
     */
    private var gameId: Long = 0
    /**
     * Copied from the binding on each successful load and sent with generateVideo.
     */
    private var openId: String? = null
    /**
     * Set after opening a generated video and cleared on the next resume, which then reloads the
     * page.
     */
    private var needRefresh = false

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_record_layout
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.video_recycleview
    }

    override fun setupContentView() {
        super.setupContentView()
        val loadMoreView = CommonLoadMoreView()
        // Text shown at the end of the list once there is nothing more to load.
        loadMoreView.setLoadEndText("仅展示最近的30条对局战绩 ")
        adapter.setLoadMoreView(loadMoreView)
        VH().setOnClickListener(R.id.bind_change_layout, ::onChangeRoleClick)
        // Pull-to-refresh goes through onRefresh, which reloads the whole page instead of using
        // the base class refresh hook.
        VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe).setOnRefreshListener { onRefresh(it) }
    }

    override fun connectMVP() {
        viewModel = ViewModelProvider(this).get(UfoGameRecordViewModel::class.java)
        // All three observers use the fragment as lifecycle owner, so they only fire while it is
        // active.
        viewModel.loadLiveData.observe(this, ::onLoadResult)
        viewModel.selectedGameLiveData.observe(this, ::onGameInfoChanged)
        viewModel.videoStatusLiveData.observe(this, ::onVideoStatusChanged)
    }

    override fun createListAdapter(): BaseQuickAdapter<GameRecordItem, GamerViewHolder> {
        return GameRecordAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun onListLoadMore() {

    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    override fun onManualListRefresh() {

    }

    override fun provideEmptyWidgetLayout(): Int {
        return super.provideEmptyWidgetLayout()
    }

    private fun onLoadResult(result: PageResult) {
        // Stops the refresh spinner for both success and failure.
        VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe).finishRefresh()
        // Only a failed refresh shows the network error page; other results switch to Normal and
        // show whatever data came back.
        if (result.isRefresh() && result.isFailed()) {
            providePageStateManager()?.switchState(PageState.NetworkError)
            return
        }
        providePageStateManager()?.switchState(PageState.Normal)
        (result.getData() as? MutableList<GameRecordItem>)?.let {
            showData(it, false, true, false)
        }
    }

    private fun onGameInfoChanged(v: Type1041Bean?) {
        if (v != null) {
            // The id comes from viewModel.selectedGame, not from v.
            gameId = viewModel.selectedGame?.iGameID?.toLongOrNull() ?: 0L
            if (roleBinder == null) {
                // Built from v's id only on the first non-null game, so later game changes keep
                // the same binder.
                roleBinder = RoleBindingManager(v.iGameID?.toLongOrNull() ?: 0L, "王者荣耀", v.srvType)
                (activity as? BasePageActivity)?.let {
                    roleBinder?.observeBindEvents(it) { reloadPageAfterCheck() }
                    loadPageData()
                }
            }
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    private fun reloadPageAfterCheck() {
        loadPageData()
    }

    private fun onVideoStatusChanged(status: Int?) {
        // Both outcomes redraw the whole list so each item's video state updates; only success
        // shows a toast.
        if (status == UfoGameRecordViewModel.getFailureState()) {
            adapter.notifyDataSetChanged()
        } else if (status == UfoGameRecordViewModel.getSuccessState()) {
            LibraryHelper.showToast("视频将在对局隔日自动生成并通知你")
            adapter.notifyDataSetChanged()
        }
    }

    private fun onChangeRoleClick(view: View?) {
        // Whatever is chosen in the binding dialog, its callback reloads the page.
        roleBinder?.showCurrentBinding(activity) { reloadPageAfterDialog() }
    }

    private fun reloadPageAfterDialog() {
        loadPageData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadPageData()
        // Closes the spinner after 2000 ms even if onLoadResult has not closed it yet.
        refreshLayout.finishRefresh(2000)
    }

    override fun loadPageData() {
        super.loadPageData()
        // With no selected game or no binder yet, it only asks the view model for a default game.
        if (viewModel.selectedGame?.iGameID.isNullOrEmpty() || roleBinder == null)
            viewModel.loadDefaultGame()
        else {
            // roleBinder is non-null in this branch because the condition above checked it.
            val info = roleBinder!!.binding
            if (info != null) {
                // Overwrites the binding's game id with the selected game's id before loading.
                info.iGameID = viewModel.selectedGame?.iGameID
                openId = info.szGOpenID
                providePageStateManager()?.switchState(PageState.Loading)
                viewModel.loadData(true, false, info)
                // The header shows the role and partition, e.g. "RoleA | Zone1".
                VH().setText(R.id.bind_change_tv, "切换角色")
                    .setGone(R.id.bind_tip_iv, false)
                    .setGone(R.id.bind_tip_role_iv, true)
                    .setText(R.id.bind_tip_tv, info.roleName + " | " + info.szPartitionName)
                // Reports "2" when a binding exists and "1" when none exists.
                HighlightReporter.reportMatchDetailShow("2")
            } else {
                HighlightReporter.reportMatchDetailShow("1")
            }
            // Shows the empty-binding layout instead of the list when no role is bound.
            VH().setGone(R.id.bind_empty_layout, info == null)
                .setGone(R.id.video_recycleview, info != null)
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (needRefresh) {
            // Cleared before loading, so one resume causes exactly one reload.
            needRefresh = false
            loadPageData()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val entity = adapter?.getItem(position) as? GameRecordItem
        // Only the publish button on an item with a record is handled.
        if (view?.id == R.id.vmanage_publish_btn && entity != null) {
            val entry = entity.videoEntry
            if (entry != null) {
                // Any video status other than 2 requests generation; status 2 opens the existing
                // video.
                if (entry.videoStatus != 2) {
                    viewModel.generateVideo(gameId, openId, entry)
                    HighlightReporter.reportMatchDetailClick("1")
                } else {
                    // Without both an ID and a URL nothing opens, but the click is still reported
                    // and needRefresh is still set.
                    if (entry.videoID.isNotEmpty() && entry.videoURL.isNotEmpty()) {
                        val info = VideoManagerBean()
                        info.videoID = entry.videoID
                        info.url = entry.videoURL
                        info.title = entry.videoTitle
                        info.tag = entry.videoTag
                        info.id = entry.GoodVideoID
                        info.userStatus = entry.userStatus
                        UfoVideoManagerLandActivity.start(activity, info)
                    }
                    HighlightReporter.reportMatchDetailClick("2")
                    needRefresh = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): GameRecordFragment {
            return GameRecordFragment()
        }
    }
}
