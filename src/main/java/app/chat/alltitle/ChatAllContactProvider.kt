/*
 * Renders one group of share-target users as a horizontal row of avatars and nicknames inside a
 * nested RecyclerView. Taps go to the ShareUserListener passed in at construction. Each bind
 * builds a new inner adapter and gives it a horizontal layout manager. It then loads the group's
 * items into that adapter. A group whose items list is empty returns before any of this, so the
 * row is left as it was.
 */
package app.chat.alltitle

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.ChatGroupItem
import app.chat.share.ShareUserListener
import app.game.model.FocusAccountBean
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import ui.recycler.provider.HostedItemProvider
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R

class ChatAllContactProvider (val shareUserListener: ShareUserListener) : HostedItemProvider<ChatGroupItem, GamerViewHolder>() {

    override fun layout(): Int = R.layout.item_chat_all_contact

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: GamerViewHolder?, item: ChatGroupItem?, position: Int) {
        if (item == null || holder == null) return
        if (item.items.isEmpty()) {
            return
        }
        val playedRv = holder.getView(R.id.played_rv) as RecyclerView
        // Turning off nested scrolling stops the inner horizontal list from passing nested scroll
        // events to its scrolling parent.
        playedRv.isNestedScrollingEnabled = false
        val adapter = object : ListAdapter<FocusAccountBean, GamerViewHolder>(R.layout.item_chatall_user) {
            override fun convert(helper: GamerViewHolder, account: FocusAccountBean?) {
                super.convert(helper, account)
                if (account == null) return
                // An account with no userInfo gets no avatar, name or click listener.
                val userInfo = account.userInfo ?: return
                helper.loadImageCenterCrop(mContext, R.id.game_icon, userInfo.szHeaderUrl  , DisplayUtil.dip2px(mContext, 24f))
                helper.setText(R.id.game_name, account.userInfo.szNickName)
                helper.convertView.setOnClickListener {
                    // The qq argument is iQQ turned into a string, so the listener always gets
                    // three strings.
                    shareUserListener.onShareUserClicked(account.userInfo.szNickName, account.userInfo.szHeaderUrl, account.userInfo.iQQ.toString()
                    )
                }
            }
        }
        playedRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        playedRv.adapter = adapter
        adapter.setNewData(item.items)
        adapter.notifyDataSetChanged()
    }

    /**
     * The adapter sends items whose itemType is 4 to this provider.
     */
    override fun viewType(): Int = 4

}
