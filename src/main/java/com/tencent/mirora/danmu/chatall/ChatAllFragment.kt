/*
 * Lets the user pick a contact or a recent conversation as the target for a share payload. The
 * payload travels as JSON in the fragment arguments; initParam parses it into groupShareBean and
 * closes the activity when the result is null. connectMVP creates the ChatAllViewModel and routes
 * its LiveData to onLoadResult, which sets the page state and passes the list to showData. A tap
 * on a conversation row, or a contact callback from the adapter, writes name, icon and a target id
 * into that shared bean, then opens ChatShareDialog, which finishes the activity when the share
 * succeeds.
 */
package com.tencent.mirora.danmu.chatall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.gamermm.ui.page.PageState
import app.game.model.ShareBean2
import app.chat.model.ChatGroupItem
import app.chat.share.ShareUserListAdapter
import app.chat.share.ShareUserListener
import app.gamer.main.base.mvvm.page.PageResult
import ui.page.base.BaseListFragment2
import app.text.span.GamerViewHolder

class ChatAllFragment : BaseListFragment2<ChatGroupItem, GamerViewHolder>(), ShareUserListener {
    /**
     * Assigned in connectMVP. onPageVisible, onManualListRefresh and loadPageData all call through
     * it, so it must be set before any of them runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel:ChatAllViewModel
    /**
     * Lazy load is on, so only the first time the page becomes visible starts a load. Later
     * visibility changes do not reload; the user refreshes by swiping.
     */
    private var pendingFirstLoad = true

    companion object{
        /**
         * Stores the payload JSON under "group_share_bean", the key that initParam reads back.
         */
        fun newInstance(groupShareBean:String):ChatAllFragment{
            val args = Bundle()
            args.putString("group_share_bean",groupShareBean)
            val fragment = ChatAllFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * One instance is reused for every pick. A later pick overwrites only the fields it sets:
     * after a group tap and then a contact tap, both shareGroupId and shareUserId hold values.
     */
    private var groupShareBean: ShareBean2?= null
    override fun initParam() {
        super.initParam()
        // Gson returns null for a null or empty JSON string, so missing arguments give a null bean
        // and the activity is closed.
        val bean = GsonUtils.getGson().fromJson(arguments?.getString("group_share_bean"),
            ShareBean2::class.java)
        groupShareBean = bean
        if (groupShareBean == null) {
            // finish only requests closing and the method keeps going, which is why all later uses
            // of the bean go through ?. calls.
            activity?.finish()
        }
    }

    override fun enableLazyLoad(): Boolean {
        return true
    }

    override fun onPageVisible() {
        super.onPageVisible()
        if (pendingFirstLoad) {
            pendingFirstLoad = false
            viewModel.loadData()
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(ChatAllViewModel::class.java)
        viewModel.loadLiveData.observe(this, Observer {
            onLoadResult(it)
        })
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_chat_all_home
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.list_game_home
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun showLoadingMoreIndicator(): Boolean {
        return true
    }

    /**
     * Empty because enableListLoadMore returns false and the view model always delivers the whole
     * list in one page.
     */
    override fun onListLoadMore() {

    }

    override fun enableListLoadMore(): Boolean {
        return false
    }

    override fun setupContentView() {
        super.setupContentView()
    }
    override fun createListAdapter(): BaseQuickAdapter<ChatGroupItem, GamerViewHolder> {
        return ShareUserListAdapter(this)
    }

    /**
     * Only type-3 conversation rows react. A group id wins over a uid: a conversation with groupId
     * "g1" and uid "u1" is shared to the group. When both are null the tap does nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        GULog.i("linlog", "onItemClick")
        val item = getAdapter().getItem(position)
        if (item == null) {
            return
        } else {
            // item type 3: conversation
            if (item.itemType == 3) {
                val it = item.info
                if (it != null) {
                    groupShareBean?.shareName = it?.name
                    groupShareBean?.shareIcon = it?.icon
                    val groupId = it?.groupId
                    if (groupId != null) {
                        groupShareBean?.shareGroupId = groupId
                        val chatShareDialog = ChatShareDialog()
                        chatShareDialog.shareBean = groupShareBean
                        // The dialog calls this callback after a successful share, which closes
                        // the whole picker activity.
                        chatShareDialog.shareSuccessCallback = { activity?.finish() }
                        chatShareDialog.show(childFragmentManager,"chatshare")
                    } else {
                        val uid = it?.uid
                        if (uid != null) {
                            groupShareBean?.shareUserId = uid
                            val chatShareDialog = ChatShareDialog()
                            chatShareDialog.shareBean = groupShareBean
                            chatShareDialog.shareSuccessCallback = { activity?.finish() }
                            chatShareDialog.show(childFragmentManager,"chatshare")
                        }
                    }
                }
            }
        }

    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    /**
     * A swipe refresh rebuilds the entire list from conversations and followed accounts.
     */
    override fun onManualListRefresh() {
        viewModel.loadData()
    }

    override fun loadPageData() {
        super.loadPageData()
        // Shows the loading state until onLoadResult switches it to Normal or NetworkError.
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.loadData()
    }

    private fun onLoadResult(result : PageResult<ChatGroupItem>) {
        // Runs for every result so the pull-to-refresh spinner stops whether the load came from a
        // swipe or from loadPageData.
        mSmartRefreshLayout.finishRefresh()
        if(result.isError){
            providePageStateManager()?.switchState(PageState.NetworkError)
        }else {
            providePageStateManager()?.switchState(PageState.Normal)
            // Only an ArrayList is shown. Any other data type still sets the Normal state but
            // leaves the list unchanged.
            if (result.data is ArrayList<*>){
                val dataList = result.data as ArrayList<ChatGroupItem>
                showData(dataList, result.isMore, result.success, result.noMore)
            }
        }
    }

    /**
     * ShareUserListener callback. The adapter receives this fragment in createListAdapter. This
     * path always sets shareUserId and never shareGroupId.
     */
    override fun onShareUserClicked(name: String, icon: String, shareUserId: String) {
        groupShareBean?.shareName = name
        groupShareBean?.shareIcon = icon
        groupShareBean?.shareUserId = shareUserId
        val chatShareDialog = ChatShareDialog()
        chatShareDialog.shareBean = groupShareBean
        chatShareDialog.shareSuccessCallback = { activity?.finish() }
        chatShareDialog.show(childFragmentManager,"chatshare")
    }

}
