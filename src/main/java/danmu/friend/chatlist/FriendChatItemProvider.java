/*
 * Binds a contact-list row of view type 2: convert takes the followed account from the entry's
 * message and fills in the nickname and avatar through the holder's chained setters.
 */
package danmu.friend.chatlist;

import com.tencent.mirora.R;

import app.chat.item.ChatItemEntity;
import app.game.model.FocusAccountBean;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * One followed account in the contact list (itemType 2): its avatar and nickname.
 */
public class FriendChatItemProvider extends HostedItemProvider<ChatItemEntity, GamerViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_chat_list_friend;
    }

    @Override
    public void convert(GamerViewHolder holder, ChatItemEntity data, int position) {
        FocusAccountBean account = data.message;
        // An entry with no account or no user info is skipped, which leaves the row's views
        // untouched.
        if (account == null || account.userInfo == null) {
            return;
        }
        holder.setText(R.id.friend_name, account.userInfo.szNickName)
                .loadImage(holder.itemView.getContext(), R.id.friend_avatar, account.userInfo.szHeaderUrl);
    }
}
