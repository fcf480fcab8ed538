/*
 * Base for paged list screens. It binds a pull-to-refresh layout and a vertical RecyclerView, and
 * leaves the loading itself to subclasses. Refresh and load-more gestures call the abstract
 * onRefresh and onLoadMore. Subclasses push results back through setItems or replaceData, then end
 * the gesture with stopLoadMore, setNoMoreData or the enable switches. Rows are drawn by a
 * multi-type adapter that calls bindItem for each position.
 */
package com.tencent.mirora.home.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mirora.R
import app.radar.ListItem
import app.radar.MultiTypeAdapter
import app.text.span.GamerViewHolder
import ui.page.base.BasePageFragment2

abstract class CommonListFragment<T> : BasePageFragment2() {
    /**
     * Set only in setupContentView, so stopLoadMore, setNoMoreData and the enable switches throw
     * if they are called before it.
     */
    lateinit var smartRefreshLayout: SmartRefreshLayout
    var adapter: MultiTypeAdapter<T>? = null
        private set

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    override fun setupContentView() {
        this.smartRefreshLayout = this.VH().getView(R.id.id_swipe)

        this.smartRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        this.smartRefreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }

        this.smartRefreshLayout.setEnableLoadMore(true)
        this.smartRefreshLayout.setEnableRefresh(true)

        // With no attached context the adapter stays null, and then setItems and replaceData do
        // nothing.
        context?.let { context ->
            val rv = this.VH().getView<RecyclerView>(R.id.id_rv_list)
            this.adapter = ListAdapter<T>(context, this.itemTypeMap) { helper, item, position, viewType ->
                bindItem(helper, item, position, viewType)
            }
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = this.adapter
        }
        // Runs last, so the adapter already exists when a subclass loads its first data.
        this.initData()
    }

    abstract val itemTypeMap: Map<Int, Int>

    abstract fun bindItem(helper: GamerViewHolder, item: T?, position: Int, viewType: Int)

    abstract fun initData()
    abstract fun onRefresh()
    abstract fun onLoadMore()

    /**
     * Appends through the adapter's addItems, while replaceData swaps the whole list through the
     * adapter's setItems.
     */
    fun setItems(data: List<ListItem<T>>) {
        this.adapter?.addItems(data)
    }

    fun replaceData(data: List<ListItem<T>>) {
        this.adapter?.setItems(data)
    }

    fun stopLoadMore() {
        this.smartRefreshLayout.finishLoadMore()
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        this.smartRefreshLayout.setEnableLoadMore(enabled)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        this.smartRefreshLayout.setEnableRefresh(enabled)
    }

    fun setNoMoreData(nomoreData: Boolean) {
        this.smartRefreshLayout.setNoMoreData(nomoreData)
    }

    class ListAdapter<T>(context: Context, typeMap: Map<Int, Int>, bind: (helper: GamerViewHolder, item: T?, position: Int, viewType: Int) -> Unit) : MultiTypeAdapter<T>(context, typeMap, bind)
}
