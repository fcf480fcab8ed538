package app.chat.title

import app.chat.model.ChatGroupItem
import app.core.AppUrls
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.mirora.R
import com.tencent.mirora.message.MessageType
import ui.recycler.provider.HostedItemProvider

/**
 * The unread-message row at the top of the chat home list (item type 2): one entry per tab of the
 * message centre with its unread count from item.content; a tap opens the message centre on that
 * tab.
 */
class UnreadMessageProvider : HostedItemProvider<ChatGroupItem, GamerViewHolder>() {

    private val entryIds = intArrayOf(
        R.id.unread_notice_tv,
        R.id.unread_reply_tv,
        R.id.unread_support_tv,
        R.id.unread_attention_tv
    )

    override fun viewType(): Int = 2

    override fun layout(): Int = R.layout.item_chat_unread_message

    override fun convert(helper: GamerViewHolder, data: ChatGroupItem, position: Int) {
        val stat = data.content
        // Same counts, in the same order, as the message centre's tabs (MessageType).
        val counts = intArrayOf(
            stat?.primarySum ?: 0,
            stat?.getValue1802() ?: 0,
            stat?.getValue1803() ?: 0,
            stat?.getValue1806() ?: 0
        )
        MessageType.values().forEachIndexed { index, type ->
            val count = counts[index]
            helper.setText(entryIds[index], if (count > 0) "${type.title} $count" else type.title)
            helper.setOnClickListener(entryIds[index]) { view ->
                Router.build(
                    GamerProvider.provideComm().getUrlProvider(AppUrls::class.java)
                        .openMessageCenter(index)
                ).go(view.context)
            }
        }
    }
}
