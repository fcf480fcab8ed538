package danmu.friend.chatlist;

import com.tencent.mirora.R;

import app.chat.item.ChatItemEntity;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * Letter header of the contact list (itemType 1): shows the entry's marker, A-Z or '#'.
 */
public class ChatTitleProvider extends HostedItemProvider<ChatItemEntity, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_chat_list_letter;
    }

    @Override
    public void convert(GamerViewHolder holder, ChatItemEntity data, int position) {
        holder.setText(R.id.chat_letter, String.valueOf(data.marker));
    }
}
