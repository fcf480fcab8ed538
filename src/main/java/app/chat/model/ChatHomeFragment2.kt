/*
 * Fragment that creates a ChatHomeViewModel in connectMVP, observes its list results and unread
 * counts, and registers an IM conversation listener that onDestroyView removes. A load goes
 * loadPageData (Loading state) to doRefrensh, which asks for the unread counts and the list
 * separately. List results pass through onLoadResult, which sets the page state and hands the rows
 * to showData. Counts that arrive on their own patch the type-2 row in place. A tap on a
 * conversation clears its unread count locally, then opens a group or a single chat.
 */
package app.chat.model

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.alltitle.GroupListProvider
import app.chat.title.ChatTitleProvider
import app.chat.title.UnreadMessageProvider
import app.gamer.main.base.mvvm.page.PageResult
import app.home.listener.RefreshListener
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamermm.ui.page.PageState
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.danmu.chat.ChatHomeViewModel
import ui.page.base.BaseListFragment2

/**
 * The chat tab of the group page: the unread-message row, a title, then the IM conversations
 * (groups and single chats); a tap on a conversation opens it. The list reloads when the IM
 * conversations change and when the group page asks for a refresh.
 */
class ChatHomeFragment2 : BaseListFragment2<ChatGroupItem, GamerViewHolder>(), RefreshListener {

    /**
     * Assigned in connectMVP; refreshIfVisible and doRefrensh read it, so calling them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChatHomeViewModel

    companion object FACTORY {
        fun newInstance(): ChatHomeFragment2 {
            val fragment = ChatHomeFragment2()
            // The fragment reads no arguments; the empty Bundle only makes arguments non-null.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Every callback ignores its payload and triggers the same full reload; the passed lists are
     * not merged into the rows.
     */
    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            refreshIfVisible()
        }

        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            refreshIfVisible()
        }

        override fun onConversationDeleted(conversationIDList: MutableList<String>?) {
            refreshIfVisible()
        }

        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            refreshIfVisible()
        }
    }

    private fun refreshIfVisible() {
        // A hidden or detached fragment skips the reload, so changes made meanwhile show only on
        // the next doRefrensh.
        if (isVisible) {
            viewModel.loadData(true)
        }
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(ChatHomeViewModel::class.java)
        viewModel.loadLiveData.observe(this) {
            onLoadResult(it)
        }
        // The counts may come after the list; the unread row (type 2) is then bound again.
        viewModel.unreadMessageLiveData.observe(this) { stat ->
            val adapter = getAdapter()
            // This is an index into adapter.data, which excludes headers. For example, an unread
            // row at index 0 with one header is notified at position 1.
            val index = adapter.data.indexOfFirst { it.itemType == 2 }
            // When the list has no unread row yet, these counts are not kept here.
            if (index >= 0) {
                adapter.data[index].content = stat
                adapter.notifyItemChanged(index + adapter.headerLayoutCount)
            }
        }
        // Registered only after viewModel is assigned, so the callbacks never see it
        // uninitialised.
        TCloudImUtils.addConversationListener(conversationListener)
    }

    private fun onLoadResult(result: PageResult<ChatGroupItem>) {
        finishRefresh(result.success)
        // On error, showData is not called, so the rows already shown stay as they were.
        if (result.isError) {
            providePageStateManager()?.switchState(PageState.NetworkError)
        } else {
            providePageStateManager()?.switchState(PageState.Normal)
            // A null data becomes an empty list; the ArrayList copy gives the adapter its own
            // mutable list.
            showData(ArrayList(result.data ?: emptyList()), result.isMore, result.success, result.noMore)
        }
    }

    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager()?.switchState(PageState.Loading)
        doRefrensh()
    }

    override fun doRefrensh() {
        // These are two independent requests that may finish in either order, which is why the
        // unread observer patches the row.
        viewModel.getMyUnreadMessageCount()
        viewModel.loadData(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // getItem gives null for a position outside the data, and the tap is dropped.
        val item = getAdapter().getItem(position) ?: return
        // item type 3: conversation
        val conversation = item.info
        // Title and unread rows do nothing here; only type 3 with info opens a chat.
        if (item.itemType != 3 || conversation == null) {
            return
        }
        val context = context ?: return
        // Only the local item is cleared so the row shows no badge at once; no server count is
        // touched here.
        conversation.unreadMsg = 0
        getAdapter().notifyItemChanged(position + getAdapter().headerLayoutCount)
        val groupId = conversation.groupId
        // A groupId means a group chat, else a uid means a single chat; with neither, nothing
        // opens although the badge was cleared.
        if (groupId != null) {
            TCloudImUtils.openGroup(context, groupId, conversation.articleId, conversation.name)
        } else if (conversation.uid != null) {
            TCloudImUtils.openUserChat(context, conversation.uid, conversation.name, conversation.icon)
        }
    }

    override fun createListAdapter(): BaseQuickAdapter<ChatGroupItem, GamerViewHolder> {
        return ChatHomeAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_ufo_group
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.group_list
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun enableManualListRefresh(): Boolean {
        // Pull-to-refresh runs doRefrensh without switching to the Loading state.
        return true
    }

    override fun onManualListRefresh() {
        doRefrensh()
    }

    override fun enableListLoadMore(): Boolean {
        // The whole list comes in one load, so onListLoadMore has nothing to do.
        return false
    }

    override fun onListLoadMore() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TCloudImUtils.removeConversationListener(conversationListener)
    }

    /**
     * Picks the row's provider by ChatGroupItem.itemType: 1 title, 2 unread messages,
     * 3 conversation.
     */
    class ChatHomeAdapter : ThrottledClickProviderAdapter<ChatGroupItem, GamerViewHolder>() {
        /**
         * A null item gives view type 0.
         */
        override fun getViewType(item: ChatGroupItem?): Int = item?.itemType ?: 0

        override fun registerItemProvider() {
            mProviderDelegate.registerProvider(ChatTitleProvider())
            mProviderDelegate.registerProvider(UnreadMessageProvider())
            mProviderDelegate.registerProvider(GroupListProvider())
        }

        init {
            finishInitialize()
        }
    }
}
