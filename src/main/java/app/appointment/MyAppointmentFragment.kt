/*
 * Shows a paged list of GameEntry rows on top of CommonListFragment, driven by
 * MyAppointmentViewModel. connectMVP creates the view model, subscribes to its loadLiveData and
 * requests the first page, while the refresh and load-more callbacks request further pages. Each
 * PageResult flows into handleLoadState, which replaces or appends rows, shows the empty or error
 * page, and flags when paging has ended. bindItem fills each row and routes taps to the game
 * detail page.
 */
package app.appointment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.AppNavigation
import app.feed.model.GameStore2
import app.game.model.GameEntry
import app.game.model.GameListItem
import d.g.d.u0.b0.page.PageResult
import app.text.span.GamerViewHolder
import app.radar.ListItem
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.fmodule.myappointment.MyAppointmentViewModel
import com.tencent.mirora.home.common.CommonListFragment

class MyAppointmentFragment : CommonListFragment<GameEntry>() {
    lateinit var viewModel: MyAppointmentViewModel

    /**
     * Only view type 0 is mapped, and bindItem never checks viewType, so every row uses this
     * layout.
     */
    override val itemTypeMap: Map<Int, Int> = mutableMapOf(
        0 to R.layout.item_my_appointment_list
    )

    override fun initData() {
        (activity as? AppCompatActivity)?.title = "我的预约"
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(MyAppointmentViewModel::class.java)
        // The observer is attached before the first request, so the result of loadData(true) is
        // routed to handleLoadState.
        viewModel.loadLiveData.observe(this) { handleLoadState(this, it) }
        viewModel.loadData(true)
    }

    override fun onLoadMore() {
        viewModel.loadData()
    }

    override fun onRefresh() {
        viewModel.loadData(refresh = true)
    }

    override fun bindItem(helper: GamerViewHolder, item: GameEntry?, position: Int, viewType: Int) {
        item ?: return
        // Rows without a GameListItem are skipped entirely, including the click listener.
        val brief = item.game ?: return
        val context = helper.itemView.context
        val store = brief.gameStore

        helper
            .loadImageWithPlaceholder(context, R.id.game_icon, store?.szGameIcon, 30)
            .setText(R.id.game_name, store?.szGameName)
            .setText(R.id.game_brief, brief.getTagsText())

        val playTextView = helper.getView<TextView>(R.id.game_play)
        playTextView.text = brief.getStatusText()

        helper.convertView.setOnClickListener { view ->
            openGameDetail(store, brief, context, view)
        }
    }

    private fun openGameDetail(store: GameStore2?, brief: GameListItem, context: Context, view: View) {
        // A missing store falls back to id 0, and missing cloud info falls back to cloud type 2
        // and enable status 0, so a detail route is always built.
        val id = store?.iGameID ?: 0L
        val cloudType = brief.zennoRioInfo?.iCloudType ?: 2
        val enableStatus = brief.zennoRioInfo?.iEnableStatus ?: 0
        Router.build(AppNavigation.getUrlApi().openGameDetailScrollTop(id, cloudType, enableStatus, true))
            .go(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleLoadState(fragment: MyAppointmentFragment, c: PageResult) {
        // The bean is cast without checks; a null or non-list bean falls into the error branch
        // below.
        @Suppress("UNCHECKED_CAST")
        val list = c.bean as? MutableList<ListItem<GameEntry>>
        if (list != null) {
            // A non-loadMore result, from a first load or a refresh, replaces all rows, and an
            // empty list then shows the empty page.
            if (!c.loadMore) {
                fragment.replaceData(list)
                if (list.isEmpty()) {
                    fragment.showPageEmpty("还没有预约的游戏\n去首页发现感兴趣的游戏吧")
                }
            } else {
                // Load-more pages go through setItems and then stop the load-more indicator.
                fragment.setItems(list)
                fragment.stopLoadMore()
            }
            // loadMoreEnd is applied on both paths, turning further load-more off once the last
            // page has arrived.
            fragment.setNoMoreData(c.loadMoreEnd)
        } else {
            // Errors on a first load or refresh show the full error page, while errors during
            // load-more only stop the indicator; a null list with isError false changes nothing.
            if (c.isError && (c.isFirst || c.isRefrensh)) {
                fragment.showPageError()
            }
            if (c.isError && !(c.isFirst || c.isRefrensh)) {
                fragment.stopLoadMore()
            }
        }
    }

    companion object {
        fun newInstance(): MyAppointmentFragment = MyAppointmentFragment()
    }
}
