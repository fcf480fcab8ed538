/*
 * Binds one group conversation row, for items whose itemType is 3. The row shows the group icon,
 * falling back to a bundled default group icon when the URL is empty. It also shows the name, the
 * time of the last message, the unread count and a tag line.
 */
package app.chat.alltitle

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import app.chat.model.ChatGroupItem
import app.date.DateFormatter
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import java.util.Date

class GroupListProvider : HostedItemProvider<ChatGroupItem, GamerViewHolder>() {

    override fun viewType(): Int = 3

    override fun layout(): Int = R.layout.item_group_list_focus_item

    override fun convert(helper: GamerViewHolder, data: ChatGroupItem, position: Int) {
        super.convert(helper, data, position)
        val conversation = data.info
        // When info is null the provider binds nothing further.
        conversation?.let {
            val icon = it.icon
            if (!StringUtil.isEmpty(icon)) {
                val radius = DisplayUtil.dip2px(mContext, 21f)
                helper.loadImageCenterCrop(helper.itemView.context,R.id.game_icon, icon,  radius)
            } else {
                helper.setImageResource(R.id.game_icon, R.mipmap.app_group_list_icon_default_group)
            }
            // game_tags is set twice in this chain, and desc is set last, so desc is the text that
            // stays.
            helper.setText(R.id.game_name, conversation.name)
                    .setText(R.id.game_tags, conversation.lastMsg)
                    .setText(R.id.msg_time_tv, DateFormatter.formatTime(Date(conversation.lastTime)))
                    .setText(R.id.unread_msg_num_tv, conversation.unreadMsg.toString())
                    .setGone(R.id.msg_time_tv, false)
                    .setGone(R.id.unread_msg_num_tv, false)
                    .setText(R.id.game_tags, conversation.desc)
        }
    }
}
