/*
 * Shows a list of group cards from DanmuGroupHomeViewModel and opens a group when a card is
 * tapped. loadData creates the view model, observes loadLiveData and requests the first page, and
 * pull-to-load-more asks for further pages. A result without loadMore builds a new adapter through
 * bindAdapter, while a paging result is appended to the adapter already on the list.
 */
package com.tencent.xfcg.biz.danmu.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseRecyclerAdapter
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.base.FragmentBackInter
import com.tencent.xfcg.biz.ui.BaseFragment

class DanmuGroupHomeFragment : BaseFragment() {

    /**
     * Assigned in loadData; the load-more listener set in initView reads it, so loading more must
     * not happen before loadData runs.
     */
    lateinit var viewModel: DanmuGroupHomeViewModel

    companion object {
        fun newInstance(): DanmuGroupHomeFragment {
            val args = Bundle()
            val fragment = DanmuGroupHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_ufo_group, container, false)
    }

    override fun initView(view: View) {
        super.initView(view)
        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).let {
            it.setOnRefreshListener {}
            it.setOnLoadMoreListener {
                viewModel.loadData(false)
            }
            // Only load-more is enabled; the refresh listener does nothing.
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel = createViewModel(DanmuGroupHomeViewModel::class.java)
        viewModel.loadLiveData.observe(this) {
            val tempList = it.bean as ArrayList<BaseViewData<DanmuGroupMultiItem> >
            // finishLoadMore is called only for paging results, and an empty page leaves the
            // adapter as it is.
            if (it.loadMore) {
                VH().getView<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                if (tempList.size != 0) {
                    val adapter =
                        VH().getView<RecyclerView>(R.id.group_list).adapter as? BaseRecyclerAdapter<DanmuGroupMultiItem>
                    adapter?.dataList?.addAll(tempList)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                bindAdapter(tempList)
            }
        }
        // The first request passes true and load-more passes false; the branch above follows the
        // result's loadMore flag.
        viewModel.loadData(true)
    }

    /**
     * Each call replaces the list's layout manager and adapter with new ones holding itemList;
     * nothing happens without a context.
     */
    fun bindAdapter(itemList: MutableList<BaseViewData<DanmuGroupMultiItem>>) {
        context?.let { mContext ->
            val adapter = BaseRecyclerAdapter<DanmuGroupMultiItem>(
                mContext,
                mutableMapOf(0 to R.layout.item_home_danmu_card)
            ) { holder, data, position, _ ->
                GULog.i("devlog", "bindAdapter size=${itemList.size}")
                // A new provider fills each bound row.
                val provider = UfoHomeDanmuProvider()
                provider.convert(holder, mContext, data, position)
                holder.rootView?.setOnClickListener {
                    // A tap opens the article's group, using an empty community id when none is
                    // set, and passes the result to the parent fragment if it implements
                    // FragmentBackInter.
                    data.articleBean?.let { articleBean ->
                        TCloudImUtils.openGroup(
                            mContext,
                            articleBean.app_article?.community_id ?: "",
                            articleBean.id.toString(),
                            articleBean.baseArticle?.articleTitle
                        ) { param ->
                            (parentFragment as? FragmentBackInter)?.openGroupDetailFragment(param)
                        }
                    }
                }
            }
            VH().getView<RecyclerView>(R.id.group_list).let {
                it.layoutManager = LinearLayoutManager(mContext)
                it.adapter = adapter
            }
            adapter.setDataList1(itemList)
        }
    }
}
