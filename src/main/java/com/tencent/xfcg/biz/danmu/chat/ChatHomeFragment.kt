/*
 * Shows the chat home list: a title row followed by one row per IM conversation. Tapping a
 * conversation row opens either a group chat or a one-to-one chat. loadData creates
 * ChatHomeViewModel, observes its loadLiveData and starts the first load, and every list it posts
 * goes through bindAdapter. A conversation listener, registered in loadData and removed in
 * onDestroyView, turns each IM conversation event into a full reload, but only while the fragment
 * is visible.
 */
package com.tencent.xfcg.biz.danmu.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.mirora.danmu.chat.provider.ChatAttentionProvider
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseRecyclerAdapter
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.base.FragmentBackInter
import com.tencent.xfcg.biz.danmu.bean.ChatMultiItemBean
import com.tencent.xfcg.biz.ui.BaseFragment

const val TAG = "ChatHomeFragment"

class ChatHomeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_ufo_group, container, false)
    }

    override fun initView(view: View) {
        super.initView(view)
        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
            }
            setOnLoadMoreListener {
            }
            // Pull-to-refresh is switched off, so only the load-more gesture can reach its
            // listener.
            setEnableRefresh(false)
            setEnableLoadMore(true)
        }
    }

    lateinit var viewModel: ChatHomeViewModel
    override fun loadData() {
        super.loadData()
        viewModel = createViewModel(ChatHomeViewModel::class.java)
        viewModel.loadLiveData.observe(this) {
            bindAdapter(it.bean as ArrayList<BaseViewData<ChatMultiItemBean>>)
        }
        viewModel.loadData(true)
        // Registered only after viewModel is assigned, so a callback arriving at once cannot read
        // the lateinit field before it is set.
        TCloudImUtils.addConversationListener(conversationListener)
    }

    fun bindAdapter(itemList: List<BaseViewData<ChatMultiItemBean>>) {
        // Returns without binding when the fragment is detached, since the adapter and the click
        // handlers need a Context.
        val context = context ?: return
        // A new adapter is built for every delivered list, so each reload replaces the previous
        // adapter rather than updating it.
        var adapter = BaseRecyclerAdapter<ChatMultiItemBean>(
            context,
            // item type 1: title row, item type 3: conversation row
            mutableMapOf(
                1 to R.layout.item_chat_title,
                3 to R.layout.item_group_list_focus_item,
            ),
            bindFunc = { holder, item, position, itemType ->
                GULog.i("devlog", "bindAdapter size=${itemList.size}")
                when (itemType) {
                    // Only conversation rows get binding and click handling; the title row (type
                    // 1) is shown as its layout was inflated.
                    3 -> {
                        ChatAttentionProvider().convert(holder, item, position, context)
                        holder.rootView?.setOnClickListener {
                            item.mConversationBean?.let {
                                // The unread count is cleared on the bound bean before navigating,
                                // so rebinding this same item shows zero until a reload brings
                                // fresh data.
                                item.mConversationBean.unreadMsg = 0
                                holder.setGone(R.id.unread_msg_num_tv, false)
                                // A group needs both groupId and articleId; if either is null the
                                // row falls through to the user-chat check, and a row with no uid
                                // either does nothing on tap.
                                if (it.groupId != null && it.articleId != null) {
                                    TCloudImUtils.openGroup(context, it.groupId,
                                        articleId = it.articleId,
                                        articleTitle = it.name,) {
                                        (parentFragment as? FragmentBackInter)?.openGroupDetailFragment(
                                            it
                                        )
                                    }
                                } else if (it.uid != null) {
                                    // Both branches pass a callback that forwards to the parent
                                    // fragment only when it implements FragmentBackInter;
                                    // otherwise the callback has no effect.
                                    TCloudImUtils.openUserChat(context, it.uid,
                                        userName = it.name,
                                        headerUrl = it.icon,
                                    ) {
                                        (parentFragment as? FragmentBackInter)?.openGroupDetailFragment(
                                            it
                                        )
                                    }
                                }

                            }

                        }

                    }
                }
            }
        )
        VH().getView<RecyclerView>(R.id.group_list).apply {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }
        adapter.setDataList1(itemList)
    }

    /**
     * Every callback ignores its arguments and triggers the same full reload through refrenshData,
     * so a single changed conversation refetches the whole list.
     */
    var conversationListener: V2TIMConversationListener =
        object : V2TIMConversationListener() {
            override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
                super.onNewConversation(conversationList)
                GULog.i(TAG, "onNewConversation")
                refrenshData()
            }

            override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
                super.onConversationChanged(conversationList)
                GULog.i(TAG, "onConversationChanged")
                refrenshData()
            }

            override fun onConversationDeleted(conversationIDList: MutableList<String>?) {
                super.onConversationDeleted(conversationIDList)
                GULog.i(TAG, "onConversationDeleted")
                refrenshData()
            }

            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount)
                GULog.i(TAG, "onTotalUnreadMessageCountChanged")
                refrenshData()
            }
        }


    fun refrenshData() {
        // Events that arrive while the fragment is hidden are dropped, not queued; the list
        // refreshes again only on the next event received while visible.
        if (isVisible){
            viewModel.loadData(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters here so the IM SDK stops calling into a fragment whose views are gone.
        TCloudImUtils.removeConversationListener(conversationListener)
    }

    companion object {
        fun newInstance(): ChatHomeFragment {
            val args = Bundle()
            val fragment = ChatHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
