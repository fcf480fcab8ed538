/*
 * Renders a row of tabs inside a list item, one grid column per GroupCell, and forwards a tapped
 * tab to the view model through postBean. convert builds the grid only when both game and replies
 * are present, and always in dimmed mode. setupTabs installs a new layout manager and
 * TabItemAdapter on every bind.
 */
package app.gamedetail.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gamedetail.GroupCell
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import ui.recycler.provider.HostedItemProvider

class TabDelegate (private val viewModel:GameDetailViewModel) : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun viewType(): Int = 2

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_tab

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        helper?.let { h ->
            item?.apply {
                gameInfo?.run{
                    val isData = (game!=null)&&(replies!=null)
                    if(isData){
                         val   rv = (h.getView(R.id.tab_rv) as RecyclerView)
                            // allDimmed is passed as true here, so every tab is drawn at 0.7 alpha
                            // and only bottom_view reflects the selection.
                            setupTabs(rv, replies!!,mContext,true)

                    }

                }



            }
        }
    }
    fun setupTabs(rv: RecyclerView, list: List<GroupCell>, context: Context, allDimmed : Boolean = false) {
        // coerceAtLeast(1) keeps the span count at one or more, because GridLayoutManager rejects
        // a span count below 1 when the list is empty.
        rv.layoutManager = GridLayoutManager(context, list.size.coerceAtLeast(1))
        rv.isNestedScrollingEnabled = false
        val mAdapter = TabItemAdapter(allDimmed,this)
        rv.adapter =mAdapter
        mAdapter.setNewData(list)
    }

    fun getViewModel() = viewModel


    class TabItemAdapter(val  allDimmed : Boolean,
        private  val delegate: TabDelegate) : ListAdapter<GroupCell, GamerViewHolder>(R.layout.fragment_gdetail_adapter_tab_item) {

        override fun convert(helper: GamerViewHolder, item: GroupCell) {
            super.convert(helper, item)
            helper.setText(R.id.comment_title_tv,item.name)
            helper.setText(R.id.comment_count_tv,item.count)
            // In non-dimmed mode, the selected tab's title and count are fully opaque, and every
            // other tab's are drawn at 0.7.
            if (!allDimmed) {
                helper.getView<View>(R.id.comment_title_tv).alpha= if(item.isSelect)  1.0f else 0.7f
                helper.getView<View>(R.id.comment_count_tv).alpha= if(item.isSelect)  1.0f else 0.7f
            } else {
                    helper.getView<View>(R.id.comment_title_tv).alpha=  0.7f
                    helper.getView<View>(R.id.comment_count_tv).alpha= 0.7f

            }
            helper.setGone(R.id.bottom_view,item.isSelect)
            helper.itemView.setOnClickListener { view ->
                onTabClick(item, view)
            }


        }

        private fun onTabClick(item: GroupCell, view: View) {
         // The adapter reaches the view model through the delegate's getViewModel() and posts the
         // tapped GroupCell itself.
         delegate.getViewModel().postBean(item)
        }


    }
}
