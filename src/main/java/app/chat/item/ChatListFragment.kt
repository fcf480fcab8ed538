/*
 * Shows the chat contact list beside a letter index bar. On connect it observes the view model's
 * chat list, shows the loading state and asks for data. Each emission installs a new adapter and
 * builds the tabs from the keys of indexMap, so indexMap must be filled before the list is posted.
 * Tapping a letter scrolls to the position stored in indexMap. Scrolling selects the tab whose
 * letter is stored in positionToLetter for the first visible row.
 */
package app.chat.item

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.mvvm.BaseMvpFragment
import app.danmu2.CharInputListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.danmu.chatlist.ChatListViewModel
import com.tencent.mirora.danmu.view.ChatTabLayout

class ChatListFragment : BaseMvpFragment<ChatListViewModel>() {

    companion object {

        fun newInstance(): ChatListFragment {
            val args = Bundle()
            val fragment = ChatListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel.chatListLiveData.observe(this) {
            onChatListChanged(it)
        }
        showPageLoading()
        viewModel.loadChatListData()
    }


    private fun onChatListChanged(chatList: List<ChatItemEntity>?) {
        // 显示内容
        val adapter = ChatListAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        adapter.setNewData(chatList)
        val array = viewModel.indexMap.keys.toMutableList()
        showPageNormal()
        // 将 '#' 固定到最后
        array.sort()
        // Example: the keys [#, B, A] sort to [#, A, B], because '#' sorts before letters. Moving
        // '#' to the end then gives [A, B, #].
        if (array.contains('#')) {
            array.remove('#')
            array.add('#')
        }
        VH().getView<ChatTabLayout>(R.id.chat_tab_layout).setTabData(array)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_chatlist_list
    }

    override fun initParam() {
        super.initParam()
    }

    /**
     * This stays null until setupContentView runs, which is why every use goes through safe calls.
     */
    var recyclerView: RecyclerView? = null

    override fun setupContentView() {
        recyclerView = VH().getView(R.id.comment_rv)
        val refreshLayout = VH().getView<SmartRefreshLayout>(R.id.msg_rv)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        val chatTabLayout = VH().getView<ChatTabLayout>(R.id.chat_tab_layout)
        chatTabLayout.mChatTabListener = object : CharInputListener {
            override fun onCharInput(char: Char) {
                // A letter with no entry in indexMap is ignored, and so is a position outside the
                // current list size. For any position other than 0, the offset of minus 20dp puts
                // the row's top 20dp above the list's top edge.
                viewModel.indexMap[char]?.let { position ->
                    if (position >= 0 && position < (viewModel.chatListLiveData.value?.size ?: 0)) {
                        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            position,
                            if (position == 0) 0 else -DisplayUtil.dip2px(context, 20f)
                        )
                    }
                }
            }
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mLayoutManager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
                mLayoutManager?.let {
                    val firstVisibleItem: Int = mLayoutManager.findFirstVisibleItemPosition()
                    // floorKey returns the largest start position at or below the first visible
                    // row. For example, with {0:'A', 5:'B'}, a first visible row of 7 maps to 5
                    // and selects 'B'.
                    val position = viewModel.positionToLetter.floorKey(firstVisibleItem)
                    position?.let { pos  ->
                        viewModel.positionToLetter[pos]?.let {
                            VH().getView<ChatTabLayout>(R.id.chat_tab_layout).setSelectedTab(it)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
