/*
 * Maps view type 1 to the chat title layout; convert binds nothing, so every such row shows only
 * the layout's static content, whatever ChatGroupItem it carries.
 */
package app.chat.title;

import com.tencent.mirora.R;

import app.chat.model.ChatGroupItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class ChatTitleProvider extends HostedItemProvider<ChatGroupItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_chat_title;
    }

    @Override
    public void convert(GamerViewHolder holder, ChatGroupItem data, int position) {
    }
}
